/*
 * Runs the app's account requests through the inherited launch and requestBean helpers: password
 * login, one-click login, registration, an image-check temporary token, SMS codes, password reset,
 * account removal and mobile-number change. Each method builds a JSON body, runs the request on
 * Dispatchers.IO and then sorts the reply by result code. Code 10 or 2 while App.TOKEN is
 * non-empty goes to onTokenExpired. Any other non-zero code is an error, and 0 is success.
 * Outcomes reach observers through one LiveData per operation, except that login and loginQuick
 * share loginResp. getSmsCode reads the token stored by requestImageToken, so that request should
 * finish first.
 */
package com.cmcc.iot.lvju.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.BaseViewModel
import com.cmcc.iot.lvju.bean.LoginRespBean
import com.cmcc.iot.lvju.bean.QueryTemporaryToken
import com.cmcc.iot.lvju.util.EncryptUtil
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.toJson
import com.cmcc.iot.lvju.util.toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each operation writes to a private MutableLiveData and exposes it as read-only LiveData, so only
 * this class can post results.
 */
class LoginModel : BaseViewModel() {
    private val _loginResp: MutableLiveData<LoginRespBean> = MutableLiveData()
    val loginResp: LiveData<LoginRespBean> = _loginResp

    /**
     * Only the password goes through EncryptUtil.encrypt. The phone and the code are sent as
     * given.
     */
    fun login(phone: String, password: String, code: String) {
        launch("signinAppWithVerificationOneAuth") {
            val json = mapOf(
                "mobile" to phone,
                "password" to EncryptUtil.encrypt(password),
                "verificationCode" to code
            ).toJson()

            // The request runs on the IO dispatcher. The LiveData assignments after it rely on
            // this coroutine resuming on the main thread, because LiveData.setValue must be called
            // there.
            val baseBean = withContext(Dispatchers.IO) {
                requestBean("signinAppWithVerificationOneAuth", json = json)
            }
            // Stays null on the token-expiry and error branches, so the final let posts only on
            // success.
            var data: LoginRespBean? = null
            // Result 10 or 2 while a token is held means the session is no longer valid
            if ((baseBean.result == 10 || baseBean.result == 2) && !App.TOKEN.isNullOrEmpty()) {
                // The handler runs in its own viewModelScope coroutine, so this one does not wait
                // for it. Nothing is posted to loginResp on this branch.
                viewModelScope.launch {
                    onTokenExpired()
                }

            } else {
                // The generic detail is turned back into JSON and parsed as LoginRespBean to get a
                // typed bean. A null detail stays null.
                val detail = baseBean.detail?.toJson()?.parseJson(LoginRespBean::class.java)
                baseBean.detail = detail
                if (baseBean.result != 0) {
                    baseBean.resultNote?.toast()
                    // On failure observers still get a value, either the parsed detail or an empty
                    // LoginRespBean. For example, result 5 with no detail shows the toast and then
                    // posts an empty bean.
                    _loginResp.value = (baseBean.detail ?: LoginRespBean()) as LoginRespBean
                } else {
                    data = detail
                }
            }

            // A success reply whose detail is null posts nothing at all.
            data?.let {
                _loginResp.value = it
            }
        }
    }

    private val _register: MutableLiveData<Boolean> = MutableLiveData()
    val register: LiveData<Boolean> = _register

