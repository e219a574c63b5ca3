/*
 * Lists the files of one recordings folder and plays a tapped one. The constructor reads the
 * folder once and sorts it. getView binds each row's name and a play or stop icon chosen by
 * IsPlaying. A tap goes through StopSong and PlaySong on the static play_song and play_path, then
 * notifyDataSetChanged redraws every row so the icons follow the new state.
 */
package com.zenratia.piano.accordian.sound.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratia.piano.accordian.sound.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * One row per recording in account_name/folder, newest first. Both pages share one player,
 * play_song, so starting a row stops whatever played before, on either page.
 */
public class Piano_Record_Adapter extends BaseAdapter {

    public static MediaPlayer play_song = null;
    /**
     * The file play_song was started on; only its row shows stop.
     */
    static String play_path = null;
    Context context;
    ArrayList<File> records = new ArrayList<File>();

    public Piano_Record_Adapter(Context context, int folder_name) {
        this.context = context;
        // Reads only the external-storage path; files added later appear only in a newly built
        // adapter.
        File folder = new File(Environment.getExternalStorageDirectory() + "/"
                + context.getString(R.string.account_name) + "/" + context.getString(folder_name));
        // A missing folder lists as null: the page stays empty.
        File[] files = folder.listFiles();
        if (files != null) {
            records.addAll(Arrays.asList(files));
        }
        // Newest first: for new.mp3 at 2000 and old.mp3 at 1000, compare(old, new) is
        // Long.compare(2000, 1000) = 1, so old sorts after new.
        Collections.sort(records, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so the name, icon and listener are all set again below for the
        // current position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.record_item, parent, false);
        }
        final String path = records.get(position).getPath();
        ((TextView) convertView.findViewById(R.id.record_name)).setText(records.get(position).getName());
        ImageView play = convertView.findViewById(R.id.record_play);
        play.setImageResource(IsPlaying(path) ? R.drawable.btn_stop2 : R.drawable.btn_play);
        // The listener captures this row's path; binding a new one on each call keeps a recycled
        // row from playing its old file.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the playing row only stops it.
                boolean was_playing = IsPlaying(path);
                StopSong();
                if (!was_playing) {
                    // Example: with row A playing, a tap on B stops A and starts B, and a second
                    // tap on B only stops B.
                    PlaySong(path);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private static boolean IsPlaying(String path) {
        // Both checks are needed: StopSong leaves play_path behind, so only a non-null player
        // means something plays.
        return play_song != null && path.equals(play_path);
    }

    private void PlaySong(String path) {
        play_song = new MediaPlayer();
        // Set before setDataSource; if loading fails play_song becomes null, so IsPlaying stays
        // false for this path.
        play_path = path;
        try {
            play_song.setDataSource(path);
            play_song.prepare();
            play_song.start();
            play_song.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    StopSong();
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            // A file that can't be played leaves no player behind.
            e.printStackTrace();
            play_song.release();
            play_song = null;
        }
    }

    private static void StopSong() {
        if (play_song != null) {
            play_song.stop();
            play_song.release();
            play_song = null;
        }
    }
}
