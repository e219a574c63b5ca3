/*
 * FastSave.init runs once per process before any activity starts, so later FastSave.getInstance
 * calls, such as SaveConsent's, find it ready.
 */
package com.zenratia.piano.accordian.sound;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * MainActivity reads FastSave in its first steps, so it is set up before any screen opens.
 */
public class PianoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(this);
    }
}
