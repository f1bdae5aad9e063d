/*
 * Holds a token and a language code for Gson serialization, with the language code written under
 * the JSON key "l"; @Keep preserves the class during code shrinking so Gson can still reach its
 * fields by reflection.
 */
package com.pelravo.android.settings;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SafetyNetDetails {

    @SerializedName("token")
    private String token;
    /**
     * The JSON key "l" maps to languageCode, so renaming the field does not change the payload.
     */
    @SerializedName("l")
    private String languageCode;

    public SafetyNetDetails(String token, String languageCode) {

        this.token = token;
        this.languageCode = languageCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getToken() {
        return token;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
