/*
 * Handles incoming Firebase data messages and acts only on those whose "weekly" value is "true",
 * ignoring case. For such a message it sets up a notification channel and a tap intent into
 * MainActivity. It then compares the mean anxiety level of check-ins from the past seven days with
 * the seven days before, and shows a congratulation only when the recent mean is lower. An
 * analytics "PUSH" event of type weekly is logged for every weekly message, whether or not a
 * notification is shown.
 */
package com.brarono.anxietylog.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.brarono.anxietylog.R;
import com.brarono.anxietylog.activities.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import database.AnxietyLogDatabase;

import model.LogEntry;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ReceiverFirebasePush extends FirebaseMessagingService {

    private boolean isAnxietyImproving() {
        // get log entries. check two most recent weeks
        AnxietyLogDatabase db = AnxietyLogDatabase.getInstance(this);
        ArrayList<LogEntry> entries = db.getLogEntries();
        ArrayList<LogEntry> week1 = new ArrayList<>();
        ArrayList<LogEntry> week2 = new ArrayList<>();
        // Timestamps are compared with epoch milliseconds. Entries newer than seven days go to
        // week1 and those between seven and fourteen days old go to week2; anything older is
        // ignored, and an entry exactly seven days old falls into week2.
        long twoWeeksAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(14);
        long oneWeeksAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7);
        long week1Sum = 0;
        long week2Sum = 0;
        for(LogEntry entry : entries) {
            // Only check-ins carry an anxiety level; an attack's value counts its symptoms.
            if(entry.isAttack()) {
                continue;
            }
            if(entry.getTimestamp() > oneWeeksAgo) {
                week1.add(entry);
                week1Sum += entry.getAnxietyLevel();
            } else if(entry.getTimestamp() > twoWeeksAgo) {
                week2.add(entry);
                week2Sum += entry.getAnxietyLevel();
            }
        }

        // calculate average. return true if recent 1 week < recent 2nd week
        double week2Avg = week2Sum / (double) week2.size();
        // If either week has no check-ins, 0 / 0.0 gives NaN and the comparison below is false.
        // Example: levels 3 and 5 this week average 4, a single 6 last week averages 6, and 4 < 6
        // returns true.
        double week1Avg = week1Sum / (double) week1.size();
        return week1Avg < week2Avg;
    }

    @Override
    public void onNewToken(String token) {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // extra check to determine what kind of push it is
        Map<String,String> data = remoteMessage.getData();
        String weeklyPush = data.get("weekly");
        if(data.size() > 0 && weeklyPush != null && weeklyPush.equalsIgnoreCase("true")) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = "999";
            NotificationChannel channel = new NotificationChannel(channelId,
                    "weekly change notification",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            if (notificationManager != null) {
                // Creating a channel whose ID already exists does not add a second one, so this
                // can run on every weekly push.
                notificationManager.createNotificationChannel(channel);
            }

            //Set the intent that will happen when the user taps the notification
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntent(new Intent(this, MainActivity.class));
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0 for this
            // stack instead of reusing it.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    0,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            if(isAnxietyImproving()) {
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(getApplicationContext(), channelId)
                                .setStyle(new NotificationCompat.BigTextStyle())
                                .setSmallIcon(R.drawable.ic_notification)
                                .setContentText("Your overall anxiety level was lower this week than last. Congratulations!")
                                .setContentIntent(resultPendingIntent)
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setAutoCancel(true);

                if (notificationManager != null) {
                    // The fixed ID 1 makes each new weekly notification replace the previous one
                    // instead of stacking.
                    notificationManager.notify(1, mBuilder.build());
                }
            }

            Bundle pushBundle = new Bundle();
            pushBundle.putString("type","weekly");
            // Logged outside the improvement check, so it counts every weekly push received.
            FirebaseAnalytics.getInstance(this).logEvent("PUSH", pushBundle);
        }
    }
}
