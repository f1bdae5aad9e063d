package com.pelravo.android.popularwords;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelravo.android.api.SearchRepositoryFactory;
import com.pelravo.android.api.model.PopularWords;
import com.pelravo.android.popularwords.model.PopularWordsLists;
import com.pelravo.android.popularwords.model.PopularWordsPair;
import com.pelravo.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The trending words of the home screen: two lists, the words looked up most in the source
 * language (English) and in the target language. refresh asks the server through the search
 * repository, whose answer arrives on the event bus as a PopularWordsResult; the screen hands it
 * back through update, which keeps it for the rest of the day (in memory and in the preferences),
 * so the next start shows it without asking again.
 */
public class PopularWordsRepository {

    /** How many words a trending list shows. */
    public static final int WORD_COUNT = 10;

    /** The search type reported for a search started from a trending list (history rows use 0). */
    public static final int SEARCH_TYPE_TRENDING = 1;

    /**
     * The three keys are written together in update. Stored words count only when both the date
     * and the language match.
     */
    private static final String KEY_WORDS = "popular_words";
    private static final String KEY_DATE = "popular_words_date";
    private static final String KEY_LANGUAGE = "popular_words_language";

    private final SharedPreferences preferences;
    private final SearchRepositoryFactory repositoryFactory;
    private final Gson gson = new Gson();

    /**
     * Once set, getWords returns this without checking the date or the language again.
     */
    private PopularWords words;

    public PopularWordsRepository(SharedPreferences preferences, SearchRepositoryFactory repositoryFactory) {
        this.preferences = preferences;
        this.repositoryFactory = repositoryFactory;
    }

    /** Asks for the trending words of the chosen language; the answer comes as a PopularWordsResult. */
    public void refresh() {
        // A new search repository for each call. The answer comes later on the event bus, not as a
        // return value.
        repositoryFactory.createRepository().fetchPopularWords(WORD_COUNT, getLanguage());
    }

    /**
     * Keeps the words fetched on the given day (a yyyyMMdd key). A failed fetch (null) keeps what
     * is there.
     */
    public void update(PopularWords words, String dateKey) {
        if (words == null) return;
        this.words = words;
        // apply writes in the background. The field above is already set, so reads in this run see
        // the new words at once.
        preferences.edit()
                .putString(KEY_WORDS, gson.toJson(words))
                .putString(KEY_DATE, dateKey)
                .putString(KEY_LANGUAGE, getLanguage())
                .apply();
    }

    /**
     * The words at hand: those of this run, or those stored today for the chosen language; null
     * when there are none yet.
     */
    public PopularWords getWords() {
        // Read from the preferences only while nothing is in memory. A different stored day or
        // language leaves words null.
        if (words == null
                && CommonUtils.todayDateKey().equals(preferences.getString(KEY_DATE, null))
                && getLanguage().equals(preferences.getString(KEY_LANGUAGE, null))) {
            try {
                // Unparsable stored JSON is logged and words stays null, so the method returns
                // null.
                words = gson.fromJson(preferences.getString(KEY_WORDS, null), PopularWords.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return words;
    }

    /** The name of the source language ("English"), the title of the first list. */
    public String getSource() {
        PopularWords current = getWords();
        // An empty string instead of null, so the title can be set without a check.
        return current == null ? "" : nonNull(current.getSln());
    }

    /** The name of the target language ("Hindi"), the title of the second list. */
    public String getTarget() {
        PopularWords current = getWords();
        return current == null ? "" : nonNull(current.getTln());
    }

    /**
     * The trending words of the source language: the "t" lists, else the source side of the "p"
     * pairs, else the "l" list. Never null.
     */
    public List<String> getSourceWordList() {
        PopularWords current = getWords();
        if (current == null) return new ArrayList<>();
        PopularWordsLists lists = current.getT();
        // The stored list object itself is returned, not a copy.
        if (lists != null && !lists.getSource().isEmpty()) return lists.getSource();
        // Built anew on each call, in the order of the pairs.
        List<String> fromPairs = new ArrayList<>();
        if (current.getP() != null) {
            for (PopularWordsPair pair : current.getP()) fromPairs.add(pair.getSource());
        }
        if (!fromPairs.isEmpty()) return fromPairs;
        return current.getL() == null ? new ArrayList<>() : current.getL();
    }

    /**
     * The trending words of the target language: the "t" lists, else the target side of the "p"
     * pairs, else the "q" list. Never null.
     */
    public List<String> getTargetWordList() {
        PopularWords current = getWords();
        if (current == null) return new ArrayList<>();
        PopularWordsLists lists = current.getT();
        // The same order of fallbacks as getSourceWordList, reading the other side.
        if (lists != null && !lists.getTarget().isEmpty()) return lists.getTarget();
        List<String> fromPairs = new ArrayList<>();
        if (current.getP() != null) {
            for (PopularWordsPair pair : current.getP()) fromPairs.add(pair.getTarget());
        }
        if (!fromPairs.isEmpty()) return fromPairs;
        return current.getQ() == null ? new ArrayList<>() : current.getQ();
    }

    /** The search type the trending rows report when tapped. */
    public int getNt() {
        return SEARCH_TYPE_TRENDING;
    }

    /** The target language chosen in the language picker (CommonUtils.showLanguagePicker). */
    private String getLanguage() {
        // "hi" when nothing was picked. update and getWords both compare with this, so picking
        // another language hides the stored words.
        return preferences.getString("whichLanguage", "hi");
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
