/*
 * Lists the matching entries for the current search in a RecyclerView, driven by the shared
 * SearchManager state. onAttach stores the host as the SearchListener handed to each
 * MatchesAdapter, and onCreate reads the language argument. onCreateView binds the views and
 * replays the stored failure or result. Later results arrive through onSearchResult and
 * onSearchFailed, and a posted String changes the language used by the next adapter.
 */
package com.pelravo.android.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelravo.android.R;
import com.pelravo.android.api.model.SearchResult;
import com.pelravo.android.search.adapter.MatchesAdapter;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment that shows the matching entries for the searched word.
 */
public class MatchesListFragment extends SearchResultFragment {

    /**
     * Language code for new adapters. It comes from the "whichLanguage" argument, defaulting to
     * "hi", is replaced by getLanguage, and stays null without an arguments bundle.
     */
    private String language;

    public MatchesListFragment() {
        // Required empty public constructor
    }


    /**
     * The language is kept in the arguments bundle so that a fragment the system recreates through
     * the empty constructor still finds it in onCreate.
     */
    public static MatchesListFragment newInstance(String whichLanguage) {
        MatchesListFragment fragment = new MatchesListFragment();
        Bundle args = new Bundle();
        args.putString("whichLanguage", whichLanguage);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * recyclerView and progressBar must be set before the replay, which uses both. A stored
     * exception wins over a stored result, and a null result keeps the spinner visible.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_matches_list, container, false);
        recyclerView = view.findViewById(R.id.list);
        progressBar = view.findViewById(R.id.search_progress);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        if (searchManager.getException() == null) {
            onSearchResult(searchManager.getResult());
        } else {
            onSearchFailed(searchManager.getException());
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            language = getArguments().getString("whichLanguage","hi");
        }
    }
    /**
     * EventBus handler for any posted String. It only updates the field, so the current list keeps
     * its language until the next result or failure rebuilds the adapter.
     */
    @Subscribe
    public void getLanguage(String newLanguage){
        language = newLanguage;
    }

    @Override
    public void onSearchFailed(Exception exception) {
        // A failure shows the list with an empty SearchResult, which clears any earlier rows.
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(new MatchesAdapter(getContext(), new SearchResult(), listener, language));
    }


    /**
     * Runs before onCreate and onCreateView, so listener is set before any adapter is built. A
     * host that is not a SearchListener stops the attach with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SearchListener) {
            listener = (SearchListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onSearchResult(SearchResult result) {
        // A null result means the search is still running, so the spinner is shown instead of the
        // list.
        if( recyclerView != null && result != null) {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.invalidate();

            // A new adapter is built per result so it carries the current language and listener.
            recyclerView.setAdapter(new MatchesAdapter(getContext(), result, listener, language));
        } else {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }
}
