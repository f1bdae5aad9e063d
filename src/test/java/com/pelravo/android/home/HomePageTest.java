package com.pelravo.android.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.fragments.InAppPurchaseFragment;
import com.pelravo.android.ourapps.OurAppsActivity;
import com.pelravo.android.search.SearchResultActivity;
import com.pelravo.android.vocabularyquizz.LeaderBoardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

import stubserver.StubData;

import static com.pelravo.android.home.DailyListsTest.sharedText;
import static com.pelravo.android.home.DailyListsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rest of the home page, and the More page, as a user sees them. */
public class HomePageTest extends AppTestBase {

    @Test
    public void trendingWordsAndRecentSearchesSearchWhenTapped() {
        MainActivity home = startHome();
        RecyclerView trending = home.findViewById(R.id.popular_words_list);
        await(() -> trending.getAdapter() != null);
        assertEquals("English", text(home.findViewById(R.id.trending_word_ll), R.id.title_trending_word_source));
        assertEquals("Hindi", text(home.findViewById(R.id.trending_word_ll), R.id.title_trending_words_target));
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
        ActivityController<SearchResultActivity> results = Robolectric.buildActivity(SearchResultActivity.class, search).setup();
        await(() -> server.requests().stream().anyMatch(r -> r.path.equals("dictapi") && first.equals(r.query("e"))));
        results.pause().stop().destroy();

        home.findViewById(R.id.nav_home).performClick();
        await(() -> true);
        RecyclerView recent = home.findViewById(R.id.history_list);
        assertEquals(View.VISIBLE, recent.getVisibility());
        layOut(recent);
        assertEquals(first, text(recent.getChildAt(0), R.id.content));
        recent.getChildAt(0).performClick();
        assertEquals(first, shadowOf(home).getNextStartedActivity().getStringExtra("query"));
    }

    @Test
    public void shareButtonSharesTheDaysQuotesAndTheLinksOpenTheirPages() {
        MainActivity home = startHome();
        StubData.Quote quote = server.state.data.quoteFor(LocalDate.now());
        home.findViewById(R.id.btn_share).performClick();
        String shared = sharedText(shadowOf(home).getNextStartedActivity());
        assertTrue(shared, shared.startsWith("\"" + quote.en + "\"\n-" + quote.author + "\n\"" + quote.hi + "\"\n-" + quote.authorHi + "\n"));
        assertTrue(shared.endsWith(context.getString(R.string.app_link)));

        home.findViewById(R.id.tv_url).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());

        // No ad network answers here, so the banners and their remove-ads links stay hidden; the
        // link, shown beside a banner, opens the purchase page.
        assertEquals(View.GONE, home.findViewById(R.id.ads_ll).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ads_ll2).getVisibility());
        home.findViewById(R.id.remove_ads).performClick();
        await(() -> true);
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof InAppPurchaseFragment));
    }

    @Test
    public void morePageOpensLeaderboardShareAndOtherApps() {
        MainActivity home = startHome();
        home.findViewById(R.id.nav_more).performClick();
        await(() -> true);
        Activity activity = home;
        home.findViewById(R.id.btn_leaderboard).performClick();
        assertEquals(LeaderBoardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_share).performClick();
        assertTrue(sharedText(shadowOf(activity).getNextStartedActivity())
                .endsWith("play.google.com/store/apps/details?id=" + context.getPackageName()));
        home.findViewById(R.id.btn_apps).performClick();
        assertEquals(OurAppsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private MainActivity startHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        String word = server.state.data.wordFor(LocalDate.now()).en;
        await(() -> text(home.findViewById(R.id.word_card_home), R.id.word).equals(word));
        return home;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }
}
