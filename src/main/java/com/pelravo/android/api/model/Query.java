/*
 * Holds a dictionary query result: the query text, a status code and a list of alternatives read
 * from the JSON key alt, on top of the fields BaseDictionaryItem holds. @Keep stops code shrinking
 * from removing or renaming the class. Gson needs that, because it matches query and status by
 * their field names.
 */
package com.pelravo.android.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class Query extends BaseDictionaryItem {

    private String query;
    private int status;

    @SerializedName("alt")
    private ArrayList<String> suggestions;


    public Query() {
    }


    public String getQuery() {
        return query;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<String> getSuggestions() {
        return suggestions;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuggestions(ArrayList<String> suggestions) {
        this.suggestions = suggestions;
    }

}
