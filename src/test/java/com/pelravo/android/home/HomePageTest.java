package com.pelravo.android.home;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.history.HistoryManager;
import com.pelravo.android.search.SearchResultActivity;
import com.pelravo.android.util.NetworkState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

import stubserver.StubData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rest of the home page, as a user sees it. */
public class HomePageTest extends AppTestBase {

    @Test
    public void trendingWordsAndRecentSearchesSearchWhenTapped() {
        MainActivity home = startHome();
        RecyclerView trending = home.findViewById(R.id.popular_words_list);
        // The adapter is set only once the trending words have loaded.
        await(() -> trending.getAdapter() != null);
        assertEquals("English", text(home.findViewById(R.id.trending_word_ll), R.id.title_trending_word_source));
        assertEquals("Hindi", text(home.findViewById(R.id.trending_word_ll), R.id.title_trending_words_target));
        // Both trending lists hold ten words.
        assertEquals(10, trending.getAdapter().getItemCount());
        RecyclerView trendingHindi = home.findViewById(R.id.popular_words_list_target);
        assertEquals(10, trendingHindi.getAdapter().getItemCount());

        String first = server.state.data.trends.get(0);
        layOut(trending);
        assertEquals(first, text(trending.getChildAt(0), R.id.content));
        trending.getChildAt(0).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(first, search.getStringExtra("query"));
        // Starting the results screen runs the search that puts the word into history.
        ActivityController<SearchResultActivity> results = Robolectric.buildActivity(SearchResultActivity.class, search).setup();
        // The search is kept once its result has come (the request alone is not enough).
        HistoryManager history = new HistoryManager(prefs(), context);
        await(() -> !history.getHistory().isEmpty() && first.equals(history.getHistory().get(0).getWord()));
        // The results screen is closed before going back to home.
        results.pause().stop().destroy();

        // Returning to home refreshes the recent-searches list with the new entry.
        click(home, R.id.nav_home);
        RecyclerView recent = home.findViewById(R.id.history_list);
        assertEquals(View.VISIBLE, recent.getVisibility());
        layOut(recent);
        assertEquals(first, text(recent.getChildAt(0), R.id.content));
        recent.getChildAt(0).performClick();
        assertEquals(first, shadowOf(home).getNextStartedActivity().getStringExtra("query"));
    }

    @Test
    public void shareButtonSharesTheDaysQuotesAndTheLinkOpensItsPage() {
        MainActivity home = startHome();
        StubData.Quote quote = server.state.data.quoteFor(LocalDate.now());
        home.findViewById(R.id.btn_share).performClick();
        String shared = sharedText(shadowOf(home).getNextStartedActivity());
        assertTrue(shared, shared.startsWith("\"" + quote.en + "\"\n-" + quote.author + "\n\"" + quote.hi + "\"\n-" + quote.authorHi + "\n"));
        assertTrue(shared.endsWith(context.getString(R.string.app_link)));

        home.findViewById(R.id.tv_url).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void aFirstStartWithoutNetworkLoadsOnceTheNetworkIsBack() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept before going offline so the same network can be restored.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        goOffline();
        MainActivity offline = startMain();
        await(() -> true);
        assertEquals(context.getString(R.string.no_internet_first_use), text(offline, R.id.error_message));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Refreshed so the app sees the restored network before home is started again.
        NetworkState.refreshNetworkState(context);
        startHome();
    }
}
