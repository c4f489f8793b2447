package com.cmcc.iot.lvju

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import standin.BackendStandIn

/** The backend stand-in for the tests, on a free port of this machine; the app reads its address. */
object TestBackend {
    val standIn: BackendStandIn by lazy { BackendStandIn.start(0) }

    /** Points the app at the stand-in: call before the Application is created (@BeforeClass). */
    fun use() {
        System.setProperty("lvju.backend", standIn.baseUrl())
    }
}

/** Runs the main looper until [condition] holds, while the app's requests go to the stand-in. */
fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
        Thread.sleep(20)
    }
}