    /**
     * Unlike login, the code is sent under the key verifyCode.
     */
    fun register(phone: String, password: String, code: String) {
        launch("registerOneAuth") {
            val json = mapOf(
                "mobile" to phone,
                "password" to EncryptUtil.encrypt(password),
                "verifyCode" to code
            ).toJson()

            val baseBean = withContext(Dispatchers.IO) {
                requestBean("registerOneAuth", json = json)
            }
            // Unlike login, this branch also posts false, so observers always get an outcome.
            if ((baseBean.result == 10 || baseBean.result == 2) && !App.TOKEN.isNullOrEmpty()) {
                viewModelScope.launch {
                    onTokenExpired()
                }
                _register.value = false
            } else {
                // Parsing into Any only checks whether a detail came back. Its content is never
                // read.
                val data = baseBean.detail?.toJson()?.parseJson(Any::class.java)
                baseBean.detail = data
                if (baseBean.result != 0) {
                    viewModelScope.launch {
                        onRequestError(baseBean)
                    }
                    _register.value = false
                } else {
                    // Success needs both result 0 and a non-null detail. Result 0 with no detail
                    // posts false.
                    _register.value = data != null
                }
            }
        }
    }

    /**
     * Sends only the one-click loginToken, with no encryption. The reply is handled exactly as in
     * login and lands in the same loginResp.
     */
    fun loginQuick(content: String) {
        launch("mobileOneClick") {
            val json = mapOf(
                "loginToken" to content
            ).toJson()

            val baseBean = withContext(Dispatchers.IO) { requestBean("mobileOneClick", json) }
            var data: LoginRespBean? = null
            if ((baseBean.result == 10 || baseBean.result == 2) && !App.TOKEN.isNullOrEmpty()) {
                viewModelScope.launch {
                    onTokenExpired()
                }
            } else {
                val detail = baseBean.detail?.toJson()?.parseJson(LoginRespBean::class.java)
                baseBean.detail = detail
                if (baseBean.result != 0) {
                    baseBean.resultNote?.toast()
                    _loginResp.value = (baseBean.detail ?: LoginRespBean()) as LoginRespBean
                } else {
                    data = detail
                }
            }

            data?.let {
                _loginResp.value = it
            }
        }
    }

    private val _imageToken: MutableLiveData<String> = MutableLiveData()
    val imageToken: LiveData<String> = _imageToken

    /**
     * Sends an empty JSON object as the body.
     */
    fun requestImageToken() {
        launch("queryTemporaryToken") {
            val baseBean =
                withContext(Dispatchers.IO) { requestBean("queryTemporaryToken", json = "{}") }
            var data: QueryTemporaryToken? = null
            if ((baseBean.result == 10 || baseBean.result == 2) && !App.TOKEN.isNullOrEmpty()) {
                viewModelScope.launch {
                    onTokenExpired()
                }
            } else {
                val detail = baseBean.detail?.toJson()?.parseJson(QueryTemporaryToken::class.java)
                baseBean.detail = detail
                // Errors go to onRequestError and leave imageToken unchanged, so a token from an
                // earlier success stays in place.
                if (baseBean.result != 0) {
                    viewModelScope.launch {
                        onRequestError(baseBean)
                    }
                } else {
                    data = detail
                }
            }

            data?.let {
                // A success whose temporaryToken is null posts an empty string.
                _imageToken.value = it.temporaryToken ?: ""
            }
        }
    }

    private val _smsCode: MutableLiveData<Boolean> = MutableLiveData()
    val smsCode: LiveData<Boolean> = _smsCode

    /**
     * type is sent unchanged as verifyCodeType, and the flow this code is for is decided
     * elsewhere.
     */
    fun getSmsCode(phone: String, code: String, type: Int) {
        launch("sendVerifyCodeAppOneauth") {
            // The temporary token is read from _imageToken when the coroutine runs. It is null if
            // requestImageToken has not yet succeeded.
            val json = mapOf(
                "mobilePhone" to phone,
                "temporaryToken" to _imageToken.value,
                "imageVerifyCode" to code,
                "verifyCodeType" to type
            ).toJson()

            val baseBean = withContext(Dispatchers.IO) {
                requestBean("sendVerifyCodeAppOneauth", json = json)
            }
            if ((baseBean.result == 10 || baseBean.result == 2) && !App.TOKEN.isNullOrEmpty()) {
                viewModelScope.launch {
                    onTokenExpired()
                }
                _smsCode.value = false
            } else {
                val data = baseBean.detail?.toJson()?.parseJson(Any::class.java)
                baseBean.detail = data
                if (baseBean.result != 0) {
                    viewModelScope.launch {
                        onRequestError(baseBean)
                    }
                    _smsCode.value = false
                } else {
                    _smsCode.value = data != null
                }
            }
        }
    }

