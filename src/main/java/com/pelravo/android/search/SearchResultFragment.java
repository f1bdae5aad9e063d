/*
 * Base for the result tabs. It injects its managers in onCreate and listens on the default event
 * bus while started. Each SearchOutcome is turned into a call to onSearchResult or onSearchFailed,
 * which subclasses implement. Every outcome is first stored in SearchManager, so the result and
 * exception held there always reflect the last outcome received.
 */
package com.pelravo.android.search;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.PelravoApplication;
import com.pelravo.android.api.model.SearchResult;
import com.pelravo.android.favorites.FavoriteManager;
import com.pelravo.android.history.HistoryManager;
import com.pelravo.android.history.entry.RecentSearch;
import com.pelravo.android.search.suggest.SearchOutcome;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class SearchResultFragment extends Fragment {

    RecyclerView recyclerView;

    ProgressBar progressBar;
    /**
     * Cleared in onDetach, so any code using it must expect null once the fragment is detached.
     */
    SearchListener listener;

    @Inject
    SearchManager searchManager;

    @Inject
    FavoriteManager favoritesManager;

    @Inject
    HistoryManager historyManager;

    public interface SearchListener {
        void onSearchRequested(String query, String language, int newSearchType);


        void onResultsUpdated(List<Integer> newMeanings, List<RecentSearch> items, boolean hasDetails);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fields are injected right after super.onCreate, before onStart registers for outcomes
        // that use searchManager and historyManager.
        super.onCreate(savedInstanceState);
        ((PelravoApplication) getActivity().getApplicationContext()).getSearchComponent().inject(this);
    }

    @Subscribe
    public void onSearchCompletedEvent(SearchOutcome result) {
        // The result is stored even when it is null or the outcome failed, replacing the previous
        // one.
        searchManager.setResult(result.result);
        if (result.exception == null) {
            searchManager.setException(null);
            // A successful outcome with a null result calls neither callback, so the subclass
            // keeps its current display.
            if (result.result != null) {
                switch (result.result.getQ().getStatus()) {
                    // Statuses 0 and 1 are also recorded in the history
                    case 0:
                    case 1:
                        historyManager.addToHistory(new RecentSearch(result.result.getQ().getQuery(), result.getQuery(), System.currentTimeMillis()));
                        onSearchResult(result.result);
                        break;
                    case 2:
                        onSearchResult(result.result);
                        break;
                    // Any other status goes to onSearchFailed with the outcome's exception, which
                    // is null on this path.
                    default:
                        onSearchFailed(result.exception);
                }
            }
        } else {
            result.exception.getMessage();
            searchManager.setException(result.exception);
            onSearchFailed(result.exception);
        }

    }

    abstract public void onSearchResult(SearchResult mResult);

    abstract public void onSearchFailed(Exception exception);

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Registration is paired with the unregister in onStop, so outcomes are delivered only between
     * these two calls.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
