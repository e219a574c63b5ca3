/*
 * Checks the ads consent dialog on the settings screen. The negative button must store
 * ADS_CONSENT_SET with SHOW_NON_PERSONALIZE_ADS true, and the positive button must set the latter
 * to false. Cancelling without a choice must leave ADS_CONSENT_SET unwritten. Flags are read
 * through FastSave.
 */
package com.zenratia.piano.accordian.sound;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void consentChoiceIsStored() {
        SettingsActivity settings = Screens.open(R.id.btn_setting, SettingsActivity.class);
        choose(settings, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET"));
        assertTrue(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"));

        // Same screen and same stored flags, so this second choice must overwrite the first.
        choose(settings, DialogInterface.BUTTON_POSITIVE);
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET"));
        assertFalse(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"));
    }

    @Test
    public void closingWithoutAChoiceStoresNothing() {
        SettingsActivity settings = Screens.open(R.id.btn_setting, SettingsActivity.class);
        settings.findViewById(R.id.btn_consent).performClick();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // FastSave returns false for an absent key, so this shows no consent was written.
        assertFalse(FastSave.getInstance().getBoolean("ADS_CONSENT_SET"));
    }

    /**
     * AlertDialog delivers a button click through a message on the main looper. idle() runs it, so
     * the flags have changed before the caller asserts.
     */
    private void choose(SettingsActivity settings, int button) {
        settings.findViewById(R.id.btn_consent).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
