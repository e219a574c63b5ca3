/*
 * Adds microphone recording to an instrument screen. SetupRecord picks a destination folder and
 * makes the record button a two-state toggle: the first tap starts a MediaRecorder on a
 * timestamped file in that folder, and the second stops it and opens a dialog to play, keep or
 * delete that file. outputFile is the one path that recording, playback and deletion share. The
 * play field is the single MediaPlayer the dialog uses; onDestroy releases it and myRecorder if
 * they are still held.
 */
package com.zenratia.piano.accordian.sound;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The piano and the accordion record alike: the microphone goes to a file, and a play, save or
 * cancel dialog follows.
 */
public class RecordActivity extends Activity {
    /**
     * Preview player for the dialog; SetupRecord creates it, StartPlayback replaces it and
     * StopPlayback nulls it after release.
     */
    private MediaPlayer play;
    /**
     * Recorder for the current take; StartRecord releases any earlier one before making a new one.
     */
    private MediaRecorder myRecorder;
    /**
     * Path of the last take, set by StartRecord and read by playback and by the cancel button's
     * delete.
     */
    private String outputFile = null;
    ImageView Record, play_button;
    Boolean is_recording = false;
    /**
     * Folder for new takes, chosen once in SetupRecord.
     */
    File destination;
    Typeface typeface;
    /**
     * True when external storage was mounted at setup; it decides the folder once and is not
     * checked again.
     */
    Boolean isPresent;

    @Override
    protected void onDestroy() {
        // Leaving while recording or with a player still open frees them; a second release does
        // nothing.
        if (myRecorder != null) {
            myRecorder.release();
        }
        if (play != null) {
            play.release();
        }
        super.onDestroy();
    }

