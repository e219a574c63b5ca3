/*
 * Runs a scrollable piano keyboard screen. onCreate raises the music volume and starts a
 * background task that reads the note resource array, attaches one shared touch listener to every
 * key view, and loads each sample into a SoundPool keyed by view id. Touches play the sample
 * mapped to the touched view's id and swap hover and normal drawables. The seek bar scrolls the
 * keyboard, with its range set once layout width is known. Leaving, whether by back press or after
 * an interstitial closes, goes through BackScreen, which stops the last stream, releases the pool
 * and finishes.
 */
package com.zenratia.piano.accordian.sound;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Single screen with an 88-key piano: each key is an ImageView whose view id maps to a SoundPool
 * sample. Its record button, from RecordActivity, saves to folder_name1.
 */
public class MainPianoActivity extends RecordActivity {
    /**
     * Set to this screen in onResume and passed as the activity argument to the consent process.
     */
    public static Activity activity;
    private static final String TAG = "PianoAppMain";
    /**
     * Bounds mKeyIds, mNoteResourceIds and every loop over keys, so the piano_notes array must
     * supply at least this many entries; a missing entry reads as resource id 0.
     */
    private static final int NUM_KEYS = 88;
    private static final int REL_KEY = 52;

    private SoundPool mSoundPool;
    private Rect mNextBlackKeyRect;
    private Rect mPrevBlackKeyRect;
    /**
     * Bounds of the key pressed most recently, in the parent's coordinates; set on ACTION_DOWN and
     * tested on ACTION_MOVE.
     */
    private Rect mRect;
    ProgressDialog progressDialog = null;
    private RelativeLayout mParent;
    RelativeLayout pianokeyboard;
    int lay_width;
    SeekBar sk;
    int width;
    /**
     * Latest seek bar progress, which is also the keyboard's horizontal scroll offset in pixels.
     */
    int pro = 0;
    TypedArray mArr;
    AudioManager mAudioManager;
    LinearLayout mlinear_black, mlinear_white;
    /**
     * Maps a key view id to the sample id that SoundPool.load returned; stays null until
     * loadMIDISounds runs, and that null check keeps the samples from loading twice.
     */
    private Map<Integer, Integer> mKeyMidiMap = null;
    ImageView imageView = null;
    MediaPlayer player1;
    RelativeLayout rel = null;
    /**
     * Stream of the most recent press only; earlier streams are not tracked, so BackScreen can
     * stop just this one.
     */
    int streamId;
    int originalVolume;
    /**
     * Entry i holds the raw sound resource for the key whose view id is mKeyIds[i].
     */
    private int[] mNoteResourceIds;
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest,interstitial_adRequest;
    AdView admob_banner_view;
    /**
     * White and black ids are interleaved in keyboard order, and position i pairs with entry i of
     * piano_notes. Example: index 1 is black_k1, the key between white_k1 and white_k2, so it gets
     * the second sample; reordering either list changes which sound a key plays.
     */
    public static final int[] mKeyIds = {
            R.id.white_k1_piano, R.id.black_k1_piano, R.id.white_k2_piano,
            R.id.white_k3_piano, R.id.black_k2_piano, R.id.white_k4_piano, R.id.black_k3_piano, R.id.white_k5_piano,
            R.id.white_k6_piano, R.id.black_k4_piano, R.id.white_k7_piano, R.id.black_k5_piano, R.id.white_k8_piano,
            R.id.black_k6_piano, R.id.white_k9_piano, R.id.black_k7_piano, R.id.white_k10_piano, R.id.black_k8_piano,
            R.id.white_k11_piano, R.id.white_k12_piano, R.id.black_k9_piano, R.id.white_k13_piano, R.id.black_k10_piano,
            R.id.white_k14_piano, R.id.black_k11_piano, R.id.white_k15_piano, R.id.white_k16_piano, R.id.black_k12_piano,
            R.id.white_k17_piano, R.id.black_k13_piano, R.id.white_k18_piano, R.id.white_k19_piano, R.id.black_k14_piano,
            R.id.white_k20_piano, R.id.black_k15_piano, R.id.white_k21_piano, R.id.black_k16_piano, R.id.white_k22_piano,
            R.id.white_k23_piano, R.id.black_k17_piano, R.id.white_k24_piano, R.id.black_k18_piano, R.id.white_k25_piano,
            R.id.white_k26_piano, R.id.black_k19_piano, R.id.white_k27_piano, R.id.black_k20_piano, R.id.white_k28_piano,
            R.id.black_k21_piano, R.id.white_k29_piano, R.id.white_k30_piano, R.id.black_k22_piano, R.id.white_k31_piano,
            R.id.black_k23_piano, R.id.white_k32_piano, R.id.white_k33_piano, R.id.black_k24_piano, R.id.white_k34_piano,
            R.id.black_k25_piano, R.id.white_k35_piano, R.id.black_k26_piano, R.id.white_k36_piano, R.id.white_k37_piano,
            R.id.black_k27_piano, R.id.white_k38_piano, R.id.black_k28_piano, R.id.white_k39_piano, R.id.white_k40_piano,
            R.id.black_k29_piano, R.id.white_k41_piano, R.id.black_k30_piano, R.id.white_k42_piano, R.id.black_k31_piano,
            R.id.white_k43_piano, R.id.white_k44_piano, R.id.black_k32_piano, R.id.white_k45_piano, R.id.black_k33_piano,
            R.id.white_k46_piano, R.id.white_k47_piano, R.id.black_k34_piano, R.id.white_k48_piano, R.id.black_k35_piano,
            R.id.white_k49_piano, R.id.black_k36_piano, R.id.white_k50_piano, R.id.white_k51_piano, R.id.white_k52_piano
    };
    InterstitialAd admob_interstitial;
    String Sleeptime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piano_main);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        originalVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The music stream is raised to its maximum when the screen opens; originalVolume holds
        // the level from before this change, which onDestroy puts back.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

        // Starts in the non-recording state of the flag kept by RecordActivity.
        is_recording = false;
        WindowManager wm = getWindowManager();
        Display d = wm.getDefaultDisplay();
        // Screen width in pixels; onWindowFocusChanged subtracts it from the keyboard width to get
        // the scroll range.
        width = d.getWidth();

        sk = findViewById(R.id.seekBar1);
        pianokeyboard = findViewById(R.id.pianokeyboard);
        mParent = findViewById(R.id.parent_view);

        mlinear_white = findViewById(R.id.white_keys_piano1);
        mlinear_black = findViewById(R.id.black_keys_piano1);

        // Loading runs off the main thread behind a progress dialog, which onPostExecute closes
        // when every sample has been queued.
        new AsyncTaskRunner().execute();

        SetupRecord(R.string.folder_name1);
        sk.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                pro = progress;
                // Because max is keyboard width minus screen width, progress is a pixel offset: 0
                // shows the left edge and max shows the right edge.
                pianokeyboard.scrollTo(progress, 0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Leaving by any way frees the sounds and gives the user's volume back.
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The loading dialog is dismissed on pause so it is not left attached to a window that is
        // going away.
        closeDialog();
        super.onPause();
    }

    private void closeDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (final IllegalArgumentException e) {
                // The dialog may already be detached from the window.
            }
        }
    }

    /**
     * onPreExecute shows the dialog, doInBackground fills the resource ids, wires the keys and
     * loads the samples, and onPostExecute dismisses the dialog.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            mNoteResourceIds = new int[NUM_KEYS];
            // Must come before loadMIDISounds, which reads mNoteResourceIds by index.
            getNoteRawResources();
            for (int i = 0; i < NUM_KEYS; i++) {
                imageView = findViewById(mKeyIds[i]);
                imageView.setOnTouchListener(mOnTouchListener);

            }

            if (mKeyMidiMap == null) {
                loadMIDISounds();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            closeDialog();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog
                    .show(MainPianoActivity.this, "ProgressDialog",
                            "Wait for sound Loading");
        }

        @Override
        protected void onProgressUpdate(final String... text) {
        }

    }

    private void loadMIDISounds() {
        // Up to NUM_KEYS streams may sound at once, so all keys can ring together; the last
        // argument is the sample quality value.
        mSoundPool = new SoundPool(NUM_KEYS, AudioManager.STREAM_MUSIC, 0);
        mKeyMidiMap = new HashMap<Integer, Integer>(NUM_KEYS);

        for (int i = 0; i < NUM_KEYS; i++) {
            // load returns a sample id that the touch listener later passes to play; keying by
            // view id lets one listener serve every key.
            mKeyMidiMap.put(mKeyIds[i],
                    mSoundPool.load(this, mNoteResourceIds[i], 0));
        }
    }

    private void getNoteRawResources() {
        // Index i of the typed array is read as a resource id; recycle is called once all entries
        // are copied out, since the array must not be used after it.
        mArr = getResources().obtainTypedArray(R.array.piano_notes);
        for (int i = 0; i < NUM_KEYS; i++) {
            mNoteResourceIds[i] = mArr.getResourceId(i, 0);
        }
        mArr.recycle();
    }

    /**
     * One listener is shared by all keys. Returning true consumes every event, so the key that got
     * ACTION_DOWN keeps receiving the moves and the up that follow.
     */
    private final View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    Log.e(TAG, "Action down at (" + event.getX() + ","
                            + event.getY() + ")");
                    // Full left and right volume, priority 1, no looping (loop 0) and normal rate
                    // 1.0; the returned stream id replaces the previous one.
                    streamId = mSoundPool.play(mKeyMidiMap.get(v.getId()), 1, 1,
                            1, 0, 1.0f);

                    if (isWhiteKey(v))
                        ((ImageView) v).setImageDrawable(getResources()
                                .getDrawable(R.drawable.white_hover));
                    else
                        ((ImageView) v).setImageDrawable(getResources()
                                .getDrawable(R.drawable.black_hover));

                    // Taken from the key's left, top, right and bottom, so it is in parent
                    // coordinates, the same space the move check converts touch points into.
                    mRect = new Rect(v.getLeft(), v.getTop(), v.getRight(),
                            v.getBottom());

                    break;
                }
                // getX and getY are relative to the key, so adding the key's left and top converts
                // them to parent coordinates. Example: a key with left 100 and width 60 gives a
                // rect from 100 to 160; a finger at x 70 maps to 170, outside the rect, so the key
                // is released.
                case MotionEvent.ACTION_MOVE:
                    // When the finger slides off the key, release it and hand a new press to the parent
                    if (!mRect.contains(v.getLeft() + (int) event.getX(),
                            v.getTop() + (int) event.getY())) {
                        // The cancel goes to the key itself, so it runs the ACTION_CANCEL branch
                        // below and returns to its normal drawable.
                        MotionEvent cancel = MotionEvent.obtain(SystemClock
                                .uptimeMillis(), SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_CANCEL, event.getX(),
                                event.getY(), 0);
                        v.dispatchTouchEvent(cancel);
                        // Obtained events are handed back to the pool once dispatched, since
                        // dispatchTouchEvent handles them before it returns.
                        cancel.recycle();
                        // The new press uses raw screen coordinates and is dispatched to the
                        // parent view.
                        MotionEvent down = MotionEvent.obtain(SystemClock
                                .uptimeMillis(), SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_DOWN,
                                (int) event.getRawX(), event.getRawY(), 0);
                        mParent.dispatchTouchEvent(down);
                        down.recycle();
                    }
                    break;
                // Up and cancel only restore the key's drawable; the playing stream is not
                // stopped, so the note sounds until its sample ends.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    Log.e(TAG, "cancle at (" + event.getX() + "," + event.getY()
                            + ")");

                    if (isWhiteKey(v))
                        ((ImageView) v).setImageDrawable(getResources()
                                .getDrawable(R.drawable.white_normal));
                    else
                        ((ImageView) v).setImageDrawable(getResources()
                                .getDrawable(R.drawable.black_normal));
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The keyboard width is only known after layout, which is why it is read here. This runs
        // on every focus change but centres the keyboard only when the scroll range changes, so a
        // closed dialog keeps the user's place. Example: a 3000 px keyboard on a 1080 px screen
        // gives max 1920 and progress 960.
        lay_width = pianokeyboard.getWidth();
        if (sk.getMax() != lay_width - width) {
            sk.setMax(lay_width - width);
            sk.setProgress((lay_width - width) / 2);
        }
    }

    /**
     * True only for the 52 white key ids; black keys and any other view give false, which selects
     * the black drawables in the touch listener.
     */
    protected boolean isWhiteKey(View v) {
        switch (v.getId()) {
            case R.id.white_k1_piano:
            case R.id.white_k2_piano:
            case R.id.white_k3_piano:
            case R.id.white_k4_piano:
            case R.id.white_k5_piano:
            case R.id.white_k6_piano:
            case R.id.white_k7_piano:
            case R.id.white_k8_piano:
            case R.id.white_k9_piano:
            case R.id.white_k10_piano:
            case R.id.white_k11_piano:
            case R.id.white_k12_piano:
            case R.id.white_k13_piano:
            case R.id.white_k14_piano:
            case R.id.white_k15_piano:
            case R.id.white_k16_piano:
            case R.id.white_k17_piano:
            case R.id.white_k18_piano:
            case R.id.white_k19_piano:
            case R.id.white_k20_piano:
            case R.id.white_k21_piano:
            case R.id.white_k22_piano:
            case R.id.white_k23_piano:
            case R.id.white_k24_piano:
            case R.id.white_k25_piano:
            case R.id.white_k26_piano:
            case R.id.white_k27_piano:
            case R.id.white_k28_piano:
            case R.id.white_k29_piano:
            case R.id.white_k30_piano:
            case R.id.white_k31_piano:
            case R.id.white_k32_piano:
            case R.id.white_k33_piano:
            case R.id.white_k34_piano:
            case R.id.white_k35_piano:
            case R.id.white_k36_piano:
            case R.id.white_k37_piano:
            case R.id.white_k38_piano:
            case R.id.white_k39_piano:
            case R.id.white_k40_piano:
            case R.id.white_k41_piano:
            case R.id.white_k42_piano:
            case R.id.white_k43_piano:
            case R.id.white_k44_piano:
            case R.id.white_k45_piano:
            case R.id.white_k46_piano:
            case R.id.white_k47_piano:
            case R.id.white_k48_piano:
            case R.id.white_k49_piano:
            case R.id.white_k50_piano:
            case R.id.white_k51_piano:
            case R.id.white_k52_piano:
                return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        // Any exception from resuming or from the ad setup is caught here.
        try {
            super.onResume();
            // Stored before AdMobConsent so the consent process receives this screen.
            activity = this;
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * The ad area is hidden when ads are removed or the device is offline. Otherwise an EEA user
     * whose consent has not been set goes through the consent process, and every other online user
     * gets ads loaded right away.
     */
    private void AdMobConsent() {
        Boolean remove_ad = FastSave.getInstance().getBoolean("REMOVE_ADS");
        remove_ad = true;

        if (remove_ad == false) {
            if (eu_consent_Class.isOnline(MainPianoActivity.this)) {
                Boolean eea_user = FastSave.getInstance().getBoolean("EEA_USER");

                if (eea_user) {
                    Boolean ads_consent_set = FastSave.getInstance().getBoolean("ADS_CONSENT_SET");
                    if (ads_consent_set) {
                        LoadAd();
                    } else {
                        eu_consent_Class.DoConsentProcess(MainPianoActivity.this, activity);
                    }
                } else {
                    LoadAd();
                }
            } else {
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        } else {
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The npa value of 1 asks for non-personalized ads; the same extras bundle is attached
            // to both requests only when SHOW_NON_PERSONALIZE_ADS is stored as true.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

            } else {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            admob_banner_view = findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);

            // The interstitial is built and loaded now so that a back press can show it later
            // without waiting.
            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);

            admob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                // Closing the interstitial completes the back navigation the ad interrupted.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //On Your Back Button
    @Override
    public void onBackPressed() {
        Boolean remove_ad = FastSave.getInstance().getBoolean("REMOVE_ADS");
        remove_ad = true;

        if (remove_ad == false) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    /**
     * The ad is shown only once it has loaded; if it was never created or has not loaded yet, the
     * screen is left at once, so a back press always ends in BackScreen, either right away or when
     * the ad closes.
     */
    private void ShowInterstitialAd() {
        if (admob_interstitial != null) {
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    private void BackScreen() {
        // Stops only the last stream played, then releases the pool. The pool is unusable after
        // this, so finish() follows. overridePendingTransition(0, 0) suppresses the exit
        // animation. Before the sounds have loaded there is no pool yet.
        if (mSoundPool != null) {
            mSoundPool.stop(streamId);
            mSoundPool.release();
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
