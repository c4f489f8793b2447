/*
 * Base for vehicle-control views that also holds a shared HTTP stack: a lazily built OkHttp client
 * adds common headers to each request, and a lazily built Retrofit instance on top of it converts
 * JSON with Gson. Subclasses implement initView, which the constructor calls, and release, which
 * runs when the view is detached. The retrofit property creates okhttp the first time it is read.
 */
package com.cmcc.iot.lvju.widgets.controll

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.App.Companion.APP_VERSION
import com.cmcc.iot.lvju.App.Companion.PRO_ID
import com.cmcc.iot.lvju.App.Companion.TOKEN
import com.cmcc.iot.lvju.log.Logs
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 车辆控制控件的基类
 */
abstract class BaseControlVehView : ConstraintLayout {

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        // This runs before any subclass constructor body, so properties that a subclass assigns
        // there are not yet set inside initView.
        initView(context)
    }

    /**
     * The shorter constructors chain into the four-argument one, with 0 for the missing style
     * values, so every constructor reaches initView.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr,0)

    abstract fun initView(ctx: Context)

    val mediaType: MediaType by lazy {
        "application/json".toMediaType()
    }

    val okhttp: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .addInterceptor {
                val original = it.request()
                val requestBuilder: Request.Builder = original.newBuilder()
                val cmd = original.header("cmd")
                val headerMap: MutableMap<String, String?> = HashMap()
                headerMap["osType"] = "1"
                headerMap["appVersion"] = APP_VERSION //客户端版本号
                // proId is left out only for the queryAppInfo and queryAppConfig commands; a
                // request with no cmd header gets null here and still receives proId.
                if (cmd != "queryAppInfo" && cmd != "queryAppConfig") {
                    headerMap["proId"] = PRO_ID
                }
                if (TOKEN?.isNotEmpty() == true) {
                    headerMap["Authorization"] = "Bearer $TOKEN"
                }
                // Null or empty values are dropped, so an empty APP_VERSION or PRO_ID sends no
                // header; addHeader appends, so the original headers, cmd included, stay in place.
                for ((key, value) in headerMap) {
                    if (!value.isNullOrEmpty()) {
                        requestBuilder.addHeader(key, value ?: "")
                    }
                }
                it.proceed(requestBuilder.build())
            }
            .addInterceptor(HttpLoggingInterceptor { message: String ->
                Logs.i(
                    message
                )
            }.apply { level = HttpLoggingInterceptor.Level.NONE })
            .build()
    }

    /**
     * Retrofit requires the base URL to end in a slash; LONG_OR_DOUBLE makes untyped numbers parse
     * as Long when integral, so 3 becomes 3L and 3.5 a Double.
     */
    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl("${App.APP_REQUEST_PREFIX}xcws-xgb/")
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

    /**
     * 释放资源
     */
    abstract fun release()

    /**
     * view 从窗口移除时释放资源
     */
    override fun onDetachedFromWindow() {
        release()
        super.onDetachedFromWindow()
    }
}