    private val _resetPwd: MutableLiveData<Boolean> = MutableLiveData()
    val resetPwd: LiveData<Boolean> = _resetPwd

    /**
     * Sends the new password, encrypted, under newPassword. The result is handled like register.
     */
    fun resetPwd(phone: String, password: String, code: String) {
        launch("resetPasswordAppOneAuth") {
            val json = mapOf(
                "mobile" to phone,
                "newPassword" to EncryptUtil.encrypt(password),
                "verifyCode" to code
            ).toJson()

            val baseBean = withContext(Dispatchers.IO) {
                requestBean("resetPasswordAppOneAuth", json = json)
            }
            if ((baseBean.result == 10 || baseBean.result == 2) && !App.TOKEN.isNullOrEmpty()) {
                viewModelScope.launch {
                    onTokenExpired()
                }
                _resetPwd.value = false
            } else {
                val data = baseBean.detail?.toJson()?.parseJson(Any::class.java)
                baseBean.detail = data
                if (baseBean.result != 0) {
                    viewModelScope.launch {
                        onRequestError(baseBean)
                    }
                    _resetPwd.value = false
                } else {
                    _resetPwd.value = data != null
                }
            }
        }
    }

    private val _logOff: MutableLiveData<Boolean> = MutableLiveData()
    val logOff: LiveData<Boolean> = _logOff

    /**
     * Sends the phone and code to applyRemoveAccountOneAuth. The outcome is posted as a Boolean,
     * like register.
     */
    fun logOff(phone: String, verifyCode: String) {
        launch("applyRemoveAccountOneAuth") {
            val json = mapOf(
                "mobilePhone" to phone,
                "verifyCode" to verifyCode
            ).toJson()

            val baseBean = withContext(Dispatchers.IO) {
                requestBean("applyRemoveAccountOneAuth", json = json)
            }
            if ((baseBean.result == 10|| baseBean.result == 2) && !App.TOKEN.isNullOrEmpty()) {
                viewModelScope.launch {
                    onTokenExpired()
                }
                _logOff.value = false
            } else {
                val data = baseBean.detail?.toJson()?.parseJson(Any::class.java)
                baseBean.detail = data
                if (baseBean.result != 0) {
                    viewModelScope.launch {
                        onRequestError(baseBean)
                    }
                    _logOff.value = false
                } else {
                    _logOff.value = data != null
                }
            }
        }
    }
    private val _updateMobile: MutableLiveData<Boolean> = MutableLiveData()
    val updateMobile: LiveData<Boolean> = _updateMobile

    /**
     * The body carries only the new number, as newMobile, and the verification code.
     */
    fun updateMobile(phone: String, verifyCode: String) {
        launch("updateMobileAppOneAuth") {
            val json = mapOf(
                "newMobile" to phone,
                "verifyCode" to verifyCode
            ).toJson()

            val baseBean = withContext(Dispatchers.IO) {
                requestBean("updateMobileAppOneAuth", json = json)
            }
            if ((baseBean.result == 10|| baseBean.result == 2) && !App.TOKEN.isNullOrEmpty()) {
                viewModelScope.launch {
                    onTokenExpired()
                }
                _updateMobile.value = false
            } else {
                val data = baseBean.detail?.toJson()?.parseJson(Any::class.java)
                baseBean.detail = data
                if (baseBean.result != 0) {
                    viewModelScope.launch {
                        onRequestError(baseBean)
                    }
                    _updateMobile.value = false
                } else {
                    _updateMobile.value = data != null
                }
            }
        }
    }
}
