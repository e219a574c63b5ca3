/*
 * Posts a daily reminder when its alarm broadcast arrives. Both receivers share Notify, one
 * channel and MainActivity as the tap target. They differ only in message text and notification
 * id, and that id also serves as the PendingIntent request code.
 */
package com.zenratia.piano.accordian.sound.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zenratia.piano.accordian.sound.MainActivity;
import com.zenratia.piano.accordian.sound.R;

/**
 * Daily 10:00 reminder from MainActivity.MorningTask. EveningReceiver posts its own wording
 * through Notify.
 */
public class MorningReceiver extends BroadcastReceiver {

    /**
     * Shared by both reminders, so the user's channel settings apply to both.
     */
    static final String CHANNEL_ID = "reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        Notify(context, R.string.morning_message, 1);
    }

    /**
     * Posts the reminder; a tap opens the launcher.
     */
    static void Notify(Context context, int message, int notification_id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8 and later show nothing without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every post; creating a channel whose id already exists does not add a second
            // one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // NEW_TASK is needed to start an activity from a receiver's context.
        Intent open = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request codes 1 and 2 keep the two reminders' intents apart; UPDATE_CURRENT reuses a
        // matching one with the new intent's extras.
        PendingIntent content = PendingIntent.getActivity(context, notification_id, open, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(message))
                .setContentIntent(content)
                .setAutoCancel(true);
        // The same id replaces an earlier unread notice of the same kind instead of adding
        // another.
        manager.notify(notification_id, builder.build());
    }
}
