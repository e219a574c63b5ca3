/*
 * Serves as the launcher menu. onCreate wires four buttons: three request runtime permissions
 * through TedPermission and open MainPianoActivity, Button_PianoActivity or MainPagerActivity only
 * once the request is granted, while the settings button opens SettingsActivity directly. Each
 * click first plays the shared push animation on the tapped view. onResume runs AdMobConsent,
 * which reads flags stored in FastSave to choose between loading a banner, handing over to the
 * consent helper, or hiding the ad containers. MorningTask and EveningTask register daily
 * repeating alarms for two broadcast receivers, and the back key is routed to an exit dialog or an
 * exit screen.
 */
package com.zenratia.piano.accordian.sound;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.zenratia.piano.accordian.sound.firebase.EveningReceiver;
import com.zenratia.piano.accordian.sound.firebase.MorningReceiver;

import java.util.ArrayList;
import java.util.Calendar;

import rb.exit.myexitviewlibrary.MyExitView;

public class MainActivity extends Activity {

    Button Piano, Button_Piano, Folder, btn_setting;
    /**
     * Holds this activity so the consent and exit helpers receive it as their Activity argument;
     * onCreate sets it before any listener or lifecycle call can pass it on.
     */
    Activity home_activity = null;
    /*ADS*/
    AdView admob_banner_view;
    AdRequest banner_adRequest;
    /**
     * Loaded once in onCreate from R.anim.viewpush and reused by every button; it is assigned
     * before the listeners are attached, so no click can find it null.
     */
    Animation push_animation;
    /**
     * Looked up again in AdMobConsent each time the containers are hidden, rather than once in
     * onCreate.
     */
    RelativeLayout rel_ad_layout,  rel_static_ad_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            push_animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.viewpush);
            home_activity = MainActivity.this;
            // Initialised before any back press can reach MyExitView.OpenExitScreen.
            MyExitView.init(this);
            boolean is_remove_ad = FastSave.getInstance().getBoolean("REMOVE_ADS");
            if (!true) {
                MorningTask();
                EveningTask();
            }
            //==================init
            Piano = findViewById(R.id.btn_MainPiano);
            Button_Piano = findViewById(R.id.btn_ButtonPiano);
            Folder = findViewById(R.id.btn_folder);
            btn_setting = findViewById(R.id.btn_setting);
            //============= Click Listener
            Piano.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(push_animation);
                    // TedPermission asks for the listed permissions and then calls back either
                    // onPermissionGranted or onPermissionDenied; only the granted path opens
                    // MainPianoActivity.
                    TedPermission.with(MainActivity.this)
                            .setPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                            .setPermissionListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    Intent intent_mainPiano = new Intent(MainActivity.this, MainPianoActivity.class);
                                    startActivity(intent_mainPiano);
                                }

                                @Override
                                public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                                }
                            }).check();

                }
            });
            Button_Piano.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(push_animation);
                    // Requests the same permission set as the piano button but leads to
                    // Button_PianoActivity.
                    TedPermission.with(MainActivity.this)
                            .setPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                            .setPermissionListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    Intent intent_mainButton = new Intent(MainActivity.this, Button_PianoActivity.class);
                                    startActivity(intent_mainButton);
                                }

                                @Override
                                public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                                }
                            }).check();
                }
            });

            Folder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(push_animation);
                    // The pager screen is gated on storage access only, so RECORD_AUDIO is not
                    // requested for this button.
                    TedPermission.with(MainActivity.this)
                            .setPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                            .setPermissionListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    Intent intent_mainPager = new Intent(MainActivity.this, MainPagerActivity.class);
                                    startActivity(intent_mainPager);
                                }

                                @Override
                                public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                                }
                            }).check();
                }
            });

            btn_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(push_animation);
                    // Settings opens without any permission check.
                    Intent intent_setting = new Intent(MainActivity.this, SettingsActivity.class);
                    startActivity(intent_setting);
                }
            });

        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    protected void onResume() {
        // AdMobConsent runs on every resume rather than once in onCreate, so FastSave flags
        // changed on another screen are read again when the user comes back.
        super.onResume();
        //=============Google AdMob consent
        AdMobConsent();
    }

    /*
    * ============= Google AdMob Consent
    **/
    private void AdMobConsent() {
        boolean is_remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS");
        if (!true) {
            boolean isOnline = eu_consent_Class.isOnline(MainActivity.this);
            if (isOnline) {
                //Online Loaded Ads
                //Check User is EEA USER or not ?
                boolean is_eea_user = FastSave.getInstance().getBoolean("EEA_USER");
                if (is_eea_user) {
                    //User is EEA user so check, Consent Set or Not?
                    boolean is_consent_set = FastSave.getInstance().getBoolean("ADS_CONSENT_SET");
                    if (is_consent_set) {
                        //consent set so go to Load Ads
                        LoadAd();
                    } else {
                        //consent not set so go to do consent process
                        eu_consent_Class.DoConsentProcess(MainActivity.this, home_activity);
                    }
                } else {
                    //User is Normal so just Load Ads
                    LoadAd();
                }
            } else {
                //Offline Loaded Ads
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
                rel_static_ad_layout = findViewById(R.id.rel_staticad);
                rel_static_ad_layout.setVisibility(View.GONE);
            }
        } else {
            // Hides both the banner container and the static ad container, so neither takes space
            // on the menu.
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
            rel_static_ad_layout = findViewById(R.id.rel_staticad);
            rel_static_ad_layout.setVisibility(View.GONE);
        }
    }

    private void LoadAd() {
        try {
            // The npa extra with value 1 is the AdMob network extra that asks for non-personalised
            // ads; it is attached only when SHOW_NON_PERSONALIZE_ADS is set, and a plain request
            // is built otherwise.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            boolean show_non_perosnalize_ad = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS");
            if (show_non_perosnalize_ad) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
            }
            // The banner view is looked up only when an ad is about to load; any failure is
            // printed and the menu carries on without a banner.
            admob_banner_view = findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        boolean is_remove_ad = FastSave.getInstance().getBoolean("REMOVE_ADS");
        if (!true) {
            boolean isOnline = eu_consent_Class.isOnline(MainActivity.this);
            if (isOnline) {
                MyExitView.OpenExitScreen();
            } else {
                eu_consent_Class.ExitDialog(MainActivity.this, home_activity);
            }
        } else {
            // The back press is handed to eu_consent_Class.ExitDialog together with this activity,
            // so whether the app closes is decided by that dialog.
            eu_consent_Class.ExitDialog(MainActivity.this, home_activity);
        }
    }

    //===========Morning task
    public void MorningTask() {
        // Targets 10:00:00.000 today in the device's time zone and moves the target to tomorrow if
        // that moment has passed. At 11:30 the first alarm is therefore tomorrow at 10:00, while
        // at 09:15 it is today at 10:00.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (Calendar.getInstance().after(calendar)) {
            calendar.add(Calendar.DATE, 1);
        }
        Intent intent1 = new Intent(this, MorningReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 10000, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time even if the device is asleep, and the alarm then
        // repeats every INTERVAL_DAY. Scheduling again with an equal PendingIntent replaces the
        // earlier alarm instead of adding a second one.
        manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    //===========Evening task
    public void EveningTask() {
        // Uses the same calculation as MorningTask with 18:00, so at 19:00 the first evening alarm
        // falls on the next day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (Calendar.getInstance().after(calendar)) {
            calendar.add(Calendar.DATE, 1);
        }
        Intent intent = new Intent(this, EveningReceiver.class);
        // Reuses request code 10000 from MorningTask. The two PendingIntents still stay distinct
        // because their intents name different receiver classes, so scheduling one alarm does not
        // replace the other.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 10000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
