/*
 * Runs the splash screen's startup requests and publishes their outcomes as LiveData for an
 * observer. Each public method starts a coroutine, sends a JSON string through requestBean on the
 * IO dispatcher, and handles the response back on the launching context. A result of 10 or 2 while
 * App.TOKEN is non-empty starts requestRelogin in a separate coroutine and produces nothing. Any
 * other non-zero result posts resultNote, or a default message, to errorNote. Result 0 converts
 * detail into a typed entity. queryAppInfo chains two requests, since the config request needs the
 * id returned by the first.
 */
package com.cmcc.iot.lvju.ui.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.BaseViewModel
import com.cmcc.iot.lvju.entity.AppConfig
import com.cmcc.iot.lvju.entity.AppInfo
import com.cmcc.iot.lvju.entity.CheckAppStatus
import com.cmcc.iot.lvju.entity.GetAppStaticUrl
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The four pairs keep the mutable holders private and expose read-only LiveData views, so only
 * this model can publish values.
 */
class SplashModel : BaseViewModel() {
    private val _appConfig = MutableLiveData<AppConfig>()
    val appConfig: LiveData<AppConfig> = _appConfig
    private val _errorNote = MutableLiveData<String>()
    val errorNote: LiveData<String> = _errorNote
    private val _checkApp = MutableLiveData<CheckAppStatus>()
    val checkApp: LiveData<CheckAppStatus> = _checkApp
    private val _validateToken = MutableLiveData<Boolean>()
    val validateToken: LiveData<Boolean> = _validateToken
    fun queryAppInfo() {
        launch("queryAppInfo") {
            val defaultNote = "发生了错误"
            val param = "{\"appKey\":\"${App.context.packageName}\"}"
            val bean = withContext(Dispatchers.IO) {
                requestBean("queryAppInfo", this@SplashModel, param)
            }
            // Relogin applies only when a token exists. For example, result 2 with an empty token
            // falls to the else branch, where the non-zero result posts an error note instead.
            val data: AppInfo? = if ((bean.result == 10 || bean.result == 2) && !App.TOKEN.isNullOrEmpty()) {
                viewModelScope.launch {
                    requestRelogin()
                }
                null
            } else {
                // detail is serialized back to JSON and parsed as AppInfo, then stored into
                // bean.detail so the bean carries the typed object. When detail is null and result
                // is 0, data is null and the method stops without posting anything.
                val detail = bean.detail?.toJson()?.parseJson(AppInfo::class.java)
                bean.detail = detail
                if (bean.result != 0) {
                    _errorNote.value = bean.resultNote ?: defaultNote
                    null
                } else {
                    detail
                }
            }
            if (data == null) return@launch
            data.run {
                // projectId is saved globally and on App whenever it is non-empty, even if the id
                // check below then fails.
                if (!projectId.isNullOrEmpty()) {
                    storeGlobal("project", projectId ?: "", "project")
                    App.PRO_ID = this.projectId
                }
                // A missing id ends the chain here, because the config request below cannot be
                // built without it.
                if (id.isNullOrEmpty()) {
                    _errorNote.value = "系统错误，请检查配置！"
                    return@launch
                }
            }
            // data.id is known to be non-empty at this point because of the check above.
            val apiJoson = "{\"appId\":\"${data.id}\"}"
            val apiBean = withContext(Dispatchers.IO) {
                requestBean("queryAppConfig", this@SplashModel, apiJoson)
            }
            val appConfig: AppConfig? = if ((apiBean.result == 10 || apiBean.result == 2) && !App.TOKEN.isNullOrEmpty()) {
                viewModelScope.launch {
                    requestRelogin()
                }
                null
            } else {
                val detail = apiBean.detail?.toJson()?.parseJson(AppConfig::class.java)
                apiBean.detail = detail
                if (apiBean.result != 0) {
                    _errorNote.value = apiBean.resultNote ?: defaultNote
                    null
                } else {
                    detail
                }
            }
            // Only a successful config reaches observers; failures were already reported through
            // errorNote or relogin.
            appConfig?.run {
                _appConfig.value = this
            }
        }
    }

    /**
     * 获取静态资源地址
     */
    fun getAppStaticUrl() {
        launch("getAppStaticUrl") {
            val defaultNote = "发生了错误"
            val param = "{}"
            val bean = withContext(Dispatchers.IO) {
                requestBean("getAppStaticUrl", this@SplashModel, param)
            }
            val data: GetAppStaticUrl? = if ((bean.result == 10 || bean.result == 2) && !App.TOKEN.isNullOrEmpty()) {
                viewModelScope.launch {
                    requestRelogin()
                }
                null
            } else {
                val detail = bean.detail?.toJson()?.parseJson(GetAppStaticUrl::class.java)
                bean.detail = detail
                if (bean.result != 0) {
                    _errorNote.value = bean.resultNote ?: defaultNote
                    null
                } else {
                    detail
                }
            }
            // The static-resource info is only persisted as JSON under the "static" key; no
            // LiveData is updated.
            data?.run {
                storeGlobal("static", data.toJson(), "static")
            }
        }
    }

    /**
     * With the default initAll = true, the SDK is initialized synchronously before the request is
     * launched; passing false skips this.
     */
    fun checkAppStatus(initAll: Boolean = true) {
        //初始化
        if (initAll)
            App.instance.initSDK()
        launch("checkAppStatus") {
            val defaultNote = "发生了错误"
            val param = "{\"appVersion\":\"${App.APP_VERSION}\"}"
            val bean = withContext(Dispatchers.IO) {
                requestBean("checkAppStatus", this@SplashModel, param)
            }
            val data: CheckAppStatus? = if ((bean.result == 10 || bean.result == 2) && !App.TOKEN.isNullOrEmpty()) {
                viewModelScope.launch {
                    requestRelogin()
                }
                null
            } else {
                val detail = bean.detail?.toJson()?.parseJson(CheckAppStatus::class.java)
                bean.detail = detail
                if (bean.result != 0) {
                    _errorNote.value = bean.resultNote ?: defaultNote
                    null
                } else {
                    detail
                }
            }
            // checkApp receives a value only on result 0 with a parsable detail.
            data?.run {
                _checkApp.value = data
            }
        }
    }

    /**
     * 校验token是否过期有效
     */
    fun validateToken() {
        // Unlike the other methods, this one uses viewModelScope.launch directly, and a failing
        // non-relogin result goes to requestError rather than errorNote.
        viewModelScope.launch {
            val param = "{}"
            val bean = withContext(Dispatchers.IO){
                requestBean("validateToken",this@SplashModel,param)
            }
            val data: Any? = if ((bean.result == 10 || bean.result == 2) && !App.TOKEN.isNullOrEmpty()) {
                viewModelScope.launch {
                    requestRelogin()
                }
                null
            } else {
                val detail = bean.detail?.toJson()?.parseJson(Any::class.java)
                bean.detail = detail
                if (bean.result != 0) {
                    viewModelScope.launch {
                        requestError(bean)
                    }
                    null
                } else {
                    detail
                }
            }
            // Posts true only for result 0 with a non-null detail. Relogin, error and empty-detail
            // cases all post false.
            _validateToken.value = data != null
        }
    }
}
