/*
 * Static logging front end for the BLE module. Each level method builds the message and can append
 * the current thread's stack; it prints to Logcat only when debug output is on, and always passes
 * a tagged copy to the LogController singleton for writing to a file. The static flags set through
 * setDebug and setIsWatchStackTrace steer these calls. LOG_CACHE_PATH must be assigned before the
 * first log call: that call creates the singleton, and the singleton starts its writer thread only
 * if the path is already set.
 */
package com.cmcc.model.ble.log;

import android.util.Log;

import java.io.File;

public class BleLogs {
    /**
     * Controls only Logcat output; the copy queued for the file is added whether or not this flag
     * is set.
     */
    private static boolean mLogout = false;
    /**
     * Root directory for written logs, read once when LogController is first built and again on
     * each LogRunnable loop pass to find the dated subdirectory.
     */
    public static File LOG_CACHE_PATH;
    /**
     * When true, v, d, i, w and e append the full call stack to every message.
     */
    private static boolean isWatchStackTrace = false;
    /**
     * 3 * 1024 = 3072 characters per Logcat call in i and writeLogWithStack.
     */
    private static final int DIVISION_SIZE = 3 * 1024;

    /**
     * 是否开启调试（输出到 Logcat）
     *
     * @param logout 是否开启调试
     */
    public static void setDebug(boolean logout) {
        mLogout = logout;
    }

    public static void setIsWatchStackTrace(boolean watchStackTrace) {
        isWatchStackTrace = watchStackTrace;
    }

    public static boolean isDebug() {
        return mLogout;
    }

    /**
     * 打印 Verbose 日志
     *
     * @param tag 标签
     * @param msg 消息
     */
    public static void v(String tag, String msg) {
        StringBuilder stringBuilder = new StringBuilder(msg);
        if (isWatchStackTrace) {
            // Frames come innermost first, and each becomes one line of the form
            // method(File.java:42), so the text grows with stack depth on every call.
            final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            stringBuilder.append("\n");
            for (StackTraceElement stackTraceElement : stack) {
                stringBuilder.append(stackTraceElement.getMethodName())
                        .append("(").append(stackTraceElement.getFileName())
                        .append(":").append(stackTraceElement.getLineNumber())
                        .append(")").append("\n");
            }
        }
        if (mLogout) {
            Log.v(tag, stringBuilder.toString());
        }
        // Queued regardless of mLogout; for example, tag "Scan" and msg "start" become
        // "Scan---->start", which LogRunnable later prefixes with a timestamp.
        LogController.INSTANCE().addLogs(tag + "---->" + stringBuilder);
    }

    /**
     * 打印 Debug 日志
     *
     * @param tag 标签
     * @param msg 消息
     */
    public static void d(String tag, String msg) {
        StringBuilder stringBuilder = new StringBuilder(msg);
        if (isWatchStackTrace) {
            final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            stringBuilder.append("\n");
            for (StackTraceElement stackTraceElement : stack) {
                stringBuilder.append(stackTraceElement.getMethodName())
                        .append("(").append(stackTraceElement.getFileName())
                        .append(":").append(stackTraceElement.getLineNumber())
                        .append(")").append("\n");
            }
        }
        if (mLogout) {
            Log.d(tag, stringBuilder.toString());
        }
        LogController.INSTANCE().addLogs(tag + "---->" + stringBuilder);
    }

