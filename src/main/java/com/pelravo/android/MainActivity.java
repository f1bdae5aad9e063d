package com.pelravo.android;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.pelravo.android.di.AppModule;
import com.pelravo.android.di.DaggerAppComponent;
import com.pelravo.android.fragments.PurchaseCheckTask;
import com.pelravo.android.home.HomeFragment;
import com.pelravo.android.home.MenuFragment;
import com.pelravo.android.home.MoreOptionFragment;
import com.pelravo.android.ratedialog.RatePrompt;
import com.pelravo.android.search.SearchActivity;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;

import javax.inject.Inject;

/**
 * The start screen. It hosts one page at a time in R.id.content_frame: home at start, or the page
 * named by the "whichFragment" extra ("Word of the Day", "Favorites", ...; see
 * CommonUtils.createFragment), which the widget, notifications and other screens send. The bottom
 * bar switches between home, favourites, the games, the menu page and more options; the toolbar's
 * search entry opens the search box (SearchActivity). Pages reach it through showFragment and
 * navigateToMenuItem.
 */
public class MainActivity extends BaseActivity {

    /** Searches after which the rate prompt is offered on the home page. */
    private static final int SEARCHES_BEFORE_RATE_PROMPT = 10;

    @Inject
    SharedPreferences preferences;

    @Inject
    FeatureFlags featureFlags;

    @Inject
    Application application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DaggerAppComponent.builder().setModule(new AppModule(getApplication())).build().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        findViewById(R.id.nav_home).setOnClickListener(this);
        findViewById(R.id.nav_favorite).setOnClickListener(this);
        findViewById(R.id.nav_menu).setOnClickListener(this);
        findViewById(R.id.nav_games).setOnClickListener(this);
        findViewById(R.id.nav_more).setOnClickListener(this);
        findViewById(R.id.search_entry).setOnClickListener(this);

        configureRatePrompt();
        if (savedInstanceState == null) {
            showRequestedFragment(getIntent());
            new PurchaseCheckTask(this).execute();
            fetchRemoteConfig();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showRequestedFragment(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.search_entry) {
            startActivity(new Intent(this, SearchActivity.class));
            return;
        }
        navigateToMenuItem(v.getId());
    }

    /** Replaces the page in the content frame. */
    public void showFragment(Fragment fragment) {
        // A page can be asked for while the activity is stopped (a new intent from the widget);
        // losing that switch on a process death is harmless, so the state check is skipped.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commitAllowingStateLoss();
    }

    /** Opens the page of a bottom-bar item: home, favourites, games, the menu or more options. */
    public void navigateToMenuItem(int itemId) {
        if (itemId == R.id.nav_home) {
            showFragment(HomeFragment.newInstance());
        } else if (itemId == R.id.nav_favorite) {
            showFragment(CommonUtils.createFragment("Favorites"));
        } else if (itemId == R.id.nav_menu) {
            showFragment(MenuFragment.newInstance());
        } else if (itemId == R.id.nav_games) {
            showFragment(CommonUtils.createFragment("Games"));
        } else if (itemId == R.id.nav_more) {
            showFragment(new MoreOptionFragment());
        }
    }

    /**
     * The page decides: a BaseFragment that answers false has handled the press. Another page
     * (the menu) goes back to home; home and pages that answer true close the app.
     */
    @Override
    public void onBackPressed() {
        Fragment current = getCurrentFragment();
        if (current instanceof BaseFragment) {
            if (!((BaseFragment) current).shouldExitOnBack()) {
                return;
            }
        } else if (current != null) {
            showFragment(HomeFragment.newInstance());
            return;
        }
        super.onBackPressed();
    }

    /**
     * Results of activities started by this activity (the purchase flow of BillingHelper) go to
     * the current page, which waits for them. Results of activities a fragment started itself
     * carry its index in the upper bits and already reach it through super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment current = getCurrentFragment();
        if ((requestCode & 0xffff0000) == 0 && current != null) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The connection changed: the current page reloads. */
    @Override
    protected void refreshContent() {
        Fragment current = getCurrentFragment();
        if (current instanceof BaseFragment) {
            ((BaseFragment) current).refresh();
        }
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Shows the page named by the "whichFragment" extra, or home when there is none. */
    private void showRequestedFragment(Intent intent) {
        String name = intent == null ? null : intent.getStringExtra("whichFragment");
        BaseFragment requested = name == null ? null : CommonUtils.createFragment(name);
        showFragment(requested != null ? requested : HomeFragment.newInstance());
    }

    /** The rate prompt counts searches (SearchResultActivity) and shows on the home page. */
    private void configureRatePrompt() {
        RatePrompt.RatePromptConfig config = new RatePrompt.RatePromptConfig();
        config.putThreshold("search_count", SEARCHES_BEFORE_RATE_PROMPT);
        RatePrompt.setConfig(config);
    }

    /**
     * The remote flag decides whether copy-to-translate is offered; when it is, the clipboard
     * service starts if the user has switched it on.
     */
    private void fetchRemoteConfig() {
        new RemoteConfigManager().fetchConfig(enabled -> {
            AppPreferences.getInstance(this).setCopyToTranslateFeature(enabled);
            if (enabled) {
                CommonUtils.startClipboardService(getApplicationContext());
            }
        });
    }
}
