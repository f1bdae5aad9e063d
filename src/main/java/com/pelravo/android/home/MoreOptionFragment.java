/*
 * Secondary options screen with leaderboard, share, premium and other-apps buttons. onCreateView
 * inflates and binds the layout, then setListeners sends all four buttons to onClick, which
 * handles leaderboard, share and apps by starting an activity or sharing a store link for this
 * package.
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

import com.pelravo.android.R;
import com.pelravo.android.ourapps.OurAppsActivity;
import com.pelravo.android.vocabularyquizz.LeaderBoardActivity;

public class MoreOptionFragment extends Fragment {

    @BindView(R.id.btn_leaderboard)
    public View btnLeaderboard;
    @BindView(R.id.btn_share)
    public View btnShare;
    @BindView(R.id.btn_premium)
    public View btnPremium;
    @BindView(R.id.btn_apps)
    public View btnApps;

    private void setListeners(View root) {

        // The class does not implement View.OnClickListener, so each button gets a method
        // reference to onClick instead.
        btnLeaderboard.setOnClickListener(this::onClick);
        btnPremium.setOnClickListener(this::onClick);
        btnShare.setOnClickListener(this::onClick);
        btnApps.setOnClickListener(this::onClick);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_option, container, false);
        // Binding comes before setListeners, which dereferences the button fields.
        ButterKnife.bind(this, view);
        setListeners(view);
        return view;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_leaderboard:
                LeaderBoardActivity.start(requireActivity());
                break;
            case R.id.btn_share:
                shareApp();
                break;
            case R.id.btn_apps:
                startActivity(new Intent(requireContext(), OurAppsActivity.class));
                break;
        }
    }

    public void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The shared text is the share subject, a newline and a store details address ending in
        // this app's package name, so the link follows whatever package the app runs under.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getText(R.string.share_subject) + "\nhttp://play.google.com/store/apps/details?id=" + requireActivity().getPackageName());
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
    }
}
