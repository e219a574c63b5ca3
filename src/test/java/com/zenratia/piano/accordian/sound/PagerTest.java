/*
 * Robolectric tests of MainPagerActivity and Piano_Record_Adapter. Each page lists its own folder
 * newest first, and absent folders give empty pages. Rows play one at a time through the shared
 * play_song, and leaving the page or the screen stops playback.
 */
package com.zenratia.piano.accordian.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.zenratia.piano.accordian.sound.adapter.Piano_Record_Adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {

    MainPagerActivity pager;

    private void openWithRecordings() throws Exception {
        // These paths must match account_name with folder_name1 and folder_name2, because the
        // adapters build the same paths.
        File piano = new File(Environment.getExternalStorageDirectory(), "PianoAccordian/Piano");
        File accordion = new File(Environment.getExternalStorageDirectory(), "PianoAccordian/Accordian");
        piano.mkdirs();
        accordion.mkdirs();
        // Modification times 1000 and 2000 fix the order, so new.mp3 must list first.
        record(new File(piano, "old.mp3"), 1000);
        record(new File(piano, "new.mp3"), 2000);
        record(new File(accordion, "tune.mp3"), 1000);
        pager = Screens.open(R.id.btn_folder, MainPagerActivity.class);
    }

    private void record(File file, long modified) throws Exception {
        file.createNewFile();
        file.setLastModified(modified);
        // Registers a 1000 ms clip with no preparation delay, so a MediaPlayer can prepare and
        // start on this path under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void missingFoldersListNothing() {
        Screens.open(R.id.btn_folder, MainPagerActivity.class);
        // No folders were created, so listFiles gives null and both pages count zero.
        assertEquals(0, Piano_Fragment.record_item_adapter.getCount());
        assertEquals(0, Buton_Piano_Fragment.record_item_adapter.getCount());
    }

    @Test
    public void eachPageListsItsOwnFolderNewestFirst() throws Exception {
        openWithRecordings();
        assertEquals(2, Piano_Fragment.record_item_adapter.getCount());
        assertEquals("new.mp3", ((File) Piano_Fragment.record_item_adapter.getItem(0)).getName());
        assertEquals(1, Buton_Piano_Fragment.record_item_adapter.getCount());
    }

    @Test
    public void tappingRowsPlaysOneAtATime() throws Exception {
        openWithRecordings();
        pianoRow(0).performClick();
        // Row 0 is new.mp3 after sorting.
        assertTrue(Piano_Record_Adapter.play_song.isPlaying());
        ShadowMediaPlayer first = Shadow.extract(Piano_Record_Adapter.play_song);
        pianoRow(1).performClick();
        // Tapping another row released the first player, whose shadow now reports END.
        assertEquals(ShadowMediaPlayer.State.END, first.getState());
        pianoRow(1).performClick();
        // A second tap on the playing row stops it and leaves play_song null.
        assertNull(Piano_Record_Adapter.play_song);
    }

    @Test
    public void changingPageOrLeavingStopsThePlayer() throws Exception {
        openWithRecordings();
        pianoRow(0).performClick();
        assertNotNull(Piano_Record_Adapter.play_song);
        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(1);
        assertNull(Piano_Record_Adapter.play_song);

        pianoRow(0).performClick();
        // Back while a clip plays must both stop it and finish the screen.
        pager.onBackPressed();
        assertNull(Piano_Record_Adapter.play_song);
        assertTrue(pager.isFinishing());
    }

    private View pianoRow(int position) {
        // Idling lets pending fragment transactions and list layout finish before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) pager.getSupportFragmentManager().getFragments().get(0).getView();
        // getChildAt counts visible children, which match positions here because the short list is
        // not scrolled.
        return list.getChildAt(position);
    }
}
