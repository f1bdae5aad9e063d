/*
 * Label tables indexed by the integer part-of-speech and gender codes that SqliteService reads
 * from translation rows; index 0 is empty.
 */
package com.pelravo.android.database.sqlite;

public class WordLabels {

    public static final String[] POS_NAMES = {"","abbreviation","adjective","adverb","conjunction",
            "interjection","noun","phrase","preposition","prefix",
            "pronoun","suffix","verb"};

    public static final String[] GENDER_NAMES = {"","m","f","n"};
}
