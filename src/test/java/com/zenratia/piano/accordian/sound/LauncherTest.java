/*
 * Robolectric tests of MainActivity, opened through Screens. Its ad areas are hidden, and each
 * instrument or folder button goes through a TedPermission request before its screen opens. A
 * single denied permission opens nothing, settings needs no permission, and back asks for
 * confirmation in an AlertDialog.
 */
package com.zenratia.piano.accordian.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.gun0912.tedpermission.TedPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherHidesItsAdAreas() {
        MainActivity launcher = Screens.launcher();
        // Both ad containers are GONE rather than INVISIBLE, so they take no layout space.
        assertEquals(View.GONE, launcher.findViewById(R.id.ad_layout).getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.rel_staticad).getVisibility());
    }

    @Test
    public void grantedButtonsOpenTheirScreens() {
        // Screens.open checks that each button starts its own screen
        Screens.open(R.id.btn_MainPiano, MainPianoActivity.class);
        Screens.open(R.id.btn_ButtonPiano, Button_PianoActivity.class);
        Screens.open(R.id.btn_folder, MainPagerActivity.class);
    }

    @Test
    public void deniedPermissionsOpenNothing() {
        MainActivity launcher = Screens.launcher();
        launcher.findViewById(R.id.btn_MainPiano).performClick();
        // With nothing granted, the click starts TedPermissionActivity instead of the piano
        // screen.
        Intent request = shadowOf(launcher).getNextStartedActivity();
        assertEquals(TedPermissionActivity.class.getName(), request.getComponent().getClassName());
        String[] asked = request.getStringArrayExtra("permissions");
        // The piano button asks for three permissions; the folder button below asks for two.
        assertEquals(3, asked.length);

        // Building the permission activity lets the test hand it a result the way the system
        // would.
        TedPermissionActivity permission = Robolectric.buildActivity(TedPermissionActivity.class, request).setup().get();
        // Android's own permission screen
        shadowOf(launcher).getNextStartedActivity();
        // Request code 1 with the first of three denied; one denial is enough to block the screen.
        permission.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Null means no further activity was started.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void folderAsksOnlyForStorage() {
        MainActivity launcher = Screens.launcher();
        launcher.findViewById(R.id.btn_folder).performClick();
        String[] asked = shadowOf(launcher).getNextStartedActivity().getStringArrayExtra("permissions");
        assertEquals(2, asked.length);
    }

    @Test
    public void settingsOpensWithoutPermission() {
        // with no permission granted
        Screens.launcher().findViewById(R.id.btn_setting).performClick();
        // The launcher is not kept, so the start is read from the application's shadow, which
        // records starts from any activity.
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity launcher = Screens.launcher();
        launcher.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // AlertDialog delivers button clicks through a Handler, so the main looper is idled before
        // the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // No leaves the launcher running; yes below finishes it.
        assertFalse(launcher.isFinishing());

        launcher.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isFinishing());
    }
}
