/*
 * Shared helpers that open the app's screens as a user would and check the recording flow. open()
 * first grants the recording and storage permissions and mounts external storage, then builds the
 * launcher, clicks the given button and builds the screen from the intent that click produced. The
 * controller is kept in the static field opened, which assertRecordsInto and the piano test use to
 * pause, stop and destroy the screen. open must therefore run before either of them.
 */
package com.zenratia.piano.accordian.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioPlaybackConfiguration;
import android.media.MediaRecorder;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Opens a screen the way a user does: launcher, button, permissions granted.
 */
class Screens {

    // The last screen opened, to take it through pause, stop and destroy
    static ActivityController<?> opened;

    static MainActivity launcher() {
        // setup() takes the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static <T extends Activity> T open(int button, Class<T> screen) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Lets the recording paths under getExternalStorageDirectory() be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity launcher = launcher();
        launcher.findViewById(button).performClick();
        // The click only records the intent. Building the screen from that same intent gives it
        // whatever extras the launcher added.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, started);
        opened = controller;
        // Each call overwrites opened, so it always refers to the latest screen opened.
        return controller.setup().get();
    }

    /**
     * Records twice into folder under account_name: save keeps the file, cancel deletes it.
     * Robolectric's recorder writes nothing, so each file is made here. Leaving the screen while
     * recording then frees the recorder and the sound pool.
     */
    static void assertRecordsInto(RecordActivity screen, String folder) throws IOException {
        // The first file must sit in PianoAccordian/<folder> under external storage; for folder
        // "Piano" that is <storage>/PianoAccordian/Piano.
        File saved = recordAndStop(screen);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PianoAccordian/" + folder), saved.getParentFile());
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        assertTrue(saved.exists());

        File cancelled = recordAndStop(screen);
        // cancle is the dialog's id as it stands; the click must delete the file that
        // recordAndStop created.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
        assertFalse(cancelled.exists());

        // Starts a third recording, so the screen is destroyed while the recorder is still
        // running.
        screen.findViewById(R.id.record).performClick();
        opened.pause().stop().destroy();
        // myRecorder and mSoundPool are read by reflection, so renaming either field breaks this
        // helper.
        MediaRecorder recorder = ReflectionHelpers.getField(screen, "myRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        Object pool = ReflectionHelpers.getField(screen, "mSoundPool");
        // mState is a private field that SoundPool inherits from the platform player base, read
        // here because the pool exposes no release state.
        assertEquals(AudioPlaybackConfiguration.PLAYER_STATE_RELEASED, (int) ReflectionHelpers.getField(pool, "mState"));
    }

    /**
     * The first click starts recording and must set outputFile to a String path; a null there
     * makes the File constructor throw. The file is created between the clicks, so the stop click
     * finds it on disk. The returned path lets the caller check whether save kept it or cancel
     * removed it.
     */
    private static File recordAndStop(RecordActivity screen) throws IOException {
        ImageView record = screen.findViewById(R.id.record);
        record.performClick();
        File output = new File((String) ReflectionHelpers.getField(screen, "outputFile"));
        output.createNewFile();
        record.performClick();
        return output;
    }
}
