package com.pelravo.android.audiorecording;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.pelravo.android.api.OnlineService;
import com.pelravo.android.audiorecording.model.AudioResponse;
import com.pelravo.android.audiorecording.model.SkipDetails;
import com.pelravo.android.audiorecording.model.SkipResponse;
import com.pelravo.android.audiorecording.model.UpdateDetails;
import com.pelravo.android.audiorecording.model.UpdateResponse;
import com.pelravo.android.audiorecording.model.UploadResponse;
import com.pelravo.android.audiorecording.model.UserSummary;
import com.pelravo.android.audiorecording.result.AudioResult;
import com.pelravo.android.audiorecording.result.ReviewResult;
import com.pelravo.android.audiorecording.result.SkipEvent;
import com.pelravo.android.audiorecording.result.SummaryEvent;
import com.pelravo.android.audiorecording.result.TextResult;
import com.pelravo.android.audiorecording.result.UpdateResult;
import com.pelravo.android.audiorecording.result.WordsResult;
import com.pelravo.android.registration.model.RegistrationResponse;
import com.pelravo.android.registration.model.UserDetails;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.vocabularyquizz.model.ReviewBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The audio contribution calls of the signed-in user (OnlineService's audio endpoints, sent with
 * "Bearer " + the stored JWT and the session id as headerToken) and the user's session values.
 * Nothing is returned directly: each outcome is posted on the EventBus as the matching result
 * event (WordsResult, ReviewResult, AudioResult, SkipEvent, UpdateResult, SummaryEvent,
 * TextResult), on the main thread.
 */
public class AudioRepository {

    /** How many words or recordings one fetch asks for. */
    private static final int FETCH_LIMIT = 10;

    /** The action codes of a vote (audio/{audioID}); the others are skips (audio/skip). */
    private static final int STATUS_UPVOTE = 8;
    private static final int STATUS_DOWNVOTE = 9;

    private final EventBus eventBus;
    private final Application context;
    private final OnlineService onlineService;
    /**
     * Retrofit's enqueue already calls back on the main thread on Android; this handler is needed
     * only for downloadAudio's own thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AudioRepository(EventBus eventBus, Application context, OnlineService onlineService) {
        this.eventBus = eventBus;
        this.context = context;
        this.onlineService = onlineService;
    }

    /**
     * Read again on every call, so a token stored by saveRegistration applies to the next request
     * without rebuilding the repository.
     */
    private AppPreferences preferences() {
        return AppPreferences.getInstance(context);
    }

    private String auth() {
        return "Bearer " + preferences().getJwt();
    }

    private String headerToken() {
        return preferences().getSessionId();
    }

    public boolean isLoggedIn() {
        return preferences().isLoggedIn();
    }

    /**
     * -1 while the signed-in user holds no token (a sign-in must fetch one first); otherwise the
     * user's dictionary language id, the value the Record tab and the dashboard's contribution
     * section are shown for (7), as the menu's record button.
     */
    public int getAvailableCount() {
        // Null and empty both count as no token, so -1 is returned before the language id is read.
        if (preferences().getJwt() == null || preferences().getJwt().isEmpty()) {
            return -1;
        }
        return preferences().getLanguageId();
    }

    /**
     * The details of a sign-in that renews the token for the stored session, with the device's
     * purchase state (as the login screen's second step sends them).
     */
    public UserDetails createUserDetails() {
        AppPreferences preferences = preferences();
        UserDetails userDetails = new UserDetails();
        userDetails.setSessionId(preferences.getSessionId());
        // The purchase state is sent as 1 or 0, not as a boolean.
        userDetails.setPaid(preferences.isPremiumUser() ? 1 : 0);
        userDetails.setExpTime(preferences.getSubscriptionExpirationTime());
        userDetails.setProduct_id(preferences.getPurchaseProductId());
        return userDetails;
    }

    /** Stores the session of a successful sign-in, as the login screen does. */
    public void saveRegistration(RegistrationResponse response) {
        AppPreferences preferences = preferences();
        // The response's screen name is stored as the user name and its user name as the email.
        preferences.setUserName(response.getScreenName());
        preferences.setUserEmail(response.getUserName());
        preferences.setLoggedIn(true);
        preferences.setJwt(response.getJwt());
        preferences.setGid(response.getGid());
        preferences.setMemberId(response.getMemberId());
        preferences.setSessionId(response.getSessionId());
        preferences.setJwtExpiration(response.getJwtExpiration());
    }

    /** The user's recording and review counts, posted as a SummaryEvent. */
    public void fetchSummary() {
        onlineService.getSummary(auth(), headerToken()).enqueue(new Callback<UserSummary>() {
            @Override
            public void onResponse(Call<UserSummary> call, Response<UserSummary> response) {
                UserSummary summary = response.body();
                // Both counts must be present; a summary lacking either is posted as a failure
                // with no summary, so subscribers never get partial counts.
                boolean ok = response.isSuccessful() && summary != null
                        && summary.getContributions() != null && summary.getReviews() != null;
                eventBus.post(new SummaryEvent(ok, ok ? summary : null));
            }

            @Override
            public void onFailure(Call<UserSummary> call, Throwable t) {
                eventBus.post(new SummaryEvent(false, null));
            }
        });
    }

