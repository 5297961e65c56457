/*
 * Posts a status notification whose title is the app name and whose text the caller supplies,
 * under an id the caller also supplies. On API 26 and above it first registers a channel with
 * default importance and builds against that channel. It sets the default sound, a ticker and the
 * current time.
 */
package app.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.app.NotificationCompat;

import com.fenvilia.lingxi.R;

public class NotificationHelper extends Notification {
    public static final int defaultId = 0;

    public static void showNotification(AppCompatActivity activity, String text, int id) {
        // The string "notification" is the platform's NOTIFICATION_SERVICE key.
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService("notification");
        NotificationCompat.Builder builder;
        // Channels exist only from API 26; older versions build without a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering a channel id that already exists does not make a second channel. The
            // platform updates the existing one, keeping the user's importance setting.
            notificationManager.createNotificationChannel(new NotificationChannel("miaodi", activity.getString(R.string.sync_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new NotificationCompat.Builder(activity, "miaodi");
        } else {
            builder = new NotificationCompat.Builder(activity, (String) null);
        }
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setTicker(activity.getString(R.string.sync_ticker));
        builder.setSmallIcon(R.mipmap.multi_rabbit_round);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(activity.getString(R.string.app_name));
        builder.setContentText(text);
        // With auto-cancel off, tapping the notification does not remove it.
        builder.setAutoCancel(false);
        Notification notification = builder.build();
        if (notificationManager != null) {
            // Posting again with the same id replaces the earlier notification.
            notificationManager.notify(id, notification);
        }
    }
}
