/*
 * Base ViewModel that sends HTTP calls through one shared OkHttp client and several Retrofit
 * instances, wraps suspend calls so that failures come back as a result bean, and tracks named
 * coroutines. request runs a block on the IO dispatcher, turns any thrown exception into code
 * -100, and then sends failure codes to session expiry or to a toast. launch keeps one Job per
 * nameId in a map and drives the requestLoading LiveData, which is reset only when no job remains
 * for that id. clear and cancelLaunch empty that map and cancel the jobs in it.
 */
package com.cmcc.iot.lvju.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.util.CustomNetLogInterceptor
import com.cmcc.iot.lvju.util.toast
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.URI
import java.util.HashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

open class LJBaseViewModel : ViewModel() {

    // 是否显示加载中
    private val _requestLoading: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>()
    /**
     * Read-only view of the loading flag: launch sets it, and a job's finally block sets it back
     * to false once its id has no job left in the map.
     */
    val requestLoading: LiveData<Boolean> =
        _requestLoading

    // 协程请求管理
    private val map: HashMap<String, Job> by lazy {
        HashMap()
    }

    val gson: Gson = Gson()
    /**
     * Built lazily and shared by every Retrofit instance below, with 10 second connect, read and
     * write timeouts; the header interceptor is added first, so the log interceptor sees the
     * request with its headers.
     */
    val okhttp: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val builder = chain.request().newBuilder()
                // Null or empty values are skipped below, so an empty appVersion is not sent, and
                // Authorization is added only when a token exists.
                val headers = HashMap<String, String?>()
                headers["osType"] = "1"
                headers["appVersion"] = App.APP_VERSION
                if (!App.TOKEN.isNullOrEmpty()) {
                    headers["Authorization"] = "Bearer ${App.TOKEN}"
                }
                headers.forEach {
                    if (!it.value.isNullOrEmpty())
                        builder.addHeader(it.key, it.value ?: "")
                }
                return@addInterceptor chain.proceed(builder.build())
            }
            .addInterceptor(CustomNetLogInterceptor())
            .run {
                return@run build()
            }
    }

    /**
     * LONG_OR_DOUBLE makes untyped JSON numbers parse as Long when integral and as Double
     * otherwise, for example 3 becomes 3L and 3.5 stays 3.5.
     */
    val retrofit_ota: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(fixBaseUrl(App.HTTP_OTA))
            .client(okhttp).addConverterFactory(GsonConverterFactory.create(
                GsonBuilder().setNumberToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                    .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
            ))
            .build()
    }

    val retrofit_file: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(fixBaseUrl(App.HTTP_FILE))
            .client(okhttp).addConverterFactory(GsonConverterFactory.create(
                GsonBuilder().setNumberToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                    .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
            ))
            .build()
    }

    val retrofit_Store: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(fixBaseUrl(App.HTTP_STORE_INSPECTION))
            .client(okhttp).addConverterFactory(GsonConverterFactory.create(
                GsonBuilder().setNumberToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                    .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
            ))
            .build()
    }

    val retrofit_Sale: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(fixBaseUrl(App.HTTP_AFTER_SALE))
            .client(okhttp).addConverterFactory(GsonConverterFactory.create(
                GsonBuilder().setNumberToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                    .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
            ))
            .build()
    }

    /**
     * Built the same way as retrofit_Sale, from the same HTTP_AFTER_SALE base URL.
     */
    val retrofitbase: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(fixBaseUrl(App.HTTP_AFTER_SALE))
            .client(okhttp).addConverterFactory(GsonConverterFactory.create(
                GsonBuilder().setNumberToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                    .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
            ))
            .build()
    }

    /**
     * 发起网络请求
     */
    suspend inline fun <reified T> request(
        crossinline block: suspend CoroutineScope.() -> LJBaseBean<T>
    ): LJBaseBean<T> {
        // Any Exception thrown by the block becomes a bean with code -100 and the exception
        // message, so request returns a bean and does not throw for those exceptions.
        val returnBean = withContext(Dispatchers.IO) {
            try {
                block.invoke(this)
            } catch (e: Exception) {
                e.printStackTrace()
                Logs.e("网络请求失败，${e.message}")
                LJBaseBean<T>(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
            }
        }

        // A code below 1 is a failure. -100 is the code set above for a thrown exception, -5
        // reports an expired session, and any other failure toasts its message and then clears data.
        if (returnBean.code < 1) {
            if (returnBean.code == -100) {
                viewModelScope.launch {
                }
            } else if (returnBean.code == -5) {
                SessionEvents.notifyExpired()
            } else {
                // Toasts have to run on the main thread, and viewModelScope dispatches there; data
                // is cleared inside this coroutine, so the caller should not rely on data from a
                // failed bean.
                viewModelScope.launch {
                    onRequestError(returnBean)
                    returnBean.data = null
                }
            }
        }
        // The same bean comes back on success and on failure, so callers must check code
        // themselves.
        return returnBean
    }

    /** The server could not be reached. */
    fun onServerError() {
        "网络出现了问题~".toast()
    }

    /**
     * Each of these delegates to onServerError unchanged.
     */
    fun request2() = onServerError()
    fun handleRetry() = onServerError()
    fun retryRequest() = onServerError()
    fun onRequestFailed() = onServerError()
    fun lJBaseViewModelRequestRetry() = onServerError()

    /** A refused request: its message is told. */
    fun onRequestError(bean: LJBaseBean<*>) {
        (bean.msg?.takeIf { it.isNotEmpty() } ?: "服务器异常，请稍后在试。。。").toast()
    }

    /**
     * Each of these delegates to onRequestError, which falls back to a default text when msg is
     * null or empty.
     */
    fun request3(bean: LJBaseBean<*>) = onRequestError(bean)
    fun handleRequestFailure(bean: LJBaseBean<*>) = onRequestError(bean)
    fun showRequestError(bean: LJBaseBean<*>) = onRequestError(bean)
    fun handleError(bean: LJBaseBean<*>) = onRequestError(bean)
    fun lJBaseViewModelRequestError(bean: LJBaseBean<*>) = onRequestError(bean)

    /**
     * 开启协程
     * @param nameId 可以区分是哪一个请求
     * @param showLoading 是否显示 LoadingDialog
     * @param cancelBefore 是否需要取消掉前一个请求
     */
    fun launch(
        nameId: String,
        showLoading: Boolean = true,
        cancelBefore: Boolean = true,
        block: suspend CoroutineScope.() -> Unit,
    ) {
        // This uses LiveData setValue, so launch must be called on the main thread; a call with
        // showLoading false writes false.
        _requestLoading.value = showLoading
        // With cancelBefore false, the earlier job keeps running, but the map now points only at
        // the new job.
        if (cancelBefore) {
            map[nameId]?.cancel()
        }
        // A LAZY start stores the Job in the map before its body can run, so the finally block
        // below always finds this entry to compare against.
        map[nameId] = viewModelScope.launch(start = CoroutineStart.LAZY) {
            try {
                // A job cancelled between being stored and being started, for example by clear,
                // skips the block but still runs finally.
                if (!isActive) return@launch
                Logs.i("${this::class.java.simpleName} launch->$nameId exec block")
                try {
                    block()
                } catch (e: Exception) {
                    Logs.i("${this::class.java.simpleName} launch->$nameId error: ${e.message}")
                    e.printStackTrace()
                    // Cancellation is rethrown so that it propagates; any other exception is
                    // logged and swallowed.
                    if (e is CancellationException) throw e
                }
            } finally {
                Logs.i("${this::class.java.simpleName} launch->$nameId remove")
                if (map[nameId] == coroutineContext[Job]) {
                    // 防止 cancelBefore 时，覆盖了新的 job，导致移除的是新的 job，这里进行判断只有相同时才移除
                    map.remove(nameId)
                }
                // Example: job1 for "a" is cancelled when job2 for "a" is launched; job1's finally
                // sees job2 in the map and leaves loading true, and job2's finally later removes
                // the entry and sets loading false.
                if (map[nameId] == null) {
                    // 避免存在还在请求，但是结束 loading 的情况，只有当当前 id 的请求都结束时，才结束
                    _requestLoading.value = false
                }
            }
        }
        // The Job is started only after it has been stored in the map.
        map[nameId]?.start()
    }

    fun clear() {
        // 遍历所有请求，移除
        val entries = map.values.toMutableList()
        // The map is emptied before the jobs are cancelled, so each cancelled job's finally finds
        // no entry and sets loading to false.
        map.clear()
        entries.forEach {
            it.cancel()
        }
    }

    /**
     * 取消 launch 协程
     */
    fun cancelLaunch(nameId: String) {
        // The entry is removed before the cancel, so the job's finally sets loading to false.
        map.remove(nameId)?.cancel()
    }
    /**
     * 验证 url，如果路径不为空、不是 '/'，并且 url 不是以 '/' 结尾，加上 '/'
     * 例如：
     * http://www.baidu.com -> http://www.baidu.com
     * http://www.baidu.com/ -> http://www.baidu.com/
     * http://www.baidu.com/v1/ -> http://www.baidu.com/v1/
     * http://www.baidu.com/v1 -> http://www.baidu.com/v1/
     * http://www.baidu.com/v1/user -> http://www.baidu.com/v1/user/
     * @param url 原始地址
     * @return String
     */
    fun fixBaseUrl(url: String): String {
        // Retrofit rejects a base URL with path segments that does not end in '/', which is why
        // every Retrofit instance above passes through this method.
        val trimUrl = url.trim()
        if (trimUrl.isEmpty()) return trimUrl// 为空不处理了
        // 通过 URI 获取 path
        try {
            // URI parse failures, and URIs with no path where uri.path is null, are caught here,
            // and the trimmed input is returned unchanged.
            val uri = URI(trimUrl)
            val path = uri.path.trim()
            if (path.isNotEmpty() && path != "/" && !trimUrl.endsWith("/")) {
                return "$trimUrl/"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return trimUrl
    }
}
