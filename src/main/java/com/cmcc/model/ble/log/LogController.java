/*
 * Singleton buffer between the logging calls and the file writer. addLogs pushes entries onto a
 * static concurrent queue and wakes a waiting reader, while getLogs, called on the LogRunnable
 * writer thread, blocks until an entry is available and then removes it. setWriteLog either stops
 * queueing and interrupts the writer, or resumes queueing and starts a new writer when none is
 * alive.
 */
package com.cmcc.model.ble.log;

import android.util.Log;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LogController {

    protected static int MB_SIZE = 10;
    private final static Queue<String> mQueue = new ConcurrentLinkedQueue<>();
    private boolean writeLog = true;
    private boolean isRun = false;
    private Thread mThread;

    private LogController() {
        if (BleLogs.LOG_CACHE_PATH == null) {
            Log.e("log write file", "Logs.LOG_CACHE_PATH is not set,init failed.Please check.");
            return;
        }
        LogRunnable logRunnable = new LogRunnable();
        mThread = new Thread(logRunnable);
        mThread.start();
    }

    /**
     * The holder delays building the singleton, and so delays starting the writer thread, until
     * INSTANCE is first called.
     */
    public static final class InstanceHolder {
        final static LogController instance = new LogController();

        private InstanceHolder() {}
    }

    public static synchronized LogController INSTANCE() {
        return InstanceHolder.instance;
    }

    public void addLogs(String log) {
        if (writeLog) {
            mQueue.add(log);
            notifyThread();
        }
    }

    public String getLogs() {
        try {
            if (mQueue.isEmpty()) {
                // On an empty queue, the reader pauses 100 ms and then waits on this object's
                // monitor until notifyThread signals. After an interrupt it falls through, so poll
                // may return null.
                Thread.sleep(100);
                waitGetLogs();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return mQueue.poll();
    }

    public void setWriteLog(boolean writeLog) {
        this.writeLog = writeLog;
        if (!writeLog && mThread != null) {
            mThread.interrupt();
        }
        if (writeLog) {
            if (BleLogs.LOG_CACHE_PATH == null) {
                Log.e("log write file", "Logs.LOG_CACHE_PATH is not set,init failed.Please check.");
                return;
            }
            // 写入线程未运行时重新创建并启动
            if (mThread == null || !mThread.isAlive()) {
                mThread = new Thread(new LogRunnable());
                mThread.start();
            }
        }
    }

    private synchronized void waitGetLogs() throws InterruptedException {
        if (mQueue.isEmpty()) {
            wait();
        }
        isRun = false;
    }

    private synchronized void notifyThread() {
        notify();
        isRun = true;
    }
}
