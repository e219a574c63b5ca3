/*
 * Supplies the two recording pages to a ViewPager; FragmentPagerAdapter calls getItem only when it
 * has no fragment for that position yet.
 */
package com.zenratia.piano.accordian.sound.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenratia.piano.accordian.sound.Buton_Piano_Fragment;
import com.zenratia.piano.accordian.sound.Piano_Fragment;

/**
 * Page 0 lists the piano recordings, page 1 the accordion ones, in the order of the tabs.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the accordion page; getCount keeps positions to 0 and 1.
        if (position == 0) {
            return new Piano_Fragment();
        }
        return new Buton_Piano_Fragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
