package com.pelravo.android.purchase.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Gson request body describing one store purchase, sent to validate a subscription token (only
 * token, package and product set) and to record the purchase for the member.
 */
@Keep
public class PurchaseDetails {

    @SerializedName("purchase_token")
    private String purchaseToken;

    @SerializedName("package_name")
    private String packageName;

    @SerializedName("product_id")
    private String productId;

    /**
     * Boxed types stay null until their setter runs, and Gson leaves null fields out of the JSON.
     * So a validation request holds only token, package and product.
     */
    @SerializedName("purchase_time")
    private Long purchaseTime;

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("auto_renewing")
    private Boolean autoRenewing;

    @SerializedName("signature")
    private String signature;

    @SerializedName("platform")
    private String platform;

    @SerializedName("receipt")
    private String receipt;

    @SerializedName("original_json")
    private String originalJson;

    @SerializedName("expiration_time")
    private Long expirationTime;

    @SerializedName("member_id")
    private Long memberId;

    @SerializedName("jwt")
    private String jwt;

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("email")
    private String email;

    /**
     * Gson uses this no-argument constructor.
     */
    public PurchaseDetails() {
    }

    /**
     * This is the validation form: every other field stays null and is left out of the request.
     */
    public PurchaseDetails(String purchaseToken, String packageName, String productId) {
        this.purchaseToken = purchaseToken;
        this.packageName = packageName;
        this.productId = productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProductId() {
        return productId;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * The primitive is boxed on store, so once set the field is never null again.
     */
    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
