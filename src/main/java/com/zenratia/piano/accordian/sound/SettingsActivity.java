/*
 * Shows the settings layout and sends its consent button to eu_consent_Class.DoConsentProcess,
 * which asks again and overwrites the stored consent flags once a choice is made.
 */
package com.zenratia.piano.accordian.sound;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The one setting the app reads is the ad-consent choice; back closes the screen as usual.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.btn_consent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity serves as both the dialog's context and its activity argument.
                eu_consent_Class.DoConsentProcess(SettingsActivity.this, SettingsActivity.this);
            }
        });
    }
}
