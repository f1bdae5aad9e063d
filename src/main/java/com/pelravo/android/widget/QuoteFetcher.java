/*
 * Supplies the daily quote and word to event-bus subscribers as a QuoteAndWordHolder. loadQuote
 * builds a result from the latest stored quote and word. Online, it posts that result if its id is
 * today's key and otherwise starts fetchQuote; offline, it posts whatever it holds. fetchQuote's
 * Retrofit callbacks store the response body and post it. quoteResult is shared between loadQuote,
 * the callbacks and getQuoteResult. fetching is set by loadQuote before a request and cleared in
 * both callbacks, so loadQuote posts nothing while a request is in flight.
 */
package com.pelravo.android.widget;

import android.os.Handler;
import android.os.Looper;

import com.pelravo.android.api.OnlineService;
import com.pelravo.android.api.model.QuoteAndWordResult;
import com.pelravo.android.dailyquote.model.DailyQuote;
import com.pelravo.android.dailyword.model.DailyWord;
import com.pelravo.android.quoteword.QuoteAndWordHolder;
import com.pelravo.android.dao.ContentDao;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.util.NetworkState;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuoteFetcher {

    private EventBus eventBus;
    private OnlineService onlineService;
    private ContentDao repository;
    /**
     * This is the latest stored or fetched result and may be null. Each post reads it at the time
     * the post runs.
     */
    private QuoteAndWordResult quoteResult;
    private boolean fetching = false;

    public QuoteFetcher(EventBus eventBus, OnlineService onlineService, ContentDao repository) {
        this.eventBus = eventBus;
        this.onlineService = onlineService;
        this.repository = repository;
    }

    /**
     * Called directly, fetchQuote leaves fetching unchanged; loadQuote sets the flag before
     * calling it.
     */
    public void fetchQuote() {

        Call<QuoteAndWordResult> call =
                onlineService.getQuoteAndWord("hi");

        // The request runs asynchronously, and Retrofit on Android delivers both callbacks on the
        // main thread.
        call.enqueue(new Callback<QuoteAndWordResult>() {
            @Override
            public void onFailure(Call<QuoteAndWordResult> call, Throwable t) {
                t.printStackTrace();
                fetching = false;
                eventBus.post(new QuoteAndWordHolder(quoteResult));
            }

            @Override
            public void onResponse(Call<QuoteAndWordResult> call, Response<QuoteAndWordResult> response) {
                // body() is null for a non-2xx response. An HTTP error therefore replaces the
                // stored result with null and posts a holder with a null result.
                quoteResult = response.body();
                fetching = false;
                eventBus.post(new QuoteAndWordHolder(quoteResult));
            }

        });

    }

    public QuoteAndWordResult getQuoteResult() {
        return quoteResult;
    }

    public void loadQuote() {
        // Returns without posting; the in-flight request's callback delivers the event instead.
        if (fetching) return;
        try {

            DailyQuote dailyQuote =  repository.getLatestQuote();
            DailyWord dailyWord =  repository.getLatestWord();

            // Filled like DailyContentLoader's copy; with an empty store the word is null, the
            // exception is caught and the result stays empty (no id).
            quoteResult = new QuoteAndWordResult();
            quoteResult.setWordData(dailyWord);
            quoteResult.setQuoteData(dailyQuote);
            quoteResult.setId(dailyWord.getId());
        }catch (Exception e){
            e.printStackTrace();
        }
        if (NetworkState.isConnected()) {
            if (quoteResult != null) {
                // Stored content counts as current only when its id equals today's key. A result
                // from an empty store has no id, so it fails this test and a fetch starts.
                if (CommonUtils.todayDateKey().equals(quoteResult.getId())) {
                    // Posting through a Handler delivers the event after the current call returns
                    // instead of inside it; on the main thread, since WordService's own thread
                    // waits for this event.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        String s = "Found in DB, raise event:" + System.currentTimeMillis();
                        eventBus.post(new QuoteAndWordHolder(quoteResult));
                    });
                }else {
                    // The flag is set before the request so that a loadQuote arriving meanwhile
                    // returns early instead of starting a second request.
                    fetching = true;
                    fetchQuote();
                }
            } else {
                // This branch is reached only when a repository read threw before a new result was
                // assigned and nothing was held from an earlier call.
                fetching = true;
                fetchQuote();
            }
        } else {
            // Offline, the current result, possibly empty, is posted so subscribers still get a
            // reply.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    eventBus.post(new QuoteAndWordHolder(quoteResult));
                }
            });
        }
    }
}
