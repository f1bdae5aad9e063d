/*
 * Screen where a signed-in user records how words are pronounced in the chosen language, plays the
 * take back, and uploads it or skips the word. checkPrerequisites runs when the view is created
 * and checks the network, the login and the permissions before asking AudioRepository for words.
 * Answers come back as EventBus events, and the subscriber methods move index through words,
 * fetching a fresh batch when the list runs out. Holding the record card starts a take of up to
 * ten seconds, and releasing it or letting the timer finish stops it and plays it back. The
 * recording flag, audioPath, the one shared timer, the player and the recorder link these steps,
 * and onDestroy releases the media objects.
 */
package com.pelravo.android.audiorecording;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.audiorecording.result.AudioResult;
import com.pelravo.android.audiorecording.result.SkipEvent;
import com.pelravo.android.audiorecording.result.WordsResult;
import com.pelravo.android.audiorecording.model.WordItem;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class RecordPronounFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener, MediaPlayer.OnCompletionListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = RecordPronounFragment.class.getSimpleName();
    /**
     * Recreated for each take by prepareRecorder and released in onDestroy.
     */
    MediaRecorder recorder;
    /**
     * Replaced on each playback and released in onDestroy.
     */
    MediaPlayer player;
    /**
     * Set in onCreate through the audio component; every word fetch, upload and skip goes through
     * it.
     */
    @Inject
    AudioRepository presenter;
    private CardView recordCard;
    private CardView playCard;
    private CardView submitCard;
    private Button recordLabel;
    private Button submitLabel;
    private TextView skipView;
    /**
     * Path of the current take, or null when there is none; uploadAudio returns without doing
     * anything while it is null.
     */
    private String audioPath;
    /**
     * Stops a second start while a take runs, and makes stopRecording return at once when no take
     * is running.
     */
    private boolean recording = false;
    /**
     * One countdown shared by recording and playback; resetTimer cancels whichever was started
     * last.
     */
    private CountDownTimer timer;
    private TextView durationText;

    private ArrayList<WordItem> words;
    private View mainLayout;
    private View errorLayout;
    private TextView messageText;
    private ProgressBar progressBar;
    private WordItem currentWord;
    /**
     * Position of currentWord in words; a successful skip or upload moves it forward.
     */
    private int index = 0;
    private TextView wordText;
    /**
     * Language code sent with each word request; the switch toggles it between "hi" and "en".
     */
    private String language = "hi";
    private Switch langSwitch;

    private void loadWords() {
        presenter.fetchWordsForUpload(language);
    }

    public RecordPronounFragment() {
    }

    public static RecordPronounFragment newInstance() {
        RecordPronounFragment fragment = new RecordPronounFragment();
        return fragment;
    }

    /**
     * Disables record, submit and play while playback runs; onCompletion re-enables them. On an
     * IOException onCompletion is called directly and the player is not started.
     */
    private void playRecording() {
        // The previous player is released first, so only one native player is held at a time.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {

            // All controls are disabled before preparing, so no new take or upload can start while
            // this one plays.
            recordCard.setEnabled(false);
            submitCard.setEnabled(false);

            playCard.setEnabled(false);
            playCard.setCardBackgroundColor(Color.GRAY);

            player.setDataSource(audioPath);
            player.prepare();
            player.setOnCompletionListener(this);
            // The countdown runs for the clip's own length, so the display ends when playback
            // ends.
            startTimer(player.getDuration());
        } catch (IOException e) {
            e.printStackTrace();
            // Restores the controls the way a normal finish would; the return skips player.start.
            onCompletion(player);
            return;
        }
        player.start();
    }

    private void startRecording() {
        // A repeated ACTION_DOWN during a take leaves the running take alone.
        if (recording) {
            return;
        }
        if (hasPermissions()) {
            // Ten-second limit: when the countdown finishes, onFinish calls stopRecording.
            startTimer(1000 * 10);
            playCard.setEnabled(false);
            recordLabel.setText("Recording..");
            recordCard.setCardBackgroundColor(Color.GRAY);
            recording = true;

            // Every take overwrites the same file in the app's external cache, so only the latest
            // take is kept.
            audioPath = getContext().getExternalCacheDir().getAbsolutePath();
            audioPath += "/aud.3gp";

            // audioPath must be set before this call, because prepareRecorder hands it to the
            // recorder as the output file.
            prepareRecorder();
            try {
                recorder.prepare();
                recorder.start();
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
                // Nothing was recorded (the microphone may be busy): back to a word with no take.
                recording = false;
                audioPath = null;
                resetTimer();
                recordLabel.setText("Record");
                recordCard.setCardBackgroundColor(Color.RED);
                submitCard.setEnabled(false);
            }
        } else {
            // Nothing is recorded without both permissions; the answer arrives in
            // onRequestPermissionsResult.
            requestPermissions();
        }
    }

    private void requestPermissions() {
        // Request code 133 is matched in onRequestPermissionsResult, and the order of this array
        // decides which grantResults slot holds which answer.
        requestPermissions(
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 133);
    }

    private void checkPrerequisites() {
        String s = presenter.getAvailableCount() + "";
        // Checks run in order: network, then login, then permissions. Words are requested only
        // when all three pass; otherwise the error, the login dialog or the permission request is
        // shown.
        if (!CommonUtils.isNetworkAvailable(getContext())) {
            showError("Please check your internet connection");
        } else if (!presenter.isLoggedIn()) {
            showLoginDialog();
        } else {
            if (hasPermissions()) {
                loadWords();
            } else {
                requestPermissions();
            }
        }
    }

    private void showLoginDialog() {
        // A positive answer opens registration; any other answer opens the main screen with a null
        // fragment argument.
        AdUiHelper.showConfirmDialog(getContext(), getString(R.string.log_in), getString
                        (R.string.login_for_contribute),
                getString(R.string.log_in), (positive) -> {
                    if (positive) {
                        CommonUtils.openRegistration(getContext());
                    } else {
                        CommonUtils.openMainWithFragment(getContext(), null);
                    }
                });
    }

    private void skipWord() {
        // Sends the current word's text ID with code 2. The word changes only when onSkip later
        // receives a SkipEvent that reports it was skipped.
        presenter.skipAudio(currentWord.getTextID(), 2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens in onCreate, before onCreateView, where checkPrerequisites already
        // uses presenter.
        PelravoApplication app = (PelravoApplication) getActivity().getApplicationContext();
        app.getAudioComponent().inject(this);
    }

    private void stopPlayback() {
        // Any exception is swallowed, so this can be called when no player exists or the player
        // can't be stopped; in that case resetTimer is skipped as well.
        try {
            player.stop();
            resetTimer();
        } catch (Exception e) {

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means English. Each change fetches again through checkPrerequisites for the new
        // language.
        if (isChecked) {
            language = "en";
        } else {
            language = "hi";
        }
        checkPrerequisites();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play:
                playRecording();
                break;
            case R.id.btn_submit:
                // Playback is stopped before uploading or skipping, so the take doesn't keep
                // playing while the word changes.
                stopPlayback();
                uploadAudio();
                break;
            case R.id.btn_skip:
                stopPlayback();
                skipWord();
                break;
        }
    }

    private void stopRecording() {
        // Reached both from ACTION_UP and from the timer's onFinish; the recording flag makes the
        // later of the two return at once. The UI is restored first, then the recorder is stopped
        // and the take played back. If recorder.stop throws, the exception is swallowed and
        // playRecording doesn't run.
        try {
            if (!recording) {
                return;
            }

            recordCard.setCardBackgroundColor(Color.RED);
            playCard.setEnabled(true);
            submitCard.setEnabled(true);
            resetTimer();
            recordLabel.setText("Record");
            recording = false;
            recorder.stop();
            playRecording();
        } catch (Exception e) {

        }
    }

    private void uploadAudio() {
        String s = "uploadAudio " + audioPath;
        // There is no take yet, or the last one has already been uploaded, so there is nothing to
        // send.
        if (audioPath == null) {
            return;
        }
        // Submit stays disabled until onUploadEvent reports the outcome, which prevents duplicate
        // uploads of one take.
        submitCard.setEnabled(false);
        submitLabel.setText("Uploading..");
        File file = new File(audioPath);
        presenter.pushAudio(currentWord.getTextID(), file);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Sets the play card back to its normal colour and enables all three controls;
        // playRecording also uses this as its error path.
        playCard.setCardBackgroundColor(getContext().getResources().getColor
                (R.color.blue));
        playCard.setEnabled(true);
        recordCard.setEnabled(true);
        submitCard.setEnabled(true);
    }

    @Subscribe
    public void onReceiveWordsForUpload(WordsResult event) {
        // A null word list counts as a server error, while an empty list gets the "no items"
        // message.
        if (event.getSuccess() && event.getWords() != null) {
            errorLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);

            words = event.getWords();
            if (words.size() > 0) {
                // Each new batch starts at its first word.
                index = 0;
                showWord(index);
            } else {
                showError(getString(R.string.no_items_for_audio));
            }
        } else {
            showError(getString(R.string.server_error_audio));
        }
    }

    @Subscribe
    public void onSkip(SkipEvent event) {
        if (event.isSkipped()) {
            // The pre-increment moves to the next word; past the end, showWord fetches a fresh
            // batch.
            showWord(++index);
        }
    }

    // Recording runs while the record card is held down.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Other actions, such as ACTION_CANCEL, neither start nor stop a take. Returning true
        // consumes the whole gesture, so ACTION_UP reaches this method.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startRecording();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            stopRecording();
        }
        return true;
    }

    @Subscribe
    public void onUploadEvent(AudioResult event) {
        if (event.isSuccess()) {
            submitLabel.setText("Submit");
            Toast.makeText(getContext(), "Uploaded", Toast.LENGTH_SHORT).show();
            // The take is cleared before moving on, so the next word can't resend it.
            audioPath = null;
            showWord(++index);
        } else {
            // On failure audioPath is kept and submit is enabled again, so the same file can be
            // retried.
            submitLabel.setText("Submit");
            Toast.makeText(getContext(), "Upload failed! Please try again",
                    Toast.LENGTH_SHORT).show();
            submitCard.setEnabled(true);
        }
    }

    private void showError(String message) {
        // Hides the word layout and the spinner, leaving only the message visible.
        errorLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        messageText.setText(message);
    }

    private void showWord(int index) {
        // Past the last word a new batch is requested; onReceiveWordsForUpload resets index to 0
        // when it arrives.
        if (index >= words.size()) {
            presenter.fetchWordsForUpload(language);
        } else {
            currentWord = words.get(index);
            String s = "updateUI-" + currentWord.getText();

            wordText.setText(currentWord.getText());
            // Each word starts with no take: only record is enabled until a recording finishes.
            audioPath = null;
            recordCard.setEnabled(true);
            submitCard.setEnabled(false);
            playCard.setEnabled(false);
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
        // Registration lasts from onStart to onStop, so the @Subscribe methods run only while the
        // fragment is started.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        stopPlayback();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Native media resources are freed here, and both fields are set to null so no released
        // object is used again.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_record_pronoun,
                container, false);
        recordCard = v.findViewById(R.id.btn_record);
        playCard = v.findViewById(R.id.btn_play);
        submitCard = v.findViewById(R.id.btn_submit);
        Button playLabel = v.findViewById(R.id.label_play);
        recordLabel = v.findViewById(R.id.label_record);
        submitLabel = v.findViewById(R.id.label_submit);
        durationText = v.findViewById(R.id.tv_duration);

        mainLayout = v.findViewById(R.id.layout_main);
        errorLayout = v.findViewById(R.id.layout_error);
        wordText = v.findViewById(R.id.tv_text);
        messageText = v.findViewById(R.id.tv_message);
        progressBar = v.findViewById(R.id.progress_bar);
        skipView = v.findViewById(R.id.btn_skip);

        TextView langEn = v.findViewById(R.id.lang_en);
        TextView langIndic = v.findViewById(R.id.lang_indic);
        langSwitch = v.findViewById(R.id.switch_lang);
        // The listener is attached first; then the first word fetch starts, using the default
        // language "hi".
        langSwitch.setOnCheckedChangeListener(this);
        checkPrerequisites();
        return v;
    }

    public void startTimer(int duration) {
        // A 1 ms tick interval asks for display updates as often as the timer can deliver them.
        timer = new CountDownTimer(duration, 1) {

            // Elapsed time shown as seconds and hundredths.
            private String formatTime(long millisUntilFinished) {

                if (millisUntilFinished == 0) {
                    return "00:00";
                }

                // Example: with 2345 ms elapsed, 2345 / 1000 = 2 and 2345 / 10 % 100 = 34, so the
                // text is "02:34".
                String text = String.format("%02d:%02d", millisUntilFinished
                                / 1000,
                        millisUntilFinished / 10 % 100);
                return text;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // onTick is given the time remaining, so duration minus that is the time elapsed.
                durationText.setText(formatTime(duration -
                        millisUntilFinished));

            }

            @Override
            public void onFinish() {
                durationText.setText("00:00");
                // For a recording this ends the ten-second take; during playback stopRecording
                // returns at once because recording is false.
                stopRecording();
            }
        }.start();
    }


    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super
                .onViewCreated(v, savedInstanceState);
        // Record listens for touches instead of clicks, so a take lasts exactly as long as the
        // press.
        recordCard.setOnTouchListener(this);
        playCard.setOnClickListener(this);
        submitCard.setOnClickListener(this);
        skipView.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[]
            permissions, int[] grantResults) {
        switch (requestCode) {
            case 133:

                // An empty result means the request was interrupted, and nothing happens then.
                if (grantResults.length > 0) {
                    boolean writeAccepted =
                            grantResults[0] == android.content.pm.PackageManager
                                    .PERMISSION_GRANTED;
                    // Slot 0 is the storage answer and slot 1 the microphone answer, matching the
                    // order in requestPermissions.
                    boolean recordAccepted = grantResults[1] == android
                            .content.pm
                            .PackageManager.PERMISSION_GRANTED;

                    // Words load only when both are granted; on denial the screen stays as it was.
                    if (writeAccepted && recordAccepted) {
                        Toast.makeText(getContext(), "Permission Granted",
                                Toast
                                        .LENGTH_LONG).show();
                        loadWords();
                    } else {
                        Toast.makeText(getContext(), "Permission Denied", Toast
                                .LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Any old recorder is released before a new one replaces it. Source, format and encoder must be
     * set in this order, followed by the output file.
     */
    public void prepareRecorder() {
        if (recorder != null) {
            recorder.release();
        }
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);

        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // startRecording assigns audioPath before calling this method.
        recorder.setOutputFile(audioPath);
    }

    public boolean hasPermissions() {
        int writeAccepted =
                ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int reacordAccepted = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.RECORD_AUDIO);
        // Both storage write and microphone access must be granted; if either is missing the
        // result is false.
        return (writeAccepted == PackageManager.PERMISSION_GRANTED &&
                reacordAccepted == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }

    public void resetTimer() {
        // Cancels the most recently started countdown and shows zero; a timer must already have
        // been started.
        timer.cancel();
        durationText.setText("00:00");
    }
}
