/*
 * Robolectric tests of the accordion screen: a touch plays only its own note and swaps the
 * background, back finishes the screen, and recording goes to the Accordian folder through
 * Screens.assertRecordsInto.
 */
package com.zenratia.piano.accordian.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.TypedArray;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AccordionTest {

    @Test
    public void buttonPlaysItsOwnNote() {
        Button_PianoActivity accordion = Screens.open(R.id.btn_ButtonPiano, Button_PianoActivity.class);
        // mSoundPool is private, so reflection fetches it for the shadow that records which
        // resources were played.
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(accordion, "mSoundPool"));
        TypedArray notes = accordion.getResources().obtainTypedArray(R.array.accordian_notes);
        View e = accordion.findViewById(R.id.button_e);

        // obtain takes down time, event time, action, x, y and meta state; only the action matters
        // to the listener.
        e.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // button_e sits at index 4 of mButtonIds, so note 4 must play and the neighbouring note 5
        // must not.
        assertTrue(pool.wasResourcePlayed(notes.getResourceId(4, 0)));
        assertFalse(pool.wasResourcePlayed(notes.getResourceId(5, 0)));
        assertEquals(R.drawable.accordian_hover, shadowOf(e.getBackground()).getCreatedFromResId());
        e.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(R.drawable.accordian_normal, shadowOf(e.getBackground()).getCreatedFromResId());

        accordion.onBackPressed();
        assertTrue(accordion.isFinishing());
    }

    @Test
    public void recordingIsSavedUnderItsOwnFolderOrCancelled() throws Exception {
        Button_PianoActivity accordion = Screens.open(R.id.btn_ButtonPiano, Button_PianoActivity.class);
        Screens.assertRecordsInto(accordion, "Accordian");
    }
}
