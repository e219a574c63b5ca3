/*
 * Each onCreateView builds a new Piano_Record_Adapter, which reads its folder once, and wraps it
 * with RecordList; Buton_Piano_Fragment uses the same RecordList for its page.
 */
package com.zenratia.piano.accordian.sound;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenratia.piano.accordian.sound.adapter.Piano_Record_Adapter;

/**
 * PIANO page: the recordings MainPianoActivity saves in folder_name1.
 */
public class Piano_Fragment extends Fragment {

    /**
     * Static and replaced on each onCreateView, so it tracks the newest piano page's adapter.
     */
    public static Piano_Record_Adapter record_item_adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        record_item_adapter = new Piano_Record_Adapter(getActivity(), R.string.folder_name1);
        return RecordList(this, record_item_adapter);
    }

    /**
     * The list both pages show.
     */
    static View RecordList(Fragment fragment, Piano_Record_Adapter adapter) {
        // Built in code with the fragment's activity as context, which is non-null while
        // onCreateView runs.
        ListView list = new ListView(fragment.getActivity());
        list.setAdapter(adapter);
        return list;
    }
}
