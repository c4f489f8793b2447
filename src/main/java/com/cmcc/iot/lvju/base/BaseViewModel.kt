/*
 * Runs named coroutines that share one loading flag, and sends JSON commands through a shared
 * Retrofit and OkHttp client, turning each reply into a toast, a session-expiry event or a parsed
 * result. launch keeps every running job in map by name so that a repeated name can cancel its
 * predecessor and so that loading only ends once that name has no job left. request and
 * requestBean turn thrown errors into beans with result 1. A result of 10 or 2 while a token is
 * held starts requestRelogin, and any other non-zero result goes to requestError. uploadFile first
 * asks for an upload address with getMossUrl and then posts the file there as multipart data.
 */
package com.cmcc.iot.lvju.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.bean.BaseBean
import com.cmcc.iot.lvju.bean.FileBean
import com.cmcc.iot.lvju.bean.UrlBean
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.net.API
import com.cmcc.iot.lvju.util.CustomNetLogInterceptor
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.toJson
import com.cmcc.iot.lvju.util.toast
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy

import java.io.File
import java.util.HashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * <pre>
 *     desc   : ViewModel 基类
 * </pre>
 */
open class BaseViewModel : ViewModel() {

    /** 请求加载状态 */
    private val _requestLoading: MutableLiveData<Boolean> = MutableLiveData()
    val requestLoading: LiveData<Boolean> = _requestLoading


    /**
     * Running jobs keyed by name, shared by launch and clear and touched on viewModelScope's main
     * dispatcher.
     */
    val map by lazy { HashMap<String, Job>() }
    /**
     * Setting the flag to showLoading first means a call with showLoading false also clears a
     * loading state left by another name.
     */
    fun launch(
        nameId: String,
        showLoading: Boolean = true,
        cancelBefore: Boolean = true,
        block: suspend CoroutineScope.() -> Unit
    ) {
        _requestLoading.value = showLoading
        // With cancelBefore false the older job keeps running, but its entry is overwritten, so
        // only the newest job under a name is tracked.
        if (cancelBefore) map[nameId]?.cancel()
        // LAZY start makes sure the entry is stored before the body runs; otherwise an immediate
        // dispatch could finish and clean up before the assignment, leaving a completed job in the
        // map.
        map[nameId] = viewModelScope.launch(start = CoroutineStart.LAZY) {
            try {
                if (this.isActive) {
                    Logs.i(this.javaClass.simpleName + " launch->" + nameId + " exec block")
                    try {
                        block()
                    } catch (e: Exception) {
                        Logs.i(this.javaClass.simpleName + " launch->" + nameId + " error: " + e.message)
                        e.printStackTrace()
                        // On the JVM kotlinx's CancellationException is this same class, so
                        // cancellation is rethrown and the job ends as cancelled; any other
                        // exception is only logged.
                        if (e is CancellationException) throw e
                    }
                }
            } finally {
                Logs.i(this.javaClass.simpleName + " launch->" + nameId + " remove")
                // The identity check stops a cancelled older job from removing the newer job that
                // replaced it under the same name.
                if (map[nameId] == coroutineContext[Job]) map.remove(nameId)

                // Example: launching "a" twice cancels the first, whose cleanup finds the second
                // still mapped, so loading stays true until the second ends.
                if (map[nameId] == null) _requestLoading.value = false
            }
        }
        map[nameId]?.start()
    }

    /** launch under the API path as its name (the call form of the e-fence model). */
    fun launch(apiDetail: String, block: suspend CoroutineScope.() -> Unit) = launch(nameId = apiDetail, block = block)

    /**
     * Runs a REST call that answers a [BaseBean] and gives its bean: a failed call gives result 1 and
     * a note; an expired session starts the relogin; any other refusal is told.
     */
    suspend fun <T> request(call: suspend () -> BaseBean<T>): BaseBean<T> {
        val bean = try {
            withContext(Dispatchers.IO) { call() }
        } catch (e: Exception) {
            if (e is CancellationException || e is kotlinx.coroutines.CancellationException) throw e
            Logs.e("网络请求失败，${e.message}")
            BaseBean<T>(null, 1, "网络出现了问题~")
        }
        when {
            (bean.result == 10 || bean.result == 2) && !App.TOKEN.isNullOrEmpty() -> requestRelogin()
            // A result of 10 or 2 with no token also lands here and is told as an ordinary error.
            bean.result != 0 -> requestError(bean)
        }
        // The bean is returned even on failure, so callers must check result themselves.
        return bean
    }

