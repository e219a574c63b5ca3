/*
 * Makes the accordion page: each onCreateView builds a new Piano_Record_Adapter and passes it to
 * Piano_Fragment.RecordList, which wraps it in a ListView.
 */
package com.zenratia.piano.accordian.sound;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenratia.piano.accordian.sound.adapter.Piano_Record_Adapter;

/**
 * ACCORDIAN page: the recordings Button_PianoActivity saves in folder_name2.
 */
public class Buton_Piano_Fragment extends Fragment {

    /**
     * Static and replaced on each onCreateView, so it always points at the newest view's adapter.
     */
    public static Piano_Record_Adapter record_item_adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        record_item_adapter = new Piano_Record_Adapter(getActivity(), R.string.folder_name2);
        return Piano_Fragment.RecordList(this, record_item_adapter);
    }
}
