package com.pelravo.android.home;

import com.pelravo.android.FeatureFlags;
import com.pelravo.android.history.HistoryManager;
import com.pelravo.android.popularwords.PopularWordsRepository;

import dagger.MembersInjector;

/**
 * Static setters that HomeComponentImpl calls. They write the fragment's package-private fields
 * directly, so those fields must stay non-private and stay in this package.
 */
public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {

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