    /**
     * The values are copied and the map is cleared before cancelling, so each cancelled job's
     * cleanup finds no entry and sets loading to false.
     */
    open fun clear() {
        val toList = map.values.toList()
        map.clear()
        toList.forEach { it.cancel() }
    }

    val mediaType: MediaType by lazy { "application/json".toMediaType() }

    /**
     * 上传文件并返回 fileId
     * @param file 要上传的文件
     * @return 返回上传后的文件ID，失败返回 -1
     */
    suspend fun uploadFile(file: File): Int {

        // Gson quotes and escapes the name, so a"b.jpg becomes "a\"b.jpg", and the size is in
        // bytes.
        val fileJson = """{"fileName":${GsonBuilder().disableHtmlEscaping().create().toJson(file.name)},"fileSize":${file.length()}}"""

        // 1. 获取文件上传地址
        val fileUrlResponse = withContext(Dispatchers.IO) {
            val cmd = "getMossUrl"
            val requestJson = fileJson
            try {
                if (cmd == "nfcCtrlVehicle") {
                    retrofit.newBuilder()
                        .client(
                            okhttp.newBuilder()
                                .connectTimeout(30, TimeUnit.SECONDS)
                                .readTimeout(30, TimeUnit.SECONDS)
                                .writeTimeout(30, TimeUnit.SECONDS)
                                .build()
                        ).build()
                        .create(API::class.java)
                        .commonRequest(
                            App.APP_REQUEST_PREFIX + "xcws-pre-install/app",
                            cmd,
                            requestJson.toRequestBody(mediaType)
                        )
                } else {
                    retrofit.create(API::class.java).commonRequest(
                        App.APP_REQUEST_PREFIX + "xcws-pre-install/app",
                        cmd,
                        requestJson.toRequestBody(mediaType)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logs.e("网络请求失败，${e.message}")
                BaseBean<Any>(cmd, 1, "网络出现了问题~")
            }
        }

        // 检查token是否过期
        val fileUrl: UrlBean? = if ((fileUrlResponse.result == 10 || fileUrlResponse.result == 2) && !App.TOKEN.isNullOrEmpty()) {
            // The toast and the expiry event are sent from a new coroutine, while this call goes
            // on with a null address and so returns -1.
            viewModelScope.launch {
                "请重新登录".toast()
                SessionEvents.notifyExpired()
            }
            null
        } else {
            // 解析文件URL
            val json2 = fileUrlResponse.detail?.toJson()
            // The detail is serialized again and parsed as UrlBean because an untyped detail
            // arrives as the generic structure Gson builds.
            val parsed = if (json2 != null) parseJson<UrlBean>(json2, UrlBean::class.java) else null
            fileUrlResponse.detail = parsed
            // A refused request has its note toasted and gives no address.
            if (fileUrlResponse.result != 0) {
                viewModelScope.launch { fileUrlResponse.resultNote?.toast() }
                null
            } else parsed
        }

        // 2. 上传文件
        val json1 = fileUrl?.url
        // When step 1 failed or the address is empty, the file is never sent.
        if (json1.isNullOrEmpty()) return -1

        // The whole file is the body of the form field "file", under its own name.
        val body = file.asRequestBody("multipart/form-data".toMediaType())
        val uploadResponse = try {
            withContext(Dispatchers.IO) {
                retrofit.create(API::class.java).uploadFile(
                    json1,
                    MultipartBody.Part.createFormData("file", file.name, body)
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            Logs.e("网络请求失败，${e.message}")
            return -1
        }
        // Gives -1 when the reply carries no detail or no fileId.
        return uploadResponse.detail?.fileId ?: -1
    }

    /**
     * Sends the command [cmd] with the JSON body [json] to `{APP_REQUEST_PREFIX}xcws-pre-install/app`.
     * A failed call gives a bean with result 1 and a note, never an exception.
     */
    suspend fun requestBean(cmd: String, json: String): BaseBean<Any> = try {
        // No dispatcher is chosen here; the reified request wraps this call in Dispatchers.IO.
        retrofit.create(API::class.java).commonRequest(
            App.APP_REQUEST_PREFIX + "xcws-pre-install/app",
            cmd,
            json.toRequestBody(mediaType)
        )
    } catch (e: Exception) {
        if (e is CancellationException || e is kotlinx.coroutines.CancellationException) throw e
        e.printStackTrace()
        Logs.e("网络请求失败，${e.message}")
        BaseBean(cmd, 1, "网络出现了问题~")
    }

    /**
     * The vm argument is ignored, so this is the two-argument form.
     */
    suspend fun requestBean(cmd: String, vm: BaseViewModel, json: String): BaseBean<Any> = requestBean(cmd, json)

    /**
     * Sends [cmd] and gives its detail as [T] when the result is 0. An expired session starts the
     * relogin and any other failure is told; both give null.
     */
    suspend inline fun <reified T> request(cmd: String, json: String): T? {
        // Being inline and reified, this needs requestBean, requestRelogin and requestError to
        // stay public.
        val bean = withContext(Dispatchers.IO) { requestBean(cmd, json) }
        // On result 0 the detail is serialized again and parsed as T; a null detail also gives
        // null, so null does not tell failure from an empty reply.
        return when {
            (bean.result == 10 || bean.result == 2) && !App.TOKEN.isNullOrEmpty() -> {
                requestRelogin()
                null
            }
            bean.result != 0 -> {
                requestError(bean)
                null
            }
            else -> bean.detail?.toJson()?.parseJson(T::class.java)
        }
    }

    /** The session has expired: say so and let the screens go to the login. */
    fun requestRelogin() {
        "请重新登录".toast()
        SessionEvents.notifyExpired()
    }

    /**
     * These names all forward to requestRelogin.
     */
    fun onTokenExpired() = requestRelogin()
    fun request3() = requestRelogin()
    fun handleTokenExpired() = requestRelogin()
    fun handleTokenInvalid() = requestRelogin()
    fun onTokenInvalid() = requestRelogin()
    fun tokenInvalid() = requestRelogin()

    /** A refused command: its note is told. */
    fun requestError(bean: BaseBean<*>) {
        (bean.resultNote?.takeIf { it.isNotEmpty() } ?: "发生了错误").toast()
    }

    /**
     * These names all forward to requestError.
     */
    fun onRequestError(bean: BaseBean<*>) = requestError(bean)
    fun request4(bean: BaseBean<*>) = requestError(bean)
    fun handleResultError(bean: BaseBean<*>) = requestError(bean)
    fun handleRequestError(bean: BaseBean<*>) = requestError(bean)
    fun handleError(bean: BaseBean<*>) = requestError(bean)
    fun requestFailed(bean: BaseBean<*>) = requestError(bean)

    /**
     * Connecting may take 10 seconds, and the whole call is cut off at 75 seconds.
     */
    val okhttp by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(75, TimeUnit.SECONDS)
            .writeTimeout(75, TimeUnit.SECONDS)
            .callTimeout(75, TimeUnit.SECONDS)
            .addInterceptor(Interceptor { chain ->
                val original = chain.request()
                val builder = original.newBuilder()
                // The command name comes from the request's own cmd header and decides whether
                // proId is sent.
                val cmdStr = original.header("cmd")
                val headerMap = HashMap<String, String?>().apply {
                    put("osType", "1")
                    put("appVersion", App.APP_VERSION)
                    // proId is left out only for queryAppInfo and queryAppConfig; a request
                    // without a cmd header still gets it.
                    if (cmdStr != "queryAppInfo" && cmdStr != "queryAppConfig") {
                        put("proId", App.PRO_ID)
                    }
                    // The token is read on each request, so a new token applies without rebuilding
                    // the client.
                    if (!App.TOKEN.isNullOrEmpty()) {
                        put("Authorization", "Bearer ${App.TOKEN}")
                    }
                }

                // Null or empty values are skipped, so an unset PRO_ID or APP_VERSION sends no
                // header; addHeader appends, so headers already on the request are kept.
                headerMap.forEach { (key, value) ->
                    if (!value.isNullOrEmpty()) {
                        builder.addHeader(key, value ?: "")
                    }
                }
                chain.proceed(builder.build())
            })
            .addInterceptor(CustomNetLogInterceptor())
            .build()
    }

    /**
     * LONG_OR_DOUBLE makes untyped numbers Long when whole and Double otherwise, so a 5 stays 5
     * rather than 5.0 when a detail is serialized again for parsing.
     */
    val retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(App.APP_REQUEST_PREFIX + "xcws-xgb/")
            .client(okhttp)
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .setNumberToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                        .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                        .create()
                )
            )
            .build()
    }

}
