/*
 * Static dialog and network helpers with no state of their own. DoConsentProcess stores its answer
 * in FastSave through SaveConsent, so FastSave must be initialized first. ExitDialog finishes the
 * given activity only on yes, and isOnline reports whether a network is connected right now.
 */
package com.zenratia.piano.accordian.sound;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Connectivity check, the EU ad-consent choice and the exit question, shared by the screens.
 */
public class eu_consent_Class {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, which counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Either choice marks the consent as set; closing the dialog without one stores nothing.
     */
    public static void DoConsentProcess(Context context, Activity activity) {
        // show returns at once; the choice is saved later by the button listeners.
        new AlertDialog.Builder(context)
                .setTitle(R.string.consent_title)
                .setMessage(R.string.consent_message)
                .setPositiveButton(R.string.consent_personalized, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Personalized ads, so the non-personalize flag is stored as false.
                        SaveConsent(false);
                    }
                })
                .setNegativeButton(R.string.consent_non_personalized, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SaveConsent(true);
                    }
                })
                .show();
    }

    private static void SaveConsent(boolean non_personalize) {
        // Both keys are written together, so ADS_CONSENT_SET true always comes with a set
        // SHOW_NON_PERSONALIZE_ADS value.
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", non_personalize);
    }

    public static void ExitDialog(Context context, final Activity activity) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.exit_message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only yes finishes; no has a null listener, so it just closes the dialog.
                        activity.finish();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
