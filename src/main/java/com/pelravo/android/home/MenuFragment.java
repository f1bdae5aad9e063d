/*
 * Home menu screen that turns each button press into a navigation step. onCreateView inflates and
 * binds the layout and keeps the hosting activity, and onViewCreated hides the translate button
 * when translation is disabled, routes all twelve buttons to onClick and decides whether recording
 * is shown. onClick either starts a separate activity, asks MainActivity to show an in-app
 * fragment, opens the subscription dialog or shares the app through a chooser.
 */
package com.pelravo.android.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelravo.android.Callback;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.audiorecording.AudioRecordingActivity;
import com.pelravo.android.browse.BrowseFragment;
import com.pelravo.android.favorites.FavoriteListFragment;
import com.pelravo.android.forum.ForumActivity;
import com.pelravo.android.googletranslate.GoogleTranslateActivity;
import com.pelravo.android.history.HistoryFragment;
import com.pelravo.android.subscription.SubscriptionDialog;
import com.pelravo.android.ourapps.OurAppsActivity;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.registration.RegistrationActivity;
import com.pelravo.android.settings.AppSettingsActivity;
import com.pelravo.android.vocabulary.VocabularyFragment;

public class MenuFragment extends BaseHomeFragment implements View.OnClickListener {

    @BindView(R.id.btn_account)
    View btnAccount;
    @BindView(R.id.btn_translate)
    View btnTranslate;
    @BindView(R.id.btn_favorite)
    View btnFavorite;
    @BindView(R.id.btn_vocab)
    View btnVocab;
    @BindView(R.id.btn_forum)
    View btnForum;
    @BindView(R.id.btn_settings)
    View btnSettings;
    @BindView(R.id.btn_history)
    View btnHistory;
    @BindView(R.id.btn_browse)
    View btnBrowse;
    @BindView(R.id.btn_record)
    View btnRecord;
    @BindView(R.id.btn_subscribe)
    View btnSub;
    @BindView(R.id.btn_share)
    View btnShare;
    @BindView(R.id.btn_apps)
    View btnApps;

    /**
     * Set in onCreateView and used by onClick for the in-app screens; it is null until the view is
     * created.
     */
    MainActivity mainActivity;

    public static Fragment newInstance() {
        return new MenuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_menu, container, false);
        // Binding here, before onViewCreated runs, means the button fields are set by the time
        // listeners are attached.
        ButterKnife.bind(this, view);
        // requireActivity() is cast to MainActivity, so this fragment only works hosted there; the
        // in-app screens are shown through its showFragment.
        mainActivity = (MainActivity) requireActivity();
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_account:
                // Registration opens only for a logged-out user; when logged in, this click does
                // nothing.
                if (!preferences.isLoggedIn())
                    startActivity(new Intent(requireContext(), RegistrationActivity.class));
                break;
            case R.id.btn_translate:
                // Opens translation with empty starting text; the button is hidden in
                // onViewCreated when translation is disabled, though it still gets a listener.
                GoogleTranslateActivity.start(requireContext(), "");
                break;
            case R.id.btn_favorite:
                mainActivity.showFragment(FavoriteListFragment.newInstance());
                break;
            case R.id.btn_vocab:
                mainActivity.showFragment(VocabularyFragment.newInstance());
                break;
            case R.id.btn_forum:
                ForumActivity.start(requireContext(), null);
                break;
            case R.id.btn_record:
                startActivity(new Intent(requireContext(), AudioRecordingActivity.class));
                break;
            case R.id.btn_settings:
                startActivity(new Intent(requireContext(), AppSettingsActivity.class));
                break;
            case R.id.btn_history:
                mainActivity.showFragment(HistoryFragment.newInstance());
                break;
            case R.id.btn_browse:
                mainActivity.showFragment(BrowseFragment.newInstance());
                break;
            case R.id.btn_subscribe:
                // The callback ignores its result, so this screen does not change after the
                // subscription dialog closes; the dialog is shown on the activity's fragment
                // manager with no tag.
                SubscriptionDialog.newInstance(new Callback<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                    }
                }).show(requireActivity().getSupportFragmentManager(), null);
                break;
            case R.id.btn_share:
                shareApp();
                break;
            case R.id.btn_apps:
                OurAppsActivity.start(requireActivity());
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        if (!CommonUtils.isTranslateEnabled())
            btnTranslate.setVisibility(View.GONE);
        btnAccount.setOnClickListener(this);
        btnFavorite.setOnClickListener(this);
        btnForum.setOnClickListener(this);
        btnSettings.setOnClickListener(this);
        btnTranslate.setOnClickListener(this);
        btnVocab.setOnClickListener(this);
        btnHistory.setOnClickListener(this);
        btnBrowse.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnSub.setOnClickListener(this);
        btnApps.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        // Recording is only offered for language id 7
        btnRecord.setVisibility(preferences.getLanguageId() == 7 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shares plain text made of the share subject, a newline and the share URL resource, through a
     * chooser titled with the send-to string so the user picks the target app.
     */
    public void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getText(R.string.share_subject) + "\n" + getResources().getString(R.string.share_url));
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
    }
}
