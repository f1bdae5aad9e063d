/*
 * Builds and holds the app's dependency graph in the shape Dagger generates. Builder gathers
 * module instances, and build() requires an AppModule and creates defaults for the rest. The
 * private constructor then runs initialize once. initialize wraps each factory in
 * DoubleCheck.provider, so each provider hands out one instance for the life of this component,
 * and later factories take earlier provider fields as inputs, which fixes the order of assignment.
 * The inject methods pull from these providers, so screens injected by one component share the
 * same repositories, event bus and network objects.
 */
package com.pelravo.android.injection;

import android.app.Application;
import android.content.SharedPreferences;

import com.pelravo.android.api.OnlineService;
import com.pelravo.android.di.AppModule;
import com.pelravo.android.di.AppModule_ProvideApplicationFactory;
import com.pelravo.android.di.AppModule_ProvideEventBusFactory;
import com.pelravo.android.di.AppModule_ProvideHttpClientFactory;
import com.pelravo.android.di.AppModule_ProvideOnlineServiceFactory;
import com.pelravo.android.di.AppModule_ProvidePreferencesFactory;
import com.pelravo.android.di.AppModule_ProvideRetrofitFactory;
import com.pelravo.android.di.SharedPreferencesFactory;
import com.pelravo.android.di2.PictureGuessModule;
import com.pelravo.android.di2.PictureGuessModule_ProvideRepositoryFactory;
import com.pelravo.android.di2.PictureGuessRepository;
import com.pelravo.android.di3.WordGuessModule;
import com.pelravo.android.di3.WordGuessModule_ProvideRepositoryFactory;
import com.pelravo.android.di3.WordGuessRepository;
import com.pelravo.android.favorites.FavoriteManagerFactory;
import com.pelravo.android.favorites.FavoriteModule;
import com.pelravo.android.favorites.FavoritesRepository;
import com.pelravo.android.home.AddToFavDialog;
import com.pelravo.android.home.AddToFavDialog_MembersInjector;
import com.pelravo.android.polygongame.PolygonGameModule;
import com.pelravo.android.preferences.ApiUrlPreferences;
import com.pelravo.android.quiz.QuizResultFragment;
import com.pelravo.android.quiz.QuizResultMembersInjector;
import com.pelravo.android.quizgame.QuizFragment;
import com.pelravo.android.quizgame.QuizFragment_MembersInjector;
import com.pelravo.android.quizgame.QuizModule;
import com.pelravo.android.quizgame.QuizRepository;
import com.pelravo.android.quizgame.QuizRepository_Factory;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

public final class AppComponentImpl implements AppComponent {

    /**
     * Each provider field is set once in initialize and never reassigned; several field names do
     * not match the types they provide, so go by the type.
     */
    private Provider<Application> application;

    private Provider<EventBus> eventBus;

    private Provider<SharedPreferences> preferences;

    private Provider<ApiUrlPreferences> session;

    private Provider<OkHttpClient> okHttpClient;

    private Provider<Retrofit> retrofit;

    private Provider<OnlineService> onlineService;

    private Provider<WordGuessRepository> quizManager;

    /**
     * quizEventTracker feeds both QuizResultFragment and QuizFragment, so both screens see the
     * same QuizRepository instance.
     */
    private Provider<QuizRepository> quizEventTracker;

    private Provider<SpellBeeRepository> spellBeeManager;

    private Provider<PictureGuessRepository> quizStorage;

    /**
     * Entry point for building the component, since the Builder constructor is private.
     */
    public static Builder builder() {
        return new AppComponentImpl.Builder();
    }

    /**
     * Takes the repository from the scoped provider, so repeated injections get the same
     * SpellBeeRepository; the returned instance only allows chaining.
     */
    private SpellBeeGameFragment injectSpellBeeGameFragment(SpellBeeGameFragment instance) {
        SpellBeeGameFragmentInjector.injectRepository(instance, spellBeeManager.get());
        return instance;
    }

    /**
     * Hands the result screen all four game repositories, each the component-wide single instance,
     * so it reads whatever state the game screens left in them.
     */
    private QuizResultFragment injectQuizResultFragment(QuizResultFragment instance) {
        QuizResultMembersInjector.injectSpellBeeRepository(instance, spellBeeManager.get());
        QuizResultMembersInjector.injectWordGuessRepository(instance, quizManager.get());
        QuizResultMembersInjector.injectQuizRepository(instance, quizEventTracker.get());
        QuizResultMembersInjector.injectPictureGuessRepository(instance, quizStorage.get());
        return instance;
    }

    /**
     * Only Builder.build calls this, after filling any missing optional module with a default
     * instance.
     */
    private AppComponentImpl(
            AppModule appModuleParam,
            SpellBeeModule networkModuleParam,
            WordGuessModule repositoryModuleParam,
            QuizModule serviceModuleParam,
            PictureGuessModule dataModuleParam) {
        initialize(appModuleParam, networkModuleParam, repositoryModuleParam, serviceModuleParam, dataModuleParam);
    }