    /** Words waiting for a recording in the language lc ("en" or "hi"), posted as a WordsResult. */
    public void fetchWordsForUpload(String lc) {
        onlineService.fetchWordsForUpload(auth(), headerToken(), FETCH_LIMIT, lc).enqueue(new Callback<UploadResponse>() {
            @Override
            public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                UploadResponse body = response.body();
                // A body without a files list counts as a failure and is dropped, so subscribers
                // need not check the list for null.
                boolean ok = response.isSuccessful() && body != null && body.getFiles() != null;
                eventBus.post(new WordsResult(ok, ok ? body : null));
            }

            @Override
            public void onFailure(Call<UploadResponse> call, Throwable t) {
                eventBus.post(new WordsResult(false, null));
            }
        });
    }

    /** Other users' recordings in the language lc to review, posted as a ReviewResult. */
    public void fetchAudioForReview(String lc) {
        onlineService.fetchAudioForReview(auth(), headerToken(), FETCH_LIMIT, lc).enqueue(new Callback<ReviewBody>() {
            @Override
            public void onResponse(Call<ReviewBody> call, Response<ReviewBody> response) {
                // Retrofit gives a null body for a non-2xx answer, so the result carries a body
                // only when it succeeded.
                eventBus.post(new ReviewResult(response.isSuccessful() && response.body() != null, response.body()));
            }

            @Override
            public void onFailure(Call<ReviewBody> call, Throwable t) {
                eventBus.post(new ReviewResult(false, null));
            }
        });
    }

    /**
     * Skips the word or the recordings of the text textID (2: not recording it, 6: not reviewing
     * it). The answer is posted as a SkipEvent.
     */
    public void skipAudio(long textID, int status) {
        // Text skips use the numeric text id; the String overload below sends skips of a recording
        // by its audio id.
        skip(new SkipDetails(textID, status));
    }

    /**
     * Acts on the recording audioID: 8 upvotes and 9 downvotes it (PUT audio/{audioID}, posted as
     * an UpdateResult); another code skips it (posted as a SkipEvent).
     */
    public void skipAudio(String audioID, int status) {
        // Only 8 and 9 reach the vote endpoint; any other code, 2 and 6 included, goes to
        // audio/skip with the audio id.
        if (status != STATUS_UPVOTE && status != STATUS_DOWNVOTE) {
            skip(new SkipDetails(audioID, status));
            return;
        }
        onlineService.updateAudio(auth(), headerToken(), audioID, new UpdateDetails(status)).enqueue(new Callback<UpdateResponse>() {
            @Override
            public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                UpdateResponse body = response.body();
                // A 2xx answer whose body reports no success still counts as a failure.
                boolean ok = response.isSuccessful() && body != null && body.isSuccess();
                // The message comes from the body when there is one, otherwise from the HTTP
                // status line; the status code goes along with it.
                eventBus.post(new UpdateResult(ok, body, body != null ? body.getMessage() : response.message(), response.code()));
            }

            @Override
            public void onFailure(Call<UpdateResponse> call, Throwable t) {
                // -1 stands for a network failure that produced no HTTP status.
                eventBus.post(new UpdateResult(false, null, t.getMessage(), -1));
            }
        });
    }

    private void skip(SkipDetails details) {
        // Posts only a success flag, so subscribers cannot tell from the event which item was
        // skipped.
        onlineService.skip(auth(), headerToken(), details).enqueue(new Callback<SkipResponse>() {
            @Override
            public void onResponse(Call<SkipResponse> call, Response<SkipResponse> response) {
                SkipResponse body = response.body();
                eventBus.post(new SkipEvent(response.isSuccessful() && body != null && body.isSuccess()));
            }

            @Override
            public void onFailure(Call<SkipResponse> call, Throwable t) {
                eventBus.post(new SkipEvent(false));
            }
        });
    }

    /** Uploads the recording file as the pronunciation of text textID, posted as an AudioResult. */
    public void pushAudio(long textID, File file) {
        // The content type is fixed at audio/3gpp for every file.
        RequestBody data = RequestBody.create(MediaType.parse("audio/3gpp"), file);
        // The recording goes in the form field "file" under the file's own name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), data);
        onlineService.pushAudio(auth(), headerToken(), part, textID).enqueue(new Callback<AudioResponse>() {
            @Override
            public void onResponse(Call<AudioResponse> call, Response<AudioResponse> response) {
                AudioResponse body = response.body();
                boolean ok = response.isSuccessful() && body != null && body.isSuccess();
                eventBus.post(new AudioResult(ok));
            }

            @Override
            public void onFailure(Call<AudioResponse> call, Throwable t) {
                eventBus.post(new AudioResult(false));
            }
        });
    }

    /**
     * Downloads the recording at url into the cache directory (review.audio, replaced each time)
     * and posts a TextResult with the file's path, or with null when the download failed. The
     * body is read off the main thread; the event is posted on it.
     */
    public void downloadAudio(String url) {
        // Built on the caller's thread and executed synchronously on the new one; a Retrofit Call
        // can be executed only once.
        final Call<ResponseBody> call = onlineService.downloadFileByUrl(url);
        new Thread(() -> {
            String path = null;
            try {
                Response<ResponseBody> response = call.execute();
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    // The external cache directory can be null, e.g. while storage is unavailable,
                    // so the internal cache takes its place.
                    File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
                    // One fixed name, so each download overwrites the last one; a path posted
                    // earlier then points to the newer audio.
                    File file = new File(dir, "review.audio");
                    // Both streams close even when the copy throws; a partial file may then stay
                    // on disk, but path stays null.
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // Copies at most 8 KB per pass and stops when read returns -1 at the end
                        // of the stream.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    path = file.getAbsolutePath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final TextResult result = new TextResult(path != null, path);
            // Posted through the main handler so subscribers receive it on the main thread, like
            // the other events.
            mainHandler.post(() -> eventBus.post(result));
        }, "audio-download").start();
    }
}
