/*
 * Exercises the car host's connectivity and helper modules through their Example classes under
 * Robolectric, with MainApplication as the application. Several classes are process-wide
 * singletons. reset() nulls their instance fields, clears the mirror-port property and drops the
 * MDNS client's AP network, so state from one test cannot reach the next. Hotspot tests take the
 * system's part by hand: they find the network request registered with ConnectivityManager, answer
 * it with onAvailable or onUnavailable, and advance the main looper so delayed steps run.
 */
package net.fennora.sytaren

import android.app.NotificationManager
import android.content.Context
import android.media.projection.MediaProjection
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.content.Intent
import android.os.Looper
import com.blankj.utilcode.util.SPUtils
import net.fennora.custom.home.palace_grid.PalaceGrid
import net.fennora.custom.home.palace_grid.PalaceGridExample
import net.fennora.sytaren.common.base.MainApplication
import net.fennora.sytaren.common.base.OnSplitMirrorListener
import net.fennora.sytaren.common.base.SplitMirrorManager
import net.fennora.sytaren.common.base.SplitMirrorPosition
import net.fennora.sytaren.config.EcSdkConfigMoto
import net.fennora.sytaren.config.LanConfigExample
import net.fennora.sytaren.navi.utils.AMapMotoLicenseUtil
import net.fennora.sytaren.navi.utils.NaviLicenceExample
import net.fennora.sytaren.system.utils.BleConnectTimerHelper
import net.fennora.sytaren.system.utils.KeepAliveExample
import net.fennora.sytaren.utils.MirrorConnectExample
import net.fennora.sytaren.utils.WifiNetworkOwner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.graphics.Bitmap
import android.graphics.Rect
import android.webkit.WebView
import java.net.ServerSocket
import java.util.concurrent.TimeUnit
import standin.BackendStandIn
import com.cmcc.iot.lvju.TestBackend

