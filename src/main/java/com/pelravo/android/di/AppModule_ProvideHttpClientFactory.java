/*
 * Dagger factory for OkHttpClient. get() calls AppModule.provideHttpClient, and because this class
 * caches nothing, each call builds a new client with a logging interceptor.
 */
package com.pelravo.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AppModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
    private final AppModule module;

    public AppModule_ProvideHttpClientFactory(AppModule module) {
        this.module = module;
    }

    public static AppModule_ProvideHttpClientFactory create(AppModule module) {
        return new AppModule_ProvideHttpClientFactory(module);
    }

    // Throws a NullPointerException with the given message if the module method returns null.
    public static OkHttpClient provideHttpClient(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public OkHttpClient get() {
        return provideHttpClient(module);
    }
}
