package com.pelravo.android.widget;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.pelravo.android.api.model.QuoteAndWordResult;
import com.pelravo.android.di.AppModule;
import com.pelravo.android.quoteword.QuoteAndWordHolder;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.widget.model.QuoteAndWordItem;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Loads the daily quote and word, stores it in preferences and refreshes all widgets. The widget
 * hands it work through {@link #refresh}: it runs as a job, since from Android 8 a broadcast
 * receiver of an app in the background may not start a plain service.
 */
public class WordService extends JobIntentService {

    public static String TAG = WordService.class.getSimpleName();
    @Inject
    QuoteFetcher quoteFetcher;
    AppPreferences prefs;
    /**
     * How long onHandleWork waits for the day's result (a failed request posts nothing, so the
     * wait ends here).
     */
    private static final long RESULT_WAIT_SECONDS = 30;
    /** Counted down when the result of the current intent has been handled. */
    private volatile CountDownLatch resultHandled = new CountDownLatch(1);
    /** The job id of the refresh work. */
    static final int JOB_ID = 9701;
    public WordService() {
        super();
    }

    /** Asks for the day's quote and word to be loaded and shown on the widgets. */
    public static void refresh(Context context) {
        enqueueWork(context, WordService.class, JOB_ID, new Intent(context, WordService.class));
    }

    private void handleResult(QuoteAndWordResult result) {
        // Events come on the main thread, where onDestroy also runs, so the service is not
        // destroyed before this returns.
        resultHandled.countDown();
        // Offline with nothing stored, or a failed answer, gives nothing to show: the widget
        // keeps what it has.
        if (result == null || result.getQen() == null) return;
        prefs.setDailyResult(new QuoteAndWordItem(result));
        CommonUtils.updateWidgets(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before registering: an event (also one HomeFragment's loader posts) may come first.
        prefs = AppPreferences.getInstance(this);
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
    protected void onHandleWork(Intent intent) {
        prefs = AppPreferences.getInstance(this);
        resultHandled = new CountDownLatch(1);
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
        // The result arrives later on the main thread (QuoteFetcher's Handler or the Retrofit
        // callback). The service stops, and onDestroy unregisters it from the event bus, as soon
        // as this method returns, so it waits here until the result has been handled.
        try {
            resultHandled.await(RESULT_WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * holder.result may be null or empty when offline with nothing stored; handleResult skips it.
     */
    @Subscribe
    public void onQuoteAndWordResult(QuoteAndWordHolder holder) {
        handleResult(holder.result);
    }

}
