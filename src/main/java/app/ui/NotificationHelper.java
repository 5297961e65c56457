package app.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import app.notify.NotificationBuilder;

public class NotificationHelper extends Notification {
    public static final int defaultId = 0;

    public static void showNotification(AppCompatActivity appCompatActivity, String str, int i) {
        NotificationManager notificationManager = (NotificationManager) appCompatActivity.getSystemService("notification");
        NotificationBuilder builder;
        // Channels exist only from API 26. Importance 3 is IMPORTANCE_DEFAULT, and older versions
        // build without a channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel("miaodi", appCompatActivity.getString(2131755442), 3));
            builder = new NotificationBuilder(appCompatActivity, "miaodi");
        } else {
            builder = new NotificationBuilder(appCompatActivity, null);
        }
        // 1 is Notification.DEFAULT_SOUND.
        builder.notification.defaults = 1;
        String string = appCompatActivity.getString(2131755189);
        builder.notification.tickerText = NotificationBuilder.limitLength(string);
        builder.notification.icon = 2131623939;
        builder.notification.when = System.currentTimeMillis();
        builder.contentTitle = NotificationBuilder.limitLength(appCompatActivity.getString(2131755118));
        builder.contentText = NotificationBuilder.limitLength(str);
        // With auto-cancel off, tapping the notification does not remove it.
        builder.setAutoCancel(false);
        Notification notification = builder.build();
        if (notificationManager != null) {
            // i is the notification id; posting again with the same id replaces the earlier
            // notification.
            notificationManager.notify(i, notification);
        }
    }
}
