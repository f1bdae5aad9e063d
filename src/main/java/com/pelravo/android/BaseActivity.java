package com.pelravo.android;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.NetworkState;

import javax.inject.Inject;

/**
 * Base of the main screens (MainActivity, search results, pronunciation practice, camera
 * translation, vocabulary lists). Adds the injected app-wide values, the user's preferences, a
 * toolbar with an Up button, and a refresh when the connection changes while the screen is
 * started.
 */
public class BaseActivity extends ThemedActivity implements View.OnClickListener {

    @Inject
    SharedPreferences preferences;

    @Inject
    FeatureFlags featureFlags;

    @Inject
    Application application;

    /** The user's account, purchase and setting values. */
    protected AppPreferences preferenceManager;

    private BroadcastReceiver connectivityReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        preferenceManager = AppPreferences.getInstance(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        connectivityReceiver = NetworkState.watch(this, connected -> refreshContent());
    }

    @Override
    protected void onStop() {
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
        super.onStop();
    }

    /**
     * Makes the layout's R.id.toolbar the action bar, with an Up button that goes back. Call after
     * setContentView.
     */
    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /** Called when the connection comes or goes while the screen is started. */
    protected void refreshContent() {
    }

    /** The base has no clickable views of its own; subclasses handle theirs after calling super. */
    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
