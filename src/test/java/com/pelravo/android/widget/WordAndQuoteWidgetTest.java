package com.pelravo.android.widget;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.JobIntentService;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.dailyword.WordFragment;
import com.pelravo.android.home.HomeFragment;
import com.pelravo.android.search.SearchActivity;
import com.pelravo.android.settings.AppSettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Map;

import stubserver.StubData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget: the day's quote and word, and where its taps lead. */
public class WordAndQuoteWidgetTest extends AppTestBase {

    /**
     * The stub server's quote for today's date.
     */
    private StubData.Quote quote() {
        return server.state.data.quoteFor(LocalDate.now());
    }

    @Test
    public void widgetShowsWhatHomeLoadedAndItsTapsOpenTheirScreens() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(WordAndQuoteWidget.class, R.layout.word_and_quote_widget);
        // Home saves the day's result for the widget and refreshes it.
        startMain();
        // Opening the app loads Home, which fills the widget; the wait lasts until the quote's
        // text arrives.
        await(() -> quote().en.equals(text(widgets.getViewFor(id), R.id.tv_quote_src)));
        assertShowsTheDay(widgets.getViewFor(id));

        // A widget placed later gets the stored result at once.
        int second = widgets.createWidget(WordAndQuoteWidget.class, R.layout.word_and_quote_widget);
        View view = widgets.getViewFor(second);
        assertShowsTheDay(view);

        Application app = (Application) context;
        view.findViewById(R.id.layout_quote).performClick();
        // Each tap's intent is started to check which page of MainActivity it opens.
        assertTrue(page(start(MainActivity.class, shadowOf(app).getNextStartedActivity())) instanceof HomeFragment);
        view.findViewById(R.id.layout_word).performClick();
        assertTrue(page(start(MainActivity.class, shadowOf(app).getNextStartedActivity())) instanceof WordFragment);

        view.findViewById(R.id.ib_settings).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(AppSettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The settings intent carries the id of the widget tapped; the -1 default would fail here.
        assertEquals(second, settings.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        view.findViewById(R.id.ib_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateHasWordServiceBringTheServersResultToTheWidget() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(WordAndQuoteWidget.class, R.layout.word_and_quote_widget);
        // Nothing is stored yet: the widget stays empty until WordService has the day's result.
        assertEquals("", text(widgets.getViewFor(id), R.id.tv_quote_src));

        // Has to run before the update, which enqueues the job.
        forgetEarlierTestsJobScheduler();
        widgets.getAppWidgetProviderFor(id).onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        // The update only enqueues a WordService job under WordService.JOB_ID; it does not do the
        // work itself.
        JobInfo job = shadowOf((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(WordService.JOB_ID);
        assertEquals(WordService.class.getName(), job.getService().getClassName());
        // The job scheduler runs the work on a thread of its own; the reply comes on the main one.
        ServiceController<WordService> controller = Robolectric.buildService(WordService.class).create();
        WordService service = controller.get();
        // The work runs off the main thread, as under the job scheduler, so the main thread stays
        // free for await to take the reply.
        Thread worker = new Thread(() -> service.onHandleWork(new Intent(context, WordService.class)));
        worker.start();
        await(() -> quote().en.equals(text(widgets.getViewFor(id), R.id.tv_quote_src)));
        // Joined only after the widget shows the quote, for at most 5 s.
        worker.join(5000);
        controller.destroy();
        assertShowsTheDay(widgets.getViewFor(id));
        // The day's result came from the "qwapi" request.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("qwapi")));
    }

    private void assertShowsTheDay(View view) {
        StubData.Quote quote = quote();
        StubData.Word word = server.state.data.wordFor(LocalDate.now());
        assertEquals(quote.en, text(view, R.id.tv_quote_src));
        // Authors are shown with a leading "-".
        assertEquals("-" + quote.author, text(view, R.id.tv_author_src));
        assertEquals(quote.hi, text(view, R.id.tv_quote_dest));
        assertEquals("-" + quote.authorHi, text(view, R.id.tv_author_dest));
        assertEquals(word.en, text(view, R.id.tv_word_src));
        // The word's hi entries joined by ", ": ["a", "b"] shows as "a, b".
        assertEquals(String.join(", ", word.hi), text(view, R.id.tv_word_dest));
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_quote).getVisibility());
    }

    /**
     * JobIntentService keeps, in a static map, the JobScheduler it first enqueued on; the tests'
     * classes outlive each test's application, so a scheduler of an earlier test is dropped.
     */
    private static void forgetEarlierTestsJobScheduler() throws ReflectiveOperationException {
        // The static map is read by name through reflection and emptied, so the next enqueue uses
        // this test's JobScheduler.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }
}
