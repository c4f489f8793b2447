/*
 * Checks that the manifest routes JPush's custom-message broadcast only to PushMessageReceiver and
 * its service action only to PushService. It then sends the broadcast and calls each receiver
 * callback by hand, expecting no screen to be started.
 */
package com.cmcc.iot.lvju.receiver

import android.content.Intent
import android.os.Looper
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import com.cmcc.iot.lvju.services.PushService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * J25: JPush hands its messages to PushMessageReceiver and binds PushService, both declared for JPush's actions.
 * The code leaves every callback empty: a message, or a tapped notification, opens nothing.
 */
@RunWith(RobolectricTestRunner::class)
class PushReceiverTest {
    @Test
    fun pushesArriveAndOpenNothing() {
        val app = RuntimeEnvironment.getApplication()
        // The category and package limit the query to this app, so the compared list holds only
        // the app's own receivers.
        val push = Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(app.packageName).setPackage(app.packageName)
        assertEquals(listOf(PushMessageReceiver::class.java.name),
            app.packageManager.queryBroadcastReceivers(push, 0).map { it.activityInfo.name })
        assertEquals(listOf(PushService::class.java.name),
            app.packageManager.queryIntentServices(Intent("cn.jiguang.user.service.action").setPackage(app.packageName), 0).map { it.serviceInfo.name })
        app.sendBroadcast(push)
        // Delivers the broadcast on the main looper before the callbacks are called directly.
        shadowOf(Looper.getMainLooper()).idle()
        PushMessageReceiver().apply {
            onRegister(app, "170976fa8a8b2c4d1e0")
            onMessage(app, CustomMessage())
            onNotifyMessageArrived(app, NotificationMessage())
            onNotifyMessageOpened(app, NotificationMessage())
        }
        // nextStartedActivity pops the oldest started intent, so null means neither the broadcast
        // nor any callback started an activity.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
