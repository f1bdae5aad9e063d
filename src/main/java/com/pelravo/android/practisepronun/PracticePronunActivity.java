package com.pelravo.android.practisepronun;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelravo.android.BaseActivity;
import com.pelravo.android.R;
import com.pelravo.android.api.model.Pronunciation;
import com.pelravo.android.api.model.SearchResult;
import com.pelravo.android.practisepronun.soundfile.SoundFile;
import com.pelravo.android.util.AdUiHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class PracticePronunActivity extends BaseActivity implements WaveformView.WaveformListener {

    private static final String TAG = PracticePronunActivity.class.getSimpleName();

    private static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23 permissions are granted at install time, so this returns true there, and
        // also when context or permissions is null.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private static final int REQUEST_RECORD_AND_STORAGE_ACCESS = 121;

    private DisplayMetrics mMetrics;

    private Toolbar toolbar;

    private TextView queryText;
    private LinearLayout linearLayout;

    private WaveformView leftWaveformView, rightWaveformView;
    private ImageButton leftPlayButton, rightPlayButton, recordButton;
    private TextView recordingText;

    private TextView btnPlayBoth;

    private SoundFile leftSoundFile;
    private AudioPlayer leftPlayer, rightPlayer;
    private Thread leftThread, rightThread;

    private float density;

    private int leftMax;

    private boolean userIsDrugLeft;

    private float leftTouchStart;
    private int leftOffsetStart, leftWidth;
    private int leftOffset, leftOffsetGoal;
    private int leftFlingVelocity;
    private int leftStart, leftEnd;

    private int leftPlayStart, leftPlayEnd;


    private float rightTouchStart;
    private int rightOffsetStart, rightWidth;
    private int rightOffset, rightOffsetGoal;
    private int rightFlingVelocity;
    private int rightStart, rightEnd;

    private int rightPlayStart, rightPlayEnd;

    private long leftTouchStartTime, rightTouchStartTime;

    private boolean rightUserDragging;
    private int rightMax;

    private SearchResult mSearchResult;

    private Handler handler = new Handler();

    private boolean isRecording;

    /**
     * One cached temp-file path per pronunciation slot, indexed like getFlagResIds; null means not
     * yet downloaded. Four slots, so more than four pronunciations would overflow both this list
     * and the flag array.
     */
    private List<String> tempFiles = new ArrayList<>(Arrays.asList(new String[]{null, null, null, null}));

    private int pronunIndex = 0;

    private AppCompatImageButton prevButton;

    // Set while the user scrolls the recorded waveform; suppresses its fling and easing
    private boolean isRightCaptured = false;

    private SoundFile recordSoundFile;

    private String currentFilePath;

    /**
     * Indexed by pronunciation position; populatePronunciations reads flagsResIds[i], so a result
     * with more than four entries throws.
     */
    private int[] getFlagResIds() {
        return new int[]{R.drawable.ic_indian_flag, R.drawable.ic_indian_flag, R.drawable.ic_england_flag, R.drawable.ic_united_states_flag};
    }

    /**
     * Synchronized so that updates from playback, touch and recording callbacks do not interleave
     * on the shared offset state.
     */
    private synchronized void updateWaveform(WaveformView waveformView) {
        if (waveformView.getId() == R.id.wave1) {
            updateLeftWaveform(waveformView);
        } else {
            updateRightWaveform(waveformView);
        }
    }

    private void updateLeftWaveform(WaveformView waveView) {
        // Play
        if (leftPlaying) {
            int now = leftPlayer.getCurrentPosition();
            int frames = waveView.millisecsToPixels(now);

            waveView.setPlayback(frames);
            // Sets the goal one view-width behind the playhead, which keeps the playhead near the
            // right edge while it plays.
            setLeftOffsetGoal(frames - leftWidth);
            // Playback end is checked here on each update and not through a completion callback,
            // so a missed update lets the player run past leftPlayEnd.
            if (now >= leftPlayEnd)
                stopPlayback(waveView);
        } else if (!userIsDrugLeft) {
            int frames = waveView.millisecsToPixels(0);
            waveView.setPlayback(frames);
            setLeftOffsetGoal(frames - leftWidth);
        }
        // Dealing With Fling
        if (!userIsDrugLeft) {
            if (leftFlingVelocity != 0) {
                // Fling decay: each tick moves by velocity/30 pixels and takes 80 off the speed,
                // e.g. 400 gives moves of 13, 10, 8, 5, 2 and stops after five ticks. Speeds
                // within ±80 stop at once.
                int offsetDelta = leftFlingVelocity / 30;
                if (leftFlingVelocity > 80) {
                    leftFlingVelocity -= 80;
                } else if (leftFlingVelocity < -80) {
                    leftFlingVelocity += 80;
                } else {
                    leftFlingVelocity = 0;
                }
                leftOffset += offsetDelta;

                // Keeps the centre of the view (offset + width/2) within the waveform and stops
                // the fling at either edge.
                if (leftOffset + leftWidth / 2 > leftMax) {
                    leftOffset = leftMax - leftWidth / 2;
                    leftFlingVelocity = 0;
                }
                if (leftOffset < 0) {
                    leftOffset = 0;
                    leftFlingVelocity = 0;
                }
                // Tying the goal to the flung offset keeps the easing branch from pulling the view
                // back once the fling ends.
                leftOffsetGoal = leftOffset;
            } else {
                // Ease the offset towards its goal
                int offsetDelta = leftOffsetGoal - leftOffset;
                if (offsetDelta > 10) {
                    offsetDelta = offsetDelta / 10;
                } else if (offsetDelta > 0) {
                    offsetDelta = 1;
                } else if (offsetDelta < -10) {
                    offsetDelta = offsetDelta / 10;
                } else if (offsetDelta < 0) {
                    offsetDelta = -1;
                } else {
                    offsetDelta = 0;
                }
                leftOffset += offsetDelta;
            }
        }
        runOnUiThread(() -> {
            redrawLeftWaveform(waveView);
        });
    }

    private void redrawLeftWaveform(WaveformView waveView) {
        waveView.setParameters(leftStart, leftEnd, leftOffset);
        waveView.invalidate();
    }

    private void setLeftOffsetGoal(int offset) {
        // A drag in progress wins over playback-driven scrolling; the goal is reset from the
        // offset in onWaveformTouchEnd.
        if (userIsDrugLeft) {
            return;
        }
        leftOffsetGoal = offset;
        if (leftOffsetGoal + leftWidth / 2 > leftMax) {
            leftOffsetGoal = leftMax - leftWidth / 2;
        }
        if (leftOffsetGoal < 0) {
            leftOffsetGoal = 0;
        }
    }

    private void setRightOffsetGoal(int offset) {
        if (rightUserDragging) {
            return;
        }
        rightOffsetGoal = offset;
        if (rightOffsetGoal + rightWidth / 2 > rightMax) {
            rightOffsetGoal = rightMax - rightWidth / 2;
        }
        if (rightOffsetGoal < 0) {
            rightOffsetGoal = 0;
        }
    }

    private void applyDensity(WaveformView view) {
        view.setDensity(density);
    }

    private void loadAds() {
        if (!preferenceManager.isAdFree()) {
            AdUiHelper.loadBannerAd(this, (FrameLayout) findViewById(R.id.ads_container), true, adInitCallbackListener -> {
            });
        }
    }

    private void initViews() {
        setupToolbar();
        queryText = findViewById(R.id.tv_query);
        linearLayout = findViewById(R.id.pronunciation_ll);
        leftWaveformView = findViewById(R.id.wave1);
        rightWaveformView = findViewById(R.id.wave2);
        leftPlayButton = findViewById(R.id.ib_audio1);
        rightPlayButton = findViewById(R.id.ib_audio2);
        recordButton = findViewById(R.id.ib_record);
        recordingText = findViewById(R.id.tv_record_status);
        btnPlayBoth = findViewById(R.id.btn_play_both);

        leftWaveformView.setListener(this);
        rightWaveformView.setListener(this);

        leftWaveformView.setColor(R.attr.wave_color1);
        rightWaveformView.setColor(R.attr.wave_color2);

        rightPlayButton.setEnabled(false);
        btnPlayBoth.setEnabled(false);

        leftPlayButton.setOnClickListener(v -> onLeftAudioClick(v));
        rightPlayButton.setOnClickListener(v -> onRightAudioClick(v));
        btnPlayBoth.setOnClickListener(v -> onPlayBothClick(v));

        imageLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        setupRecordButton();
    }

    private LinearLayout.LayoutParams imageLayoutParams;
    private LinearLayout.LayoutParams rowParams;

    private void setupRecordButton() {
        recordButton.setOnClickListener(v -> onRecordClick(v));
    }

    private void onPlayBothClick(View v) {
        // The two sides play on separate threads; both start methods are synchronized on the
        // activity, so they run one after the other, not at exactly the same time.
        leftThread = new Thread(() -> playLeftAudio());
        rightThread = new Thread(() -> playRightAudio());
        leftThread.start();
        rightThread.start();
    }


    private void enableAudioButtons() {
        rightPlayButton.setEnabled(true);
        btnPlayBoth.setEnabled(true);
    }

    private void onLeftAudioClick(View v) {
        startLeftPlayback(leftStart, leftWaveformView, pronunIndex, prevButton, true);
    }

    private void playLeftAudio() {
        startLeftPlayback(leftStart, leftWaveformView, pronunIndex, prevButton, true);
    }

    private void onRightAudioClick(View v) {
        startRightPlayback(rightStart, rightWaveformView, true);
    }

    private void playRightAudio() {
        startRightPlayback(rightStart, rightWaveformView, true);
    }

    private void onRecordClick(View v) {
        // Recording needs the reference sample rate, so it stays blocked until the reference
        // waveform is ready.
        if (!leftWaveformView.isReady()) {
            return;
        }
        if (!isRecording && !hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            requestPermissions();
            return;
        }
        if (isRecording)
            stopRecording();
        else
            startRecording();
    }

    protected void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
// Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
// Enable the Up button
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }


    private void populatePronunciations(ArrayList<Pronunciation> pronunciations, final int playIndex) {

        int[] flagsResIds = getFlagResIds();

        // Remove existing pronunciation rows
        if (linearLayout.getChildCount() > 0)
            linearLayout.removeAllViews();

        for (int i = 0; i < pronunciations.size(); i++) {

            Pronunciation pronunciation = pronunciations.get(i);

            LinearLayout pronunRow = new LinearLayout(this);
            pronunRow.setOrientation(LinearLayout.HORIZONTAL);
            pronunRow.setGravity(Gravity.CENTER_VERTICAL);

            ImageView pronunImage = new ImageView(this);

            AppCompatImageButton pronunIcon = new AppCompatImageButton(this);

            LinearLayout.LayoutParams audioLayoutParams =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
            // The negative margin pulls the audio icon over the flag image; the padding below uses
            // raw pixel values, not dp.
            audioLayoutParams.setMarginStart(-25);
            pronunIcon.setLayoutParams(audioLayoutParams);
            pronunIcon.setBackgroundResource(R.color.transparent);
            AdUiHelper.setIconWithTint(pronunIcon, this, R.drawable.ic_audio_default, AdUiHelper.resolveThemeAttr(getTheme(), R.attr.bodyText).data);
            pronunImage.setImageResource(flagsResIds[i]);

            pronunImage.setLayoutParams(imageLayoutParams);

            pronunRow.addView(pronunImage);
            pronunRow.addView(pronunIcon);

            pronunRow.setPadding(8, -16, 0, -16);

            // One shared params object is reused for every row, so all rows get the same margins.
            rowParams.setMargins(0, 0, 8, 0);
            pronunRow.setLayoutParams(rowParams);

            bindPronunciationViews(i, pronunIcon, pronunImage);

            // Only the selected row is highlighted and loaded, and selecting rebuilds all rows.
            if (i == playIndex) {
                playPronunciation(pronunIcon, playIndex);
                pronunRow.setBackgroundResource(AdUiHelper.resolveThemeAttr(getTheme(), R.attr.shape_blue).resourceId);
            }
            linearLayout.addView(pronunRow);
        }

    }

    private void bindPronunciationViews(int pronunIndex, AppCompatImageButton audioButton, ImageView flagImage) {
        audioButton.setOnClickListener(v -> onPronunciationButtonClick(pronunIndex, v));
        flagImage.setOnClickListener(v -> onPronunciationIconClick(pronunIndex, v));
    }

    private void onPronunciationIconClick(int i, View v) {
        populatePronunciations(mSearchResult.getP(), i);
    }

    private void onPronunciationButtonClick(int i, View v) {
        populatePronunciations(mSearchResult.getP(), i);
    }

    private void playPronunciation(AppCompatImageButton pronunIcon, int i) {
        Pronunciation pronunciation = mSearchResult.getP().get(i);
        String url = new com.pelravo.android.preferences.ApiUrlPreferences(getSharedPreferences("pelravo_cfg", MODE_PRIVATE)).getApiUrl("https://dictionary.example/") + "speech/sayit.php?x=mp3&id=" + pronunciation.getId();

        if (tempFiles.get(i) != null) {
            loadSound(tempFiles.get(i), i, pronunIcon, false);
        } else {
            // Downloads only the first time an index is chosen; later picks reuse the cached path
            // in tempFiles, so tempFiles must keep one slot per flag index.
            if (saveTempFile(i, downloadAudio(url))) {
                loadSound(tempFiles.get(i), i, pronunIcon, false);
            }
        }
    }

    private synchronized void startLeftPlayback(int startPos, WaveformView waveView, int pronunIndex, AppCompatImageButton prevButton, boolean play) {
        // Stopping first resets the playhead to leftStart before a new start position is used.
        if (leftPlaying) {
            stopPlayback(waveView);
        }

        // leftPlayer is null until a pronunciation has loaded, so a tap before then does nothing.
        if (leftPlayer == null) {
            return;
        }
        try {
            leftPlayStart = waveView.pixelsToMillisecs(startPos);
            leftPlayEnd = waveView.pixelsToMillisecs(leftMax);

            // The icon reset is timed from the computed length, not from the player, so stopping
            // or seeking early does not cancel or move it.
            handler.postDelayed(() -> {
                resetPlayIcon(prevButton);
            }, leftPlayEnd - leftPlayStart);

            leftPlaying = true;

            if (play) {
                leftPlayer.seekTo(leftPlayStart);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        leftPlayButton.setImageResource(R.drawable.ic_playing_pause);
                        if (prevButton != null) {
                            AdUiHelper.setIconWithTint(prevButton, PracticePronunActivity.this, R.drawable.ic_audio_playing, ContextCompat.getColor(PracticePronunActivity.this, R.color.colorGold));
                        }
                    }
                });

                leftPlayer.start();
            }
            updateLeftWaveform(waveView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetPlayIcon(AppCompatImageButton prevButton) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leftPlayButton.setImageResource(R.drawable.ic_play_tri);
                if (prevButton != null) {
                    AdUiHelper.setIconWithTint(prevButton, PracticePronunActivity.this, R.drawable.ic_audio_default, AdUiHelper.resolveThemeAttr(getTheme(), R.attr.bodyText).data);
                }
            }
        });
    }

    /**
     * The right player must exist when play is true; rightPlayer is only set once recording has
     * produced data, and the buttons that lead here stay disabled until then.
     */
    private synchronized void startRightPlayback(int startPos, WaveformView waveView, boolean play) {
        if (rightPlaying) {
            stopPlayback(waveView);
        }
        try {
            rightPlayStart = waveView.pixelsToMillisecs(startPos);
            rightPlayEnd = waveView.pixelsToMillisecs(rightEnd);
            if (play) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rightPlayButton.setImageResource(R.drawable.ic_play_tri);
                            }
                        });
                    }
                }, rightPlayEnd - rightPlayStart);

            }
            if (play) {
                rightPlaying = true;
                rightPlayer.seekTo(rightPlayStart);
                rightPlayer.start();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rightPlayButton.setImageResource(R.drawable.ic_playing_pause);
                    }
                });

            } else {
                rightPlaying = false;
                // Without playing, the player is parked at the end of the range so the waveform
                // shows the whole recording.
                rightPlayer.seekTo(rightPlayEnd);
            }
            updateRightWaveform(waveView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void stopPlayback(WaveformView waveView) {
        // The view id picks the side: wave1 is the reference pronunciation, any other view is the
        // recording.
        AudioPlayer ap = waveView.getId() == R.id.wave1 ? leftPlayer : rightPlayer;
        if (ap != null) {
            if (ap.isPlaying()) {
                ap.pause();
            }
        }

        if (waveView.getId() == R.id.wave1) {
            waveView.setPlayback(leftStart);
            leftPlaying = false;
        } else {
            waveView.setPlayback(rightStart);
            rightPlaying = false;
        }
    }


    private void loadSound(String path, int i, AppCompatImageButton button, boolean play) {

        // These are stored before the empty-path check, so later taps replay the selected index
        // even when it failed to load.
        pronunIndex = i;
        prevButton = button;
        currentFilePath = path;

        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            if (leftPlayer != null) {
                leftPlayer.release();
            }

            // Frame count is tied to the screen width in pixels; a null result or a decode failure
            // leaves the previous waveform shown with its player already released.
            leftSoundFile = SoundFile.create(path, null, -1, mMetrics.widthPixels);
            if (leftSoundFile == null) {
                return;
            }
            leftPlayer = new AudioPlayer(leftSoundFile);
            loadWaveform(leftWaveformView, -1);
            if (play) {
                startLeftPlayback(leftStart, leftWaveformView, i, button, play);
            }
            return;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SoundFile.InvalidInputException e) {
            e.printStackTrace();
        }
    }


    private void updateRightWaveform(WaveformView waveView) {

        // Takes the drag flag once so the playback branch and the idle branch use the same value
        // within this update.
        boolean userIsDrugRight = rightUserDragging;

        if (rightPlaying) {
            int now = rightPlayer.getCurrentPosition();

            int frames = waveView.millisecsToPixels(now);
            waveView.setPlayback(frames);
            setRightOffsetGoal(frames - rightWidth);

            if (now >= rightPlayEnd)
                stopPlayback(waveView);

        } else if (!userIsDrugRight) {
            // When idle the recorded waveform follows its end, so a recording that is still
            // growing stays scrolled to its newest samples.
            int end = waveView.getEnd();
            waveView.setPlayback(end);
            setRightOffsetGoal(end - rightWidth);
            // Jumps straight to the goal rather than easing, so the view keeps up with the
            // recording without lagging behind.
            if (rightOffsetGoal != 0) {
                rightOffset = rightOffsetGoal;
            }
        }
        // Set on a manual scroll and cleared only when a new recording starts, so once the user
        // scrolls, fling and easing stay off until the next recording.
        if (!isRightCaptured) {

            if (rightFlingVelocity != 0) {
                int offsetDelta = rightFlingVelocity / 30;

                if (rightFlingVelocity > 80) {
                    rightFlingVelocity -= 80;
                } else if (rightFlingVelocity < -80) {
                    rightFlingVelocity += 80;
                } else {
                    rightFlingVelocity = 0;
                }
                rightOffset += offsetDelta;

                if (rightOffset + rightWidth / 2 > rightMax) {
                    rightOffset = rightMax - rightWidth / 2;
                    rightFlingVelocity = 0;
                }
                if (rightOffset < 0) {
                    rightOffset = 0;
                    rightFlingVelocity = 0;
                }
                rightOffsetGoal = rightOffset;
            } else {
                // Ease the offset towards its goal
                int offsetDelta = rightOffsetGoal - rightOffset;

                if (offsetDelta > 10) {
                    offsetDelta = offsetDelta / 10;
                } else if (offsetDelta > 0) {
                    offsetDelta = 1;
                } else if (offsetDelta < -10) {
                    offsetDelta = offsetDelta / 10;
                } else if (offsetDelta < 0) {
                    offsetDelta = -1;
                } else {
                    offsetDelta = 0;
                }
                rightOffset += offsetDelta;
            }
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                waveView.setParameters(rightStart, rightEnd, rightOffset);
                waveView.invalidate();
            }
        });

    }

    private void loadRecordedSound(boolean play) {
        if (recordSoundFile == null) {
            return;
        }

        if (rightPlayer != null)
            rightPlayer.release();

        rightPlayer = new AudioPlayer(recordSoundFile);
        // Uses the reference waveform's zoom level so both traces line up in time.
        loadWaveform(rightWaveformView, leftWaveformView.getZoomLevel());
        if (play) {
            startRightPlayback(rightStart, rightWaveformView, play);
        }
    }

    private void loadWaveform(WaveformView waveView, int zoomLevel) {

        if (waveView.getId() == R.id.wave1) {
            waveView.setSoundFile(leftSoundFile, zoomLevel);
            leftMax = waveView.maxPos();
            userIsDrugLeft = false;
            leftOffset = leftOffsetGoal = leftFlingVelocity = 0;
            initWaveformPositions(waveView);
            // The end of the initial 15-second window is cut down to the waveform length for short
            // clips.
            if (leftEnd > leftMax) {
                leftEnd = leftMax;
            }

        } else {
            waveView.setSoundFile(recordSoundFile, zoomLevel);

            rightMax = waveView.maxPos();
            rightUserDragging = false;
            rightOffset = rightOffsetGoal = rightFlingVelocity = 0;
            initWaveformPositions(waveView);
            if (rightEnd > rightMax) {
                rightEnd = rightMax;
            }
        }
        runOnUiThread(() -> {
            applyDensity(waveView);
        });

        updateWaveform(waveView);
    }

    private void initWaveformPositions(WaveformView waveView) {
        if (waveView.getId() == R.id.wave1) {
            leftStart = waveView.secondsToPixels(0);  // 0s
            leftEnd = waveView.secondsToPixels(15); // 15s
        } else {
            rightStart = waveView.secondsToPixels(0);  // 0s
            rightEnd = waveView.secondsToPixels(15); // 15s
        }
    }

    @Override
    public void onWaveformTouchStart(WaveformView view, float x) {
        if (view.getId() == R.id.wave1) {
            userIsDrugLeft = true;
            leftTouchStart = x;
            leftOffsetStart = leftOffset;
            leftFlingVelocity = 0;
            leftTouchStartTime = nowMillis();
        } else {
            // Touches on the recording are ignored while it is still being recorded.
            if (isRecording)
                return;
            rightUserDragging = true;
            rightTouchStart = x;
            rightOffsetStart = rightOffset;
            rightFlingVelocity = 0;
            rightTouchStartTime = nowMillis();
        }
    }

    @Override
    public void onWaveformIdle() {

    }

    @Override
    public void onWaveformTouchEnd(WaveformView view) {
        if (view.getId() == R.id.wave1) {
            userIsDrugLeft = false;
            leftOffsetGoal = leftOffset;

            // A touch shorter than 300 ms counts as a tap; a tap seeks within the current range or
            // stops playback, and while idle it starts playback at the tapped position.
            if (nowMillis() - leftTouchStartTime < 300) {
                if (leftPlaying) {
                    // The tapped view x plus the scroll offset gives the absolute pixel in the
                    // waveform.
                    int seekTime = view.pixelsToMillisecs((int) (leftTouchStart + leftOffset));
                    if (seekTime >= leftPlayStart && seekTime < leftPlayEnd) {
                        leftPlayer.seekTo(seekTime);
                    } else {
                        stopPlayback(view);
                    }
                } else {
                    startLeftPlayback((int) (leftTouchStart + leftOffset), view, pronunIndex, prevButton, true);
                }
            }
        } else {

            if (isRecording) {
                return;
            }
            rightUserDragging = false;
            rightOffsetGoal = rightOffset;

            // To discard the clicks on drag, and play only when tapped.
            if (nowMillis() - rightTouchStartTime < 300) {
                if (rightPlaying) {
                    int seekTime = view.pixelsToMillisecs((int) (rightTouchStart + rightOffset));
                    if (seekTime >= rightPlayStart && seekTime < rightPlayEnd) {
                        rightPlayer.seekTo(seekTime);
                    } else {
                        stopPlayback(view);
                    }
                } else {
                    startRightPlayback((int) (rightTouchStart + rightOffset), view, true);
                }
            }
        }
    }


    private long nowMillis() {
        // Uses the monotonic clock, so tap timing is not affected by changes to the wall clock.
        return System.nanoTime() / 1000000;
    }

    public void vibrateDevice() {

        // Get instance of Vibrator from current Context
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Vibrate for 20 milliseconds
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(20);
        }
    }

    @Override
    public void onWaveformScroll(WaveformView view, float newScrollPos) {
        if (view.getId() == R.id.wave1) {
            int offset = clampLeftOffset((int) (leftOffsetStart + (leftTouchStart - newScrollPos)));

            // A scroll that would leave less than one view-width of waveform is ignored, not
            // clamped, so the view stays where it was.
            if (offset < leftMax - leftWidth) {
                leftOffset = offset;
                updateLeftWaveform(view);
            }
        } else {
            isRightCaptured = true;

            if (isRecording)
                return;

            int offset = clampRightOffset((int) (rightOffsetStart + (rightTouchStart - newScrollPos)));
            if (offset < rightMax - rightWidth) {
                rightOffset = offset;
                // Scrolling the recording also moves its play range to the visible window, so the
                // play button then plays from what is on screen.
                rightStart = offset;
                rightEnd = offset + rightWidth;
                updateRightWaveform(view);
            }
        }
    }

    private int clampRightOffset(int offset) {
        if (offset < 0) {
            offset = 0;
        } else if (offset > rightMax) {
            offset = rightMax;
        }
        return offset;
    }


    private int clampLeftOffset(int offset) {
        if (offset < 0) {
            offset = 0;
        } else if (offset > leftMax) {
            offset = leftMax;
        }
        return offset;
    }

    private boolean leftPlaying, rightPlaying;


    @Override
    public void onWaveformZoom(float zoom) {

    }

    @Override
    public void onWaveformReady(WaveformView view) {
        // Zooms in, then reads back the view's window and offset so the cached fields match what
        // it draws.
        if (view.getId() == R.id.wave1) {
            view.zoomIn();
            leftStart = view.getStart();
            leftEnd = view.getEnd();
            leftMax = view.maxPos();
            leftOffset = view.getOffset();
            leftOffsetGoal = leftOffset;
            updateLeftWaveform(view);
        } else {
            view.zoomIn();
            rightStart = view.getStart();
            rightEnd = view.getEnd();
            rightMax = view.maxPos();
            rightOffset = view.getOffset();
            rightOffsetGoal = rightOffset;
            updateRightWaveform(view);
        }
    }

    @Override
    public void onWaveformReset(WaveformView view) {
        if (view.getId() == R.id.wave1) {
            view.zoomOut();
            leftStart = view.getStart();
            leftEnd = view.getEnd();
            leftMax = view.maxPos();
            leftOffset = view.getOffset();
            leftOffsetGoal = leftOffset;
            updateLeftWaveform(view);
        } else {
            view.zoomOut();
            rightStart = view.getStart();
            rightEnd = view.getEnd();
            rightMax = view.maxPos();
            rightOffset = view.getOffset();
            rightOffsetGoal = rightOffset;
            updateRightWaveform(view);
        }
    }

    @Override
    public void onWaveformSizeChanged(WaveformView view) {
        if (view.getId() == R.id.wave1) {
            // Width comes only from this callback; until it fires, leftWidth is 0 and the clamps
            // use the full length.
            leftWidth = view.getMeasuredWidth();
            if (leftPlaying) {
                updateLeftWaveform(view);
            } else if (leftFlingVelocity != 0) {
                updateLeftWaveform(view);
            }
        } else {
            rightWidth = view.getMeasuredWidth();
            if (rightPlaying) {
                updateRightWaveform(view);
            } else if (rightFlingVelocity != 0) {
                updateRightWaveform(view);
            }
        }
    }

    public void requestPermissions() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
            if (!hasPermissions(this, permissions)) {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_RECORD_AND_STORAGE_ACCESS);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practise_pronun);

        mMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mMetrics);

        density = mMetrics.density;

        initViews();

        loadSearchResult();

        requestPermissions();

        loadAds();

        preferenceManager.setPracticeFirstLaunch(false);

    }


    @Override
    protected void onDestroy() {
        if (recordThread != null && recordThread.isAlive()) {
            try {
                // Waits for the recorder thread so it ends before the temp files are deleted; this
                // blocks the UI thread until the recording loop returns.
                recordThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Cleanup files
        for (String path : tempFiles) {
            if (path != null) {
                new File(path).delete();
            }
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    private void loadSearchResult() {
        // Replaces the field handler; callbacks already posted to the earlier one still run.
        handler = new Handler();
        mSearchResult = (SearchResult) getIntent().getSerializableExtra("search_result");
        // Delayed 100 ms, which runs after onCreate returns and the views are set up; the first
        // pronunciation is selected and loaded by default.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSearchResult != null) {
                    populatePronunciations(mSearchResult.getP(), 0);
                    queryText.setText(mSearchResult.getQ().getQuery());
                }
            }
        }, 100);

    }

    private boolean saveTempFile(int i, byte[] audioBytes) {
        FileOutputStream fos = null;
        File tempFile;
        try {
            tempFile = File.createTempFile("pronun" + i, ".mp3", getExternalCacheDir());
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        try {
            fos = new FileOutputStream(tempFile);
            // Write errors return false with the slot left null, so the next pick of that index
            // tries the download again.
            fos.write(audioBytes);
            fos.close();
            tempFiles.set(i, tempFile.getAbsolutePath());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void startRecording() {

        if (isRecording) {
            return;
        }

        // Recording is refused while the recorded take is playing, since it would replace the
        // sound file the right player is using.
        if (rightPlaying) {
            return;
        }

        isRightCaptured = false;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recordingText.setText(R.string.recording);
                recordButton.setImageResource(R.drawable.ic_stop_record);
            }
        });

        isRecording = true;
        vibrateDevice();

        recordThread = new Thread(() -> recordAudio());
        // Replay stays disabled until recordAudio finishes and enables it on the UI thread.
        rightPlayButton.setEnabled(false);
        btnPlayBoth.setEnabled(false);

        recordThread.start();
    }

    private void recordAudio() {

        // Blocks this worker thread until recording ends. The recording uses the reference clip's
        // sample rate and samples per frame so both waveforms share one pixel-to-time scale; this
        // needs leftSoundFile to be loaded, which onRecordClick checks through isReady.
        recordSoundFile = SoundFile.record(progress -> onRecordProgress(progress), leftSoundFile.getSampleRate());
        recordSoundFile.setSamplesPerFrame(leftSoundFile.getSamplesPerFrame());
        // The progress ticks only reload an earlier take; this shows and readies the new one.
        loadRecordedSound(false);

        runOnUiThread(() -> {
            enableAudioButtons();
        });
    }

    private Thread recordThread;

    private void stopRecording() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recordingText.setText("");
                recordButton.setImageResource(R.drawable.ic_voice);
            }
        });

        // The UI is reset before this check, so a stop during an idle state still restores the
        // record button.
        if (!isRecording) {
            return;
        }
        // Clearing the flag is the only stop signal; onRecordProgress returns it to the recorder.
        isRecording = false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RECORD_AND_STORAGE_ACCESS) {
            boolean allGranted = true;
            for (int grant : grantResults) {
                // The outcome is computed but not acted on here; onRecordClick checks the
                // microphone permission before each recording starts.
                if (grant != 0) {
                    allGranted = false;
                    break;
                }
            }
        }
    }

    // Recording Progress:
    private boolean onRecordProgress(double isc) {
        loadRecordedSound(false);
        // Called on every progress tick from the recording thread; reloads the recorded waveform
        // each time and stops once the recording runs three seconds (3000 ms) past the reference
        // clip, e.g. a 1200 ms clip stops recording at 4200. Returning isRecording tells the
        // recorder whether to continue, so stopRecording flipping the flag ends the loop.
        if (isc >= leftPlayer.getDuration() + 3000L) {
            stopRecording();
        }
        return isRecording;
    }

    public byte[] downloadAudio(String url) {
        try {
            // get() blocks the calling thread until the download finishes; on failure the empty
            // array is returned and written out as an empty temp file.
            DownloadResult result = new DownloadTask().execute(url).get();
            return result.getBytes();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return new byte[]{};
    }
}
