/*
 * Posts and updates a download progress notification and swaps it for an error notice on failure.
 * createNotification must run first, because it fills the manager and builder that every other
 * method reuses. When notification permission is denied on Android 13 or later it returns early
 * and leaves them null. The null checks in progressUpdate, completed and showError then turn those
 * calls into no-ops.
 */
package com.pritania.module.iotui.updateutils;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.pritania.module.iotui.R;

/**
 * 通知推送栏的信息提示工具类
 */
public class OFNotificationHelper {
    /**
     * Progress and error use different ids, so cancelling the progress notification leaves the
     * error notice visible.
     */
    public int NOTIFICATION_ID = 1;
    public int NOTIFICATION_ERROR_ID = 2;
    public Context mContext;

    public NotificationManager mNotificationManager;
    public PendingIntent mContentIntent;
    public NotificationCompat.Builder mNotificationBuilder;
    public int iconLarge = 0;
    public int iconSmall = 0;

    public OFNotificationHelper(Context context, int iconLarge, int iconSmall) {
        mContext = context;
        this.iconLarge = iconLarge;
        this.iconSmall = iconSmall;
    }

    public void createNotification() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // Returning here leaves mNotificationManager and mNotificationBuilder null.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence tickerText = mContext.getString(R.string.loading);
        long when = System.currentTimeMillis();
        Intent notificationIntent = new Intent();
        // Wraps an Intent with no action or component, and FLAG_IMMUTABLE is needed to create a
        // PendingIntent on recent Android versions.
        mContentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        String CHANNEL_ONE_ID = "my_channel_01";
        String CHANNEL_ONE_NAME = "my_channel01";

        // Android 8.0以上需要此配置
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // 创建通道
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel that already exists with this id does not add a second one, so
            // repeated downloads can call this safely.
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ONE_ID);
        // Alerting only once keeps each later progress notify under the same id from sounding
        // again.
        mNotificationBuilder = mBuilder.setOnlyAlertOnce(true)
                .setAutoCancel(false) // 点击后不自动消除
                .setContentIntent(mContentIntent) // 设置PendingIntent
                .setTicker(tickerText) // 显示在状态栏的通知文本提示
                .setWhen(when) // 通知收到时的时间戳
                .setContentTitle(mContext.getResources().getString(R.string.app_name)) // 标题为应用名
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), iconLarge)) // 大图标
                .setSmallIcon(iconSmall) // 小图标
                .setContentText(mContext.getString(R.string.downed) + "0%") // 通知的内容
                .setProgress(100, 0, false); // 在通知栏里显示进度条

        mNotificationManager.notify(NOTIFICATION_ID, mNotificationBuilder.build());
    }

    public void progressUpdate(int percentageComplete) {
        if (mNotificationBuilder != null) {
            // For example, 42 gives the downed text followed by "42%", with the bar at 42 of 100.
            mNotificationBuilder.setContentText(mContext.getString(R.string.downed) + percentageComplete + "%");
            mNotificationBuilder.setProgress(100, percentageComplete, false);
            // Reusing NOTIFICATION_ID replaces the shown notification instead of adding a new one.
            mNotificationManager.notify(NOTIFICATION_ID, mNotificationBuilder.build());
        }
    }

    public void completed() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * 显示下载失败错误信息
     */
    public void showError() {
        if (mNotificationManager != null) {
            // The builder still carries the last progress value, so the error notice keeps that
            // bar with the failure text.
            mNotificationManager.cancel(NOTIFICATION_ID);
            if (mNotificationBuilder != null) {
                mNotificationBuilder.setContentText(mContext.getString(R.string.load_fail));
                mNotificationManager.notify(NOTIFICATION_ERROR_ID, mNotificationBuilder.build());
            }
        }
    }
}
