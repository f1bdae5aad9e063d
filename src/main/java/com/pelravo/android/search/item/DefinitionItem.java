/*
 * A definition row that adds its 1-based number, examples text and synonyms to the base text. The
 * two-argument constructor leaves count 0 and examples and synonyms null, as in the blank
 * separator rows.
 */
package com.pelravo.android.search.item;

import java.util.ArrayList;

public class DefinitionItem extends ResultItem {
    private int count;
    private String examples;
    private ArrayList<String> synonyms;

    public DefinitionItem(int type, String text, String examples, int count, ArrayList<String> synonyms) {
        super(type, text);
        this.examples = examples;
        this.count = count;
        this.synonyms = synonyms;
    }

    public int getCount() {
        return count;
    }

    public String getExamples() {
        return examples;
    }

    public ArrayList<String> getSynonyms() {
        return synonyms;
    }

    public DefinitionItem(int type, String text) {
        super(type, text);
    }
}
