/*
 * Opens the launcher and prints, rather than asserts, the text of its four buttons, marking any
 * that are not shown. It then prints whether the ad_layout and rel_staticad areas are visible. It
 * fails only if setup throws or an id is absent from the layout, which makes findViewById return
 * null.
 */
package com.zenratia.piano.accordian.sound;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start with Robolectric as its host: opens the launcher and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity launcher = Screens.launcher();
        for (int id : new int[]{R.id.btn_MainPiano, R.id.btn_ButtonPiano, R.id.btn_folder, R.id.btn_setting}) {
            Button button = launcher.findViewById(id);
            // isShown() is also false when a parent is hidden, not only when the button itself is.
            System.out.println("button: " + button.getText() + (button.isShown() ? "" : " (hidden)"));
        }
        for (int id : new int[]{R.id.ad_layout, R.id.rel_staticad}) {
            View area = launcher.findViewById(id);
            System.out.println(launcher.getResources().getResourceEntryName(id) + ": "
                    + (area.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
        }
    }
}
