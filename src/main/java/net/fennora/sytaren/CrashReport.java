package net.fennora.sytaren;

import net.fennora.sytaren.utils.L;

/** Reports an exception that was caught; here it goes to the log. */
public class CrashReport {
    public static void postCatchedException(Throwable e) {
        L.e("CrashReport", e);
    }
}
