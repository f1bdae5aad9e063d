package com.pelravo.android.registration.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Gson request body for register, login, reset-password and activation; only the fields the
 * request needs are set, the rest stay null (and are left out of the JSON).
 */
@Keep
public class UserDetails {

    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    @SerializedName("name")
    private String name;

    @SerializedName("username")
    private String username;

    /**
     * The field names follow the JSON keys, so the setters are named setPackage_name and
     * setProduct_id.
     */
    @SerializedName("package_name")
    private String package_name;

    @SerializedName("platform")
    private String platform;

    /**
     * 1 when the device holds a paid subscription, else 0.
     */
    @SerializedName("paid")
    private Integer paid;

    /**
     * Boxed like paid, so it is sent only when setExpTime was called.
     */
    @SerializedName("exp_time")
    private Long expTime;

    @SerializedName("product_id")
    private String product_id;

    @SerializedName("session_id")
    private String sessionId;

    public UserDetails() {
    }

    /**
     * Only the e-mail is sent; every other field is left out.
     */
    public UserDetails(String email) {
        this.email = email;
    }

    public UserDetails(String email, String password) {
        this.email = email;
        this.password = password;
    }

    /**
     * Registration passes the e-mail twice: once as the address and once as the login name.
     */
    public UserDetails(String email, String password, String name, String username) {
        this.email = email;
        this.password = password;
        this.name = name;
        this.username = username;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Callers pass 1 or 0; the int is boxed into the nullable field.
     */
    public void setPaid(int paid) {
        this.paid = paid;
    }

    public void setExpTime(long expTime) {
        this.expTime = expTime;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
