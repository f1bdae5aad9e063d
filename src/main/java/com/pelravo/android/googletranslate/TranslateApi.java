package com.pelravo.android.googletranslate;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The translation call of the app's API server (base url from the "api_url" preference): q is the
 * text, sl and tl the source and target language codes ("en", "hi"), or "unknown" for the server
 * to tell them from the text's script.
 */
public interface TranslateApi {

    /**
     * A relative path, so Retrofit puts it after the base url's final slash.
     */
    @GET("translate")
    Call<TranslateResult> translate(@Query("q") String q, @Query("sl") String sl, @Query("tl") String tl);
}
