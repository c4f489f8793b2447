/*
 * A click on this view makes a request: the listener set in initView calls downwardCmd, which
 * starts a coroutine on the main dispatcher and moves the commonRequest call onto the IO
 * dispatcher.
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

class SearchCarButton @JvmOverloads constructor(
    val ctx: Context, attr: AttributeSet? = null, style: Int = 0
) : BaseControlVehView(ctx, attr, style) {


    override fun initView(ctx: Context) {
        setOnClickListener { downwardCmd() }
    }

    private fun downwardCmd() {
        CoroutineScope(Dispatchers.Main).launch {
            // Failures are caught here rather than by a coroutine handler: any Exception from
            // creating the client or making the call turns bean1 into null, and the coroutine then
            // ends.
            val bean1 = try { withContext(Dispatchers.IO) {
                val api: API = retrofit.create(API::class.java)
                val resultBody = "".toRequestBody(mediaType)
                api.commonRequest("", "", resultBody)
            } } catch (e: Exception) { null }
        }

    }

    override fun release() {
    }

    fun setCurrentStatus(status: Boolean) {
    }
}
