/*
 * Posts the evening reminder through MorningReceiver.Notify with notification id 2, so it never
 * replaces the morning notice, which uses id 1.
 */
package com.zenratia.piano.accordian.sound.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenratia.piano.accordian.sound.R;

/**
 * Daily 18:00 reminder from MainActivity.EveningTask.
 */
public class EveningReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MorningReceiver.Notify(context, R.string.evening_message, 2);
    }
}
