/*
 * Asks AppOpsManager whether an app-op is allowed for the calling uid and this package, calling
 * its checkOp(int, int, String) by reflection.
 */
package net.fennora.sytaren.common.utils

import android.app.AppOpsManager
import android.content.Context
import android.os.Binder
import android.os.Build

import androidx.annotation.RequiresApi

class AutoLaunchStatusCheck {
    companion object {
        @RequiresApi(Build.VERSION_CODES.KITKAT)
        fun checkOp(context: Context, op: Int): Boolean {
            val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            try {
                val c = manager.javaClass
                val m = c.getDeclaredMethod("checkOp", *arrayOf<Class<*>>(Int::class.java, Int::class.java, String::class.java))
                m.isAccessible = true
                val value = m.invoke(manager, *arrayOf<Any>(op, Binder.getCallingUid(), context.packageName)) as Int
                println("checkOpValue op:$op  value:$value")
                // Only MODE_ALLOWED yields true; ignored, errored or default modes all give false.
                return value == AppOpsManager.MODE_ALLOWED
            } catch (e: Exception) {
                // Any failure, such as a missing method or a failed invoke, is printed and ends in
                // false.
                e.printStackTrace()
            }
            return false
        }
    }
}
