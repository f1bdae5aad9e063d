/*
 * Fetches spell bee questions from the server, keeps the last successful response in memory and
 * reports each fetch outcome as a SpellbeeResultHolder on the EventBus. Every request builds a
 * fresh Retrofit and carries the bearer token, member id and last fetch time read from
 * AppPreferences. getQuestions needs a successful fetch first, because the cached response stays
 * null until a 200 reply arrives.
 */
package com.pelravo.android.injection;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.pelravo.android.R;
import com.pelravo.android.api.OnlineService;
import com.pelravo.android.spellbee.response.SpellbeeResultHolder;
import com.pelravo.android.spellbee.model.SpellBeeResponse;
import com.pelravo.android.spellbee.model.SpellbeeQuestion;
import com.pelravo.android.spellbee.model.SpellbeeQuestionSet;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.util.NetworkState;
import com.pelravo.android.preferences.ApiUrlPreferences;

import okhttp3.ResponseBody;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SpellBeeRepository {

    private EventBus eventBus;

    private Context context;

    private Application application;

    private AppPreferences prefs;

    private SpellBeeResponse response;


    /**
     * Sent with both the fetch request and the submit request.
     */
    private String appPackage="com.pelravo";

    public SpellBeeRepository(EventBus eventBus,
                              OnlineService service,
                              Application application,
                              Retrofit retrofit) {
        this.eventBus = eventBus;
        this.application = application;
        this.context = application.getApplicationContext();
        this.prefs= AppPreferences.getInstance(context);
    }

    /**
     * Builds a new Retrofit on each call, so the base URL is looked up through ApiUrlPreferences
     * in the pelravo_cfg preferences for every request.
     */
    private Retrofit createRetrofit(){
        return new Retrofit.Builder()
                .baseUrl(new ApiUrlPreferences(context.getSharedPreferences("pelravo_cfg", Context.MODE_PRIVATE)).getApiUrl("https://api.wordgames.example/gameapi/v6/"))
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks post the events the game screen shows, so they run on the main thread
                // (Android's default, which a plain JVM lacks).
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();
    }

    /**
     * Returns the question list from the most recent 200 reply; a later failed fetch leaves the
     * earlier list in place.
     */
    public List<SpellbeeQuestion> getQuestions(){
        return response.getQuestionSet();
    }

    public void fetchQuestions() {
        createRetrofit().create(OnlineService.class).getSpellBeeQuestions(getAuthHeader(), getUserId(), getLastFetchTime(), appPackage)
                .enqueue(new Callback<SpellBeeResponse>() {
                    @Override
                    public void onResponse(@NonNull retrofit2.Call<SpellBeeResponse> call, @NonNull Response<SpellBeeResponse> response) {
                        // Only status 200 counts as success; any other code, even another 2xx,
                        // posts a failure with a generic message and a null response, and leaves
                        // the cache unchanged.
                        if (response.code() == 200) {
                            //cache the response
                            SpellBeeRepository.this.response=response.body();
                            postResult(true, response.body().getMessage(), SpellBeeRepository.this.response);
                        } else {
                            postResult(false, application.getApplicationContext().getString(R.string.something_went_wrong), null);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull retrofit2.Call<SpellBeeResponse> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        // Network failures and reply-parsing failures post the could-not-fetch
                        // message instead.
                        postResult(false, application.getApplicationContext().getString(R.string.unable_to_fetch_question), null);
                    }
                });
    }

    public long getLastFetchTime() {
        return prefs.getSpellbeeTimeId();
    }

    public boolean isEnabled() {
        return NetworkState.isConnected();
    }

    // due once more than a day (in ms) has passed since the last fetch
    public boolean isFetchDue() {
        // With a last fetch at 1,000,000 ms, the fetch becomes due only from 87,400,001 ms on; a
        // stored time of 0 makes it due at once.
        return CommonUtils.utcNowMillis() - getLastFetchTime() > 86400000L;
    }

    public long getUserId() {
        return prefs.getMemberId();
    }

    public void submitResult(SpellbeeQuestionSet response){
       // Fire and forget: the reply is ignored whatever its status, and a failure is only printed.
       createRetrofit().create(OnlineService.class).sendSpellBeeResult(getAuthHeader(), getUserId(), getLastFetchTime(), appPackage, response)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull retrofit2.Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    }

                    @Override
                    public void onFailure(@NonNull retrofit2.Call<ResponseBody> call, @NonNull Throwable t) {
                        t.printStackTrace();
                    }
                });
    }


    private void postResult(boolean success, String message, SpellBeeResponse response) {
        eventBus.post(new SpellbeeResultHolder(success, message, response));
    }

    /**
     * Nothing in this class stores a new time, so isFetchDue and the time sent with requests
     * change only when a caller sets it here.
     */
    public void setLastFetchTime(long timeStamp) {
        prefs.setSpellbeeTimeId(timeStamp);
    }

    public String getAuthHeader() {
        return "Bearer " + prefs.getJwt();
    }
}
