/*
 * Keeps the words read from ContentDao in memory and returns new lists holding the first N of
 * them.
 */
package com.pelravo.android.dailyword;

import com.pelravo.android.dailyword.model.DailyWord;
import com.pelravo.android.dao.ContentDao;

import java.util.ArrayList;
import java.util.List;

public class WordRepository {
    private List<DailyWord> cachedWords;
    private ContentDao source;

    public WordRepository(ContentDao source) {
        this.source = source;
    }


    // -1 returns all cached words
    public List<DailyWord> getWords(int number_of_words) {
        // A new list is returned on every call, so callers can change it without touching the
        // cache.
        List<DailyWord> wordsList = new ArrayList<>();

        // A null or empty cache is loaded again from the DAO on each call until it holds words.
        if (this.cachedWords == null || this.cachedWords.isEmpty()) {
            this.cachedWords = source.getAllWords();
        }

        if (this.cachedWords != null && this.cachedWords.size() != 0 && number_of_words != 0) {

            // With five cached words, -1 or 7 returns all five, 3 returns the first three and 0
            // returns an empty list. A count below -1 reaches subList and throws.
            if (number_of_words == -1 || number_of_words > this.cachedWords.size()) {
                wordsList.addAll(this.cachedWords);
            } else {
                wordsList.addAll(this.cachedWords.subList(0, number_of_words));
            }
        }

        return wordsList;
    }


}
