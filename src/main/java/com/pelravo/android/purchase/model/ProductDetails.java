package com.pelravo.android.purchase.model;

import androidx.annotation.Keep;

import com.anjlab.android.iab.v3.SkuDetails;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one product on sale: its store listing id, name and description from the server;
 * the price, store details and subscribed flag are filled in on the device from the billing
 * library.
 */
@Keep
public class ProductDetails {

    @SerializedName("listing_id")
    private String listingId;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    /**
     * The price from the server JSON is replaced on the device through setPrice.
     */
    @SerializedName("price")
    private String price;

    /**
     * Set from the billing library, never read from or written to JSON.
     */
    private transient SkuDetails skuDetails;

    /**
     * Gson skips transient fields, so this is false after parsing until setSubscribed is called.
     */
    private transient boolean subscribed;

    public String getListingId() {
        return listingId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /**
     * This overwrites the price read from the server.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
