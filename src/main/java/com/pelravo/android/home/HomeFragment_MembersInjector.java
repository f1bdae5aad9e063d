/*
 * Injects HomeFragment's members. injectMembers takes one instance from each of four providers and
 * assigns it to the fragment's package-visible @Inject fields. HomeComponentImpl also calls the
 * static setters directly, passing instances from its own scoped providers instead of using an
 * injector object.
 */
package com.pelravo.android.home;

import com.pelravo.android.FeatureFlags;
import com.pelravo.android.history.HistoryManager;
import com.pelravo.android.popularwords.PopularWordsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {

	private final Provider<DailyContentLoader> dailyContentLoaderProvider;

	private final Provider<HistoryManager> historyManagerProvider;

	private final Provider<PopularWordsRepository> popularWordsProvider;

	private final Provider<FeatureFlags> featureFlagsProvider;

	public HomeFragment_MembersInjector(
		Provider<DailyContentLoader> dailyContentLoaderProvider,
		Provider<HistoryManager> historyManagerProvider,
		Provider<PopularWordsRepository> popularWordsProvider,
		Provider<FeatureFlags> featureFlagsProvider) {
		this.dailyContentLoaderProvider = dailyContentLoaderProvider;
		this.historyManagerProvider = historyManagerProvider;
		this.popularWordsProvider = popularWordsProvider;
		this.featureFlagsProvider = featureFlagsProvider;
	}

	@Override
	public void injectMembers(HomeFragment instance) {
		// Each get may create its object if the provider has not built it yet; the order matches
		// the component's injectHomeFragment.
		injectDailyContentLoader(instance, dailyContentLoaderProvider.get());
		injectHistoryManager(instance, historyManagerProvider.get());
		injectPopularWords(instance, popularWordsProvider.get());
		injectFeatureFlags(instance, featureFlagsProvider.get());
	}

	/**
	 * Writes the field directly, which needs the fragment's injected fields to be visible within
	 * this package rather than private.
	 */
	public static void injectDailyContentLoader(HomeFragment instance, DailyContentLoader dailyContentLoader) {
		instance.dailyContentLoader = dailyContentLoader;
	}


	public static void injectHistoryManager(HomeFragment instance, HistoryManager historyManager) {
		instance.historyManager = historyManager;
	}


	public static void injectPopularWords(HomeFragment instance, PopularWordsRepository popularWords) {
		instance.popularWords = popularWords;
	}


	public static void injectFeatureFlags(HomeFragment instance, FeatureFlags featureFlags) {
		instance.featureFlags = featureFlags;
	}

}
