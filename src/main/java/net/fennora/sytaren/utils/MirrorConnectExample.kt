package net.fennora.sytaren.utils

import android.app.NotificationManager
import android.content.Context
import android.media.projection.MediaProjection
import android.os.Handler
import android.os.Looper
import net.fennora.sytaren.common.base.MainApplication
import net.fennora.sytaren.common.base.OnSplitMirrorListener
import net.fennora.sytaren.common.base.SplitMirrorConfig
import net.fennora.sytaren.common.base.SplitMirrorManager
import net.fennora.sytaren.common.base.SplitMirrorPosition
import net.fennora.sytaren.sdk_communication.PXCService
import kotlin.concurrent.thread

/**
 * Example of the car host's part (named in docs/mirror-example.md): join the car's hotspot and reach
 * its mirror server at carIp, show the ongoing-service notification, then mirror the phone beside the
 * car's own screen. The host's dialogs are the events list.
 */
class MirrorConnectExample(private val carIp: String) : WifiNetworkOwnerCallback {
    val events = mutableListOf<String>()

    fun join(ssid: String, password: String) {
        val owner = WifiNetworkOwner.getInstance()
        owner.setWifiNetworkOwnerCallback(this)
        owner.setIpAddress(carIp)
        owner.requestWifiConnection(ssid, password)
    }

    /** Split-screen mirror on a car screen of width x height; false when the car refuses it. */
    fun startSplitMirror(width: Int, height: Int, projection: MediaProjection, listener: OnSplitMirrorListener): Boolean {
        val manager = SplitMirrorManager.getInstance() as SplitMirrorManager
        manager.setClientSupportOverlay(true, 0, width > height)
        manager.setRVSize(width, height)
        if (!manager.supportSplitMirror()) return false
        manager.initSplitDisplay(SplitMirrorConfig(width, height, width / 2, SplitMirrorPosition.START))
        manager.setOnSplitMirrorListener(listener)
        manager.setMediaProjection(projection)
        return true
    }

    fun postRunningNotification() {
        val app = MainApplication.getInstance()
        val text = app.getString(NotifyType.EC_RUNNING.stringRes())
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.notify(NotificationCreator.NOTIFICATION_ID_FENNORA, NotificationCreator.createFennoraNotification(text).build())
    }

    override fun showConnectingDialog() { events += "connecting" }
    override fun dismissConnectingDialog() { events += "connecting done" }
    override fun apConnectResult(success: Boolean, ssid: String) { events += "ap $success $ssid" }
    @Volatile private var mirroring = false

    /** As the host does when mirroring starts: the dialog ends once the car's mirror link is up; else the owner's 30 s timeout ends it. */
    override fun showMirroringDialog() {
        events += "mirroring"
        mirroring = true
        val owner = WifiNetworkOwner.getInstance()
        val pxc = PXCService.getInstance(MainApplication.getInstance()).pxcForCar
        // The owner arms its timeout right after this call: the watch starts once the call has returned (next turn of the caller's looper).
        Handler(Looper.myLooper() ?: Looper.getMainLooper()).post { thread(isDaemon = true) {
            repeat(300) { if (mirroring && !pxc.isC2PConnected) Thread.sleep(100) }
            if (mirroring && pxc.isC2PConnected) owner.dismissMirroringDialog(true)
        } }
    }
    override fun dismissMirroringDialog() { mirroring = false; events += "mirroring done" }
    override fun onMirroringTimeout() { events += "mirroring timeout" }
}
