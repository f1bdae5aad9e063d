package com.pelravo.android.popularwords.result;

import androidx.annotation.Nullable;

import com.pelravo.android.api.model.PopularWords;

/**
 * EventBus event carrying either the fetched popular words or the error that stopped the fetch;
 * both fields may be null (a non-success HTTP status gives two nulls) and callers check each.
 */
public class PopularWordsResult {
    /**
     * Final, so no subscriber can change the event that the next subscriber receives.
     */
    public final PopularWords words;
    public final Exception error;

    public PopularWordsResult(@Nullable PopularWords words, @Nullable Exception error) {
        this.words = words;
        this.error = error;
    }
}
