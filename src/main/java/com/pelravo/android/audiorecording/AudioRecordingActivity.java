/*
 * Hosts the pronunciation contribution screens. On creation it gates access through a chain of
 * checks, then shows Review, an optional Record tab and Dashboard, each tab swapping its fragment
 * into one container. checkAccess stops at the first unmet condition: when offline it shows an
 * error; without a login it opens a confirm dialog that leads to RegistrationActivity; when the
 * available count is -1 it starts sign-in; otherwise it loads the content. initContent runs again
 * after registration, sign-in and permission results, and it requests storage and audio
 * permissions before building tabs.
 */
package com.pelravo.android.audiorecording;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.pelravo.android.ConnectivityActivity;
import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.registration.RegistrationActivity;
import com.pelravo.android.registration.RegistrationManager;
import com.pelravo.android.registration.model.RegisterResultEvent;
import com.pelravo.android.registration.model.RegistrationResponse;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.util.CommonUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AudioRecordingActivity extends ConnectivityActivity implements TabLayout.OnTabSelectedListener {

    private static final String TAG = AudioRecordingActivity.class.getSimpleName();

    /**
     * Filled by getAudioComponent().inject in onCreate; supplies login state, the available count,
     * the sign-in details and storage of a registration.
     */
    @Inject
    AudioRepository userSession;

    @Inject
    RegistrationManager loginManager;

    TabLayout.Tab reviewTab;

    TabLayout.Tab dashboardTab;

    TabLayout.Tab recordTab;

    TextView errorText;

    /**
     * Views found in onCreate; showError and the tab code depend on them being set before any
     * check runs.
     */
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private View container;
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PelravoApplication) getApplication()).getAudioComponent().inject(this);
        setContentView(R.layout.activity_contribute);
        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tabs);

        errorText = findViewById(R.id.tv_error);
        container = findViewById(R.id.container);

        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // Runs only after injection and the view lookups, because it reads userSession and may
        // write to errorText, tabLayout and container.
        checkAccess();
    }

    private void checkAccess() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            showError("Device is offline Please check your internet connection");
        } else if (!userSession.isLoggedIn()) {
            promptLogin();
        } else if (userSession.getAvailableCount() == -1) {
            authenticate();
        } else {
            initContent();
        }
    }

    private void initContent() {
        // When either permission is missing, the result handler either calls initContent again on
        // a grant or finishes on a denial.
        if (hasPermissions()) {
            setupTabs();
            currentFragment = ReviewPronounFragment.newInstance();
            // Review is shown directly, with no tab selection event, because the listener is added
            // in setupTabs only after the tabs are added.
            commitFragment();
        } else {
            requestPermissions();
        }
    }

    private void setupTabs() {
        reviewTab = tabLayout.newTab();
        configureTab(reviewTab, R.drawable.ic_thumb_up, "Review");
        tabLayout.addTab(reviewTab);

        // The Record tab exists only when the available count is exactly 7; any other value gives
        // just Review and Dashboard.
        if (userSession.getAvailableCount() == 7) {
            recordTab = tabLayout.newTab();
            configureTab(recordTab, R.drawable.ic_mic, "Record");
            tabLayout.addTab(recordTab);
        }

        dashboardTab = tabLayout.newTab();
        configureTab(dashboardTab, R.drawable.ic_dashboard, "Dashboard");
        tabLayout.addTab(dashboardTab);

        tabLayout.addOnTabSelectedListener(this);
    }

    private void configureTab(TabLayout.Tab tab, int icon, String title) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
        ImageButton ibIcon = tabView.findViewById(R.id.ib_icon);
        TextView tvTitle = tabView.findViewById(R.id.tv_title);
        ibIcon.setImageResource(icon);
        tvTitle.setText(title);
        tab.setCustomView(tabView);
        // The title doubles as the tag that onTabSelected switches on, so a title changed here
        // must match a case label there.
        tab.setTag((Object) title);
    }

    private void promptLogin() {
        AdUiHelper.showConfirmDialog(this, getString(R.string.log_in), getString(R.string.login_for_contribute),
                getString(R.string.log_in), status -> {
                    // true opens registration; false, from a declined dialog, closes the activity.
                    if (status)
                        openRegistration();
                    else
                        finish();
                });
    }

    private void openRegistration() {
        Intent intent = new Intent(this, RegistrationActivity.class);
        // 132 is the request code onActivityResult checks; any other outcome finishes the
        // activity.
        startActivityForResult(intent, 132);
    }

    /**
     * Returns false at the first permission not granted, and true only when both are granted.
     */
    public boolean hasPermissions() {
        int res;
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
        };
        for (String perms : permissions) {
            res = ContextCompat.checkSelfPermission(this, perms);
            if (!(res == PackageManager.PERMISSION_GRANTED)) {
                return false;
            }
        }
        return true;
    }

    public void authenticate() {
        // Passes the session's user details and this activity to the login manager;
        // jwtRefrshTokenEvent handles RegisterResultEvent posts on the default bus.
        loginManager.signIn(userSession.createUserDetails(), this);
    }

    @Override
    public void onConnectivityChanged(boolean connected) {
        // Only a lost connection is reported; getting it back does not run checkAccess again.
        if (!connected)
            Toast.makeText(this, "Device is offline", Toast.LENGTH_SHORT).show();
    }

    /**
     * Must match the code checked in onRequestPermissionsResult, and differs from the registration
     * request code 132.
     */
    private static int REQUEST_PERMISSION_CODE = 861;

    private void requestPermissions() {
        // The order matters: onRequestPermissionsResult reads index 0 as storage and index 1 as
        // audio, matching this array.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                },
                REQUEST_PERMISSION_CODE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Subscribe
    public void jwtRefrshTokenEvent(RegisterResultEvent event) {
        // A null event or null response shows the error and hides the tabs; a non-null response
        // continues even when it reports failure.
        if (event != null && event.getResponse() != null) {
            onLoginSuccess(event.getResponse());
        } else {
            showError(getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // Only an OK result for request 132 continues; any other result, including one for another
        // request code, finishes the activity.
        if (reqCode == 132 && resCode == RESULT_OK)
            initContent();
        else
            finish();
    }

    private void commitFragment() {
        if (currentFragment != null) {
            // Replaces what is in the container, so only the shown tab's fragment stays subscribed.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment).commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the results of the fragments' own requests (RecordPronounFragment's 133) to them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults, as when the request is cancelled, skips both branches, so the
        // activity neither loads content nor finishes.
        if (requestCode == REQUEST_PERMISSION_CODE
                && grantResults.length > 0) {

            boolean writeAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

            boolean audioAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

            if (writeAccepted && audioAccepted) {
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                // A grant re-enters initContent, which now passes hasPermissions and builds the
                // tabs.
                initContent();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The default bus delivers RegisterResultEvent here only between onStart and onStop; a
        // post while stopped is not handled by this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void onLoginSuccess(RegistrationResponse response) {
        // Only a successful response is saved, but initContent runs in both cases.
        if (response.isSuccess())
            userSession.saveRegistration(response);
        initContent();
    }

    private void showError(String msg) {
        // Shows msg in place of the tab strip and fragment container.
        errorText.setText(msg);
        errorText.setVisibility(View.VISIBLE);

        tabLayout.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
    }

    // Tab selected: show the fragment that matches the tab's tag
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Every tag comes from configureTab as a non-null String; a null tag would make the switch
        // throw a NullPointerException.
        String title = (String) tab.getTag();

        // A tag outside these three keeps the previous fragment in place.
        switch (title) {
            case "Review":
                currentFragment = ReviewPronounFragment.newInstance();
                break;
            case "Record":
                currentFragment = RecordPronounFragment.newInstance();
                break;
            case "Dashboard":
                currentFragment = DashboardFragment.newInstance();
                break;
        }

        // Each selection commits a new instance from newInstance, so a fragment's state does not
        // carry over when switching back to its tab.
        commitFragment();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
}
