/*
 * Checks the daily morning reminder from scheduling to tap. MorningTask must set a repeating
 * RTC_WAKEUP alarm for 10:00 local time within the next day, and its broadcast must name
 * MorningReceiver. The receiver is then called directly with the saved intent in place of the
 * alarm going off. It must post a notification with morning_message whose tap starts MainActivity.
 */
package com.zenratia.piano.accordian.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zenratia.piano.accordian.sound.firebase.MorningReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void morningAlarmPostsANotificationThatOpensTheLauncher() throws Exception {
        MainActivity launcher = Screens.launcher();
        launcher.MorningTask();

        AlarmManager alarms = (AlarmManager) launcher.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The wait must fall in (0, INTERVAL_DAY], so a 10:00 already past today must roll to
        // tomorrow. For example, at 11:30 the trigger is 22.5 hours away.
        long wait = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(wait > 0 && wait <= AlarmManager.INTERVAL_DAY);
        // Calendar.getInstance() reads the trigger in the default time zone, so the hour checked
        // is local.
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(10, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, next.get(Calendar.MINUTE));

        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MorningReceiver.class.getName(), broadcast.getComponent().getClassName());
        new MorningReceiver().onReceive(launcher, broadcast);

        NotificationManager notifications = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) takes the first posted notification; if none was posted, the list is empty and
        // get throws.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(launcher.getString(R.string.morning_message), shadowOf(notification).getContentText());
        // Firing the content intent records the launch on the application's shadow, where the next
        // line reads it.
        notification.contentIntent.send();
        assertEquals(MainActivity.class.getName(),
                shadowOf(launcher.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
