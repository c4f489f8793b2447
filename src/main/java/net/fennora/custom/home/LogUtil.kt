package net.fennora.custom.home

import android.util.Log

/** The home module's log helper, written from its callers (LogUtil.INSTANCE from Java). */
object LogUtil {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun e(tag: String, t: Throwable) {
        Log.e(tag, t.toString(), t)
    }
}