    /**
     * Called from onCreate once the layout with the record button is set; folder_name names the
     * screen's folder under account_name.
     */
    void SetupRecord(int folder_name) {
        Record = findViewById(R.id.record);
        // Loaded once per screen and applied to each dialog's title.
        typeface = Typeface.createFromAsset(getAssets(), "RENEE.TTF");

        // With mounted external storage, recordings go to account_name/folder_name there;
        // otherwise to an app-private directory from getDir.
        isPresent = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (isPresent) {
            // The path is the external root, then /account_name/folder_name, the same layout
            // Piano_Record_Adapter lists.
            destination = new File(
                    Environment.getExternalStorageDirectory() + "/"
                            + getString(R.string.account_name) + "/"
                            + getString(folder_name));

            // mkdirs creates both levels at once when account_name does not exist yet.
            if (!destination.exists()) {
                destination.mkdirs();
            }
        } else {
            destination = getDir(getString(R.string.account_name) + "/"
                    + getString(R.string.folder_name), Context.MODE_PRIVATE);
        }

        play = new MediaPlayer();
        play.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The listener is an anonymous class, so StartRecord and the other helpers below are its
        // private methods and reach the activity's fields directly.
        Record.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The tag is the button state. "Record" means idle and "End" means recording.
                // getTag() must be set beforehand or toString() throws.
                if (Record.getTag().toString().equals("Record")) {
                    try {
                        StartRecord();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The state flips even when StartRecord threw, because that exception is
                    // caught and only printed.
                    Record.setTag("End");
                    Record.setImageResource(R.drawable.ic_rec_stop);
                } else {
                    // The recording is finished first, so the dialog below always acts on a
                    // completed file at outputFile.
                    StopRecord();

                    // A new dialog for each stop, bound to this activity's window.
                    final Dialog dialog = new Dialog(RecordActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_with_cancle);
                    // The transparent window background lets the dialog layout's own shape show
                    // instead of the default frame.
                    ColorDrawable d = new ColorDrawable(android.graphics.Color.TRANSPARENT);
                    dialog.getWindow().setBackgroundDrawable(d);
                    dialog.show();
                    // Back presses and outside taps cannot close the dialog; only save or cancel
                    // do.
                    dialog.setCancelable(false);

                    // play_button is the field, not a local, so StartPlayback's completion
                    // listener can reset the dialog that is showing.
                    play_button = dialog.findViewById(R.id.play);
                    ImageView save = dialog.findViewById(R.id.save);
                    ImageView cancel = dialog.findViewById(R.id.cancle);
                    TextView title = dialog.findViewById(R.id.title1);

                    title.setTypeface(typeface);

                    play_button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Same tag scheme for playback: "play" means idle and "stop" means
                            // playing.
                            if (play_button.getTag().toString().equals("play")) {
                                try {
                                    StartPlayback();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // As with recording, the tag turns to stop even when StartPlayback
                                // threw.
                                play_button.setTag("stop");
                                play_button.setImageResource(R.drawable.btn_stop2);
                            } else {
                                // StopPlayback nulls play, so the next start builds a new player
                                // without touching a released one.
                                StopPlayback();
                                play_button.setTag("play");
                                play_button.setImageResource(R.drawable.btn_play);
                            }
                        }
                    });
                    // A kept take shows up in a recordings list only when that page's adapter is
                    // next built.
                    save.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Save only stops playback and closes; the file remains at outputFile.
                            StopPlayback();
                            dialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Cancel deletes the file just recorded.
                            File file = new File(outputFile);

                            if (file != null) {
                                file.delete();
                            }

                            StopPlayback();
                            dialog.dismiss();
                        }
                    });

                    // The button returns to idle at once, before the user answers the dialog.
                    Record.setTag("Record");
                    Record.setImageResource(R.drawable.ic_rec);
                }
            }

            // prepare or start throws when the microphone or the folder is unavailable; the click
            // handler catches and prints it.
            private void StartRecord() throws Exception
            {
                // StopRecord clears it again.
                is_recording = true;
                // The toast shows before the recorder is prepared, so it appears even when setup
                // then fails.
                Toast.makeText(getApplicationContext(), "Recording started",
                        Toast.LENGTH_SHORT).show();
                // Any earlier recorder is released before a new one takes the microphone.
                if (myRecorder != null) {
                    myRecorder.release();
                }
                // Names have one-second resolution, so two recordings started in the same second
                // share a path and the later replaces the earlier.
                final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                        .format(new Date());
                // The suffix is .mp3, but the content written is 3GPP with AMR-NB, as set below.
                outputFile = destination + "/" + timeStamp + ".mp3";
                // A fresh recorder for each take, since a released one cannot be used again.
                myRecorder = new MediaRecorder();
                // MediaRecorder requires this order: source, format, encoder, output file,
                // prepare, start. Any other order throws IllegalStateException.
                myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                myRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                myRecorder.setOutputFile(outputFile);
                myRecorder.prepare();
                // Recording runs until StopRecord; nothing in this class limits its length or
                // size.
                myRecorder.start();
            }

            // Called only from the End branch of the click handler, after a StartRecord attempt.
            private void StopRecord() {
                try {
                    is_recording = false;
                    // Only IllegalStateException is caught. If stop() throws it, release() is
                    // skipped.
                    myRecorder.stop();
                    myRecorder.release();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            // Plays the file at outputFile from its start; a missing or unreadable file makes
            // setDataSource or prepare throw to the caller.
            private void StartPlayback() throws Exception
            {
                // Every playback builds a fresh player; the previous one is stopped and released
                // first.
                if (play != null) {
                    play.stop();
                    play.release();
                }
                play = new MediaPlayer();
                // prepare is synchronous, so start can follow at once, but it blocks the UI thread
                // while the file opens.
                play.setDataSource(outputFile);
                play.prepare();
                play.start();
                // When the clip ends, the button resets so the next tap plays again.
                play.setOnCompletionListener(new OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        // Fires only when the clip plays to its end, so the tag matches a player
                        // that has gone idle.
                        play_button.setTag("play");
                        play_button.setImageResource(R.drawable.ic_play);
                    }
                });
            }

            // play is nulled after release so later calls skip it instead of touching a released
            // player.
            private void StopPlayback() {
                if (play != null) {
                    play.stop();

                    play.release();
                    play = null;
                }
            }
        });
    }
}
