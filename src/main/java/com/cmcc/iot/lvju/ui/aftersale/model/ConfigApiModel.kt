/*
 * Fetches a server configuration record through a Retrofit API, publishes it to observers, and
 * copies its first URL entries and type lists into global fields on App. getFromKey runs the
 * request on the IO dispatcher and routes failure codes to retry, session-expiry or failure
 * handlers. It then either applies, caches and publishes a usable record or falls back to what is
 * already known. The companion functions share the "from_key" global store entry, so
 * restoreFromCache can rebuild the App fields from the last saved record without a request.
 */
package com.cmcc.iot.lvju.ui.aftersale.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.LJBaseViewModel
import com.cmcc.iot.lvju.base.SessionEvents
import com.cmcc.iot.lvju.bean.FromKey
import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.net.API
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConfigApiModel : LJBaseViewModel(){
    private val _fromKey = MutableLiveData<FromKey>()
    val fromKey: LiveData<FromKey> get() = _fromKey
    private val _errorNote = MutableLiveData<String>()
    val errorNote: LiveData<String> get() = _errorNote
    fun getFromKey() {
        launch("api/type/from_key") {
            val bean = withContext(Dispatchers.IO) {
                try {
                    val api = retrofitbase.create(API::class.java)
                    api.getFromKey()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logs.e("网络请求失败，${e.message}")
                    LJBaseBean<FromKey>(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
                }
            }
            // Besides -100 and -5, any code below 1, such as 0, counts as a failed request;
            // execution still continues past this block.
            when (bean.code) {
                -100-> {
                    viewModelScope.launch { handleRetry() }
                }
                -5-> {
                    SessionEvents.notifyExpired()
                }
                else-> {
                    if (bean.code < 1)
                        viewModelScope.launch { handleRequestFailure(bean) }
                }
            }
            val data = bean.data
            val fileUrl = data?.http_store_inspection?.firstOrNull()
            // A record without a first store-inspection URL is never applied or cached; observers
            // get it, or the cached record, only if App already holds a store-inspection URL.
            if (data == null || (fileUrl ?: "").isEmpty()) {
                if (hasValidHttpConfig()) {
                    _fromKey.value = data ?: loadCachedFromKey()
                } else {
                    _errorNote.value = "服务器异常，请稍后在试。。。"
                }
                return@launch
            }
            // Applying before publishing lets observers read the new App fields.
            applyFromKey(data)
            saveFromKey(data)
            _fromKey.value = data
        }
    }

    companion object {
        fun applyFromKey(data: FromKey) {
            App.HTTP_STORE_INSPECTION = data.http_store_inspection?.firstOrNull().orEmpty()
            App.HTTP_FILE = data.http_file?.firstOrNull().orEmpty()
            App.HTTP_OTA = data.http_ota?.firstOrNull().orEmpty()
            App.phone = data.phone?.firstOrNull()
            // Clearing first means a null list in the record leaves the App list empty rather than
            // stale.
            App.FAULT_TYPE.clear()
            data.fault_type?.let { App.FAULT_TYPE.addAll(it) }
            App.Form_TYPE.clear()
            data.工单状态?.let { App.Form_TYPE.addAll(it) }
        }

        fun saveFromKey(data: FromKey) {
            storeGlobal("from_key", toJson(data), "from_key")
        }

        fun loadCachedFromKey(): FromKey? {
            // A missing or empty stored value returns null without parsing.
            val raw = getGlobal("from_key", "", "from_key")?.toString().orEmpty()
            if (raw.isEmpty()) return null
            return parseJson(raw, FromKey::class.java)
        }

        /**
         * True only when a cached record exists and its first store-inspection URL is non-empty.
         */
        fun restoreFromCache(): Boolean {
            val cached = loadCachedFromKey() ?: return false
            applyFromKey(cached)
            return hasValidHttpConfig()
        }

        fun hasValidHttpConfig(): Boolean {
            return App.HTTP_STORE_INSPECTION.isNotEmpty()
        }
    }
}
