/*
 * Loads the daily quote and word. load first builds a result from the latest quote and word in the
 * local store and posts it on the event bus. It then fetches from the online service unless the
 * stored result is already for today. A server result replaces the cached one, is saved to the
 * store and is posted as a QuoteAndWordHolder. The loading flag blocks a second fetch while one is
 * in flight, and both callbacks clear it.
 */
package com.pelravo.android.home;

import android.os.Handler;

import com.pelravo.android.api.OnlineService;
import com.pelravo.android.api.model.QuoteAndWordResult;
import com.pelravo.android.dailyquote.model.DailyQuote;
import com.pelravo.android.dailyword.model.DailyWord;
import com.pelravo.android.dao.ContentDao;
import com.pelravo.android.quoteword.QuoteAndWordHolder;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.util.NetworkState;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DailyContentLoader {
    private EventBus eventBus;
    private OnlineService onlineService;
    private ContentDao contentStore;
    /**
     * Last result read from the store or received from the server. It is null when the store read
     * failed and no server result has arrived yet.
     */
    private QuoteAndWordResult cachedResult;
    /**
     * True from the start of a server fetch until either callback runs; while it is set, load
     * returns at once.
     */
    private boolean loading = false;

    public DailyContentLoader(EventBus eventBus, OnlineService onlineService, ContentDao contentStore) {
        this.eventBus = eventBus;
        this.onlineService = onlineService;
        this.contentStore = contentStore;
    }

    private void fetchFromServer() {
        Call<QuoteAndWordResult> qProfile = onlineService.getQuoteAndWord("hi");
        qProfile.enqueue(new Callback<QuoteAndWordResult>() {
            @Override
            public void onFailure(Call<QuoteAndWordResult> call, Throwable t) {
                t.printStackTrace();
                loading = false;
            }

            @Override
            public void onResponse(Call<QuoteAndWordResult> call, Response<QuoteAndWordResult> response) {
                // If the body is null, the previously loaded result is kept and posted again.
                QuoteAndWordResult body = response.body();
                if (body != null) {
                    cachedResult = body;
                    // A failure to save is only logged: the new result is still cached and posted.
                    try {
                        contentStore.insertQuote(cachedResult.getQuoteData());
                        contentStore.insertWord(cachedResult.getWordData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Cleared before posting, so a load triggered by a subscriber of this event is not
                // ignored.
                loading = false;

                eventBus.post(new QuoteAndWordHolder(cachedResult));
            }
        });
    }

    public QuoteAndWordResult getCachedResult() {
        return cachedResult;
    }

    /**
     * If the store has no word, setWordData throws and is caught. cachedResult is then cleared, so
     * no empty result is kept and the next call loads again.
     */
    public void load() {
        if(loading)return;
        try {
            DailyQuote dq = contentStore.getLatestQuote();
            DailyWord dw = contentStore.getLatestWord();
            cachedResult = new QuoteAndWordResult();
            cachedResult.setWordData(dw);
            cachedResult.setQuoteData(dq);
            // The stored word's id becomes the result's date key, which is checked against
            // todayDateKey below.
            cachedResult.setId(dw.getId());
        } catch (Exception e) {
            e.printStackTrace();
            cachedResult = null;
        }
        if (NetworkState.isConnected()) {
            if (cachedResult != null) {
                // Posting through a Handler moves the event to a later pass of the current
                // thread's message loop, so load returns first. Handler() needs a thread with a
                // Looper.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        eventBus.post(new QuoteAndWordHolder(cachedResult));
                    }
                });
                // A stored result for today is enough: it has already been posted and no fetch
                // starts. With an older id, for example yesterday's, the stale result is shown now
                // and replaced when the server answers.
                if(CommonUtils.todayDateKey().equals(cachedResult.getId())){
                    return;
                }
            }
            loading = true;
            fetchFromServer();
        } else {
            // When offline, the stored result, or null, is posted and no fetch is tried, so
            // loading stays false.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    eventBus.post(new QuoteAndWordHolder(cachedResult));
                }
            });
        }
    }
}
