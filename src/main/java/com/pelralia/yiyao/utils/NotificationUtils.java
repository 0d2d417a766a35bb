/*
 * The constructor gets the notification service and, on Android 8 and later, registers the
 * high-importance channel that the notifications use. sendNotification then builds one
 * notification whose tap opens SplashActivity, and posts it under the given id.
 */
package com.pelralia.yiyao.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.pelralia.yiyao.R;
import com.pelralia.yiyao.login.SplashActivity;

/**
 * Posts a notification; tapping it starts the app with "iSNotification" set, as SplashActivity
 * reads it.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "yiyao_notice";

    private final Context context;
    private final NotificationManager manager;

    public NotificationUtils(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating a channel that already exists does not fail,
        // so each new instance may repeat it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "通知", NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public void sendNotification(int type, String title, String content, int id) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("iSNotification", true);
        // The id is also the request code, so notifications with different ids keep separate
        // intents; FLAG_UPDATE_CURRENT refreshes the extras when an id is reused.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.jiankangpinpin_log)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        // Posting again with the same id replaces the notification shown instead of adding
        // another.
        manager.notify(id, notification);
    }
}
