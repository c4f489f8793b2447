/*
 * Collects app-wide helpers for unit conversion, view dimming, toasts, timed tip dialogs,
 * SharedPreferences storage, Gson parsing, guarded LiveData observation, input checks and MIME
 * lookup. Tip dialogs are tracked per Activity or Fragment in two weak maps, so a new tip first
 * dismisses the earlier one for the same host, and a main-thread coroutine closes it after one
 * second and then runs the callback. Preference helpers all open files through App.context.
 * getGlobal reads a value back with the getter that matches the type of the default it is given.
 * The plain functions at the end forward to the extension forms under their own JVM names.
 */
package com.cmcc.iot.lvju.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.model.ble.BluetoothDeviceManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import java.io.File
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.WeakHashMap
import java.util.concurrent.CancellationException
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Entries are written by Activity.showTips, which reads the current dialog here to dismiss it
 * before showing a new one, and removes the entry when that same dialog times out.
 */
val activityTips = WeakHashMap<Activity, QMUITipDialog>()

/**
 * Same role as activityTips, keyed by Fragment and used by Fragment.showTips.
 */
val fragmentTips = WeakHashMap<Fragment, QMUITipDialog>()

/**
 *
 * Description: DP转PX
 *
 */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

fun View.setUnavailable(unavailable: Boolean) {
    // Only the alpha changes; the view's enabled state and click handling are untouched.
    alpha = if (unavailable) 0.5F else 1.0F
}

fun View.setChildrenUnavailable(unavailable: Boolean) {
    // A receiver that is not a ViewGroup is left alone, and only direct children are dimmed, not
    // deeper descendants or the parent itself.
    if (this is ViewGroup) {
        val count = childCount
        for (i in 0 until count) {
            getChildAt(i).setUnavailable(unavailable)
        }
    }
}

fun String.toast() {
    Toast.makeText(App.context, this, Toast.LENGTH_SHORT).show()
}

@SuppressLint("SimpleDateFormat")
fun getTime(format:String="yyyy-MM-dd HH:mm:ss"):String{
    // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
    // threads.
    val sdf =  SimpleDateFormat(format, Locale.getDefault())
    return sdf.format(Date())
}

/**
 * @param type [QMUITipDialog.Builder]
 */
@SuppressLint("ResourceType")
fun Activity.showTips(tips: String, type: Int = 0, invoke: () -> Unit = {}) {
    // Any exception from dismissing the earlier tip is ignored, so the new tip is still built.
    try {
        activityTips[this]?.dismiss()
    } catch (e: Exception) {

    }
    // If building or showing throws, the error is swallowed and invoke never runs.
    try {
        val dialog = QMUITipDialog.Builder(this)
            .setIconType(type)
            .setTipWord(tips)
            .create()
        activityTips[this] = dialog
        dialog.show()
        // This scope is not tied to the Activity's lifecycle, so the timer and callback run even
        // if the screen has closed.
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000)
            try {
                dialog.dismiss()
            } catch (e: Exception) {
            }
            // Identity check: if tip A is replaced by tip B after 500 ms, A's timer at 1000 ms
            // finds B in the map and leaves it. invoke still runs for a replaced tip.
            if (activityTips[this@showTips] === dialog) activityTips.remove(this@showTips)
            invoke()
        }
    } catch (e: Exception) {

    }
}

/**
 * @param type [QMUITipDialog.Builder]
 */
@SuppressLint("ResourceType")
fun Fragment.showTips(tips: String, type: Int = 0, invoke: () -> Unit = {}) {
    // Same flow as the Activity form, but requireContext() requires an attached fragment, and
    // nothing here catches its exception.
    try {
        fragmentTips[this]?.dismiss()
    } catch (e: Exception) {

    }
    val dialog = QMUITipDialog.Builder(requireContext())
        .setIconType(type)
        .setTipWord(tips)
        .create()
    fragmentTips[this] = dialog
    dialog.show()
    CoroutineScope(Dispatchers.Main).launch {
        delay(1000)
        try {
            dialog.dismiss()
        } catch (e: Exception) {
        }
        if (fragmentTips[this@showTips] === dialog) fragmentTips.remove(this@showTips)
        invoke()
    }
}

/**
 *
 * Description: 存储全局数据
 *
 */
