/*
 * Builds device and OS labels from Build fields, and detects HarmonyOS and HarmonyOS NEXT on
 * HUAWEI or HONOR brands. Detection results are stored in plain fields without locking, so
 * concurrent first calls may each run the check. osName tests for NEXT before HarmonyOS.
 */
package com.cmcc.iot.lvju.util

import android.os.Build
import java.util.Locale

object PhoneOs {

    private var harmonyOsCache: Boolean? = null
    private var harmonyOsNextCache: Boolean? = null

    fun deviceModel(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL

        // A model that already starts with the manufacturer is used alone, with its first letter
        // capitalized. For example, manufacturer "acme" and model "acme x1" give "Acme x1", while
        // model "X1" gives "acme X1".
        return if (model.startsWith(manufacturer, ignoreCase = true)) {
            model.replaceFirstChar { char ->
                if (char.isLowerCase()) char.titlecase() else char.toString()
            }
        } else {
            "$manufacturer $model"
        }
    }

    fun osName(): String = when {
        isHarmonyOsNext() -> "HarmonyOS NEXT"
        isHarmonyOS() -> "HarmonyOS"
        else -> "Android"
    }

    fun osVersion(): String = when {
        isHarmonyOS() -> harmonyOsVersion().ifEmpty { Build.VERSION.RELEASE }
        else -> Build.VERSION.RELEASE
    }

    fun isHuaweiBrand(): Boolean {
        val brand = (Build.BRAND ?: "").uppercase(Locale.ROOT)
        return brand == "HUAWEI" || brand == "HONOR"
    }

    fun isHarmonyOsNext(): Boolean {
        harmonyOsNextCache?.let { return it }
        // NEXT is inferred only from the brand plus a display build string that starts with
        // "System".
        val value = isHuaweiBrand() && (Build.DISPLAY ?: "").startsWith("System")
        harmonyOsNextCache = value
        return value
    }

    fun isHarmonyOS(): Boolean {
        harmonyOsCache?.let { return it }
        val value = checkHarmonyOs()
        harmonyOsCache = value
        return value
    }

    private fun checkHarmonyOs(): Boolean {
        if (isHuaweiBrand()) {
            try {
                val className = "com.huawei.system.BuildEx"
                // Reflection on a vendor class. Any failure, including the class being absent,
                // falls through to the system-property check.
                val clazz = Class.forName(className)
                val method = clazz.getMethod("getOsBrand")
                val osBrand = method.invoke(null)
                if ("Harmony".equals(osBrand?.toString(), ignoreCase = true)) {
                    return true
                }
            } catch (_: Throwable) {
            }
        }

        val harmonyVersion = systemProperty("hw_sc.build.platform.version")
        return !harmonyVersion.isNullOrEmpty()
    }

    private fun harmonyOsVersion(): String {
        return systemProperty("hw_sc.build.platform.version") ?: ""
    }

    /**
     * Reads a hidden system property through reflection. Returns null when the class or method is
     * unavailable or the value is not a String.
     */
    private fun systemProperty(key: String): String? = try {
        @Suppress("PrivateApi")
        val clazz = Class.forName("android.os.SystemProperties")
        val method = clazz.getDeclaredMethod("get", String::class.java)
        val value = method.invoke(null, key)
        value as? String
    } catch (_: Exception) {
        null
    }
}
