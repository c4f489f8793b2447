/*
 * Keeps one ongoing notification that lets the Baidu location client run in the foreground during
 * navigation. startNavigation builds the notification on first use, caches it and passes it with a
 * fixed id to the location client. stopNavigation leaves foreground mode, cancels that id and
 * drops the cache, so the next start builds a fresh notification. On API 26 and later a silent
 * channel is created before the builder is made.
 */
package net.sytaren.baidumap.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.baidu.location.LocationClient;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

public class BdNaviNoticeManager {
    private static final String TAG = "BdNaviNoticeManager";
    /**
     * Set once to 1009 in the constructor. The same id is used both to enter foreground mode and
     * to cancel the notification, so the two stay in step.
     */
    private final int notificationId;
    /**
     * Null until getNotification first runs, and null again after stopNavigation, which uses it as
     * the sign that a start happened.
     */
    private Notification notification = null;

    public static class BdNaviNoticeManagerHolder {
        private static final BdNaviNoticeManager INSTANCE = new BdNaviNoticeManager();

        private BdNaviNoticeManagerHolder() {
        }
    }

    public static BdNaviNoticeManager get() {
        return BdNaviNoticeManagerHolder.INSTANCE;
    }

    private BdNaviNoticeManager() {
        notificationId = 1009;
    }

    public void startNavigation(LocationClient mLocationClient) {
        // A null client is skipped and getNotification is not called, so no notification is built
        // or cached.
        if (mLocationClient != null) {
            mLocationClient.enableLocInForeground(notificationId, getNotification());
        }
    }

    public void stopNavigation(LocationClient mLocationClient) {
        // With no cached notification nothing was started, so the whole teardown is skipped,
        // including the location client call.
        if (notification != null) {
            if (mLocationClient != null) {
                mLocationClient.disableLocInForeground(true);
            }
            NotificationManager notificationManager = (NotificationManager) MainApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(notificationId);
                L.d(TAG, "Notification with ID: " + notificationId + " has been cancelled in onDestroy.");
            }
            // Clearing the cache makes a later startNavigation build a new notification and makes
            // a repeated stopNavigation do nothing.
            notification = null;
        }
    }


    private static NotificationCompat.Builder createNotification(String channelID, String channelName, String groupName, String text) {
        L.d(TAG, String.format("createNotification() channelId:%s, channelName:%s, group:%s content:%s", channelID, channelName, groupName, text));

        Context context = MainApplication.getInstance();
        final int version = Build.VERSION.SDK_INT;
        // Channels exist only from API 26. Creating a channel with an id that already exists keeps
        // its existing settings apart from name and description.
        if (version >= Build.VERSION_CODES.O) {
            // 创建一个通知渠道，重要性为默认
            NotificationChannel mChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.enableLights(false);
            mChannel.setLightColor(0);
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            mChannel.enableVibration(false);
            // The channel has lights, sound and vibration all off. On API 26 and later the
            // channel, not the builder's defaults, governs these alerts.
            mChannel.setSound(null, null);
            mChannel.setVibrationPattern(new long[]{0L});
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(mChannel);
        }

        // The small icon is the app icon from ApplicationInfo. Ongoing with no auto-cancel keeps
        // the notification shown until stopNavigation cancels it by id.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelID)
                // 设置通知左侧的小图标
                .setSmallIcon(context.getApplicationInfo().icon)
                // 设置通知内容
                .setContentText(text)
                // 点击通知不自动取消
                .setAutoCancel(false)
                // 设置此通知是一条ongoing通知，这意味着它代表正在进行中的事情。进行中的通知不能被用户清除，这对于后台服务和其他需要保持用户注意力的事情很有用
                .setOngoing(true)
                // 设置这条通知的发生时间，默认值为System.currentTimeMillis()，如果showWhen为true，则该时间在通知中可见
                .setWhen(System.currentTimeMillis())
                .setPriority(version < Build.VERSION_CODES.O ? Notification.PRIORITY_DEFAULT : NotificationManager.IMPORTANCE_DEFAULT)
                .setCategory(Notification.CATEGORY_MESSAGE)
                // 通知默认提示：声音、震动、灯光
                .setDefaults(Notification.DEFAULT_ALL)
                .setGroup(groupName)
                // 锁屏时显示通知的全部内容
                .setVisibility(Notification.VISIBILITY_PUBLIC);
        return builder;
    }

    /**
     * Builds the notification on the first call and returns the same object afterwards until
     * stopNavigation clears it; the channel id and the group share one value.
     */
    public Notification getNotification() {
        if (notification == null) {
            notification = createNotification("Fennora", "导航", "Fennora", "正在导航中").build();
        }
        return notification;
    }
}
