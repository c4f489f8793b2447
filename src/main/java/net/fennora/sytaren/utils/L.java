package net.fennora.sytaren.utils;

import android.util.Log;

/** The modules' log helper, written from its callers: Logcat under the caller's tag. */
public final class L {
    private L() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Debug log kept in release ("c" = customer); here the same as d. */
    public static void cd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Log of privacy-sensitive data (places, routes): debug level. */
    public static void ps(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void e(String tag, Throwable t, String msg) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
