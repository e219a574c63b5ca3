/*
 * Plays accordion notes on touch and takes its recording from RecordActivity. onCreate loads one
 * SoundPool sample per button, keyed by the button's view id, and gives every button one touch
 * listener that plays the mapped sample on press and swaps the background. streamId keeps the
 * latest stream so back can stop it before the pool is released.
 */
package com.zenratia.piano.accordian.sound;

import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Accordion screen: one chromatic octave of buttons, C4 to B4. Button i sounds entry i of
 * accordian_notes; its record button, from RecordActivity, saves to folder_name2.
 */
public class Button_PianoActivity extends RecordActivity {

    /**
     * Position i pairs with entry i of the note array, so button_e at index 4 plays note 4;
     * reordering either side remaps the buttons.
     */
    public static final int[] mButtonIds = {
            R.id.button_c, R.id.button_cs, R.id.button_d, R.id.button_ds, R.id.button_e, R.id.button_f,
            R.id.button_fs, R.id.button_g, R.id.button_gs, R.id.button_a, R.id.button_as, R.id.button_b
    };
    private SoundPool mSoundPool;
    private Map<Integer, Integer> mButtonSoundMap = new HashMap<Integer, Integer>();
    int streamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_button_piano);

        // Twelve streams, one per button, so every note can sound at once; past that limit
        // SoundPool stops a lower-priority stream.
        mSoundPool = new SoundPool(mButtonIds.length, AudioManager.STREAM_MUSIC, 0);
        TypedArray notes = getResources().obtainTypedArray(R.array.accordian_notes);
        for (int i = 0; i < mButtonIds.length; i++) {
            // load returns a sound id that plays only once loading has finished; a press before
            // then plays nothing.
            mButtonSoundMap.put(mButtonIds[i], mSoundPool.load(this, notes.getResourceId(i, 0), 0));
            findViewById(mButtonIds[i]).setOnTouchListener(mOnTouchListener);
        }
        notes.recycle();

        SetupRecord(R.string.folder_name2);
    }

    private final View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Full volume on both channels, priority 1, no loop and normal rate; get never
                    // returns null because only ids in the map get this listener.
                    streamId = mSoundPool.play(mButtonSoundMap.get(v.getId()), 1, 1, 1, 0, 1.0f);
                    v.setBackgroundResource(R.drawable.accordian_hover);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setBackgroundResource(R.drawable.accordian_normal);
                    break;
                default:
                    break;
            }
            // Returning true claims the gesture; without it the UP or CANCEL that restores the
            // normal background would not arrive here.
            return true;
        }
    };

    @Override
    protected void onDestroy() {
        mSoundPool.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Only the most recent stream is stopped; finish then leads to onDestroy, which also runs
        // RecordActivity's cleanup.
        mSoundPool.stop(streamId);
        mSoundPool.release();
        finish();
        overridePendingTransition(0, 0);
    }
}
