/*
 * Screen for reviewing recordings: it fetches a batch of audio items for a language, shows each
 * item's text, and lets the user play, upvote, downvote or skip it. Everything goes through
 * AudioRepository: fetchAudioForReview is answered by a ReviewResult, and votes and skips go
 * through skipAudio with different codes. A successful SkipEvent or UpdateResult moves index to
 * the next item. showAudio builds the item's URL and passes it to presenter.downloadAudio, while
 * play uses audioUrl, which is set when a TextResult with non-null text arrives. The fragment
 * listens on the default bus from onStart to onStop.
 */
package com.pelravo.android.audiorecording;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.pelravo.android.BaseFragment;
import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.audiorecording.result.ReviewResult;
import com.pelravo.android.audiorecording.result.SkipEvent;
import com.pelravo.android.audiorecording.result.TextResult;
import com.pelravo.android.audiorecording.result.UpdateResult;
import com.pelravo.android.audiorecording.model.AudioItem;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.vocabularyquizz.model.ReviewBody;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReviewPronounFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = ReviewPronounFragment.class.getSimpleName();
    /**
     * Injected in onCreate; used for every fetch, vote and skip.
     */
    @Inject
    AudioRepository presenter;
    private TextView durationText;
    private View mainLayout;
    private View errorLayout;
    private TextView wordText;
    private TextView messageText;
    private TextView skipView;
    private ProgressBar progressBar;
    private CardView playCard;
    private CardView upvoteCard;
    private CardView downvoteCard;

    private MediaPlayer player;
    /**
     * Source that playRecording plays; only onAudioReceive sets it.
     */
    private String audioUrl;
    private CountDownTimer timer;

    private ArrayList<AudioItem> audioItems;
    /**
     * Position of currentItem in audioItems; a successful skip, vote or update event moves it
     * forward.
     */
    private int index = 0;
    /**
     * Kept for its base URL, which showAudio puts in front of each item's path.
     */
    private ReviewBody reviewBody;

    private AudioItem currentItem;
    private String currentUrl;

    /**
     * Sent with each review fetch; it is "hi" unless onCheckedChanged has switched it to "en".
     */
    private String language = "hi";

    private void sendDownvote() {
        // Downvote and upvote both send the audio ID through skipAudio and differ only by their
        // codes, 9 and 8.
        presenter.skipAudio(currentItem.getAudioID(), 9);
    }

    private void fetchWords() {
        presenter.fetchAudioForReview(language);
    }

    public ReviewPronounFragment() {
    }

    public static ReviewPronounFragment newInstance() {
        ReviewPronounFragment fragment = new ReviewPronounFragment();

        return fragment;
    }

    private void playRecording() {
        String s = "playRecording: " + audioUrl;
        // An existing player is stopped first, which also cancels the timer, and then released
        // before a new one is created.
        if (player != null) {
            stopPlayback();
            player.release();
        }
        player = new MediaPlayer();
        try {
            // prepare is synchronous and returns only once the source in audioUrl is ready.
            player.setDataSource(audioUrl);
            player.prepare();
            startTimer(player.getDuration());
        } catch (IOException e) {
            // On failure nothing plays and the timer is not started.
            e.printStackTrace();
            return;
        }
        player.start();
    }

    private void checkConnectionAndFetch() {
        String s = presenter.getAvailableCount() + "";
        // The network is checked first, then the login; when the user is not logged in, nothing is
        // fetched and no message is shown.
        if (!CommonUtils.isNetworkAvailable(getContext())) {
            showMessage("Please check your internet connection");
        } else if (!presenter.isLoggedIn()) {

        } else {
            fetchWords();
        }
    }

    private void sendSkip() {
        // Skip sends the item's text ID with code 6, whereas the votes send the audio ID.
        presenter.skipAudio(currentItem.getTextID(), 6);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection happens before onViewCreated, which already calls the presenter.
        super.onCreate(savedInstanceState);
        PelravoApplication app = (PelravoApplication) getActivity().getApplicationContext();
        app.getAudioComponent().inject(this);
    }

    private void stopPlayback() {
        // Any exception is swallowed, so this never throws when there is no player; resetTimer
        // runs only if stop succeeds.
        try {
            player.stop();
            resetTimer();
        } catch (Exception e) {

        }
    }

    private void sendUpvote() {
        presenter.skipAudio(currentItem.getAudioID(), 8);
    }

    @Subscribe
    public void onAudioReceive(TextResult event) {
        event.getText();
        // Only non-null text switches to the main layout and becomes the playback source.
        if (event.getText() != null) {
            errorLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            audioUrl = event.getText();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changes only the language of the next fetch; nothing is fetched again here.
        if (isChecked) {
            language = "en";
        } else {
            language = "hi";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play:
                playRecording();
                break;
            case R.id.btn_skip:
                // Each action stops playback first, and the next item appears only after the
                // matching success event.
                stopPlayback();
                sendSkip();
                break;
            case R.id.btn_upvote:
                stopPlayback();
                sendUpvote();
                break;
            case R.id.btn_downvote:
                stopPlayback();
                sendDownvote();
                break;
        }
    }

    @Subscribe
    public void onReceiveWords(ReviewResult event) {
        if (event.getSuccess()) {
            // A missing body or an empty file list means there is nothing to review, and a failed
            // response gets the same message.
            if (event.getBody() != null && event.getBody().getFiles().size() > 0) {
                reviewBody = event.getBody();
                audioItems = event.getBody().getFiles();
                // Each new batch starts at its first item.
                index = 0;
                showAudio(index);
            } else {
                showMessage(getString(R.string.no_items_for_audio));
            }
        } else {
            showMessage(getString(R.string.no_items_for_audio));
        }
    }

    @Subscribe
    public void onSkip(SkipEvent event) {
        if (event.isSkipped()) {
            // Moves to the next item; past the end, showAudio fetches a new batch.
            showAudio(++index);
        }
    }

    @Subscribe
    public void onUpdateAudio(UpdateResult event) {
        if (event.getSuccess()) {
            showAudio(++index);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlayback();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        stopPlayback();
        // The player is released when the fragment stops, so playing after the user returns
        // creates a new one.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_review_pronun,
                container, false);
        durationText = v.findViewById(R.id.tv_duration);
        mainLayout = v.findViewById(R.id.layout_main);
        errorLayout = v.findViewById(R.id.layout_error);
        wordText = v.findViewById(R.id.tv_word);
        messageText = v.findViewById(R.id.tv_message);
        progressBar = v.findViewById(R.id.progress_bar);
        skipView = v.findViewById(R.id.btn_skip);
        playCard = v.findViewById(R.id.btn_play);
        downvoteCard = v.findViewById(R.id.btn_downvote);
        upvoteCard = v.findViewById(R.id.btn_upvote);
        return v;
    }

    public void startTimer(int duration) {
        // Ticks every 10 ms, and the display shows the time elapsed.
        timer = new CountDownTimer(duration, 10) {

            // Elapsed time shown as seconds and hundredths.
            private String formatTime(long millisUntilFinished) {

                if (millisUntilFinished == 0) {
                    return "00:00";
                }

                // Example: with 1500 ms elapsed, 1500 / 1000 = 1 and 1500 / 10 % 100 = 50, so the
                // text is "01:50".
                String text = String.format("%02d:%02d", millisUntilFinished
                                / 1000,
                        millisUntilFinished / 10 % 100);
                return text;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed time is the clip's length minus the time remaining.
                durationText.setText(formatTime(duration -
                        millisUntilFinished));

            }

            @Override
            public void onFinish() {
                durationText.setText("00:00");
                // At the end of the clip, stopping the player also resets the timer.
                stopPlayback();
            }
        }.start();
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super
                .onViewCreated(v, savedInstanceState);
        // The first fetch starts here, once all views have been found; the click listeners are
        // attached after it.
        checkConnectionAndFetch();
        upvoteCard.setOnClickListener(this);
        downvoteCard.setOnClickListener(this);
        playCard.setOnClickListener(this);
        skipView.setOnClickListener(this);
    }

    @Override
    public boolean shouldExitOnBack() {
        return true;
    }

    public void resetTimer() {
        timer.cancel();
        durationText.setText("0:00");
    }

    private void showError(String message) {
        // Switches to the error layout and passes the given string, an item URL from showAudio, to
        // presenter.downloadAudio; onAudioReceive switches back to the main layout.
        errorLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        presenter.downloadAudio(message);
    }

    private void showMessage(String message) {
        // Shows the message text and hides the spinner, without starting any download.
        errorLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        messageText.setText(message);
    }

    /**
     * Past the end, a new batch is fetched in the current language. The URL is built as base URL +
     * dir name + "/" + file name.
     */
    private void showAudio(int index) {
        if (index >= audioItems.size()) {
            presenter.fetchAudioForReview(language);
        } else {
            currentItem = audioItems.get(index);
            wordText.setText(currentItem.getText());
            currentItem.toString();
            currentUrl = reviewBody.getBaseurl() + currentItem.getDirname() + "/" + currentItem.getFileName();
            // The main layout returns only when a TextResult delivers the playable URL.
            showError(currentUrl);

        }
    }
}
