package com.pelravo.android.registration.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Gson request body for Google sign-in: the Google account's id, ID token, names, photo, scopes
 * (as JSON text) and server auth code.
 */
@Keep
public class GmailAccountDetails {

    @SerializedName("id")
    private String id;

    @SerializedName("id_token")
    private String idToken;

    @SerializedName("email")
    private String email;

    @SerializedName("given_name")
    private String givenName;

    @SerializedName("display_name")
    private String displayName;

    @SerializedName("family_name")
    private String familyName;

    @SerializedName("photo_url")
    private String photoUrl;

    /**
     * This is a primitive, so it is always in the JSON, false unless set. The String fields are
     * left out while null.
     */
    @SerializedName("expired")
    private boolean expired;

    /**
     * Scopes are sent as JSON text inside a string, not as a JSON array.
     */
    @SerializedName("generated_scope")
    private String generatedScope;

    @SerializedName("requested_scope")
    private String requestedScope;

    @SerializedName("server_auth_code")
    private String serverAuthCode;

    /**
     * Gson and the caller build this empty, then fill it through the setters.
     */
    public GmailAccountDetails() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setGeneratedScope(String generatedScope) {
        this.generatedScope = generatedScope;
    }

    public void setRequestedScope(String requestedScope) {
        this.requestedScope = requestedScope;
    }

    public void setServerAuthCode(String serverAuthCode) {
        this.serverAuthCode = serverAuthCode;
    }
}
