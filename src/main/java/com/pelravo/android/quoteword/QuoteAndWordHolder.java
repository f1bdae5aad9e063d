/*
 * Wraps one QuoteAndWordResult in a public final field.
 */
package com.pelravo.android.quoteword;

import com.pelravo.android.api.model.QuoteAndWordResult;

public class QuoteAndWordHolder {

    public final QuoteAndWordResult result;

    public QuoteAndWordHolder(QuoteAndWordResult result) {
        this.result = result;
    }
}
