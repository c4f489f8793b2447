/*
 * Writes one debug-level Logcat line; a null message logs as "null".
 */
package net.fennora.sytaren.utils;

import android.util.Log;

public class LogUtil {
    public static void LOG(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