/** The mirror and helper modules, run by their examples under the car host's Application stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class MirrorModulesTest {
    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        // With these static fields null, the next getInstance builds a fresh object.
        WifiNetworkOwner.mInstance = null
        SplitMirrorManager.sInstance = null
        BleConnectTimerHelper.sInstance = null
        System.clearProperty("lvju.mirror.port")
        net.fennora.sytaren.sdk_communication.MDNSClient.getInstance().setApNetwork(null) // the stand-in car link outlives a test
    }

    /**
     * Unlike idleMs, this does not move the looper clock. It runs due work and sleeps 20 ms for
     * background threads, then gives up silently after 5 s of wall time, so callers assert
     * afterwards.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** C1: the hotspot joins, the car's mirror server (a socket on this machine) is reached, the mirroring dialog shows and ends with no timeout. */
    @Test
    fun joinCarHotspotAndReachMirrorServer() {
        // A local ServerSocket on a free port plays the car's mirror server. Its port goes into
        // lvju.mirror.port, and use closes the socket when the block ends.
        ServerSocket(0).use { car ->
            System.setProperty("lvju.mirror.port", car.localPort.toString())
            val example = MirrorConnectExample("127.0.0.1")
            example.join("CAR-AP", "12345678")
            // 600 ms of looper time lets the join's queued steps run and register the network
            // request that single() below expects.
            shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS)
            val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
            // A network with id 7 on interface wlan1 is handed to the registered callback as the
            // joined hotspot.
            val network = ShadowNetwork.newInstance(7)
            cm.setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance())
            cm.setLinkProperties(network, LinkProperties().apply { interfaceName = "wlan1" })
            cm.networkCallbacks.single().onAvailable(network)
            // accept waits up to 5 s for the code to connect, then closes the connection. If no
            // connection comes, a timeout exception fails the test.
            car.soTimeout = 5000
            car.accept().close()
            idleUntil { "mirroring done" in example.events }
            // 31 s is more looper time than the mirroring timeout takes in mirrorServerRetries, so
            // the event list must show that no timeout fired.
            idleMs(31_000)
            assertEquals(listOf("connecting", "connecting done", "ap true CAR-AP", "mirroring", "mirroring done"), example.events)
            assertTrue(WifiNetworkOwner.getInstance().hasSavedApInfo())
        }
    }

    /**
     * Reads whether the PXC service's car link reports a connection. The retry test checks this
     * instead of the socket.
     */
    private fun PXCServiceConnected() =
        net.fennora.sytaren.sdk_communication.PXCService.getInstance(app).pxcForCar.isC2PConnected

    /** C1: a refused join reports failure; with no saved SSID, reconnect does nothing. */
    @Test
    fun refusedJoinReportsFailureAndNoSavedSsidMeansNoReconnect() {
        val owner = WifiNetworkOwner.getInstance()
        // Reconnect is called before any join, with no saved SSID, and must not set mReconnecting.
        owner.reconnect()
        assertFalse(owner.mReconnecting)
        val example = MirrorConnectExample("127.0.0.1")
        example.join("CAR-AP", "")
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS)
        // Answering the request with onUnavailable makes the join fail, so the last ap event must
        // report false for that SSID.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.single().onUnavailable()
        assertEquals("ap false CAR-AP", example.events.last { it.startsWith("ap") })
    }

    /**
     * A getter over the shadow, so networkCallbacks is read fresh each time and its size counts
     * the requests made so far.
     */
    private val cm get() = shadowOf(app.getSystemService(ConnectivityManager::class.java))
    private fun idleMs(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    /** C1: back in front with the saved hotspot in range, the 5-minute window rejoins it silently and rescans; not in the background, or once the rider disconnected. */
    @Test
    fun reconnectWindow() {
        val example = MirrorConnectExample("127.0.0.1")
        example.join("CAR-AP", "12345678")
        idleMs(600)
        cm.networkCallbacks.single().onUnavailable()
        // Puts the saved SSID in the scan results, so the hotspot is in range when the app comes
        // back to the front.
        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(listOf(ScanResult().apply { SSID = "CAR-AP" }))
        val owner = WifiNetworkOwner.getInstance()
        owner.onResume()
        idleMs(600)
        // Still one request after resume. Failing it adds no second "ap false" event, so the
        // rejoin does not report to the caller.
        assertEquals(1, cm.networkCallbacks.size)
        cm.networkCallbacks.last().onUnavailable()
        assertEquals(1, example.events.count { it.startsWith("ap false") })
        // A scan-results broadcast while in front leads to another request, bringing the count to
        // 2.
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        idleMs(600)
        assertEquals(2, cm.networkCallbacks.size)
        cm.networkCallbacks.last().onUnavailable()
        // After onStop the same broadcast makes no request, and the count stays at 2.
        owner.onStop()
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        idleMs(600)
        assertEquals(2, cm.networkCallbacks.size)

        owner.onResume()
        // Resume queues message 1 and sets the deadline 300 000 ms ahead, the 5-minute window. The
        // range allows for the milliseconds between the call and the check.
        assertTrue(owner.mReconnectHandler.hasMessages(1))
        assertTrue(owner.mApReconnectDeadline - System.currentTimeMillis() in 299_000..300_000)
        owner.onStop()
        // onStop removes the queued message.
        assertFalse(owner.mReconnectHandler.hasMessages(1))
        idleMs(600)
        cm.networkCallbacks.last().onUnavailable()
        val requests = cm.networkCallbacks.size
        // Once the saved AP info is cleared, resume makes no request.
        owner.clearSavedApInfo()
        owner.onResume()
        idleMs(600)
        assertEquals(requests, cm.networkCallbacks.size)
    }

    /**
     * Delivers a network with the given id on wlan1 to the one registered callback. single()
     * requires exactly one.
     */
    private fun available(id: Int) {
        val network = ShadowNetwork.newInstance(id)
        cm.setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance())
        cm.setLinkProperties(network, LinkProperties().apply { interfaceName = "wlan1" })
        cm.networkCallbacks.single().onAvailable(network)
    }

    /** C1: once joined, the car's server is retried once a second: with none the retries stop after five and the mirroring dialog times out; one that comes up late is reached. */
    @Test
    fun mirrorServerRetries() {
        // Opens a socket only to learn a free port and closes it at once, so nothing listens on
        // that port at first.
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty("lvju.mirror.port", port.toString())
        val owner = WifiNetworkOwner.getInstance()
        val example = MirrorConnectExample("127.0.0.1")
        example.join("CAR-AP", "12345678")
        idleMs(600)
        available(7)
        // Each 100 ms sleep gives the connection attempt time to fail off the main thread. Message
        // 2 is still queued after four looper seconds and gone after seven, which matches retries
        // once a second that stop after five.
        repeat(4) { Thread.sleep(100); idleMs(1000) }
        assertTrue(owner.mReconnectHandler.hasMessages(2))
        repeat(3) { Thread.sleep(100); idleMs(1000) }
        assertFalse(owner.mReconnectHandler.hasMessages(2))
        assertFalse(PXCServiceConnected())
        // 23 more seconds of looper time bring the mirroring dialog to its timeout.
        idleMs(23_000)
        idleUntil { "mirroring timeout" in example.events }
        assertEquals(listOf("mirroring", "mirroring done", "mirroring timeout"), example.events.takeLast(3))

        // Second round: join again on network 8, then open the server on the same port late. Up to
        // three one-second retries run until the link reports connected.
        example.join("CAR-AP", "12345678")
        idleMs(600)
        available(8)
        Thread.sleep(200)
        ServerSocket(port).use { car ->
            repeat(3) { if (!PXCServiceConnected()) { idleMs(1000); Thread.sleep(200) } }
            assertTrue(PXCServiceConnected())
        }
    }

    /** C2 and C7: a 16:9 car screen mirrors on its left half; 4:3 is refused; the service notification is ongoing. */
    @Test
    fun splitMirrorSizingAndNotification() {
        val starts = mutableListOf<Rect>()
        val listener = object : OnSplitMirrorListener {
            override fun onStartMirror(viewRect: Rect, useAnim: Boolean, position: SplitMirrorPosition, veryFirstStartMirror: Boolean) { starts += viewRect }
            override fun onMirror(bitmap: Bitmap) {}
            override fun onSplitMirrorPositionChanged(position: SplitMirrorPosition) {}
            override fun onStopMirror(isVeryLastStopMirror: Boolean, position: SplitMirrorPosition, useAnim: Boolean) {}
        }
        val example = MirrorConnectExample("127.0.0.1")
        // 1024×768 is 4:3 and refused. 1280×720 is 16:9, and onStartMirror gets the left half:
        // width 1280 / 2 = 640, at the full height of 720.
        assertFalse(example.startSplitMirror(1024, 768, Shadow.newInstanceOf(MediaProjection::class.java), listener))
        assertTrue(example.startSplitMirror(1280, 720, Shadow.newInstanceOf(MediaProjection::class.java), listener))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Rect(0, 0, 640, 720)), starts)
        assertTrue(SplitMirrorManager.getInstance().onMirroring())

        example.postRunningNotification()
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // FLAG_ONGOING_EVENT marks the notification as ongoing, so the user cannot dismiss it.
        assertTrue(posted.flags and android.app.Notification.FLAG_ONGOING_EVENT != 0)
    }

    /** C8: the LAN config is read and stored (one saying provider_amap_key leaves the moto licence refused); a missing one removes the fake-config key. */
    @Test
    fun lanConfigFetch() {
        val lan = BackendStandIn.start(0)
        try {
            // Stores the config on the backend with an HTTP PUT before the fetch reads it back.
            val put = java.net.URL(lan.baseUrl() + "lan-config/motofun.json").openConnection() as java.net.HttpURLConnection
            put.requestMethod = "PUT"; put.doOutput = true
            put.outputStream.use { it.write("""{"anti_disconnection":"/help/x","provider_amap_key":true}""".toByteArray()) }
            assertEquals(200, put.responseCode)
            val moto = EcSdkConfigMoto()
            LanConfigExample.fetch(lan.baseUrl() + "lan-config/", "motofun", moto)
            // The fetch finishes off the main thread. privateEcConfig becomes non-null once the
            // config has been read.
            idleUntil { moto.privateEcConfig != null }
            assertEquals("/help/x", moto.antiDisconnection)
            // no setting passes the moto-navigation licence check: the licence server still refuses
            TestBackend.use()
            var code = 0
            // The callback writes 1 on success or the error code on failure, so 0 means no answer
            // yet.
            val util = NaviLicenceExample.bind(app, "HU-42", 1, object : AMapMotoLicenseUtil.OnBindingCallBack {
                override fun onBinding() {}
                override fun onSuccess() { code = 1 }
                override fun onFailure(errorCode: Int, errorMessage: String?) { code = errorCode }
            })
            idleUntil { code != 0 }
            assertEquals(AMapMotoLicenseUtil.AMAP_CODE_SERVER_ERROR, code)
            assertFalse(util.isAuthMoto())

            // The key is set before fetching a config name the backend holds nothing for. That
            // fetch must remove the key and leave privateEcConfig null.
            SPUtils.getInstance().put("KEY_FAKE_SDK_CONFIG", "ylqx")
            val ylqx = net.fennora.sytaren.config.EcSdkConfigYlqx()
            LanConfigExample.fetch(lan.baseUrl() + "lan-config/", "ylqx", ylqx)
            idleUntil { !SPUtils.getInstance().contains("KEY_FAKE_SDK_CONFIG") }
            assertFalse(SPUtils.getInstance().contains("KEY_FAKE_SDK_CONFIG"))
            assertNull(ylqx.privateEcConfig)
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            lan.stop()
        }
    }

    /** D1: the checklist counts what JS saved; an unknown item is 0. */
    @Test
    fun keepAliveChecklistProgress() {
        val bridge = KeepAliveExample.attach(WebView(app))
        bridge.setFuncationState("auto_launch", 1)
        bridge.setFuncationState("ant_delete", 1)
        // An item that was never saved reads as 0 instead of failing.
        assertEquals(0, bridge.getFuncationState("no_such_item"))
        assertEquals(1, bridge.getFuncationState("auto_launch"))
        // Robolectric: location (API 35) not granted, notifications on, battery not exempt
        assertEquals("已完成(3/5)", bridge.progress)
    }

    /** D2: the countdown gives 59..0 once a second; a second start while running is ignored. */
    @Test
    fun bleCountdown() {
        val ticks = mutableListOf<Int>()
        val cb = object : BleConnectTimerHelper.TimerCallback {
            override fun onTimer(sec: Int) { ticks += sec }
            override fun onTimerStop() { ticks += -1 }
        }
        KeepAliveExample.startBleCountdown(cb)
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS)
        // Started again 10 s in. The second start is ignored, so the ticks form one unbroken run
        // of 60 values, 59 down to 0.
        KeepAliveExample.startBleCountdown(cb)
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS)
        // The list holds no -1, which shows that onTimerStop was not called.
        assertEquals((59 downTo 0).toList(), ticks)
        assertFalse(BleConnectTimerHelper.get().isTiming)
    }

    /** D4: 10 cells make 2 pages; a duplicate key is dropped; a bad position changes nothing. */
    @Test
    fun palaceGridPager() {
        val holder = PalaceGridExample.build(app, (1..10).map { "app$it" })
        // 10 cells make 2 pages, and 9 cells (after app1 is removed below) make 1, so a page holds
        // nine cells.
        assertEquals(2, holder.pageCount)
        assertEquals(10, holder.pager.childCount)
        // The key app3 already exists, so this grid is dropped. Position 42 is out of range, so
        // the list stays at 10.
        holder.addPalaceGridList(listOf(PalaceGrid("app3", "again", PalaceGridExample.TextGridItem::class.java)))
        holder.removePalaceGrid(42)
        assertEquals(10, holder.palaceGridList.size)
        holder.removePalaceGrid("app1")
        assertEquals(1, holder.pageCount)
        // After app1 is removed, app2 is the first child of the pager.
        assertEquals("app2", (holder.pager.getChildAt(0) as android.widget.TextView).text)
    }

    /** C5: each car model's default lists are JSON arrays of apps with a package name. */
    @Test
    fun vmWhiteLists() {
        for (c in listOf(net.fennora.sytaren.mirror.vm.CommonVmWhiteListConfig(), net.fennora.sytaren.mirror.vm.AHJH01VmWhiteListConfig(), net.fennora.sytaren.mirror.vm.GWM05VmWhiteListConfig())) {
            val apps = org.json.JSONArray(c.getDefaultWhiteAppJson())
            // Each white list must be a non-empty array whose entries all have a non-empty
            // package_name. The pre-install list only has to parse.
            assertTrue(c.tag, apps.length() > 0 && (0 until apps.length()).all { apps.getJSONObject(it).getString("package_name").isNotEmpty() })
            org.json.JSONArray(c.getDefaultPreInstallAppJson())
        }
        // Pins the package of the common config's first white-list entry.
        assertEquals("com.baidu.BaiduMap", org.json.JSONArray(net.fennora.sytaren.mirror.vm.CommonVmWhiteListConfig().getDefaultWhiteAppJson()).getJSONObject(0).getString("package_name"))
    }

    /** The shared pool starts a third task while two long ones still run. */
    @Test
    fun sharedPoolRunsMoreThanTwoTasksAtOnce() {
        val release = java.util.concurrent.CountDownLatch(1)
        val started = java.util.concurrent.CountDownLatch(3)
        try {
            // Each task counts down started and then blocks on release. If the pool ran at most
            // two tasks at once, the third would never start and the await would time out after 5
            // s.
            repeat(3) { CBThreadPoolExecutor.getThreadPoolExecutor().execute { started.countDown(); release.await() } }
            assertTrue(started.await(5, TimeUnit.SECONDS))
        } finally {
            // In finally, so the blocked threads are let go whatever the outcome.
            release.countDown()
        }
    }

    /** C5: no entry of a default list downloads another entry's app. */
    @Test
    fun vmWhiteListEntriesDownloadTheirOwnApp() {
        for (c in listOf(net.fennora.sytaren.mirror.vm.CommonVmWhiteListConfig(), net.fennora.sytaren.mirror.vm.AHJH01VmWhiteListConfig(), net.fennora.sytaren.mirror.vm.GWM05VmWhiteListConfig())) {
            for (json in listOf(c.getDefaultWhiteAppJson(), c.getDefaultPreInstallAppJson())) {
                val apps = org.json.JSONArray(json).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
                // Compares every pair of distinct entries. !== skips an entry paired with itself,
                // and a's download path must not contain b's package name.
                for (a in apps) for (b in apps) if (a !== b)
                    assertFalse(a.getString("package_name"), a.getString("app_download_path").contains(b.getString("package_name")))
            }
        }
    }
}
