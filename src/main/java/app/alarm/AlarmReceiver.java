/*
 * Handles the broadcast that AlarmStore schedules. It takes the alarm id from the intent and reads
 * that reminder back from AlarmStore, so the title and text come from what is stored now. It then
 * makes sure the notification channel exists and posts the notification under the alarm's id.
 */
package app.alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.brarono.anxietylog.R;
import com.brarono.anxietylog.activities.MainActivity;

import app.alarm.model.AlarmEntry;

/**
 * Posts the notification of a due reminder. Tapping it opens MainActivity.
 */
public class AlarmReceiver extends BroadcastReceiver {

    public static final String EXTRA_ALARM_ID = "alarm_id";

    private static final String CHANNEL_ID = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The id is also the notification id and the PendingIntent request code below, so each
        // alarm keeps one notification that is replaced, not stacked, when it fires again.
        int id = intent.getIntExtra(EXTRA_ALARM_ID, AlarmStore.DEFAULT_ALARM_ID);
        AlarmEntry alarm = AlarmStore.getInstance().getAlarm(context, id);

        // Channels exist only from API 26, and creating an existing channel id again does not
        // reset settings the user changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }

        PendingIntent openApp = PendingIntent.getActivity(context, id, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(alarm.getTitle())
                .setContentText(alarm.getDescription())
                .setContentIntent(openApp)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }
}
