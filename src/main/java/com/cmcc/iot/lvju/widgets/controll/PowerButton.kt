/*
 * Sends a request each time the view is clicked: the listener set in initView calls downwardCmd,
 * which starts a coroutine on the main dispatcher and runs commonRequest through a retrofit-built
 * API on the IO dispatcher.
 */
package com.cmcc.iot.lvju.widgets.controll

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.cmcc.iot.lvju.net.API
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.RequestBody.Companion.toRequestBody

@SuppressLint("UseCompatLoadingForDrawables")
class PowerButton @JvmOverloads constructor(
    val ctx: Context, attr: AttributeSet? = null, style: Int = 0
):BaseControlVehView(ctx,attr,style) {

    override fun initView(ctx: Context) {
        setOnClickListener { downwardCmd() }
    }

    private fun downwardCmd(){
        // The empty CoroutineExceptionHandler receives any exception from the request, so a failed
        // call ends the coroutine quietly instead of reaching the thread's uncaught-exception
        // handler.
        CoroutineScope(Dispatchers.Main).launch(CoroutineExceptionHandler { _, _ -> }) {
            val bean1 = withContext(Dispatchers.IO){
                val api:API = retrofit.create(API::class.java)
                val resultBody = "".toRequestBody(mediaType)
                api.commonRequest("","",resultBody)
            }

        }
    }

    fun setCurrentStatus(status: Boolean) {
    }
    override fun release() {

    }
}
