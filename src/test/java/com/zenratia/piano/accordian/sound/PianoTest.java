/*
 * Checks the piano screen from a user's side. It opens from the launcher with permissions granted,
 * then touches two keys, one white and one black, and checks that each plays only its own entry of
 * piano_notes and shows its pressed image until released. Setup puts the music volume at 4 before
 * the screen opens, so reading 4 after destroy shows the level came back. Recording goes through
 * the shared Screens helper.
 */
package com.zenratia.piano.accordian.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PianoTest {

    MainPianoActivity piano;
    AudioManager audio;

    @Before
    public void open() {
        // Sound loading runs at once instead of on a background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Set before the screen is built, so 4 is the level the screen finds when it starts.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        // Screens.open also keeps this screen's controller in Screens.opened, which the lifecycle
        // steps below rely on.
        piano = Screens.open(R.id.btn_MainPiano, MainPianoActivity.class);
    }

    @Test
    public void keysPlayTheirOwnNoteAndShowThePress() {
        // B3, then C#4: mKeyIds lists it before C4
        assertKey(38, R.drawable.white_hover, R.drawable.white_normal);
        assertKey(39, R.drawable.black_hover, R.drawable.black_normal);

        piano.onBackPressed();
        assertTrue(piano.isFinishing());
        // The screen plays at full volume and hands the user's level back when it goes
        Screens.opened.pause().stop().destroy();
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Checks the key at index i of mKeyIds against entry i of piano_notes. The pool must have
     * played entry i and not entry i + 1, so the call needs a neighbour at i + 1. For i = 38 it
     * compares notes 38 and 39. The image must be the pressed drawable while down and the normal
     * drawable after up.
     */
    private void assertKey(int i, int pressed, int normal) {
        ImageView key = piano.findViewById(MainPianoActivity.mKeyIds[i]);
        // The pool is read by reflection from the field mSoundPool, so renaming that field breaks
        // this test.
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(piano, "mSoundPool"));
        TypedArray notes = piano.getResources().obtainTypedArray(R.array.piano_notes);
        // Clears earlier plays, so a sound from a previous key cannot satisfy wasResourcePlayed.
        pool.clearPlayed();

        // The arguments are down time 0, event time 0, the action, x 1, y 1 and no meta state: a
        // touch just inside the key's corner.
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(pool.wasResourcePlayed(notes.getResourceId(i, 0)));
        assertFalse(pool.wasResourcePlayed(notes.getResourceId(i + 1, 0)));
        assertEquals(pressed, shadowOf(key.getDrawable()).getCreatedFromResId());

        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(normal, shadowOf(key.getDrawable()).getCreatedFromResId());
        // Frees the TypedArray only after both lookups are done.
        notes.recycle();
    }

    @Test
    public void recordingIsSavedOrCancelled() throws Exception {
        Screens.assertRecordsInto(piano, "Piano");
    }
}