fun storeGlobal(key: String, value: Any, name: String = "global") {
    val sharedPreferences = App.context.getSharedPreferences(name, Context.MODE_PRIVATE)
    sharedPreferences.edit {
        // Only these five types are written; any other value is just logged and the key keeps its
        // old value.
        when (value) {
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Boolean -> putBoolean(key, value)
            is Float -> putFloat(key, value)
            else -> Logs.d("storeGlobal 类型非法 -> $value")
        }
    }
}

/**
 *
 * Description: 获取全局存储数据
 *
 */
fun getGlobal(key: String, default: Any? = null, name: String = "global"): Any? {
    val sharedPreferences = App.context.getSharedPreferences(name, Context.MODE_PRIVATE)
    // The type of default picks the getter. A null or other default reads the key as a String,
    // which SharedPreferences rejects with ClassCastException if the key holds an Int, Long,
    // Boolean or Float.
    return when (default) {
        is String -> sharedPreferences.getString(key, default)
        is Int -> sharedPreferences.getInt(key, default)
        is Long -> sharedPreferences.getLong(key, default)
        is Boolean -> sharedPreferences.getBoolean(key, default)
        is Float -> sharedPreferences.getFloat(key, default)
        else -> sharedPreferences.getString(key, null)
    }
}

/**
 *
 * Description: 清除全局存储数据
 *
 */
fun clearGlobal(name: String = "global") {
    // Only the named file is cleared, but the session, Bluetooth and cookie resets below run
    // whatever name is passed.
    val sharedPreferences = App.context.getSharedPreferences(name, Context.MODE_PRIVATE)
    sharedPreferences.edit {
        clear()
    }
    App.SESSIONID = null
    BluetoothDeviceManager.getInstance().cleanup()
    App.cleanBlueState = true
    CookiesManager.clear()
}

/**
 *
 * Description: 转成Json字符串
 *
 */
fun Any.toJson(): String {
    return Gson().toJson(this)
}

/**
 *
 * Description: 解析Json字符串
 *
 */
fun <T> String.parseJson(t: Class<T>): T? {
    var result: T?
    try {
        // Malformed JSON is logged and yields null; exceptions of any other type still propagate.
        result = Gson().fromJson(this, t)
    } catch (e: JsonSyntaxException) {
        e.printStackTrace()
        Logs.e("Gson反序列化失败，${t.simpleName}，${e.message}")
        result = null
    }
    return result
}

/**
 *
 * Description: 解析Json字符串(复杂类型)
 *
 */
@Suppress("UNCHECKED_CAST")
fun <T> String.parseJson(t: Type): T? {
    var result: T?
    try {
        // T is not checked against t, so a mismatch surfaces as ClassCastException where the
        // caller uses the result.
        result = Gson().fromJson(this, t)
    } catch (e: JsonSyntaxException) {
        e.printStackTrace()
        Logs.e("Gson反序列化失败，$t")
        result = null
    }
    return result
}

/**
 *
 * Description: LiveData安全的Observe
 *
 */
fun <T> LiveData<T>.safeObserve(lifecycleOwner: LifecycleOwner,invoke: (T) -> Unit) {
    // Exceptions thrown by invoke are logged and not rethrown, so a failing callback does not
    // crash the app, and the observer stays registered.
    observe(lifecycleOwner) {
        try {
            invoke(it)
        } catch (e: Exception) {
            /**
             * 捕获全部异常，但不拦截协程取消异常
             */
            if (e is CancellationException) throw e
            else {
                e.printStackTrace()
                Logs.e("safeObserve -> ${e.message}")
            }
        }
    }
}

/**
 *
 * Description: 判断手机号格式
 *
 */
fun String.verifyMobile(): Boolean {
    // matches() covers the whole string, so it must be "1" followed by exactly ten digits:
    // "12345678901" passes, while "0123456789" and "1234567890" fail.
    val pattern = Pattern.compile("^(1)\\d{10}")
    return pattern.matcher(this).matches()
}

/**
 *
 * Description: 判断密码格式
 *
 */
fun String.verifyPassword(): Boolean {
    // The lookaheads need at least one digit, one lowercase letter, one uppercase letter and one
    // listed symbol, and the total length must be 8 to 20 characters. "Abcdef1!" passes;
    // "abcdef1!" fails because it has no uppercase letter.
    val pattern =
        Pattern.compile("^(?=.*[0-9].*)(?=.*[a-z].*)(?=.*[A-Z].*)(?=.*[~!@#\$%^&*()_+=\\-{}/.,<>;':\"\\[\\]?].*).{8,20}\$")
    return pattern.matcher(this).matches()
}

