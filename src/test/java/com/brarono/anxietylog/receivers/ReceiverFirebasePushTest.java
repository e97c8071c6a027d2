/*
 * Tests the weekly push in ReceiverFirebasePush. Check-ins 10 and 8 sit a week apart, with an
 * attack in between. A message carrying weekly=true then posts one notification that opens
 * MainActivity. After a high check-in is added, the same message posts none.
 */
package com.brarono.anxietylog.receivers;

import static com.brarono.anxietylog.activities.ScreenData.DAY;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.brarono.anxietylog.activities.MainActivity;
import com.brarono.anxietylog.activities.ScreenData;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ReceiverFirebasePushTest {

    @Test
    public void weeklyPushCongratulatesOnlyWhenLastWeekWasCalmer() throws Exception {
        ScreenData.reset();
        long now = System.currentTimeMillis();
        ScreenData.checkIn(now - 9 * DAY, 10);
        // The recent value 8 is below the earlier 10, which makes the recent stretch calmer.
        ScreenData.checkIn(now - 2 * DAY, 8);
        // an attack's symptoms are no anxiety level
        ScreenData.attack(now - DAY, 9, 13);
        ReceiverFirebasePush push = Robolectric.setupService(ReceiverFirebasePush.class);
        RemoteMessage weekly = new RemoteMessage.Builder("app@gcm.googleapis.com").addData("weekly", "true").build();
        NotificationManager manager = (NotificationManager) push.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);

        // The service is called directly, as the messaging library would call it, with the weekly
        // data key.
        push.onMessageReceived(weekly);
        assertEquals(1, notifications.size());
        // The notification is looked up by id 1, and its pending intent targets MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(notifications.getNotification(1).contentIntent)
                .getSavedIntent().getComponent().getClassName());

        // cancelAll empties the shadow's list, so the next size counts only the second push.
        manager.cancelAll();
        // A new 15 next to the 8 outweighs the earlier 10, so the recent stretch is no longer
        // calmer and nothing is posted.
        ScreenData.checkIn(now - DAY, 15);
        push.onMessageReceived(weekly);
        assertEquals(0, notifications.size());
    }
}
