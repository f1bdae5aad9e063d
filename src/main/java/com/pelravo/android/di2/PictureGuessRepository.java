/*
 * Calls the online game service for the picture-guess game: fetching a question set, submitting
 * answers and reporting an image, each as an asynchronous Retrofit call. Every request carries a
 * bearer token, the member id and the last fetch time from AppPreferences, plus a fixed package
 * name. Fetch and report outcomes are not returned. They are posted to the EventBus as
 * PictureGuessResult and PictureGuessOption and arrive on the main thread, because the callbacks
 * run there. A new Retrofit instance is built for each call, so the API address is read from
 * preferences again on every request.
 */
package com.pelravo.android.di2;

import android.app.Application;
import android.content.Context;
import android.text.format.DateUtils;

import com.pelravo.android.R;
import com.pelravo.android.api.OnlineService;
import com.pelravo.android.di.event.PictureGuessResult;
import com.pelravo.android.pictureguess.model.PictureGuessAnswers;
import com.pelravo.android.pictureguess.model.PictureGuessOption;
import com.pelravo.android.pictureguess.model.PictureGuessResponse;
import com.pelravo.android.pictureguess.model.ReportImage;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.util.NetworkState;
import com.pelravo.android.preferences.ApiUrlPreferences;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PictureGuessRepository {

    /**
     * Sent with every request as the package parameter.
     */
    private String packageName = "com.pelravo";
    private Context context;
    private EventBus eventBus;
    private Application application;
    private AppPreferences preferences;

    public PictureGuessRepository(EventBus eventBus, Application application) {
        this.eventBus = eventBus;
        this.application = application;
        this.context = application.getApplicationContext();
        this.preferences = AppPreferences.getInstance(context);
    }

    /**
     * The base address is read through ApiUrlPreferences from the config shared preferences, with
     * a default address passed to getApiUrl.
     */
    private Retrofit buildRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(new ApiUrlPreferences(context.getSharedPreferences("pelravo_cfg", Context.MODE_PRIVATE)).getApiUrl("https://api.wordgame.example/gameapi/v6/"))
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks post the events the game screen shows, so they run on the main thread
                // (Android's default, which a plain JVM lacks).
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();
    }

    public void fetchQuestionSet() {
        OnlineService service = buildRetrofit().create(OnlineService.class);
        Call<PictureGuessResponse> call = service.getPictureQuestionSet(getAuthHeader(),
                getUserId(), getLastFetchTime(), packageName);
        call.enqueue(new Callback<PictureGuessResponse>() {
            @Override
            public void onResponse(Call<PictureGuessResponse> call, Response<PictureGuessResponse> response) {
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // publishes a failure with a generic message and no question set.
                if (response.code() == 200) {
                    PictureGuessResponse questionSet = response.body();
                    // The message in the event comes from the response body itself.
                    publishQuestionResult(true, response.body().getMessage(), questionSet);
                } else {
                    publishQuestionResult(false, application.getApplicationContext().getString(R.string.something_went_wrong), null);
                }
            }

            @Override
            public void onFailure(Call<PictureGuessResponse> call, Throwable t) {
                // A network or conversion error publishes a failure with the unable-to-fetch
                // message.
                t.printStackTrace();
                publishQuestionResult(false, application.getApplicationContext().getString(R.string.unable_to_fetch_question), null);
            }
        });
    }


    public String getAuthHeader() {
        String jwt = preferences.getJwt();
        // The stored token gets a Bearer prefix and a space; a token abc becomes Bearer abc.
        return "Bearer " + jwt;
    }

    public boolean isLoggedIn() {
        return NetworkState.isConnected();
    }

    public void setLastFetchTime(long time) {
        preferences.setPictureGameTimeId(time);
    }

    public long getLastFetchTime() {
        return preferences.getPictureGameTimeId();
    }

    public boolean isFetchOverdue() {
        // A fetch is overdue once more than one day has passed since the stored fetch time. With a
        // last fetch at 0 and now at 90,000,000 ms, the gap is above 86,400,000 and the result is
        // true; a gap of exactly 86,400,000 gives false.
        return (CommonUtils.utcNowMillis() - getLastFetchTime() > DateUtils.DAY_IN_MILLIS);
    }

    public long getUserId() {
        return preferences.getMemberId();
    }

    private void publishQuestionResult(boolean isSuccessful, String message, PictureGuessResponse questionSet) {
        // Posts a PictureGuessResult with the flag, the message and the question set, which is
        // null on failure.
        eventBus.post(new PictureGuessResult(isSuccessful, message, questionSet));
    }

    public void submitResult(PictureGuessAnswers answers) {
        OnlineService service = buildRetrofit().create(OnlineService.class);
        // Answers go out with the same auth, member id, fetch time and package parameters as the
        // fetch.
        Call<ResponseBody> call = service.sendPictureGuessResult(getAuthHeader(), getUserId()
                , getLastFetchTime(), packageName, answers);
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

    public void reportImage2(ReportImage reportImage) {
        OnlineService service = buildRetrofit().create(OnlineService.class);
        Call<ResponseBody> call = service.reportImage(getAuthHeader(), getUserId()
                , getLastFetchTime(), packageName, reportImage);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A report succeeds only on status 201; any other status publishes the
                // failed-to-report message.
                if (response.code() == 201) {
                    publishReportResult(true, context.getString(R.string.successfully_reported));
                } else {
                    publishReportResult(false, context.getString(R.string.failed_to_report));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                // A network failure publishes the same failure message as a rejected report.
                publishReportResult(false, context.getString(R.string.failed_to_report));
            }
        });
    }

    private void publishReportResult(boolean isSuccessful, String message) {
        // Report outcomes travel as PictureGuessOption events, separate from question results.
        eventBus.post(new PictureGuessOption(isSuccessful,message));
    }
}
