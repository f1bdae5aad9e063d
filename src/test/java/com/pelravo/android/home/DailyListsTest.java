package com.pelravo.android.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.dailyquote.QuoteListFragment;
import com.pelravo.android.dailyquote.model.DailyQuote;
import com.pelravo.android.dailyword.WordFragment;
import com.pelravo.android.dailyword.model.DailyWord;
import com.pelravo.android.dao.ContentDao;
import com.pelravo.android.database.room.AppDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;

import stubserver.StubData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quote and word of the day lists, opened from the home page's card titles. */
public class DailyListsTest extends AppTestBase {

    /**
     * Read once, so the rows seeded here and the server's data use the same day.
     */
    private final LocalDate today = LocalDate.now();

    @Test
    public void cardTitlesOpenTheNewestThreeQuotesAndWordsFromServerAndRoom() {
        // Two earlier days are in Room already; today's content comes from the server.
        ContentDao dao = database();
        // Seeds three, two and one days ago; with today's entry that makes four, and the newest
        // three are listed.
        for (int daysAgo = 3; daysAgo >= 1; daysAgo--) {
            dao.insertQuote(quote(today.minusDays(daysAgo), "Old quote " + daysAgo));
            dao.insertWord(word(today.minusDays(daysAgo), "oldword" + daysAgo));
        }
        MainActivity home = startHome();
        StubData.Quote quote = server.state.data.quoteFor(today);
        StubData.Word word = server.state.data.wordFor(today);

        RecyclerView quotes = openList(home, R.id.title_quote, "Quote of the Day", QuoteListFragment.class, R.id.quote_list);
        assertEquals(3, quotes.getAdapter().getItemCount());
        View row = quotes.getChildAt(0);
        // The date reads as the day, the English month name and the year, e.g. "5 March, 2024".
        assertEquals(today.getDayOfMonth() + " " + month(today) + ", " + today.getYear(), text(row, R.id.date_text));
        // The quote is displayed inside quotation marks, which are stripped before comparing.
        assertEquals(quote.en, text(row.findViewById(R.id.quote_card_en), R.id.quote).replace("\"", ""));
        assertEquals("- " + quote.author, text(row.findViewById(R.id.quote_card_en), R.id.author));
        assertEquals(quote.hi, text(row.findViewById(R.id.quote_card_in), R.id.quote).replace("\"", ""));
        // The next rows go back one and two days; the entry from three days ago is left out.
        assertEquals("Old quote 1", text(quotes.getChildAt(1).findViewById(R.id.quote_card_en), R.id.quote).replace("\"", ""));
        assertEquals("Old quote 2", text(quotes.getChildAt(2).findViewById(R.id.quote_card_en), R.id.quote).replace("\"", ""));

        RecyclerView words = openList(home, R.id.title_word, "Word of the Day", WordFragment.class, R.id.word_list);
        assertEquals(3, words.getAdapter().getItemCount());
        row = words.getChildAt(0);
        assertEquals(word.en, text(row, R.id.word));
        assertEquals(String.join(", ", word.hi), text(row, R.id.meaning));
        assertTrue(text(row, R.id.english_example).contains(word.defs.get(0).ex));
        assertTrue(text(row, R.id.indic_example).contains(word.defs.get(0).exHi));
        assertEquals("oldword1", text(words.getChildAt(1), R.id.word));
        // Room now holds today's entries beside the earlier ones.
        assertEquals(4, dao.getAllQuotes().size());
        assertEquals(word.en, dao.getLatestWord().getWord());
    }

    @Test
    public void listOpenedBeforeAnyContentIsStoredSaysSo() {
        // A notification or the widget can open the list before home has ever loaded anything.
        Intent direct = new Intent(context, MainActivity.class).putExtra("whichFragment", "Quote of the Day");
        // Opens the list straight away with nothing stored, as a notification or the widget would.
        MainActivity early = Robolectric.buildActivity(MainActivity.class, direct).setup().get();
        TextView error = early.findViewById(R.id.error_message);
        assertEquals(context.getString(R.string.error_fetching_quotes), error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, early.findViewById(R.id.quote_list).getVisibility());
    }

    @Test
    public void sharingAQuoteOfTheListSendsItWithItsAuthor() {
        MainActivity home = startHome();
        StubData.Quote quote = server.state.data.quoteFor(today);
        RecyclerView quotes = openList(home, R.id.title_quote, "Quote of the Day", QuoteListFragment.class, R.id.quote_list);
        Activity list = (Activity) quotes.getContext();
        View row = quotes.getChildAt(0);

        row.findViewById(R.id.quote_card_in).findViewById(R.id.iv_share).performClick();
        String shared = sharedText(shadowOf(list).getNextStartedActivity());
        assertTrue(shared, shared.startsWith("\"" + quote.hi + "\"\n-" + quote.authorHi + "\n"));
        assertTrue(shared.endsWith(context.getString(R.string.app_link)));

        row.findViewById(R.id.quote_card_en).findViewById(R.id.iv_share).performClick();
        // The English card starts its share for a result, so it is read from that queue, not the
        // one the Hindi share used.
        Intent chooser = shadowOf(list).getNextStartedActivityForResult().intent;
        assertTrue(sharedText(chooser).startsWith("\"" + quote.en + "\"\n-" + quote.author + "\n"));
    }

    /** Taps a card title on home and starts the screen it asks for. */
    private static RecyclerView openList(MainActivity home, int title, String name, Class<? extends Fragment> type, int list) {
        home.findViewById(title).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("whichFragment"));
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        await(() -> true);
        assertEquals(type, page(screen).getClass());
        RecyclerView rows = screen.findViewById(list);
        layOut(rows);
        return rows;
    }

    private ContentDao database() {
        // The same database name the app uses, so it sees these rows; main-thread queries are
        // allowed because the test calls the DAO directly.
        return Room.databaseBuilder(context, AppDatabase.class, "PELRAVO_DB").allowMainThreadQueries().build().contentDao();
    }

    private static DailyQuote quote(LocalDate day, String text) {
        // The key is the day as yyyyMMdd.
        DailyQuote q = new DailyQuote(day.format(DateTimeFormatter.BASIC_ISO_DATE));
        q.setDate(day.getDayOfMonth() + " " + month(day) + ", " + day.getYear());
        q.setAuthor(text);
        q.setTranslation("Someone");
        q.setSource(text + " (hi)");
        q.setLink("Someone (hi)");
        return q;
    }

    private static DailyWord word(LocalDate day, String text) {
        DailyWord w = new DailyWord(day.format(DateTimeFormatter.BASIC_ISO_DATE));
        w.setDate(day.getDayOfMonth() + " " + month(day) + ", " + day.getYear());
        w.setWordEnglish(text);
        w.setWordIndian(text + " (hi)");
        w.setExamplesEnglish(Arrays.asList("An example."));
        w.setExamplesIndian(Collections.singletonList("Ek udaharan."));
        return w;
    }

    private static String month(LocalDate day) {
        // Full English month name, matching how the app writes its dates.
        return day.getMonth().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH);
    }
}
