package com.pelravo.android.dailyquote;

import com.pelravo.android.dailyquote.model.DailyQuote;
import com.pelravo.android.dao.ContentDao;

import java.util.ArrayList;
import java.util.List;

public class QuoteListLoader {

    private ContentDao repository;
    private List<DailyQuote> cachedQuotes;

    public QuoteListLoader(ContentDao repository){
        this.repository = repository;
    }
    /**
     * Returns up to count cached quotes: -1 or a count larger than the cache returns all, 0
     * returns none, and an empty or null cache gives an empty list.
     */
    public List<DailyQuote> getQuotes(int count){
        List<DailyQuote> quotes = new ArrayList<>();
        // The repository is queried only while the cache is null or empty, so a list opened before
        // the day's quote was stored shows it next time; later source changes are never seen.
        if (cachedQuotes == null || cachedQuotes.isEmpty()) {
            cachedQuotes = repository.getAllQuotes();
        }

        if(cachedQuotes != null && cachedQuotes.size() != 0 && count != 0){
            if(count == -1 || count > cachedQuotes.size()){
                quotes.addAll(cachedQuotes);
            } else{
                // Copies a view of the first count quotes into a new list, so callers cannot
                // change the cache through it.
                quotes.addAll(cachedQuotes.subList(0, count));
            }
        }

        return quotes;
    }
}
