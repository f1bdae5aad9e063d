package com.pelravo.android.widget;

import android.app.IntentService;
import android.content.Intent;

import com.pelravo.android.api.model.QuoteAndWordResult;
import com.pelravo.android.di.AppModule;
import com.pelravo.android.quoteword.QuoteAndWordHolder;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.widget.model.QuoteAndWordItem;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Loads the daily quote and word, stores it in preferences and refreshes all widgets.
 */
public class WordService extends IntentService {

    public static String TAG = WordService.class.getSimpleName();
    @Inject
    QuoteFetcher quoteFetcher;
    AppPreferences prefs;
    public WordService() {
        super("random");
    }

    private void handleResult(QuoteAndWordResult result) {
        prefs.setDailyResult(new QuoteAndWordItem(result));
        CommonUtils.updateWidgets(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers for QuoteAndWordHolder events, which QuoteFetcher posts after a network or
        // database load.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Injection happens per intent; since the component is rebuilt each time, a cached result
     * exists only within one component's fetcher.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        prefs = AppPreferences.getInstance(this);
        DaggerWordServiceComponent.builder()
                .appModule(new AppModule(getApplication()))
                .widgetModule(new WidgetModule())
                .build()
                .inject(this);
        // A result already held is used directly; otherwise loadQuote delivers it later through
        // the event bus.
        if (quoteFetcher.getQuoteResult() != null) {
            handleResult(quoteFetcher.getQuoteResult());
        } else {
            quoteFetcher.loadQuote();
        }
    }

    /**
     * holder.result may be null when offline with nothing stored, and it is passed on unchecked.
     */
    @Subscribe
    public void onQuoteAndWordResult(QuoteAndWordHolder holder) {
        handleResult(holder.result);
    }

}
