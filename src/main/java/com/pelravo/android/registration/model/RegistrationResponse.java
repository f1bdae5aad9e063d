package com.pelravo.android.registration.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model shared by register, login, reset-password, activation and Google sign-in: the
 * outcome and message, and on a successful login the member's session (id, JWT and its expiry,
 * names).
 */
@Keep
public class RegistrationResponse {

    /**
     * The primitive fields default when a key is missing from the JSON. Success reads false and
     * memberId and jwtExpiration read 0.
     */
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("member_id")
    private long memberId;

    @SerializedName("jwt")
    private String jwt;

    /**
     * Expiry time of the JWT in epoch milliseconds.
     */
    @SerializedName("jwt_expiration")
    private long jwtExpiration;

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("screen_name")
    private String screenName;

    /**
     * The login name, which is the member's e-mail address.
     */
    @SerializedName("user_name")
    private String userName;

    /**
     * This is absent unless the server sends it, and then the getter returns null.
     */
    @SerializedName("gid")
    private String gid;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getJwt() {
        return jwt;
    }

    public long getJwtExpiration() {
        return jwtExpiration;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getUserName() {
        return userName;
    }

    public String getGid() {
        return gid;
    }
}
