/*
 * Builds and drives the general settings screen: the offline dictionary row (download, delete,
 * offline-search option), the quick-search notification, copy-to-translate, the text-size dialog,
 * the quote widget and the dark-theme switch. Dependencies are injected in onCreate, and the views
 * and strings are bound in onCreateView before any listener is wired. The dictionary row is
 * redrawn by refreshDictionaryUi from the manager's status, both after user actions and on
 * EventBus events received between onStart and onStop. When the screen stops, the clipboard
 * service and notifications are brought in line with the saved preferences.
 */
package com.pelravo.android.settings;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelravo.android.NotificationHelper;
import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.copytotranslate.ClipBoardService;
import com.pelravo.android.settings.event.SettingsFlag;
import com.pelravo.android.settings.event.SettingsState;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;

import java.util.Calendar;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as its own click listener for the font-size and quote-of-the-day rows, and as the
 * checked-change listener for the quote widget switch only.
 */
public class GeneralSettingsFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * The view fields below are assigned by the generated binding in onCreateView and set to null
     * again in onDestroyView, so they are usable only between those two calls.
     */
    AppCompatImageButton mDownloadDictionaryButton;
    TextView mDownloadDictionaryTitle;
    TextView mOfflineSearchSetting;
    ProgressBar mDictionaryDownloadProgress;
    TextView mVersionTextView;
    SwitchCompat mSearchBoxSwitchButton;
    SwitchCompat mCopyToTranslateSwitchButton;
    ConstraintLayout copyToTranslateCL;
    View mLlFontSize;
    TextView mTvTitleSearchOffline;
    TextView mTvTitleQuickSearch;
    TextView mTvContentQuickSearch;
    TextView mTvTitleCopyToTranslate;
    TextView mTvContentCopyToTranslate;
    TextView mTvTitleFontSize;
    TextView mTvContentFontSize;
    TextView mTvTitleQuoteWidget;
    LinearLayout mLLayoutQuoteOfTheDay;
    SwitchCompat switchCompatQuoteWidget;
    TextView mTvContentQuoteWidget;
    LinearLayout mLL_change_theme;
    SwitchCompat switchTheme;
    /**
     * Injected in onCreate; later used for the dictionary status, downloads, deletion, search
     * option and stored font sizes.
     */
    @Inject
    OfflineDatabaseManager offlineDictionaryManager;
    @Inject
    Application application;
    private Unbinder unbinder;
    /**
     * Holds the installed flag from the last refreshDictionaryUi call; it decides whether the
     * button deletes or downloads, and whether the offline-options dialog opens.
     */
    private boolean isDictionaryInstalled = false;
    private ProgressDialog progressDialog;
    private FirebaseAnalytics firebaseAnalytics;
    private LinearLayout searchOfflineSettingLayout;
    /**
     * Text size in sp, read from the dictionary title when the font dialog opens; Cancel restores
     * the views from it.
     */
    private float fontSize = 14;

    /**
     * These strings are filled from resources by the binding, so they are null before
     * onCreateView.
     */
    String errorStoragePermission, downloadOfflineDictionaryTitle,
    deleteOfflineDictionaryTitle, deleteOfflineDictionaryQuestion, yes, no,
    cancel, ok, noInternetForDownloading, downloadSizeAlert,
    downloadingOfflineDictionaryTitle, offlineOptionsTitle, appVersionInfo;

    private AppPreferences preferences;

    /**
     * The switch is checked before its listener is attached, so the initial value does not write
     * back to preferences.
     */
    private void setupCopyToTranslateSwitch() {

        mCopyToTranslateSwitchButton.setChecked(preferences.isCopyToTranslate());
        mCopyToTranslateSwitchButton.setOnCheckedChangeListener((compoundButton, isEnabled) -> {
            if (isEnabled) {
                if (isCopyToTranslateSupported()) {
                    preferences.setCopyToTranslate(isEnabled);
                } else {
                    // Setting the switch back to false fires this listener again with false, which
                    // takes the else branch and stores false.
                    mCopyToTranslateSwitchButton.setChecked(false);
                }
            } else {
                preferences.setCopyToTranslate(isEnabled);
            }
        });
    }

    private boolean isCopyToTranslateSupported() {
        return ClipBoardService.isSupported(getContext());
    }

    public static GeneralSettingsFragment newInstance() {
        return new GeneralSettingsFragment();
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
    }

    /**
     * The initial state is set before the listener is attached, so opening the screen does not
     * cancel or show any notification.
     */
    private void setupSearchBoxSwitch() {
        mSearchBoxSwitchButton.setChecked(preferences.isNotificationShown());

        mSearchBoxSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.setNotificationShow(isChecked);

                // Turning the switch off cancels the notification with id 195 and stops the
                // clipboard service if it is running.
                if (!isChecked) {
                    NotificationManager mNotificationManager =
                            (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.cancel(195);

                    if (isClipboardServiceRunning()) {
                        stopClipboardService();
                    }
                } else {
                    // When copy-to-translate is on, the clipboard service is started instead of
                    // posting the search notification directly.
                    if (preferences.isCopyToTranslate()) {
                        CommonUtils.startClipboardService(getContext());
                    } else {
                        NotificationHelper.showSearchNotification(getContext());
                    }
                }
            }
        });
    }

    /**
     * Request code 1 is the same code handled in onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        //If permission is not granted
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    private void logFontSizeAdjustEvent() {
        Bundle params = new Bundle();
        firebaseAnalytics.logEvent(getString(R.string.firebase_event_adjust_font_size), params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PelravoApplication) getContext().getApplicationContext()).getSettingsComponent().inject(this);
        preferences = AppPreferences.getInstance(getContext());

    }

    /**
     * Hides the download button, the progress bar and the offline option row, leaving only the
     * title text.
     */
    private void showOfflineSearchComingSoon() {
        mDownloadDictionaryButton.setVisibility(View.GONE);
        mDownloadDictionaryTitle.setText(getString(R.string.offline_search_coming_soon));
        searchOfflineSettingLayout.setVisibility(View.GONE);
        mDictionaryDownloadProgress.setVisibility(View.GONE);
    }

    private void computeStringHashPlaceholder() {
        "hi".hashCode();
    }

    /**
     * This runs only while the fragment is registered, between onStart and onStop. EventBus
     * delivers on the posting thread by default, so the UI refresh is posted to the main thread.
     */
    @Subscribe
    public void updateSettingEvent(SettingsFlag event) {
        getActivity().runOnUiThread(GeneralSettingsFragment.this::refreshDictionaryUi);
    }

    /**
     * Closes the progress dialog opened by the download button and redraws the row. A disabled
     * state shows the event label in an alert, and also hides the offline section when the count
     * is 0; an enabled state asks the user to confirm the download.
     */
    @Subscribe
    public void dictionaryDownloaded(SettingsState event) {

        dismissProgressDialog();
        getActivity().runOnUiThread(GeneralSettingsFragment.this::refreshDictionaryUi);
        if(!event.isEnabled()) {
            CommonUtils.showAlertDialog(getContext(), event.getLabel(), "", false);

            if (event.getCount() == 0) {
                showOfflineSearchComingSoon();
            }
        } else {
            showDownloadConfirmDialog();
        }


    }

    /**
     * adjustedFontSize holds the seek bar offset from 14 rather than a size in sp; resetFontSize
     * is only scratch space for the Reset button.
     */
    private float adjustedFontSize;
    private int resetFontSize;

    /**
     * Changes are previewed live while the seek bar moves; only OK and Reset store sizes in the
     * manager.
     */
    private void showFontSizeDialog() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_font_size, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertStyle);
        builder.setTitle(getString(R.string.adjust_text_size));
        builder.setView(layout);
        builder.setCancelable(false);

        // Converts pixels to sp; for example, a 36px title at a scaledDensity of 2.0 gives 18sp.
        fontSize = mDownloadDictionaryTitle.getTextSize()/getResources().getDisplayMetrics().scaledDensity;

        SeekBar seekBar = layout.findViewById(R.id.seek_bar);

        int min = 14;
        int max = 28;
        // Holds the seek bar progress; the font size is this plus min
        adjustedFontSize = ((int) fontSize) - min;
        // The bar range 0..14 maps to 14..28sp; an 18sp title starts at progress 4, and sizes
        // below 14 give a negative progress.
        seekBar.setMax(max - min);
        seekBar.setProgress(((int) fontSize) - min);

        // Keyboard arrows move the bar by 2 steps at a time.
        seekBar.setKeyProgressIncrement(2);
        seekBar.setPadding(16, 0, 16, 0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustedFontSize = progress;

                // Titles use progress plus 14 and content uses progress plus 12; for example,
                // progress 4 gives 18sp titles and 16sp content and button size.
                applyTitleFontSize(progress + 14);
                applyContentFontSize(progress + 12);
                applyDownloadButtonSize(progress + 12);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Reset stores the default word and definition sizes from dimension resources, converted
        // to sp, and applies them to the titles and content; the button size is left unchanged.
        builder.setNeutralButton("Reset", (dialogInterface, i) -> {

            resetFontSize = (int) (getResources().getDimension(R.dimen.text_size_medium) / getResources().getDisplayMetrics().scaledDensity);
            offlineDictionaryManager.setWordFontSize(resetFontSize);
            applyTitleFontSize(resetFontSize);

            resetFontSize = (int) (getResources().getDimension(R.dimen.text_size_small) / getResources().getDisplayMetrics().scaledDensity);
            offlineDictionaryManager.setDefinitionFontSize(resetFontSize);
            applyContentFontSize(resetFontSize);

            dialogInterface.dismiss();
        });

        builder.setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> {
            // The word size is the offset plus 14 and the definition size is 2 less; for example,
            // offset 4 stores 18 and 16.
            offlineDictionaryManager.setWordFontSize(adjustedFontSize + min);
            offlineDictionaryManager.setDefinitionFontSize(adjustedFontSize + min - 2);
            applyDownloadButtonSize(adjustedFontSize + min - 2);
            logFontSizeAdjustEvent();
            dialogInterface.dismiss();
        });

        // Nothing is stored; the views go back to the size read when the dialog opened, with
        // content and button 2sp smaller than the titles.
        builder.setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> {
            applyContentFontSize((int) fontSize - 2);
            applyTitleFontSize((int) fontSize);

            applyDownloadButtonSize(fontSize - 2);
        });

        builder.create();
        builder.show();

    }

    /**
     * Makes the download button square, converting the sp value to a dimension through
     * CommonUtils.scaledDimension.
     */
    private void applyDownloadButtonSize(float fontSize) {
        int newDimension = CommonUtils.scaledDimension(fontSize, getContext());
        mDownloadDictionaryButton.getLayoutParams().width = newDimension;
        mDownloadDictionaryButton.getLayoutParams().height = newDimension;
    }

    private void applyTitleFontSize(int fontSize) {
        mDownloadDictionaryTitle.setTextSize(fontSize);
        mTvTitleSearchOffline.setTextSize(fontSize);
        mTvTitleQuickSearch.setTextSize(fontSize);
        mTvTitleCopyToTranslate.setTextSize(fontSize);
        mTvTitleFontSize.setTextSize(fontSize);
        mTvTitleQuoteWidget.setTextSize(fontSize);
    }

    private void applyContentFontSize(int fontSize) {
        mOfflineSearchSetting.setTextSize(fontSize);
        mTvContentQuickSearch.setTextSize(fontSize);
        mTvContentCopyToTranslate.setTextSize(fontSize);
        mTvContentFontSize.setTextSize(fontSize);
        mVersionTextView.setTextSize(fontSize);
        mTvContentQuoteWidget.setTextSize(fontSize);
    }

    /**
     * Both dialog helpers check isShowing so that repeated calls do not show twice or dismiss an
     * unshown dialog.
     */
    private void showProgressDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Resets the row to a visible button, a hidden progress bar and not installed, then lets the
     * status override this. Status 1 shows progress with the downloading title, status 2 marks the
     * dictionary installed with a delete icon, and any other status shows the download icon.
     */
    private void refreshDictionaryUi() {
        mDownloadDictionaryButton.setVisibility(View.VISIBLE);
        mDictionaryDownloadProgress.setVisibility(View.GONE);
        isDictionaryInstalled = false;
        switch (offlineDictionaryManager.getDatabaseStatus()) {
            case 1:
                mDownloadDictionaryButton.setVisibility(View.GONE);
                mDictionaryDownloadProgress.setVisibility(View.VISIBLE);
                mDownloadDictionaryTitle.setText(downloadingOfflineDictionaryTitle);
                break;
            case 2:
                isDictionaryInstalled = true;
                mDownloadDictionaryButton.setImageResource(R.drawable.ic_delete);
                mDownloadDictionaryTitle.setText(deleteOfflineDictionaryTitle);
                break;
            default:
                mDownloadDictionaryButton.setImageResource(R.drawable.ic_file_download);
                mDownloadDictionaryTitle.setText(downloadOfflineDictionaryTitle);
                break;
        }
        // The option text is refreshed whatever the status is.
        mOfflineSearchSetting.setText(offlineDictionaryManager.getOfflineSearchOption());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_settings, container, false);
        getContext();
        // Binding must come before any view field or bound string is used below.
        unbinder = ButterKnife.bind(this, view);
        searchOfflineSettingLayout = view.findViewById(R.id.search_offline_setting_layout);
        mLlFontSize.setOnClickListener(this);
        mLLayoutQuoteOfTheDay.setOnClickListener(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        // Needs both the bound views and the string fields such as downloadOfflineDictionaryTitle.
        refreshDictionaryUi();
        // Created before the click listeners, which show it, and before any SettingsState event,
        // which dismisses it.
        initProgressDialog();
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            // appVersionInfo takes a version text and the current year; if the package lookup
            // fails, an empty version text is passed instead.
            mVersionTextView.setText(String.format(appVersionInfo, "Version "
                + pInfo.versionName + "", Calendar.getInstance().get(Calendar.YEAR)));
        } catch (PackageManager.NameNotFoundException ex) {
            mVersionTextView.setText(String.format(appVersionInfo, "",
                Calendar.getInstance().get(Calendar.YEAR)));
        }

        computeStringHashPlaceholder();

        // When the dictionary is not installed and the network is up, the progress dialog is shown
        // and verification starts, and the reply comes back as a SettingsState event. An installed
        // dictionary opens the delete dialog instead.
        mDownloadDictionaryButton.setOnClickListener(view1 -> {
            if (!isDictionaryInstalled) {
                if ((CommonUtils.isNetworkAvailable(getContext()))) {
                    showProgressDialog();
                    offlineDictionaryManager.startVerification(getActivity());
                } else {
                    Toast.makeText(getContext(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                }
            } else {
                showDeleteDictionaryDialog();
            }
        });
        // The options dialog opens only when a dictionary is installed; the chosen index is stored
        // as the offline search option and the row is redrawn.
        searchOfflineSettingLayout.setOnClickListener(view12 -> {
            if (isDictionaryInstalled) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertStyle);
                builder.setTitle(offlineOptionsTitle);
                builder.setItems(R.array.pref_search_offline_options, (dialog, which) -> {
                    offlineDictionaryManager.setSearchOfflineOption(which);
                    refreshDictionaryUi();
                });

                builder.create().show();

            }
        });

        setupSearchBoxSwitch();

        // With the feature disabled, the copy-to-translate switch gets no listener and any running
        // clipboard service is stopped.
        if (!preferences.isCopyToTranslateFeature()) {
            if (isClipboardServiceRunning()) {
                stopClipboardService();
            }
        } else {
            setupCopyToTranslateSwitch();
        }

        // Setting the initial state before attaching the listener keeps onCheckedChanged from
        // firing on load; the theme switch below follows the same order.
        switchCompatQuoteWidget.setChecked(preferences.isQuoteWidgetVisible());
        switchCompatQuoteWidget.setOnCheckedChangeListener(this);

        switchTheme.setChecked(preferences.isDarkTheme());
        switchTheme.setOnCheckedChangeListener((compoundButton, aBoolean) -> {
            // The theme choice is only saved here, and the toast asks for a restart to apply it.
            preferences.setDarkTheme(aBoolean);
            Toast.makeText(getContext(), "Please restart the app to apply changes", Toast.LENGTH_LONG).show();
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view and string references set by the binding, so they must not be used after
        // this point.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so events reach the fragment only
        // while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Runs after unregistering, each time the screen stops.
        syncCopyToTranslateService();
    }

    /**
     * Does nothing when the fragment has no context.
     */
    public void stopClipboardService() {

        Context context = getContext();
        if (context != null) {
            Intent intent = new Intent(context, ClipBoardService.class);
            context.stopService(intent);
        }
    }

    /**
     * Scans the running services for one whose class name matches ClipBoardService.
     */
    private boolean isClipboardServiceRunning() {
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ClipBoardService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id between the font-size row and the quote-of-the-day row, the two
        // views given this listener.
        if (view.getId() == R.id.ll_adjust_font_size) {
            showFontSizeDialog();
        } else if (view.getId() == R.id.ll_quote_of_the_day) {
            CommonUtils.addWidgetToHome(getActivity());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // An empty result array, as when the request is cancelled, falls into the error toast;
            // the row is redrawn in both cases.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    offlineDictionaryManager.startDatabaseDownload(getActivity());
                } else {
                    Toast.makeText(getActivity(), errorStoragePermission, Toast.LENGTH_LONG).show();
                }
                refreshDictionaryUi();
                return;
            }


        }
    }

    private void showDeleteDictionaryDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity(), R.style.AlertStyle);
        adb.setMessage(deleteOfflineDictionaryQuestion);
        // Yes deletes the database and redraws the row; No only closes the dialog.
        adb.setPositiveButton(yes, (dialog, id) -> {

            offlineDictionaryManager.deleteDatabase();
            refreshDictionaryUi();
        });
        adb.setNegativeButton(no, (dialog, id) -> {
        });
        AlertDialog ad = adb.create();
        ad.show();
    }

    private void showDownloadConfirmDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity(), R.style.AlertStyle);
        adb.setMessage(downloadSizeAlert);
        // OK does nothing beyond a toast when there is no network; otherwise it downloads if
        // storage permission is held, or requests it and continues in onRequestPermissionsResult.
        adb.setPositiveButton(ok, (dialog, id) -> {
            if (!CommonUtils.isNetworkAvailable(getContext())) {

                Toast.makeText(getContext(), noInternetForDownloading, Toast.LENGTH_LONG).show();
            } else {
                if (hasStoragePermission(getActivity())) {
                    offlineDictionaryManager.startDatabaseDownload(getActivity());
                } else {
                    requestStoragePermission();
                }
                refreshDictionaryUi();
            }
        });
        adb.setNegativeButton(cancel, (dialog, id) -> {
        });
        AlertDialog ad = adb.create();
        ad.show();
    }

    /**
     * Besides checking WRITE_EXTERNAL_STORAGE, this also redraws the dictionary row.
     */
    private boolean hasStoragePermission(Context context) {
        boolean hasPermission1 = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        refreshDictionaryUi();
        return hasPermission1;
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // Stores the quote widget switch state and asks CommonUtils to update the home-screen
        // widgets.
        preferences.setQuizzWidgetVisible(b);
        CommonUtils.updateWidgets(getContext());

    }

    /**
     * Stops the clipboard service and cancels notification 125 if copy-to-translate is off but the
     * service runs, or starts it if the setting is on but the service does not run. After that,
     * the search notification is posted again whenever that preference is on.
     */
    private void syncCopyToTranslateService() {
        final boolean cachedPreference = preferences.isCopyToTranslate();
        final Application application = this.application;
        if (!cachedPreference && isClipboardServiceRunning()) {
            CommonUtils.cancelClipboardService(application.getApplicationContext());
            stopClipboardService();
            NotificationManager mNotificationManager =
                    (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(125);

        } else if (cachedPreference && !isClipboardServiceRunning()) {
            CommonUtils.startClipboardService(application.getApplicationContext());
        }
        if (preferences.isNotificationShown()) {
            NotificationHelper.showSearchNotification(getContext());
        }
    }
}
