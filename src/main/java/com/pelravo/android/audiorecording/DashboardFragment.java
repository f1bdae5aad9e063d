/*
 * Shows the user's contribution and review counts. onCreateView calls fetchSummary on the audio
 * repository, and onSummaryReceived handles SummaryEvent posts on the default bus, either filling
 * the counters or showing an error panel. The bus registration lasts from onStart to onStop, so
 * events are handled only while the fragment is started. Injection happens in onCreate, before
 * onCreateView uses the repository.
 */
package com.pelravo.android.audiorecording;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.audiorecording.result.SummaryEvent;
import com.pelravo.android.audiorecording.model.Summary;
import com.pelravo.android.audiorecording.model.UserSummary;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DashboardFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled in onCreate; read in onCreateView for the available count and to request the summary.
     */
    @Inject
    AudioRepository contributionSession;

    LinearLayout layoutContribution;

    LinearLayout layoutUploaded;

    LinearLayout layoutSkipped;

    LinearLayout layoutApproved;

    LinearLayout layoutPending;

    LinearLayout layoutRejected;

    LinearLayout layoutUpvoted;

    LinearLayout layoutDownvoted;

    LinearLayout layoutReview;

    LinearLayout layoutSkippedReview;

    LinearLayout layoutApprovedReview;

    LinearLayout layoutPendingReview;

    LinearLayout layoutRejectedReview;

    LinearLayout layoutUpvotedReview;

    LinearLayout layoutDowvotedReview;

    TextView tvUploaded;

    TextView tvSkipped;

    TextView tvApproved;

    TextView tvPending;

    TextView tvRejected;

    TextView tvUpvotes;

    TextView tvDownvotes;

    TextView tvSkippedReview;

    TextView tvApprovedReview;

    TextView tvPendingReview;

    TextView tvRejectedReview;

    TextView tvUpvotesReview;

    TextView tvDownvotesReview;

    View mainView;

    View errorView;

    /**
     * Holds the summary from the most recent successful event.
     */
    private UserSummary userSummary;

    private View rootView;

    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_contribute_dashboard, container, false);
        ButterKnife.bind(this, rootView);

        // Any count other than 7 hides the contribution section, the same rule that decides the
        // Record tab in AudioRecordingActivity.
        if (contributionSession.getAvailableCount() != 7)
            layoutContribution.setVisibility(View.GONE);

        // Called on each view creation; the reply is handled only if the fragment is registered on
        // the bus when it is posted.
        contributionSession.fetchSummary();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection here comes before onCreateView, which reads contributionSession straight away.
        super.onCreate(savedInstanceState);
        ((PelravoApplication) getActivity().getApplication()).getAudioComponent().inject(this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        // Only the uploaded and skipped layouts have actions; clicks on any other id are ignored.
        switch (v.getId()) {
            case R.id.layout_uploaded:
                openUploaded();
                break;

            case R.id.layout_skipped:
                onSkipped();
                break;
        }
    }

    private void onSkipped() {
    }

    private void openUploaded() {
        openList("uploaded");
    }

    private void openList(String list) {
        // Starts a new AudioRecordingActivity with the list name under the extra key which_list.
        Intent intent = new Intent(getContext(), AudioRecordingActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("which_list", list);
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    @Subscribe
    public void onSummaryReceived(SummaryEvent summaryEvent) {
        // Success shows mainView and hides errorView; failure does the reverse, hides the progress
        // bar and shows the server error text.
        if (summaryEvent.isSuccess()) {
            mainView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            userSummary = summaryEvent.getSummary();
            bindSummary(userSummary);
        } else {

            mainView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);

            errorView.findViewById(R.id.progress_bar)
                    .setVisibility(View.GONE);
            TextView message = (TextView) errorView
                    .findViewById(R.id.tv_message);
            message.setText(getString(R.string.server_error_audio));
            message.setVisibility(View.VISIBLE);


        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Concatenating with "" turns each count into a String, so setText receives text to display
     * rather than a number.
     */
    private void bindSummary(UserSummary userSummary) {

        Summary contributions = userSummary.getContributions();
        tvUploaded.setText("" + contributions.getRecorded());
        tvSkipped.setText("" + contributions.getSkipped());
        tvApproved.setText("" + contributions.getApproved());
        tvPending.setText("" + contributions.getPending());
        tvRejected.setText("" + contributions.getRejected());
        tvUpvotes.setText("" + contributions.getUpvotes());
        tvDownvotes.setText("" + contributions.getDownvotes());

        // Reviews use the same Summary type, but their recorded count is not shown, so six fields
        // are filled here against seven for contributions.
        Summary reviews = userSummary.getReviews();
        tvSkippedReview.setText("" + reviews.getSkipped());
        tvApprovedReview.setText("" + reviews.getApproved());
        tvPendingReview.setText("" + reviews.getPending());
        tvRejectedReview.setText("" + reviews.getRejected());
        tvUpvotesReview.setText("" + reviews.getUpvotes());
        tvDownvotesReview.setText("" + reviews.getDownvotes());
    }
}
