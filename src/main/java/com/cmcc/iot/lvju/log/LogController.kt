/*
 * Collects application log lines from any thread into a shared concurrent queue and starts one
 * background thread running LogRunnable, which writes them to app.log. addLogs queues a line and
 * wakes the writer through notifyThread. getLogs is called by that writer: when the queue is empty
 * it sleeps 100 ms and then waits on this controller's monitor. The thread starts in the
 * constructor, and only when Logs.LOG_CACHE_PATH is set.
 */
package com.cmcc.iot.lvju.log

import android.util.Log
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

class LogController private constructor() {

    /**
     * When false, addLogs drops entries instead of queuing them.
     */
    var writeLog: Boolean = true

    private var isRun: Boolean = false

    init {
        if (Logs.LOG_CACHE_PATH == null)
            Log.e("log write file", "Logs.LOG_CACHE_PATH is not set,init failed.Please check.")
        else {
            val runnable = LogRunnable()
            mThread = Thread(runnable)
            mThread!!.start()
        }
    }

    companion object {
        private var mThread: Thread? = null
        private val mQueue: Queue<String> = ConcurrentLinkedQueue<String>()
        // 缺省10MB
        var MB_SIZE = 10
            private set

        @Synchronized
        fun INSTANCE(): LogController {
            return InstanceHolder.instance
        }

    }

    private object InstanceHolder {
        val instance = LogController()
    }

    fun addLogs(log: String) {
        if (writeLog) {
            mQueue.add(log)
            notifyThread()
        }
    }

    fun getLogs(): String? {
        try {
            if (mQueue.isEmpty()) {
                Thread.sleep(100)
                waitGetLogs()
            }
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return mQueue.poll()
    }

    @Synchronized
    @Throws(InterruptedException::class)
    fun waitGetLogs() {
        if (mQueue.isEmpty())
            (this as java.lang.Object).wait()
        isRun = false
    }

    @Synchronized
    fun notifyThread() {
        (this as java.lang.Object).notify()
        isRun = true
    }

}
