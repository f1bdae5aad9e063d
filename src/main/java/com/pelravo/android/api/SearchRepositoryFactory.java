/*
 * Picks, on each createRepository call, between the local-database repository and the network one,
 * using current connectivity and two stored preferences. With no connection it always returns the
 * offline repository. With a connection, it picks offline only when DATABASE_STATUS is 2 and the
 * search_offline mode matches the current network type. Every other case falls through to
 * OnlineSearchRepository.
 */
package com.pelravo.android.api;

import android.content.SharedPreferences;

import com.pelravo.android.database.sqlite.SqliteService;
import com.pelravo.android.util.NetworkState;

import org.greenrobot.eventbus.EventBus;

public class SearchRepositoryFactory {

    private SqliteService sqliteService;
    private OnlineService onlineService;
    private EventBus eventBus;
    private SharedPreferences preferences;

    public SearchRepositoryFactory(SqliteService sqliteService,
                                   OnlineService onlineService,
                                   EventBus eventBus,
                                   SharedPreferences preferences) {

        this.sqliteService = sqliteService;
        this.onlineService = onlineService;
        this.eventBus = eventBus;
        this.preferences = preferences;

    }

    /**
     * The choice reflects the state at call time; a repository kept across a connectivity change
     * keeps the mode it was built with.
     */
    public SearchRepository createRepository() {
        if (!NetworkState.isConnected()) {
            return new OfflineApiService(sqliteService, eventBus);
        }
        // Any DATABASE_STATUS other than 2, including the default 0 when unset, skips the offline
        // modes entirely.
        if (preferences.getInt("DATABASE_STATUS", 0) == 2) {

            // Offline mode 3 always uses the local database, modes 1 and 2 only on a given network type
            int mode = preferences.getInt("search_offline", 0);
            // Example: mode 1 with network type 0 returns the offline repository, while mode 1
            // with type 1 breaks out and reaches the online one; modes outside 1 to 3, including
            // the default 0, also fall through.
            switch (mode) {

                case 3:
                    return new OfflineApiService(sqliteService, eventBus);

                case 1:
                    if (NetworkState.getNetworkType() == 0) {
                        return new OfflineApiService(sqliteService, eventBus);
                    }
                    break;
                case 2:
                    if (NetworkState.getNetworkType() == 1) {
                        return new OfflineApiService(sqliteService, eventBus);
                    }
                    break;

            }
        }
        return new OnlineSearchRepository(onlineService, eventBus, preferences);

    }
}