    private void initialize(
            final AppModule appModuleParam,
            final SpellBeeModule networkModuleParam,
            final WordGuessModule repositoryModuleParam,
            final QuizModule serviceModuleParam,
            final PictureGuessModule dataModuleParam) {
        // The event bus and the HTTP client depend on nothing else, so they can be created first.
        this.eventBus =
                dagger.internal.DoubleCheck.provider(AppModule_ProvideEventBusFactory.create(appModuleParam));
        this.okHttpClient =
                dagger.internal.DoubleCheck.provider(AppModule_ProvideHttpClientFactory.create(appModuleParam));
        this.application =
                dagger.internal.DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(appModuleParam));
        // Each create call receives the provider field as it stands at that moment; application
        // must already be assigned, or the factory would be handed null.
        this.preferences =
                dagger.internal.DoubleCheck.provider(
                        SharedPreferencesFactory.create(appModuleParam, application));
        this.session =
                dagger.internal.DoubleCheck.provider(
                        AppModule_ProvidePreferencesFactory.create(appModuleParam, preferences));
        // Retrofit needs the HTTP client and the API URL preferences in session, so it is created
        // after both.
        this.retrofit =
                dagger.internal.DoubleCheck.provider(
                        AppModule_ProvideRetrofitFactory.create(
                                appModuleParam,
                                okHttpClient,
                                session));
        // OnlineService is created from the scoped Retrofit, so every repository calling through
        // it uses the same client configuration.
        this.onlineService =
                dagger.internal.DoubleCheck.provider(
                        AppModule_ProvideOnlineServiceFactory.create(appModuleParam, retrofit));
        // The three game repositories share the event bus, online service, application and
        // Retrofit instances; because each is wrapped in DoubleCheck, it is built lazily on its
        // first get().
        this.spellBeeManager =
                dagger.internal.DoubleCheck.provider(
                        SpellBeeModuleFactory.create(
                                networkModuleParam, eventBus, onlineService, application, retrofit));
        this.quizManager =
                dagger.internal.DoubleCheck.provider(
                        WordGuessModule_ProvideRepositoryFactory.create(
                                repositoryModuleParam, eventBus, onlineService, application, retrofit));
        this.quizEventTracker =
                dagger.internal.DoubleCheck.provider(
                        QuizRepository_Factory.create(
                                serviceModuleParam, eventBus, onlineService, application, retrofit));
        // The picture guess repository takes only the event bus and the application.
        this.quizStorage =
                dagger.internal.DoubleCheck.provider(
                        PictureGuessModule_ProvideRepositoryFactory.create(
                                dataModuleParam, eventBus, application));
    }

    @Override
    public void injectSpellBeeGame(SpellBeeGameFragment quizFragment) {
        injectSpellBeeGameFragment(quizFragment);
    }

    @Override
    public void injectQuizResult(QuizResultFragment quizResultFragment) {
        injectQuizResultFragment(quizResultFragment);
    }

    @Override
    public void inject(QuizFragment quizFragment) {
        QuizFragment_MembersInjector.injectRepository(quizFragment, quizEventTracker.get());
    }

    /** Not scoped: each dialog gets its own favourites repository over the app's preferences. */
    @Override
    public void inject(AddToFavDialog addToFavDialog) {
        // A new FavoritesRepository and FavoriteModule are made on each call, but the preferences
        // and application passed in are the component's single instances.
        AddToFavDialog_MembersInjector.injectFavorites(addToFavDialog, new FavoritesRepository(
                FavoriteManagerFactory.create(new FavoriteModule(), preferences, application).get()));
    }

    /**
     * Collects module instances; each setter rejects null at once through checkNotNull, so a
     * module is unset only when its setter is never called.
     */
    public static final class Builder {
        private AppModule appModule;
        private SpellBeeModule networkModule;
        private WordGuessModule repositoryModule;
        private QuizModule serviceModule;
        private PictureGuessModule dataModule;

        public Builder appModule(AppModule appModule) {
            dagger.internal.Preconditions.checkNotNull(appModule);
            this.appModule = appModule;
            return this;
        }

        /**
         * Private, so the builder is only reached through AppComponentImpl.builder().
         */
        private Builder() {
        }

        public Builder networkModule(SpellBeeModule networkModule) {
            dagger.internal.Preconditions.checkNotNull(networkModule);
            this.networkModule = networkModule;
            return this;
        }

        public Builder repositoryModule(WordGuessModule repositoryModule) {
            dagger.internal.Preconditions.checkNotNull(repositoryModule);
            this.repositoryModule = repositoryModule;
            return this;
        }

        public Builder serviceModule(QuizModule serviceModule) {
            dagger.internal.Preconditions.checkNotNull(serviceModule);
            this.serviceModule = serviceModule;
            return this;
        }

        // Polygon game Module

        @Deprecated
        public Builder polygonGameModule(PolygonGameModule polygonGameModule) {
            dagger.internal.Preconditions.checkNotNull(polygonGameModule);
            return this;
        }

        public Builder dataModule(PictureGuessModule dataModule) {
            dagger.internal.Preconditions.checkNotNull(dataModule);
            this.dataModule = dataModule;
            return this;
        }

        /**
         * AppModule has no default: checkBuilderRequirement throws IllegalStateException if
         * appModule() was never called. The other four modules fall back to new no-argument
         * instances.
         */
        public AppComponent build() {
            dagger.internal.Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            if (networkModule == null) {
                this.networkModule = new SpellBeeModule();
            }

            if (repositoryModule == null) {
                this.repositoryModule = new WordGuessModule();
            }

            if (serviceModule == null) {
                this.serviceModule = new QuizModule();
            }

            if (dataModule == null) {
                this.dataModule = new PictureGuessModule();
            }

            return new AppComponentImpl(appModule, networkModule, repositoryModule,
                    serviceModule, dataModule);

        }

    }
}
