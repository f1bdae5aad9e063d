package com.pelravo.android.purchase.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the product list and for the answer to a recorded purchase.
 */
@Keep
public class PurchaseResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    /**
     * This is null when the JSON has no "products" key, as in the answer to a recorded purchase.
     */
    @SerializedName("products")
    private List<ProductDetails> productList;

    public List<ProductDetails> getProductList() {
        return productList;
    }
}
