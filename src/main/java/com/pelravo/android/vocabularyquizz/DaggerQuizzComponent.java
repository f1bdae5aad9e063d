/*
 * Builds one QuizApiClient per component and injects it into QuizzActivity, SummaryActivity,
 * LeaderBoardActivity and VocabDetailsFragment. initialize wraps the EventBus and Application
 * providers from AppModule in DoubleCheck, and does the same for the client provider from
 * QuizServiceFactory. Each object is therefore created on its first get and then shared by every
 * injection from this component. The Builder requires an AppModule and creates a new QuizModule
 * when none is given.
 */
package com.pelravo.android.vocabularyquizz;

import android.app.Application;

import com.pelravo.android.di.AppModule;
import com.pelravo.android.di.AppModule_ProvideApplicationFactory;
import com.pelravo.android.di.AppModule_ProvideEventBusFactory;
import com.pelravo.android.vocabulary.VocabDetailsFragment;
import com.pelravo.android.vocabulary.VocabDetailsFragmentMembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DaggerQuizzComponent implements QuizzComponent {
  private Provider<EventBus> eventBusProvider;

  private Provider<Application> applicationProvider;

  private Provider<QuizApiClient> presenterProvider;

  private DaggerQuizzComponent(AppModule appModuleParam, QuizModule vocabularyModuleParam) {
    initialize(appModuleParam, vocabularyModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private QuizzActivity injectQuizzActivity(QuizzActivity instance) {
    QuizzActivity_MembersInjector.injectDependency(instance, presenterProvider.get());
    return instance;
  }

  /**
   * The order matters: the event bus and application providers are created first because the
   * client factory receives them.
   */
  private void initialize(final AppModule appModuleParam, final QuizModule vocabularyModuleParam) {
    this.eventBusProvider =
        DoubleCheck.provider(AppModule_ProvideEventBusFactory.create(appModuleParam));
    this.applicationProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(appModuleParam));
    // DoubleCheck makes get thread-safe and return the same client on every call, so all injected
    // screens share one instance.
    this.presenterProvider =
        DoubleCheck.provider(
            QuizServiceFactory.create(
                vocabularyModuleParam, eventBusProvider, applicationProvider));
  }

  private SummaryActivity injectSummaryActivity(SummaryActivity instance) {
    SummaryActivityMembersInjector.injectStore(instance, presenterProvider.get());
    return instance;
  }

  private LeaderBoardActivity injectLeaderBoardActivity(LeaderBoardActivity instance) {
    LeaderBoardActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  private VocabDetailsFragment injectVocabularyActivity(VocabDetailsFragment instance) {
    VocabDetailsFragmentMembersInjector.injectSummaryPresenter(
        instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(QuizzActivity quizzActivity) {
    injectQuizzActivity(quizzActivity);
  }

  @Override
  public void inject(SummaryActivity summaryActivity) {
    injectSummaryActivity(summaryActivity);
  }

  @Override
  public void inject(LeaderBoardActivity leaderBoardActivity) {
    injectLeaderBoardActivity(leaderBoardActivity);
  }

  @Override
  public void inject(VocabDetailsFragment vocabularyActivity) {
    injectVocabularyActivity(vocabularyActivity);
  }

  public static final class Builder {
    private AppModule appModule;

    private QuizModule vocabularyModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // A null module throws NullPointerException here rather than later in build.
      Preconditions.checkNotNull(appModule);
      this.appModule = appModule;
      return this;
    }

    public Builder vocabularyModule(QuizModule vocabularyModule) {
      Preconditions.checkNotNull(vocabularyModule);
      this.vocabularyModule = vocabularyModule;
      return this;
    }

    public QuizzComponent build() {
      // Throws IllegalStateException if appModule was never set; vocabularyModule alone is
      // optional.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (vocabularyModule == null) {
        this.vocabularyModule = new QuizModule();
      }
      return new DaggerQuizzComponent(appModule, vocabularyModule);
    }
  }
}
