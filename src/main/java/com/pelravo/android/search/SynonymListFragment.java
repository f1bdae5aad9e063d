/*
 * Lists the synonyms of the current search in a RecyclerView, driven by the shared SearchManager
 * state. onAttach stores the host as the SearchListener passed to each SynonymAdapter, and
 * onCreate reads the language argument. onCreateView binds the views and replays a stored failure
 * or result. Later updates come through onSearchResult and onSearchFailed, and a posted String
 * changes the language for the next adapter.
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
import com.pelravo.android.search.adapter.SynonymAdapter;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment that shows the synonyms of the searched word.
 */
public class SynonymListFragment extends SearchResultFragment {

    /**
     * Language code for new adapters, taken from the "whichLanguage" argument with "hi" as the
     * default. It is null without an arguments bundle.
     */
    private String language;



    public SynonymListFragment() {
        // Required empty public constructor
    }


    /**
     * Keeping the language in the arguments bundle lets a fragment the system recreates read it
     * again in onCreate.
     */
    public static SynonymListFragment newInstance(String whichLanguage) {
        SynonymListFragment fragment = new SynonymListFragment();
        Bundle args = new Bundle();
        args.putString("whichLanguage", whichLanguage);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Views are bound first because the replay uses them. A stored exception takes priority, and a
     * null result shows the spinner.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_synonym_list, container, false);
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
     * EventBus handler for any posted String. The list already shown keeps its old language until
     * the adapter is rebuilt.
     */
    @Subscribe
    public void getLanguage(String newLanguage){
        language = newLanguage;
    }

    @Override
    public void onSearchFailed(Exception exception) {
        // A failure shows an empty SearchResult, which clears the earlier rows.
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(new SynonymAdapter(getContext(), new SearchResult(), listener, language));
    }


    /**
     * Runs before onCreate and onCreateView, so listener is ready for the first adapter. A host
     * that is not a SearchListener stops the attach with a RuntimeException.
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
        // A null result means nothing has arrived yet, so the spinner replaces the list.
        if( recyclerView != null && result != null) {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.invalidate();
            // A new adapter per result carries the current language and listener.
            recyclerView.setAdapter(new SynonymAdapter(getContext(), result, listener, language));
        } else {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }

}
