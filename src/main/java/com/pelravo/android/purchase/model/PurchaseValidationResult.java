package com.pelravo.android.purchase.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a subscription check: whether the token is valid, the developer payload
 * ("member:productId") and the subscription's expiry in epoch milliseconds.
 */
@Keep
public class PurchaseValidationResult {

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    /**
     * The payload has the form "member:productId".
     */
    @SerializedName("developer_payload")
    private String developerPayload;

    /**
     * Gson leaves this at 0 when the JSON has no expiry.
     */
    @SerializedName("expiry_time_millis")
    private long expiryTimeMillis;

    public boolean getSuccess() {
        return success;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public long getExpiryTimeMillis() {
        return expiryTimeMillis;
    }
}