/**
 *判断是否为List的json格式字符串(["",""])
 */
fun String.isListJson(): Boolean {
    // The bracket check rejects "a,b" without parsing. Inside the brackets, any parse failure
    // gives false, while "[]" and "[\"a\",\"b\"]" give true.
    return try {
        if (startsWith("[") && endsWith("]")) {
            Gson().fromJson<List<String>>(this, object : TypeToken<List<String>>() {}.type)
            true
        } else false
    } catch (e: Exception) {
        false
    }
}

/**
 * ["","",""]格式字符串改为以"、"分隔的字符串
 */
fun String.jsonListToSplitStr(): String {
    return try {
        // "[\"a\",\"b\"]" becomes "a、b". Input that is not a list, such as "abc", throws and comes
        // back unchanged.
        return Gson().fromJson<List<String>>(this, object : TypeToken<List<String>>() {}.type)
            .joinToString("、")
    } catch (e: Exception) {
        this
    }
}

/**
 *
 * Description: 根据文件扩展名获取MIME类型
 *
 */
fun File.getMimeTypeFromFile(): String {
    // Both a missing extension and an unknown one fall back to application/octet-stream. The
    // extension is lowercased, so "PHOTO.JPG" maps like "photo.jpg".
    val extension = MimeTypeMap.getFileExtensionFromUrl(this.absolutePath)
    return if (extension.isNullOrEmpty()) {
        "application/octet-stream"
    } else {
        val mimeType =
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase(Locale.ROOT))
        mimeType ?: "application/octet-stream"
    }
}

/*
 * The call forms the screens use beside the extension forms above: each hands on to its extension.
 */
@JvmName("toastText")
fun toast(msg: String) = msg.toast()

/**
 * Without JvmName, this and the String.parseJson extension compile to the same static JVM
 * signature parseJson(String, Class) and clash; the other renamed wrappers avoid clashes the same
 * way.
 */
@JvmName("parseJsonOf")
fun <T> parseJson(json: String, t: Class<T>): T? = json.parseJson(t)
@JvmName("parseJsonOfType")
fun <T> parseJson(json: String, t: Type): T? = json.parseJson(t)

/**
 * Generic types such as List<Foo> lose their element type through T::class.java, so they need the
 * Type overload with a TypeToken.
 */
inline fun <reified T> String.parseJson(): T? = parseJson(T::class.java)

@JvmName("toJsonOf")
fun toJson(any: Any): String = any.toJson()

// The parameter is named mmap, the form MonthTrackCacheManager calls (`key.storeGlobal(json, mmap = bucket)`).
@JvmName("storeGlobalAt")
fun String.storeGlobal(value: Any, mmap: String) = storeGlobal(this, value, mmap)

/**
 * The key is the receiver here, and the file defaults to "global" as in getGlobal.
 */
@JvmName("getGlobalAt")
fun String.getGlobal(default: Any? = null, mmap: String = "global"): Any? = getGlobal(this, default, mmap)

@JvmName("verifyMobileOf")
fun verifyMobile(mobile: String): Boolean = mobile.verifyMobile()

@JvmName("verifyPasswordOf")
fun verifyPassword(password: String): Boolean = password.verifyPassword()

/**
 * Uses system density and truncates: 3 dp at density 2.75 gives 8.25, which becomes 8.
 */
@JvmName("dpToPxOf")
fun dpToPx(dp: Int): Int = dp.dpToPx()

@JvmName("safeObserveOn")
fun <T> safeObserve(liveData: LiveData<T>, lifecycleOwner: LifecycleOwner, invoke: (T) -> Unit) =
    liveData.safeObserve(lifecycleOwner, invoke)

/**
 * The default type 0 and the empty callback match those of the extension form.
 */
@JvmName("showTipsOnActivity")
fun showTips(activity: Activity, tips: String, type: Int = 0, invoke: () -> Unit = {}) =
    activity.showTips(tips, type, invoke)

@JvmName("showTipsOnFragment")
fun showTips(fragment: Fragment, tips: String, type: Int = 0, invoke: () -> Unit = {}) =
    fragment.showTips(tips, type, invoke)
