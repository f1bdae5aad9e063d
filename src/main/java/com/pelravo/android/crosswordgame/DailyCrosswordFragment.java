/*
 * Shows two horizontal lists, daily crosswords and crossword collections, filled from one
 * repository fetch whose outcome arrives later as a CrosswordTypeResult posted on EventBus.
 * onCreate injects the repository. onViewCreated binds the views, builds both adapters and starts
 * the first fetch. The subscriber method then fills the lists, retries after a registration check,
 * or shows an error. The fragment is registered with EventBus only between onStart and onStop, so
 * onStop records whether a fetch was still running and the next onStart repeats it; taps on list
 * items come back through accept.
 */
package com.pelravo.android.crosswordgame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.BaseFragment;
import com.pelravo.android.Callback2;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.crosswordgame.adapters.CollectionAdapter;
import com.pelravo.android.crosswordgame.model.CrosswordItem;
import com.pelravo.android.crosswordgame.result.CrosswordTypeResult;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import javax.inject.Inject;

public class DailyCrosswordFragment extends BaseFragment implements Callback2<CrosswordItem> {
    /**
     * Set by the application's crossword component in onCreate; it must be present before
     * onViewCreated calls fetchCrosswords.
     */
    @Inject
    public CrosswordRepository presenter;

    private RecyclerView dailyRecyclerView;
    private RecyclerView collectionsRecyclerView;
    private com.pelravo.android.crosswordgame.adapters.DailyCrosswordAdapter dailyAdapter;
    private CollectionAdapter collectionsAdapter;
    private ProgressBar progressBar;
    private TextView errorMessage;
    private View contentLayout;
    /**
     * True when onStop ran while the progress bar was visible, so a result may have been posted
     * while unsubscribed; every fetch clears it.
     */
    private boolean refetchOnStart;

    public DailyCrosswordFragment() {
        // Required empty public constructor
    }

    /**
     * Clears the pending-refetch flag first so a fetch started here is not repeated by onStart.
     * With a connection it only shows the progress bar and asks the repository; the lists are
     * filled later by getCrosswordTypeEventResult.
     */
    private void fetchCrosswords() {
        refetchOnStart = false;
        if (presenter.isNetworkAvailable()) {
            progressBar.setVisibility(View.VISIBLE);
            presenter.fetchCrosswordTypes();
        } else {
            // Offline: hides the content and the spinner and puts the no-connection message in the
            // error view.
            contentLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            showError(getString(R.string.check_internet_connection));
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment DailyCrosswordFragment.
     */
    public static DailyCrosswordFragment newInstance() {
        return new DailyCrosswordFragment();
    }

    private void setupRecyclerViews() {
        // Each adapter gets half the screen width, for example 540 on a display 1080 pixels wide.
        int screenWidth = AdUiHelper.getDisplayMetrics(getActivity()).widthPixels;
        dailyAdapter = new com.pelravo.android.crosswordgame.adapters.DailyCrosswordAdapter(getContext(), new ArrayList<>(), this, screenWidth / 2);
        dailyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        dailyRecyclerView.setAdapter(dailyAdapter);

        collectionsAdapter = new CollectionAdapter(getContext(), new ArrayList<>(), this, screenWidth / 2);
        collectionsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        collectionsRecyclerView.setAdapter(collectionsAdapter);
    }

    /**
     * Opens MainActivity with the remove-ads navigation title passed under "whichFragment".
     */
    private void openRemoveAds() {
        Intent i = new Intent(getContext(), MainActivity.class);
        i.putExtra("whichFragment", getString(R.string.nav_remove_ads));
        startActivity(i);
    }

    /**
     * Must run before setupRecyclerViews and fetchCrosswords, which use these fields.
     */
    private void bindViews(View v) {
        dailyRecyclerView = v.findViewById(R.id.daily_crossword_rv);
        collectionsRecyclerView = v.findViewById(R.id.xword_collections_rv);
        progressBar = v.findViewById(R.id.quiz_fetch_progress);
        errorMessage = v.findViewById(R.id.error_message);
        contentLayout = v.findViewById(R.id.ll);
    }

    private void showError(String message) {
        AdUiHelper.showText(errorMessage, message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PelravoApplication) getActivity().getApplicationContext())
                .getCrosswordComponent().inject(this);
    }

    /**
     * Called by EventBus only while registered between onStart and onStop. The spinner is hidden
     * on every outcome. Success fills both adapters and reveals the content, a flagged result runs
     * a registration check, and anything else shows the result's message.
     */
    @Subscribe
    public void getCrosswordTypeEventResult(CrosswordTypeResult result) {
        progressBar.setVisibility(View.GONE);
        if (result.isSuccess()) {
            dailyAdapter.setCrosswords(result.getType().getDailyCrosswordDetailsList());
            collectionsAdapter.setCollections(result.getType().getCollections());
            contentLayout.setVisibility(View.VISIBLE);
        }
        else if (result.isFlagged()) {
            // Whatever the check returns, the fetch is retried; registration data is updated in
            // the preferences only when the check reports true.
            CommonUtils.checkRegistration(value -> {
                if (value) {
                    CommonUtils.updateRegistration(AppPreferences.getInstance(getContext()));
                }
                fetchCrosswords();
            }, getContext());
        }
        else
            showError(result.getMessage());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart(); EventBus.getDefault().register(this);
        if (refetchOnStart) {
            fetchCrosswords();
        }
    }

    @Override
    public void onStop() {
        super.onStop(); EventBus.getDefault().unregister(this);
        // A visible spinner means a fetch has not reported back, and its event would be missed
        // while unregistered, so onStart fetches again. The null check covers a stop with no bound
        // views.
        refetchOnStart = progressBar != null && progressBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_daily_crossword, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupRecyclerViews();
        fetchCrosswords();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Called by both adapters when an item is chosen. Only items that are crosswords and have a
     * nonzero lock get the subscription dialog, and confirming it opens the remove-ads screen.
     * Every other item, locked collections included, opens CrosswordCollectionActivity with its id
     * and crossword flag.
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
        } else {
            Intent i = new Intent(getContext(), CrosswordCollectionActivity.class);
            i.putExtra("xwordId", crossword.getId());
            i.putExtra("isXword", crossword.isXword());
            startActivity(i);
        }
    }

    @Override
    public boolean shouldExitOnBack() {
        return true;
    }

    @Override
    public void refresh() {
    }
}
