/*
 * Builds ongoing, non-dismissible notification builders, registering the target channel first on
 * Android O and later. The location, Fennora and parallel-world helpers fix a channel id, channel
 * name and group, then delegate to createNotification, which takes its context from
 * MainApplication.getInstance(). The returned builder has content text but no title, and callers
 * still have to post it themselves. The ID constants give callers fixed ids to post under, so that
 * a later notify with the same id replaces the earlier notification.
 */
package net.fennora.sytaren.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import net.fennora.sytaren.carmanlib.R;
import net.fennora.sytaren.common.base.MainApplication;

public class NotificationCreator {

    public static final int NOTIFICATION_ID_FENNORA = 555;
    public static final int NOTIFICATION_ID_LOCATION = 666;
    public static final int NOTIFICATION_ID_SOCKS5 = 100;
    public static final int NOTIFICATION_ID_PARALLEL_WORLD_SYSTEM = 101;
    public static final int NOTIFICATION_ID_PARALLEL_WORLD_APP = 102;

    public static NotificationCompat.Builder createLocationNotification(String contentText) {
        return createNotification("Location", "定位", "Fennora", contentText);
    }

    public static NotificationCompat.Builder createFennoraNotification(String contentText) {
        return createNotification("Fennora", "互联", "Fennora", contentText);
    }

    public static NotificationCompat.Builder createParallelWorldNotification(String title) {
        Context context = MainApplication.getInstance();
        String packageName;
        // The channel name comes from one of two string resources, chosen by whether the title
        // exactly equals this literal. The title itself becomes the content text. Calling equals
        // on the literal means a null title takes the else branch instead of throwing.
        if ("com.navinfo.gw".equals(title)) {
            packageName = context.getString(R.string.phone_app_vm_gwm05);
        } else {
            packageName = context.getString(R.string.phone_app_vm);
        }
        return createNotification("ParallelWorld", packageName, "ParallelWorld", title);
    }


    public static NotificationCompat.Builder createNotification(String channelId, String title, String group, String contentText) {
        L.d("NotificationCreator", String.format("createNotification() channelId:%s, channelName:%s, group:%s content:%s",
                channelId, title, group, contentText));
        Context context = MainApplication.getInstance();
        // Channels exist only from API 26, so the builder's channel id is ignored below that. The
        // channel is registered on every call, and registering an existing id again does not reset
        // settings the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    channelId, title, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(0);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel.enableVibration(false);
            // With sound off and vibration off, the channel is silent. From O onward, channel
            // settings govern sound, so setDefaults(DEFAULT_ALL) below only takes effect on older
            // devices.
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(new long[]{0});
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Ongoing plus no auto-cancel keeps the notification from being swiped away or removed on
        // tap. The small icon is the app's own launcher icon, taken from ApplicationInfo.
        return new NotificationCompat.Builder(context, channelId).setSmallIcon(context.getApplicationInfo().icon)
                .setContentText(contentText)
                .setAutoCancel(false)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setPriority(Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? Notification.PRIORITY_DEFAULT : NotificationManager.IMPORTANCE_DEFAULT)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setDefaults(Notification.DEFAULT_ALL)
                .setGroup(group)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
    }



}
