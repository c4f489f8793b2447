/*
 * Runs on the thread LogController starts and loops with no stop check. Each pass picks today's
 * directory, reopens ble.log when the date or the file changes, and truncates the file once it
 * passes LogController.MB_SIZE megabytes. It then blocks in getLogs and appends the returned entry
 * with a timestamp. Because the blocking call comes last, a date change is noticed only when the
 * next entry arrives. Any exception ends the loop, closes the stream and lets the thread finish,
 * after which setWriteLog(true) can start a new thread.
 */
package com.cmcc.model.ble.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 蓝牙日志写入文件
 * 按日期分文件夹存储：LOG_CACHE_PATH/yyyy-MM-dd/ble.log
 * 保留最近 RETAIN_DAYS 天的日志，超过则自动删除
 */
public class LogRunnable implements Runnable {
    private static final String TAG = "BleLogRunnable";
    /**
     * Fetched inside run on the writer thread; when the LogController constructor starts that
     * thread, this call waits until the first INSTANCE call has finished.
     */
    private LogController mLogController;

    private static final int RETAIN_DAYS = 3;
    private static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @Override
    public void run() {
        if (mLogController == null) {
            mLogController = LogController.INSTANCE();
        }

        File basePath = BleLogs.LOG_CACHE_PATH;
        if (basePath == null) {
            return;
        }

        FileOutputStream outputStream = null;
        // 当前正在写入的日期目录，用于检测日期变化
        File currentDir = null;

        try {
            currentDir = getTodayLogDir(basePath);

            while (true) {
                // 检查日期是否变化，若变化则切换到新目录写入
                File newDir = getTodayLogDir(BleLogs.LOG_CACHE_PATH);
                // newDir is null only when LOG_CACHE_PATH has been set back to null; in that case
                // writing continues in the current directory.
                if (newDir != null && !newDir.equals(currentDir)) {
                    // 关闭旧文件流
                    if (outputStream != null) {
                        try {
                            // The closed stream stays non-null, but the new directory's ble.log
                            // does not exist yet, so the check below opens a fresh stream there.
                            outputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    currentDir = newDir;
                }

                if (currentDir == null) {
                    continue;
                }

                File logFile = new File(currentDir, "ble.log");

                // 文件流未初始化或文件不存在时新建
                if (outputStream == null || !logFile.exists()) {
                    // Append mode keeps earlier entries when the thread restarts. Opening the
                    // stream also creates a missing file, so createNewFile runs only if the file
                    // is still absent afterwards.
                    outputStream = new FileOutputStream(logFile, true);
                    if (!logFile.exists()) {
                        boolean created = logFile.createNewFile();
                        Log.v(TAG, "run: " + created);
                    }
                }

                // 文件超过 MB_SIZE MB 时清空并重新打开
                if (logFile.length() > LogController.MB_SIZE * 1024 * 1024L) {
                    outputStream.close();
                    // Opening without append truncates the file to zero bytes; the empty write
                    // adds nothing, and the stream is then reopened in append mode. With MB_SIZE
                    // 10 the limit is 10 * 1024 * 1024 = 10485760 bytes, and the trailing L makes
                    // the last multiplication long.
                    outputStream = new FileOutputStream(logFile);
                    outputStream.write("".getBytes(StandardCharsets.UTF_8));
                    outputStream.close();
                    outputStream = new FileOutputStream(logFile, true);
                }

                // Blocks while the queue is empty and may return null after an interrupt; the
                // isEmpty check below skips that case.
                String log = mLogController.getLogs();
                if (!TextUtils.isEmpty(log)) {
                    SimpleDateFormat formatter = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    Date date = new Date();
                    String dateStr = formatter.format(date);
                    String newLine = System.getProperty("line.separator");
                    // Each written line looks like "<yyyy-MM-dd HH:mm:ss> Scan---->start" followed
                    // by the platform line separator, all encoded as UTF-8.
                    outputStream.write((dateStr + " " + log).getBytes(StandardCharsets.UTF_8));
                    if (newLine != null) {
                        outputStream.write(newLine.getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
        } catch (Exception e) {
            // Reached on any failure inside the loop; the thread then ends once the finally block
            // has run.
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                    outputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取（或创建）今日日志目录，新建目录时清理过期目录。
     * 目录路径：basePath/yyyy-MM-dd/
     *
     * @param basePath 日志根目录（LOG_CACHE_PATH）
     * @return 今日日志目录，basePath 为空时返回 null
     */
    private static File getTodayLogDir(File basePath) {
        if (basePath == null) {
            Log.e(TAG, "basePath is null");
            return null;
        }
        // Formatted in the default time zone, so the directory name changes at local midnight.
        String todayName = DATE_FORMAT.format(new Date());
        File todayDir = new File(basePath, todayName);
        // mkdirs also creates basePath if it is missing; todayDir is returned even when creation
        // fails.
        if (!todayDir.exists()) {
            boolean created = todayDir.mkdirs();
            Log.d(TAG, "Create today log dir: " + todayDir.getAbsolutePath() + ", result: " + created);
            // 仅在创建新目录时清理过期日志
            cleanExpiredLogDirs(basePath);
        }
        return todayDir;
    }

    /**
     * 删除 basePath 下所有已满 RETAIN_DAYS 天的日期目录。
     *
     * @param basePath 日志根目录
     */
    private static void cleanExpiredLogDirs(File basePath) {
        if (basePath == null || !basePath.exists()) {
            return;
        }
        try {
            // Only subdirectories are examined; listFiles returns null when basePath cannot be
            // listed.
            File[] dirs = basePath.listFiles(File::isDirectory);
            if (dirs == null || dirs.length == 0) {
                return;
            }
            Date today = Calendar.getInstance().getTime();
            for (File dir : dirs) {
                Date dirDate = null;
                try {
                    // Names the yyyy-MM-dd pattern cannot parse throw here and are left in place.
                    dirDate = DATE_FORMAT.parse(dir.getName());
                } catch (Exception ignored) {
                    // 非日期格式目录，跳过
                }
                if (dirDate == null) {
                    continue;
                }
                // The parsed date is local midnight, so integer division counts whole days. At
                // 10:00 on day D, a directory for D-3 gives 3 days 10 hours, which becomes 3, and
                // is deleted; D-2 gives 2 and is kept, leaving today and the two days before it.
                long diffDays = (today.getTime() - dirDate.getTime()) / (24L * 60 * 60 * 1000);
                if (diffDays >= RETAIN_DAYS) {
                    deleteRecursively(dir);
                    Log.d(TAG, "Deleted expired log dir: " + dir.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "cleanExpiredLogDirs failed: " + e.getMessage());
        }
    }

    /**
     * 递归删除文件或目录。
     *
     * @param fileOrDir 需删除的文件或目录
     * @return 是否删除成功
     */
    private static boolean deleteRecursively(File fileOrDir) {
        try {
            // Children are removed first because File.delete fails on a non-empty directory; only
            // the final delete's result is returned.
            if (fileOrDir.isDirectory()) {
                File[] children = fileOrDir.listFiles();
                if (children != null) {
                    for (File child : children) {
                        deleteRecursively(child);
                    }
                }
            }
            return fileOrDir.delete();
        } catch (Exception e) {
            Log.e(TAG, "deleteRecursively failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Returns null or empty input unchanged. Otherwise every match of the regular expression
     * filter is replaced by newValue, where replaceAll treats $ and \ in newValue as group
     * references and escapes.
     */
    public static String mask(String country, String filter, String newValue) {
        if(country == null || country.isEmpty()) return country;
        return country.replaceAll(filter,newValue);
    }
}
