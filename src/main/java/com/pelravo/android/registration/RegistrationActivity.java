/*
 * Hosts the registration screens: sets the layout, asks the application's registration component
 * to inject it, installs the toolbar with an up arrow, and attaches a RegistrationPagerAdapter to
 * the ViewPager, whose pages the TabLayout shows as tabs.
 */
package com.pelravo.android.registration;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.ThemedActivity;

public class RegistrationActivity extends ThemedActivity {

    private void setupViewPager() {
        ViewPager viewPager = findViewById(R.id.view_pager);
        RegistrationPagerAdapter adapter = new RegistrationPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // setupWithViewPager takes the tab titles from the pager's adapter, so the adapter has to
        // be set first.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        ((PelravoApplication) getApplicationContext()).getRegistrationComponent().injectRegistrationActivity(this);
        // setContentView must come before both setup methods, because they look up views in that
        // layout.
        setupToolbar();
        setupViewPager();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the up arrow included, finishes the activity.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
