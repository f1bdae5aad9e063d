package com.pelravo.android;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import stubserver.StubData;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsOnHomeWithTodaysQuoteAndWord() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubData.Quote quote = server.state.data.quoteFor(LocalDate.now());
        TextView quoteView = activity.findViewById(R.id.quote_en).findViewById(R.id.quote);
        await(() -> quoteView.getText().toString().contains(quote.en));
        TextView word = activity.findViewById(R.id.word_card_home).findViewById(R.id.word);
        assertEquals(server.state.data.wordFor(LocalDate.now()).en, word.getText().toString());
    }
}
