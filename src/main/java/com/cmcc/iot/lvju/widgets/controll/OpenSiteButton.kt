/*
 * Button that sends a command through the inherited Retrofit client when it is clicked, with the
 * click listener registered in initView during base construction. Each click launches a coroutine
 * on Main and runs the request on the IO dispatcher.
 */
package com.cmcc.iot.lvju.widgets.controll

import android.content.Context
import android.util.AttributeSet
import com.cmcc.iot.lvju.net.API
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 开启 地鞭 控件
 *
 */
class OpenSiteButton: BaseControlVehView {

    val ctx: Context

    @JvmOverloads
    constructor(ctx: Context, attr: AttributeSet? = null, style: Int = 0) : super(ctx, attr, style){
        this.ctx=ctx
    }

    override fun initView(ctx: Context) {
        setOnClickListener {
            downwardCmd()
        }
    }

    /**
     * 更新按钮状态
     */
    fun setCurrentStatus(status: Boolean){
    }

    /**
     * 网络请求 发送开关 地鞭 指令
     */
    private fun downwardCmd(){
        CoroutineScope(Dispatchers.Main).launch {
            // This scope has no exception handler, unlike the one in FortifyButton, so this catch
            // is what stops a failed request from escaping the coroutine; the error is only
            // printed.
            try {
                val bean = withContext(Dispatchers.IO){
                    retrofit.create(API::class.java).commonRequest("","","".toRequestBody(mediaType))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun release() {
    }

}
