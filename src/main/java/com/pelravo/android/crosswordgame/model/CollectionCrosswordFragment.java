/*
 * Shows the crosswords of one collection in a two-column grid. newInstance stores the collection
 * id in the arguments under "xwordId", and onCreate reads it back after injection. onViewCreated
 * binds the views, builds the adapter and requests the collection; the answer arrives as a
 * CollectionResult on EventBus while the fragment is registered between onStart and onStop.
 * Tapping an item either offers a subscription or swaps in a CrosswordFragment for it.
 */
package com.pelravo.android.crosswordgame.model;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.Callback2;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.crosswordgame.CrosswordFragment;
import com.pelravo.android.crosswordgame.CrosswordRepository;
import com.pelravo.android.crosswordgame.adapters.DailyCrosswordAdapter;
import com.pelravo.android.crosswordgame.result.CollectionResult;
import com.pelravo.android.util.AdUiHelper;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 */
public class CollectionCrosswordFragment extends Fragment  implements Callback2<CrosswordItem> {

    /**
     * Injected in onCreate before the arguments are read, and used by loadCrosswords.
     */
    @Inject
    public CrosswordRepository presenter;

    /**
     * Null when the fragment was created without arguments.
     */
    private String collectionId;
    private RecyclerView crosswordRecyclerView;
    private DailyCrosswordAdapter adapter;
    private ProgressBar progressBar;
    private TextView errorMessage;


    public CollectionCrosswordFragment() {
        // Required empty public constructor
    }
    /**
     * Leaves the progress bar as it is when a request starts; only the result handler and the
     * offline branch hide it.
     */
    private void loadCrosswords()
    {
        if (presenter.isNetworkAvailable()) {
            presenter.fetchCollection(collectionId);
        }
        else
        {
            crosswordRecyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            showError(getString(R.string.check_internet_connection));
        }
    }

    /**
     * Passes 0 where the daily list passes half the screen width, and lays items out two per row.
     */
    private void setupRecyclerView() {
        adapter = new DailyCrosswordAdapter( getContext(), new ArrayList<>(), this,
                0);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        crosswordRecyclerView.setLayoutManager(manager);
        crosswordRecyclerView.setAdapter(adapter);
    }

    private void openRemoveAds() {
        Intent i = new Intent(getContext(), MainActivity.class);
        i.putExtra("whichFragment", getString(R.string.nav_remove_ads));
        startActivity(i);
    }

    private void bindViews(View v) {
        crosswordRecyclerView = v.findViewById(R.id.crossword_list_rv);
        progressBar = v.findViewById(R.id.quiz_fetch_progress);
        errorMessage = v.findViewById(R.id.error_message);
    }

    /**
     * Uses the same "xwordId" key that onCreate reads.
     */
    public static CollectionCrosswordFragment newInstance(String collId) {

        CollectionCrosswordFragment fragment = new CollectionCrosswordFragment();
        Bundle args = new Bundle();
        args.putString("xwordId", collId);
        fragment.setArguments(args);
        return fragment;
    }
    private void showError(String message) {
        AdUiHelper.showText(errorMessage, message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PelravoApplication) getActivity().getApplicationContext())
                .getCrosswordComponent().inject(this);
        if (getArguments() != null) {
            collectionId = getArguments().getString("xwordId");
        }
    }
    /**
     * Hides the spinner on every outcome. On success it shows the list and hands the collection's
     * crossword list to the adapter; any failure, flagged or not, just shows the message.
     */
    @Subscribe
    public void getCollectionCrosswordEvent(CollectionResult collectionResult)
    {
        progressBar.setVisibility(View.GONE);
        if (collectionResult.isSuccess()) {
            crosswordRecyclerView.setVisibility(View.VISIBLE);
            adapter.setCrosswords(collectionResult.getData().getxWordList());
        }
        else
            showError(collectionResult.getMessage());
    }

    @Override
    public void onStart() {
        // Events posted before this call or after onStop are not received, and unlike the daily
        // screen nothing refetches them here.
        super.onStart(); EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop(); EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_collection_crossword, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupRecyclerView();
        loadCrosswords();
    }

    /**
     * Items that are crosswords with a nonzero lock get the subscription dialog. All others
     * replace the view in R.id.container with a CrosswordFragment for the item's id. There is no
     * addToBackStack call, so Back does not return to this list through the fragment manager.
     */
    @Override
    public void accept(CrosswordItem crossword) {
        if (crossword.getLock() != 0 && crossword.isXword()) {
            AdUiHelper.showConfirmDialog(getContext(), getString(R.string.subscribe),
                    getString(R.string.unlock_puzzles),
                    getString(R.string.subscribe), value -> {
                        if (value) {
                            openRemoveAds();
                        }
                    });
        } else
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_left,  R.anim.slide_out_right)
                    .replace(R.id.container, CrosswordFragment.newInstance(crossword.getId()))
                    .commit();
    }
}
