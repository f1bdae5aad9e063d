/*
 * Talks to the word-guess game API and reads the per-user values the requests need. fetchQuestion
 * and submitResult each build a fresh Retrofit client whose base URL comes from preferences. Each
 * sends the bearer token, the stored ids and the package name, and returns at once. The question
 * outcome arrives later as a WordGuessResult posted on the EventBus, on the main thread. Ids,
 * fetch time and token are read from the AppPreferences singleton at every call, so values changed
 * elsewhere apply to the next request.
 */
package com.pelravo.android.di3;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.pelravo.android.R;
import com.pelravo.android.api.OnlineService;
import com.pelravo.android.wordguess.result.WordGuessResult;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.util.NetworkState;
import com.pelravo.android.wordguess.model.WordGuessQuestionSet;
import com.pelravo.android.wordguess.model.WordGuessResponse;
import com.pelravo.android.preferences.ApiUrlPreferences;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WordGuessRepository {

    /**
     * Sent as the last query argument of both the fetch and the submit call.
     */
    private String appPackage = "com.example.dictionary";
    private final String TAG = WordGuessRepository.class.getSimpleName();

    private EventBus eventBus;
    private Context context;
    private AppPreferences userPrefs;
    private Application application;

    /**
     * application must be non-null: its application context backs AppPreferences and the error
     * strings.
     */
    public WordGuessRepository(EventBus eventBus, OnlineService onlineService, Application application, Retrofit retrofit) {
        this.eventBus = eventBus;
        this.application = application;
        this.context = application.getApplicationContext();
        this.userPrefs = AppPreferences.getInstance(context);
    }

    /**
     * A new client is built per call, so a changed API URL preference takes effect on the next
     * request. The literal URL is the argument handed to getApiUrl.
     */
    private Retrofit createRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(new ApiUrlPreferences(context.getSharedPreferences("pelravo_cfg", Context.MODE_PRIVATE)).getApiUrl("https://api.dictionary.example/gameapi/v6/"))
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks post the events the game screen shows, so they run on the main thread
                // (Android's default, which a plain JVM lacks).
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();
    }

    public void fetchQuestion() {
        Retrofit retrofit = createRetrofit();
        OnlineService onlineService = retrofit.create(OnlineService.class);
        // Arguments in order: bearer header, the value from getLastQuestionId, the stored fetch
        // time, and the package name.
        Call<WordGuessResponse> call = onlineService.getWordGuessQuestion(buildAuthHeader(), getLastQuestionId(), getLastFetchTime(), appPackage);
        call.enqueue(new Callback<WordGuessResponse>() {
            @Override
            public void onResponse(Call<WordGuessResponse> call, Response<WordGuessResponse> response) {
                int code = response.code();
                // Only exactly 200 counts as success; any other status, such as 201 or 404, goes
                // to the generic error message with no response attached.
                if (code == 200) {
                    notifyQuestionResult(true, response.body().getMessage(), response.body());
                } else {
                    notifyQuestionResult( false, application.getApplicationContext().getString(R.string.something_went_wrong), null);
                }
            }

            @Override
            public void onFailure(Call<WordGuessResponse> call, Throwable t) {
                t.printStackTrace();
                notifyQuestionResult(false, application.getApplicationContext().getString(R.string.unable_to_fetch_question), null);
            }
        });
    }


    /**
     * isQuestionStale compares this against UTC now in milliseconds, so it is treated as an
     * epoch-millisecond time.
     */
    public long getLastFetchTime() {
        return this.userPrefs.getWordGuessTimeId();
    }

    public boolean isReady() {
        return NetworkState.isConnected();
    }

    /**
     * The limit is 86,400,000 ms (24 hours), which fits in an int. A value stored 25 hours ago
     * gives 90,000,000 > 86,400,000, so it is stale; exactly 24 hours is not, since the test is
     * strictly greater.
     */
    public boolean isQuestionStale() {
        return CommonUtils.utcNowMillis() - getLastFetchTime() > 24 * 60 * 60 * 1000;
    }



    /**
     * Returns the stored member id, which fetchQuestion and submitResult send in the question-id
     * position.
     */
    public long getLastQuestionId() {
        return this.userPrefs.getMemberId();
    }

    private void notifyQuestionResult(boolean success, String message, WordGuessResponse response) {
        eventBus.post(new WordGuessResult(success, message, response));
    }

    /**
     * The server's answer isn't reported to callers or the event bus; a failure is only printed.
     */
    public void submitResult(WordGuessQuestionSet answersMap) {
        String message = "send result in word " + new Gson().toJson(answersMap);
        Retrofit retrofit = createRetrofit();
        OnlineService onlineService = retrofit.create(OnlineService.class);
        Call<ResponseBody> call = onlineService.sendWordGuessResult(buildAuthHeader(), getLastQuestionId(), getLastFetchTime(), appPackage, answersMap);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Writes the WordGuessTimeId preference, the same value getLastFetchTime reads, so it changes
     * both the fetch-time argument and the staleness check.
     */
    public void setLastQuestionId(long lastQuestionId) {
        this.userPrefs.setWordGuessTimeId(lastQuestionId);
    }

    /**
     * The token is read at each call; a null token yields the text "Bearer null" through string
     * concatenation.
     */
    public String buildAuthHeader() {
        return "Bearer " + this.userPrefs.getJwt();
    }
}
