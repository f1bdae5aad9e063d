package com.pelravo.android;

import android.app.Application;

import com.pelravo.android.browse.BrowseComponent;
import com.pelravo.android.browse.DaggerBrowseComponent;
import com.pelravo.android.dailyquote.QuoteComponent;
import com.pelravo.android.dailyquote.QuoteComponentImpl;
import com.pelravo.android.dailyword.DaggerWordComponent;
import com.pelravo.android.dailyword.WordComponent;
import com.pelravo.android.di.AppModule;
import com.pelravo.android.fragments.DaggerIapComponent;
import com.pelravo.android.fragments.IapComponent;
import com.pelravo.android.history.DaggerHistoryComponent;
import com.pelravo.android.history.HistoryComponent;
import com.pelravo.android.home.HomeComponent;
import com.pelravo.android.home.HomeComponentImpl;
import com.pelravo.android.polygongame.DaggerPolygonComponent;
import com.pelravo.android.polygongame.PolygonComponent;
import com.pelravo.android.registration.DaggerRegistrationComponent;
import com.pelravo.android.registration.RegistrationComponent;
import com.pelravo.android.search.DaggerSearchComponent;
import com.pelravo.android.search.SearchComponent;
import com.pelravo.android.settings.DaggerSettingsComponent;
import com.pelravo.android.settings.SettingsComponent;
import com.pelravo.android.util.NetworkState;
import com.pelravo.android.vocabularyquizz.DaggerQuizzComponent;
import com.pelravo.android.vocabularyquizz.QuizzComponent;

/**
 * The application. It keeps the connection state current for the whole process and hands out the
 * Dagger components of the feature areas. Each component is built once, on first use, from an
 * AppModule over this application, and then shared, so the singletons it scopes (a screen's
 * manager shared by its activity and fragments, the Room database, the HTTP client) live as long as
 * the process.
 */
public class PelravoApplication extends Application {

