package net.fennora.sytaren;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The modules' shared thread pool and main-thread poster, written from its callers. */
public class CBThreadPoolExecutor extends ThreadPoolExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** For the modules' own threads: an uncaught exception is logged, not thrown at the app. */
    public static final Thread.UncaughtExceptionHandler sThreadUncaughtExceptionHandler =
            (thread, e) -> net.fennora.sytaren.utils.L.e(thread.getName(), e);
    private static volatile CBThreadPoolExecutor sInstance;
    /** Delayed tasks wait on the main looper, then run on the pool; removeExecuteDelay cancels them. */
    private final Map<Runnable, Runnable> delayed = new ConcurrentHashMap<>();

    private CBThreadPoolExecutor() {
        super(8, 8, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    }

    public static CBThreadPoolExecutor getThreadPoolExecutor() {
        if (sInstance == null) {
            synchronized (CBThreadPoolExecutor.class) {
                if (sInstance == null) {
                    sInstance = new CBThreadPoolExecutor();
                }
            }
        }
        return sInstance;
    }

    public void executeDelay(Runnable task, long delayMs) {
        Runnable post = () -> {
            delayed.remove(task);
            execute(task);
        };
        delayed.put(task, post);
        MAIN.postDelayed(post, delayMs);
    }

    public void removeExecuteDelay(Runnable task) {
        Runnable post = delayed.remove(task);
        if (post != null) {
            MAIN.removeCallbacks(post);
        }
    }

    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void runOnMainThread(Runnable task, long delayMs) {
        MAIN.postDelayed(task, delayMs);
    }

    public static void removeOnMainDelayRunnable(Runnable task) {
        MAIN.removeCallbacks(task);
    }
}
