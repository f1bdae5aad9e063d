/*
 * Shows the definitions held in the shared SearchManager result as a RecyclerView list, switching
 * between a progress bar and the list. onCreateView binds the inherited recyclerView and
 * progressBar fields, then replays the current state: a stored exception goes to onSearchFailed,
 * otherwise the stored result goes to onSearchResult. The language comes from the arguments and
 * can be replaced by a posted String event. Every render builds a new DefinitionAdapter and
 * rereads the font size preference.
 */
package com.pelravo.android.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelravo.android.R;
import com.pelravo.android.api.model.SearchResult;
import com.pelravo.android.search.adapter.DefinitionAdapter;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment that shows the definitions of the searched word.
 */
public class DefinitionListFragment extends SearchResultFragment {

    /**
     * Language code handed to each new adapter. onCreate sets it from the "whichLanguage"
     * argument, with "hi" when that key is absent, and getLanguage replaces it. It stays null if
     * the fragment has no arguments bundle.
     */
    private String language;

    /**
     * Getting font size from shared preference for indic language.
     * @return size
     */
    private float getIndicFontSize() {
        // The dimension resource is read in pixels, and dividing by scaledDensity turns it into
        // sp: 48 px at a scaledDensity of 3.0 gives 16. That value is used only when
        // "indicFontSize" is missing from the private preferences file.
        float defaultSize = getResources().getDimension(R.dimen.text_size_medium) / getResources().getDisplayMetrics().scaledDensity;
        SharedPreferences preferences = getContext().getSharedPreferences("pelravo_cfg", Context.MODE_PRIVATE);
        return preferences.getFloat("indicFontSize", defaultSize);
    }

    public DefinitionListFragment() {
        // Required empty public constructor
    }


    /**
     * The language goes into the arguments bundle rather than a field, so the system can restore
     * it when it recreates the fragment through the empty constructor; onCreate then reads it
     * back.
     */
    public static DefinitionListFragment newInstance(String whichLanguage) {
        DefinitionListFragment fragment = new DefinitionListFragment();
        Bundle args = new Bundle();
        args.putString("whichLanguage", whichLanguage);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The views are bound before the replay because onSearchResult and onSearchFailed both use
     * recyclerView and progressBar. The stored exception takes priority, so the stored result is
     * shown only when no exception is set. A null result leaves the spinner showing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_definition_list, container, false);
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
     * EventBus handler that receives any posted String. It only changes the field, so the list
     * already on screen keeps its old language until the next adapter is built.
     */
    @Subscribe
    public void getLanguage(String newLanguage){
        language = newLanguage;
    }

    @Override
    public void onSearchFailed(Exception exception) {
        // On failure the list shows an adapter over an empty SearchResult, which replaces any
        // earlier rows. The exception itself is not displayed.
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(new DefinitionAdapter(getContext(), new SearchResult(), listener, language, getIndicFontSize()));
    }

    @Override
    public void onSearchResult(SearchResult result) {
        // A null result means nothing has arrived yet, so the else branch shows the spinner and
        // hides the list.
        if( recyclerView != null && result != null) {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.invalidate();
            // A fresh adapter is built on every result, so it picks up the current language and
            // the current font size preference.
            recyclerView.setAdapter(new DefinitionAdapter(getContext(), result, listener, language, getIndicFontSize()));
        } else {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }
}