    private SearchComponent searchComponent;
    private HistoryComponent historyComponent;
    private HomeComponent copyComponent;
    private QuoteComponent quoteComponent;
    private WordComponent dailyWordComponent;
    private BrowseComponent browseComponent;
    private QuizzComponent vocabQuizComponent;
    private SettingsComponent settingsComponent;
    private RegistrationComponent registrationComponent;
    private IapComponent featureComponent;
    private PolygonComponent analyticsComponent;
    private com.pelravo.android.injection.AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // About twenty classes read NetworkState.isConnected() without refreshing it first.
        NetworkState.refreshNetworkState(this);
        NetworkState.watch(this, null);
    }

    /** Search screens: one SearchManager shared by SearchResultActivity and its fragments. */
    public synchronized SearchComponent getSearchComponent() {
        if (searchComponent == null) {
            searchComponent = DaggerSearchComponent.builder().appModule(new AppModule(this)).build();
        }
        return searchComponent;
    }

    public synchronized HistoryComponent getHistoryComponent() {
        if (historyComponent == null) {
            historyComponent = DaggerHistoryComponent.builder().appModule(new AppModule(this)).build();
        }
        return historyComponent;
    }

    /** The home screen's component. */
    public synchronized HomeComponent getCopyComponent() {
        if (copyComponent == null) {
            copyComponent = HomeComponentImpl.builder().setAppModule(new AppModule(this)).build();
        }
        return copyComponent;
    }

    public synchronized QuoteComponent getQuoteComponent() {
        if (quoteComponent == null) {
            quoteComponent = QuoteComponentImpl.builder().appModule(new AppModule(this)).build();
        }
        return quoteComponent;
    }

    public synchronized WordComponent getDailyWordComponent() {
        if (dailyWordComponent == null) {
            dailyWordComponent = DaggerWordComponent.builder().appModule(new AppModule(this)).build();
        }
        return dailyWordComponent;
    }

    public synchronized BrowseComponent getBrowseComponent() {
        if (browseComponent == null) {
            browseComponent = DaggerBrowseComponent.builder().setAppModule(new AppModule(this)).build();
        }
        return browseComponent;
    }

    /** The vocabulary quiz screens (leader board, quizzes). */
    public synchronized QuizzComponent getVocabQuizComponent() {
        if (vocabQuizComponent == null) {
            vocabQuizComponent = DaggerQuizzComponent.builder().appModule(new AppModule(this)).build();
        }
        return vocabQuizComponent;
    }

    public synchronized SettingsComponent getSettingsComponent() {
        if (settingsComponent == null) {
            settingsComponent = DaggerSettingsComponent.newBuilder().applicationModule(new AppModule(this)).build();
        }
        return settingsComponent;
    }

    public synchronized RegistrationComponent getRegistrationComponent() {
        if (registrationComponent == null) {
            registrationComponent = DaggerRegistrationComponent.builder().appModule(new AppModule(this)).build();
        }
        return registrationComponent;
    }

    /** In-app purchases: InAppPurchaseFragment and PurchaseCheckTask. */
    public synchronized IapComponent getFeatureComponent() {
        if (featureComponent == null) {
            featureComponent = DaggerIapComponent.builder().appModule(new AppModule(this)).build();
        }
        return featureComponent;
    }

    /** The polygon word game. */
    public synchronized PolygonComponent getAnalyticsComponent() {
        if (analyticsComponent == null) {
            analyticsComponent = DaggerPolygonComponent.builder().appModule(new AppModule(this)).build();
        }
        return analyticsComponent;
    }

    private com.pelravo.android.vocabulary.VocabComponent vocabularyComponent;

    /** The vocabulary lists: the list tab, its sheets and the words screen share one VocabRepository. */
    public synchronized com.pelravo.android.vocabulary.VocabComponent getVocabularyComponent() {
        if (vocabularyComponent == null) {
            vocabularyComponent = com.pelravo.android.vocabulary.VocabularyComponent.builder().setAppModule(new AppModule(this)).build();
        }
        return vocabularyComponent;
    }

    private com.pelravo.android.crosswordgame.CrosswordComponent crosswordComponent;

    /** The crossword screens: the hub, the collection list and the crossword itself. */
    public synchronized com.pelravo.android.crosswordgame.CrosswordComponent getCrosswordComponent() {
        if (crosswordComponent == null) {
            crosswordComponent = com.pelravo.android.crosswordgame.CrosswordComponentImpl.builder().appModule(new AppModule(this)).build();
        }
        return crosswordComponent;
    }

    /** The spelling bee and antonym/synonym games, and the result screen of every game. */
    public synchronized com.pelravo.android.injection.AppComponent getAppComponent() {
        if (appComponent == null) {
            appComponent = com.pelravo.android.injection.AppComponentImpl.builder().appModule(new AppModule(this)).build();
        }
        return appComponent;
    }

    private com.pelravo.android.di2.AppComponent dictionaryComponent;

    /** The picture guess game. */
    public synchronized com.pelravo.android.di2.AppComponent getDictionaryComponent() {
        if (dictionaryComponent == null) {
            dictionaryComponent = com.pelravo.android.di2.DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        }
        return dictionaryComponent;
    }

    private com.pelravo.android.di3.AppComponent vocabularyComponent2;

    /** The word guess game. */
    public synchronized com.pelravo.android.di3.AppComponent getVocabularyComponent2() {
        if (vocabularyComponent2 == null) {
            vocabularyComponent2 = com.pelravo.android.di3.DaggerAppComponent.builder().setAppModule(new AppModule(this)).build();
        }
        return vocabularyComponent2;
    }

    private com.pelravo.android.audiorecording.AudioComponent audioComponent;

    /** The audio contribution screens: AudioRecordingActivity and its review, record and dashboard tabs. */
    public synchronized com.pelravo.android.audiorecording.AudioComponent getAudioComponent() {
        if (audioComponent == null) {
            audioComponent = com.pelravo.android.audiorecording.DaggerAudioComponent.builder().appModule(new AppModule(this)).build();
        }
        return audioComponent;
    }
}