    /**
     * 打印 Info 日志
     *
     * @param tag 标签
     * @param msg 消息
     */
    public static void i(String tag, String msg) {
        StringBuilder stringBuilder = new StringBuilder(msg);
        if (isWatchStackTrace) {
            final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            stringBuilder.append("\n");
            for (StackTraceElement stackTraceElement : stack) {
                stringBuilder.append(stackTraceElement.getMethodName())
                        .append("(").append(stackTraceElement.getFileName())
                        .append(":").append(stackTraceElement.getLineNumber())
                        .append(")").append("\n");
            }
        }
        if (mLogout) {
            // Logcat here receives the raw msg, not the builder, so any appended stack reaches
            // only the queued copy. A 7000-character msg goes out as three calls: [0,3072),
            // [3072,6144), and the remainder [6144,7000), taken by substring(i) because 6144 +
            // 3072 is not below 7000.
            if (msg.length() > DIVISION_SIZE) {
                for (int i = 0; i < msg.length(); i += DIVISION_SIZE) {
                    if (i + DIVISION_SIZE < msg.length()) {
                        Log.i(tag, msg.substring(i, i + DIVISION_SIZE));
                    } else {
                        Log.i(tag, msg.substring(i));
                    }
                }
            } else {
                // A msg of exactly 3072 characters is not greater than the limit, so it goes out
                // in one call.
                Log.i(tag, msg);
            }
        }
        LogController.INSTANCE().addLogs(tag + "---->" + stringBuilder);
    }

    /**
     * 打印 Warn 日志
     *
     * @param tag 标签
     * @param msg 消息
     */
    public static void w(String tag, String msg) {
        StringBuilder stringBuilder = new StringBuilder(msg);
        if (isWatchStackTrace) {
            final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            stringBuilder.append("\n");
            for (StackTraceElement stackTraceElement : stack) {
                stringBuilder.append(stackTraceElement.getMethodName())
                        .append("(").append(stackTraceElement.getFileName())
                        .append(":").append(stackTraceElement.getLineNumber())
                        .append(")").append("\n");
            }
        }
        if (mLogout) {
            Log.w(tag, stringBuilder.toString());
        }
        LogController.INSTANCE().addLogs(tag + "---->" + stringBuilder);
    }

    /**
     * 打印 Error 日志
     *
     * @param tag 标签
     * @param msg 消息
     */
    public static void e(String tag, String msg) {
        StringBuilder stringBuilder = new StringBuilder(msg);
        if (isWatchStackTrace) {
            final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            stringBuilder.append("\n");
            for (StackTraceElement stackTraceElement : stack) {
                stringBuilder.append(stackTraceElement.getMethodName())
                        .append("(").append(stackTraceElement.getFileName())
                        .append(":").append(stackTraceElement.getLineNumber())
                        .append(")").append("\n");
            }
        }
        if (mLogout) {
            Log.e(tag, stringBuilder.toString());
        }
        LogController.INSTANCE().addLogs(tag + "---->" + stringBuilder);
    }

    /**
     * 打印 Info 日志并打印方法堆栈
     *
     * @param tag 标签
     * @param msg 消息
     */
    public static void writeLogWithStack(String tag, String msg) {
        StringBuilder stringBuilder = new StringBuilder(msg);
        // Unlike the level methods, this method appends the stack unconditionally, whatever
        // isWatchStackTrace is set to.
        final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        stringBuilder.append("\n");
        for (StackTraceElement stackTraceElement : stack) {
            stringBuilder.append(stackTraceElement.getMethodName())
                    .append("(").append(stackTraceElement.getFileName())
                    .append(":").append(stackTraceElement.getLineNumber())
                    .append(")").append("\n");
        }
        if (mLogout) {
            // The split test looks only at msg length. A long msg is chunked without the stack,
            // while a short one is printed together with its stack in a single call.
            if (msg.length() > DIVISION_SIZE) {
                for (int i = 0; i < msg.length(); i += DIVISION_SIZE) {
                    if (i + DIVISION_SIZE < msg.length()) {
                        Log.i(tag, msg.substring(i, i + DIVISION_SIZE));
                    } else {
                        Log.i(tag, msg.substring(i));
                    }
                }
            } else {
                Log.i(tag, stringBuilder.toString());
            }
        }
        // The queued copy always carries the stack, whichever Logcat branch ran.
        LogController.INSTANCE().addLogs(tag + "---->" + stringBuilder);
    }
}
