/*
 * Sends search, popular-word and quiz requests to the remote service through Retrofit and reports
 * each outcome by posting an event on the injected EventBus instead of returning a value. Each
 * method enqueues one call. onFailure covers transport errors, and onResponse covers any HTTP
 * reply; both post the same event type, so subscribers receive success and error through one
 * channel. searchWord also posts an extra event before its request starts. A stored preference
 * string becomes the map key for the database id sent with each search.
 */
package com.pelravo.android.api;

import android.content.SharedPreferences;

import com.pelravo.android.api.model.PopularWords;
import com.pelravo.android.api.model.QuizResult;
import com.pelravo.android.api.model.SearchResult;
import com.pelravo.android.popularwords.result.PopularWordsResult;
import com.pelravo.android.quizresult.QuizLoadResult;
import com.pelravo.android.quizgame.exception.FailedToGetQuestionException;
import com.pelravo.android.search.exception.FailedToSearchException;
import com.pelravo.android.search.suggest.SearchOutcome;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callers get nothing back from these methods and must subscribe to SearchOutcome,
 * PopularWordsResult or QuizLoadResult on the same bus instance passed in here.
 */
public class OnlineSearchRepository implements SearchRepository {


    private OnlineService onlineService;
    private EventBus eventBus;
    private SharedPreferences preferences;

    public OnlineSearchRepository(OnlineService onlineService,
                                  EventBus eventBus,
                                  SharedPreferences preferences) {

        this.onlineService = onlineService;
        this.eventBus = eventBus;
        this.preferences = preferences;
    }

    @Override
    public void searchWord(String srcLang, String query, int dbid, String tranlang, int connected,
                           String checkingString, int ishindikbc) {
        // Posted before the request with both body and error null, so each search produces two
        // events for the same query: this one first, then the outcome.
        eventBus.post(new SearchOutcome(null, null,query));
        // The preference value becomes the only key in the map and dbid its value; when the
        // preference is unset, the default is used as the key.
        String versionName = preferences.getString("nt_value", "");
        Map<String, Integer> map = new HashMap<>();
        map.put(versionName, dbid);

        // enqueue returns at once, and Retrofit on Android runs the callbacks later on the main
        // thread, so searchWord returns before any outcome is posted.
        onlineService.getMeaning(srcLang, query, tranlang, connected,
                checkingString, ishindikbc, map).
                enqueue(new Callback<SearchResult>() {
                    @Override
                    public void onFailure(Call<SearchResult> call, Throwable t) {
                        t.printStackTrace();
                        // A transport failure with no HTTP reply carries code 2, unlike the code 3
                        // used below for HTTP error statuses.
                        FailedToSearchException exception = new FailedToSearchException(2);

                        eventBus.post(new SearchOutcome(null, exception,query));
                    }

                    @Override
                    public void onResponse(Call<SearchResult> call, Response<SearchResult> response) {
                        response.raw().toString();
                        // The body is null for non-success HTTP statuses, so those are posted
                        // with code 3 rather than in the shape of the in-progress event above.
                        eventBus.post(new SearchOutcome(response.body(), response.isSuccessful() ? null : new FailedToSearchException(3),query));
                    }
                });
    }

    @Override
    public void fetchPopularWords(int count, String srcLang) {

        // Only srcLang reaches the request; count is not passed to the service.
        onlineService.getPopularWords(srcLang).
                enqueue(new Callback<PopularWords>() {
                    @Override
                    public void onFailure(Call<PopularWords> call, Throwable t) {

                        // The same message is used for transport failures and HTTP error statuses,
                        // so subscribers cannot tell the two apart by message.
                        Exception exception = new Exception("Error fetching popular words");

                        eventBus.post(new PopularWordsResult(null, exception));
                    }

                    @Override
                    public void onResponse(Call<PopularWords> call, Response<PopularWords> response) {
                        // A null body here means a non-success HTTP status, not a network error,
                        // and is posted with an error.
                        eventBus.post(new PopularWordsResult(response.body(), response.isSuccessful() ? null : new Exception("Error fetching popular words")));

                    }
                });
    }

    @Override
    public void fetchQuizQuestion(String category, String languageCode) {

        // Math.random() lies in [0, 1), so Math.round gives 0 below 0.5 and 1 from 0.5 upward (0.5
        // rounds to 1); each quiz request picks type 0 or 1 with about equal odds.
        long type = Math.round(Math.random());

        onlineService.getQuizQuestion(category, languageCode, type).
                enqueue(new Callback<QuizResult>() {
                    @Override
                    public void onFailure(Call<QuizResult> call, Throwable t) {

                        // Unlike searchWord, the quiz path uses code 3 for both transport failures
                        // and HTTP error statuses.
                        FailedToGetQuestionException exception = new FailedToGetQuestionException(3);
                        eventBus.post(new QuizLoadResult(null, exception));
                    }

                    @Override
                    public void onResponse(Call<QuizResult> call, Response<QuizResult> response) {
                        // For a non-success status Retrofit gives a null body, so the event then
                        // carries null data together with the error.
                        eventBus.post(new QuizLoadResult(response.body(), response.isSuccessful() ? null : new FailedToGetQuestionException(3)));
                    }
                });
    }

}
