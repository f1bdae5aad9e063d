package com.pelravo.android.googletranslate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelravo.android.preferences.ApiUrlPreferences;
import com.pelravo.android.util.CommonUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives the TranslateApi of the app's API server, read from the "api_url" preference. One client
 * per base url is kept; its callbacks run on the main thread.
 */
final class TranslateService {

    private static String baseUrl;
    private static TranslateApi api;

    private TranslateService() {
    }

    static synchronized TranslateApi get(Context context) {
        // Read on every call, so a changed preference takes effect on the next request.
        String url = new ApiUrlPreferences(context.getApplicationContext()
                .getSharedPreferences("pelravo_cfg", Context.MODE_PRIVATE)).getApiUrl();
        if (api == null || !url.equals(baseUrl)) {
            // Callbacks are posted to the main looper, so they may touch views.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // Retrofit throws unless the url's path ends in "/".
            api = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(CommonUtils.createHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(TranslateApi.class);
            baseUrl = url;
        }
        return api;
    }
}
