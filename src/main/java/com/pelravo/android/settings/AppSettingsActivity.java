/*
 * Shows the app's settings screen, with a toolbar installed as the action bar and an up button,
 * and GeneralSettingsFragment placed in content_frame.
 */
package com.pelravo.android.settings;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.pelravo.android.R;
import com.pelravo.android.ThemedActivity;

public class AppSettingsActivity extends ThemedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar, so it is
        // not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The general settings fragment is placed into content_frame on first creation only.
        if (savedInstanceState == null) {
            // On recreation the fragment manager restores the existing fragment itself, so adding
            // it again would stack a second copy.
            GeneralSettingsFragment fragment = GeneralSettingsFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, fragment)
                    .commit();
        }
    }
}
