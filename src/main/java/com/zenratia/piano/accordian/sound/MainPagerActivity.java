/*
 * Shows two pages from ViewPagerAdapter under PIANO and ACCORDIAN action bar tabs. A page listener
 * and a tab listener select each other, keeping the pager and the tabs in step. Every switch, and
 * leaving the screen, stops and releases the static play_song player held by Piano_Record_Adapter
 * and clears it; a switch also refreshes the static record_item_adapter of the fragment coming
 * into view. Static activity fields expose this screen to other classes. onResume sets activity
 * and runs AdMobConsent, which can load a banner and an interstitial whose closing ends the
 * screen.
 */
package com.zenratia.piano.accordian.sound;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenratia.piano.accordian.sound.adapter.Piano_Record_Adapter;
import com.zenratia.piano.accordian.sound.adapter.ViewPagerAdapter;

public class MainPagerActivity extends AppCompatActivity {

    /*Tag*/
    String TAG = "MainActivity ::";
    ViewPager pager;
    PagerTabStrip pageTabStrip;
    ActionBar.Tab tab;
    /**
     * Index of the last tab chosen; it starts at 0, so the pager opens on the PIANO page.
     */
    int tab_position = 0;
    //    ActionBar
    ActionBar actionBar;
    /*Custom Typeface*/
    public static Typeface font_type;
    Typeface typeface;
    /*Action bar views*/
    TextView txt_actionTitle;
    /*PagerAdapter*/
    ViewPagerAdapter viewpageradapter;
    ViewPager mPager;
    FragmentManager fragment_manager;
    /*Activity*/
    public static Activity activity = null;
    /**
     * Set in setview as soon as the layout is in place, before the action bar is configured.
     */
    public static Activity main_activity = null;
    /*ADS*/
    AdView admob_banner_view;
    /**
     * Created in LoadAd and null until then, which is why ShowInterstitialAd checks it before
     * showing anything.
     */
    InterstitialAd admob_interstitial;
    AdRequest banner_adRequest,interstitial_adRequest;
    RelativeLayout rel_ad_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setview();
    }

    private void setview() {
        try {
            setContentView(R.layout.activity_mainpager);
            main_activity = MainPagerActivity.this;
            // The font must exist before setupActionbar applies it to the title. A missing asset
            // throws here, and the catch then skips both action bar setup steps.
            typeface = Typeface.createFromAsset(getAssets(), "RENEE.TTF");
            setupActionbar();
            setActionbarTab();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupActionbar() {
        // getSupportActionBar returns null when the theme provides no action bar; the resulting
        // exception reaches the catch in setview, and no tabs are created.
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        // The custom view replaces the standard title, so the page names are written into
        // action_title instead.
        actionBar.setCustomView(R.layout.actionbar_view);
        txt_actionTitle = actionBar.getCustomView().findViewById(R.id.action_title);
        txt_actionTitle.setTypeface(typeface);
    }

    private void setActionbarTab() {
        // Tab navigation mode is what lets the action bar show the two tabs added at the end of
        // this method.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        mPager = findViewById(R.id.pager);
        fragment_manager = getSupportFragmentManager();
        // A swipe selects the matching tab, so a swipe and a tab tap run the same stop-and-refresh
        // steps. When both listeners fire, the second one finds play_song already null and only
        // refreshes the adapter and the title.
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                actionBar.setSelectedNavigationItem(position);
                // Stopping and releasing the clip and then nulling the static reference keeps a
                // released player from being reused. Refreshing the incoming fragment's adapter
                // redraws its rows after playback ends.
                if (position == 0) {
                    if (Piano_Record_Adapter.play_song != null) {
                        Piano_Record_Adapter.play_song.stop();
                        Piano_Record_Adapter.play_song.release();
                        Piano_Record_Adapter.play_song = null;
                    }
                    if (Piano_Fragment.record_item_adapter != null)
                        Piano_Fragment.record_item_adapter.notifyDataSetChanged();
                    txt_actionTitle.setText("PIANO");
                } else if (position == 1) {
                    // An IllegalStateException thrown while stopping or releasing the player, or
                    // while refreshing the adapter, is printed here; in that case the title keeps
                    // its previous text.
                    try {
                        if (Piano_Record_Adapter.play_song != null) {
                            Piano_Record_Adapter.play_song.stop();
                            Piano_Record_Adapter.play_song.release();
                            Piano_Record_Adapter.play_song = null;
                        }
                        if (Buton_Piano_Fragment.record_item_adapter != null)
                            Buton_Piano_Fragment.record_item_adapter.notifyDataSetChanged();
                        txt_actionTitle.setText("ACCORDIAN");
                    } catch (IllegalStateException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });
        // The pages come from the support fragment manager. Their indexes 0 and 1 match the order
        // in which the tabs are added below.
        viewpageradapter = new ViewPagerAdapter(fragment_manager);
        mPager.setAdapter(viewpageradapter);
        ActionBar.TabListener tablistener = new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                // The tab position drives the pager directly and is also remembered in
                // tab_position.
                mPager.setCurrentItem(tab.getPosition());
                tab_position = tab.getPosition();
                if (tab_position == 0) {
                    if (Piano_Record_Adapter.play_song != null) {
                        Piano_Record_Adapter.play_song.stop();
                        Piano_Record_Adapter.play_song.release();
                        Piano_Record_Adapter.play_song = null;
                    }
                    if (Piano_Fragment.record_item_adapter != null)
                        Piano_Fragment.record_item_adapter.notifyDataSetChanged();
                    txt_actionTitle.setText("PIANO");
                } else if (tab_position == 1) {
                    if (Piano_Record_Adapter.play_song != null) {
                        Piano_Record_Adapter.play_song.stop();
                        Piano_Record_Adapter.play_song.release();
                        Piano_Record_Adapter.play_song = null;
                    }
                    if (Buton_Piano_Fragment.record_item_adapter != null)
                        Buton_Piano_Fragment.record_item_adapter.notifyDataSetChanged();
                    txt_actionTitle.setText("ACCORDIAN");
                }
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

            }
        };
        //First Tab //Second Tab
        tab = actionBar.newTab().setText("PIANO").setTabListener(tablistener);
        actionBar.addTab(tab);
        tab = actionBar.newTab().setText("ACCORDIAN").setTabListener(tablistener);
        actionBar.addTab(tab);
        // tab_position is still 0 at this point, so the screen opens on the first page.
        mPager.setCurrentItem(tab_position);
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Set before AdMobConsent, which hands this field to the consent process.
            activity = MainPagerActivity.this;
            AdMobConsent();
        } catch (Exception exception) {
            exception.toString();
        }
    }


    private void AdMobConsent() {
        boolean is_remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS");
        if (!true) {
            boolean isOnline = eu_consent_Class.isOnline(MainPagerActivity.this);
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
                        eu_consent_Class.DoConsentProcess(MainPagerActivity.this, activity);
                    }
                } else {
                    //User is Normal so just Load Ads
                    LoadAd();
                }
            } else {
                //Offline Loaded Ads
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        } else {
            // Hides the ad container that holds the banner.
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // When non-personalised ads are requested, the same extra goes on both the banner and
            // the interstitial request so the two match.
            extras.putString("npa", "1");

            boolean show_non_perosnalize_ad = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS");
            if (show_non_perosnalize_ad) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }
            admob_banner_view = findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);
            // Each call creates and loads a new InterstitialAd, replacing any earlier one; its
            // unit id comes from eu_consent_Helper.
            admob_interstitial = new InterstitialAd(MainPagerActivity.this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            // Closing the interstitial finishes the screen through BackScreen, so the ad only
            // appears on the way out. Load results are ignored here because ShowInterstitialAd
            // checks isLoaded instead.
            admob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        boolean is_remove_ad = FastSave.getInstance().getBoolean("REMOVE_ADS");
        if (!true) {
            ShowInterstitialAd();
        } else {
            // Leaves straight away without showing an interstitial.
            BackScreen();
        }
    }

    /**
     * Falls back to BackScreen when no interstitial exists or none has finished loading, so the
     * back press never waits on an ad that is not ready. A shown ad leaves the screen later
     * through onAdClosed.
     */
    private void ShowInterstitialAd() {
        if (admob_interstitial != null) {
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    /**
     * The shared player is released before finish so a clip does not keep playing after the screen
     * closes; overridePendingTransition(0, 0) turns off the closing animation.
     */
    private void BackScreen() {
        if (Piano_Record_Adapter.play_song != null) {
            Piano_Record_Adapter.play_song.stop();
            Piano_Record_Adapter.play_song.release();
            Piano_Record_Adapter.play_song = null;
        }
        finish();
        overridePendingTransition(0, 0);
    }


}
