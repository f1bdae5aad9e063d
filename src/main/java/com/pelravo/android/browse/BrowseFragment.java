/*
 * Shows three linked word lists for browsing between Hindi and English, each list filled from the
 * one before it. A load for list 0 posts a WordListEvent. Its handler shows the words and requests
 * list 1 keyed by the first word, whose handler in turn requests list 2, and the RecentListEvent
 * handler ends the chain by hiding the progress frame. Tapping a row in the first two lists
 * reloads the next list for that word, and tapping one in the third opens a word search. Paged
 * words arrive as TypedWordListEvent and are offered to the adapters in list order.
 */
package com.pelravo.android.browse;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.BaseFragment;
import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.adapter.WordListAdapter;
import com.pelravo.android.event.FavouriteListEvent;
import com.pelravo.android.event.RecentListEvent;
import com.pelravo.android.event.TypedWordListEvent;
import com.pelravo.android.event.WordListEvent;
import com.pelravo.android.util.CommonUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BrowseFragment extends BaseFragment implements View.OnClickListener,
        WordListAdapter.ItemClickListener {

    /**
     * Set in onCreate from the application's browse component and null before that, so every data
     * load must happen after onCreate.
     */
    @Inject BrowseDataLoader dataLoader;

    /**
     * Language codes sent to the service. Starting from "hi"/"en", swapLanguages keeps "en" on one
     * side of the pair.
     */
    private String sourceLang;
    private String targetLang;
    private RecyclerView firstResultList;
    private RecyclerView secondResultList;
    private RecyclerView thirdResultList;
    /**
     * Each adapter is rebuilt for every non-empty result for its list and stays null until the
     * first one arrives. onBrowseUpdate checks for null before use.
     */
    private WordListAdapter firstAdapter;
    private WordListAdapter secondAdapter;
    private WordListAdapter thirdAdapter;
    private ImageButton swapButton;
    private TextView sourceLabel;
    private TextView targetLabel;
    private FrameLayout progressFrame;
    private TextView messageView;
    private LinearLayout resultLayout;

    public BrowseFragment() {
        this.sourceLang = "hi";
        this.targetLang = "en";
    }

    public static BrowseFragment newInstance() {
        BrowseFragment fragment = new BrowseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With source "hi" and target "en", the else branch gives source "en" and target "hi".
     * Swapping again takes the first branch and restores "hi" and "en". Either way all three lists
     * are then reloaded from list 0.
     */
    private void swapLanguages() {
        if (sourceLang.equals("en")) {
            sourceLang = targetLang;
            targetLang = "en";
        }
        else {
            targetLang = sourceLang;
            sourceLang = "en";
        }
        loadBrowseResults();
    }

    /**
     * The labels know only English and Hindi, so any source other than "en" is shown as Hindi. The
     * chain starts by requesting list 0 with an empty query, and the progress frame stays up until
     * a handler ends the chain.
     */
    private void loadBrowseResults() {
        if (sourceLang.equals("en")) {
            sourceLabel.setText("English");
            targetLabel.setText("Hindi");
        }
        else {
            sourceLabel.setText("Hindi");
            targetLabel.setText("English");
        }
        dataLoader.loadBrowseResults(sourceLang, targetLang, 0, 0, "", false);
        progressFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach (Context context) {
        super.onAttach(context);
    }

    /**
     * The swap button gets its listener only on the network path, so swapping stays off until a
     * refresh finds a connection.
     */
    private void refreshContent () {
        if (CommonUtils.isNetworkAvailable(this.getContext())) {
            messageView.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            loadBrowseResults();
            swapButton.setOnClickListener(this);
        }
        else {
            messageView.setText(getContext().getString(R.string.internet_msg));
            messageView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean shouldExitOnBack() {
        // Opens the main screen with no fragment argument and returns false.
        CommonUtils.openMainWithFragment(getContext(), null);
        return false;
    }

    @Override
    public void refresh() {
        refreshContent();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_browse, container, false);
        firstResultList = v.findViewById(R.id.rv_1);
        secondResultList = v.findViewById(R.id.rv_2);
        thirdResultList = v.findViewById(R.id.rv_3);
        swapButton = v.findViewById(R.id.ib_swap);
        sourceLabel = v.findViewById(R.id.tv_src);
        targetLabel = v.findViewById(R.id.tv_tar);
        progressFrame = v.findViewById(R.id.frame_progress);
        messageView = v.findViewById(R.id.tv_message);
        resultLayout = v.findViewById(R.id.layout_result);
        // Runs only after every view has been looked up, since it writes to messageView,
        // resultLayout, the labels and the progress frame.
        refreshContent();
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection follows this call and comes before onCreateView, so dataLoader is set by the
        // time refreshContent first loads.
        super.onCreate(savedInstanceState);
        (((PelravoApplication)getActivity().getApplicationContext())).getBrowseComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onStart() {
        super.onStart();
        // Registers with the default EventBus; onStop unregisters it. Events posted on another bus
        // instance would not reach these subscribers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onItemClick(int sourceIndex, String query) {
        String taggedQuery = query + "-" + query.length();
        // For indexes 0 and 1, the tapped word is marked in that adapter and the next list (1 or
        // 2) is reloaded for it. Index 2 hands the word to a search instead. Cases 0 and 1 expect
        // their adapter to exist already.
        switch (sourceIndex) {
            case 0:
                firstAdapter.query = query;
                firstAdapter.notifyDataSetChanged();
                dataLoader.loadBrowseResults(sourceLang, targetLang, 0, 1, query, false);
                progressFrame.setVisibility(View.VISIBLE);
                break;
            case 1:
                secondAdapter.query = query;
                secondAdapter.notifyDataSetChanged();
                dataLoader.loadBrowseResults(sourceLang, targetLang, 0, 2, query, false);
                progressFrame.setVisibility(View.VISIBLE);
                break;
            case 2:
                CommonUtils.searchWord(getContext(), query, "bd");
                break;
        }
    }

    /**
     * Handles list 0. The first word becomes the adapter's selected query and seeds the request
     * for list 1, keeping the progress frame up. With no words, the list is cleared and the chain
     * stops here.
     */
    @Subscribe
    public void onBrowseResult(WordListEvent event) {
        // words.get(0) is read only for a non-empty list. An empty list is treated like a missing one.
        if (event != null && event.getWords() != null && !event.getWords().isEmpty()) {
            ArrayList <String> words = event.getWords();
            firstAdapter = new WordListAdapter(getActivity(), this, words, words.get(0), R.layout.layout_browse_row_1, sourceLang, targetLang);
            firstResultList.setAdapter(firstAdapter);
            dataLoader.loadBrowseResults(sourceLang, targetLang, 0, 1, words.get(0), false);
        }
        else {
            firstResultList.setAdapter(null);
            progressFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Same step for list 1: its first word is selected and used to request list 2. An empty or
     * missing list clears it and hides the progress frame.
     */
    @Subscribe
    public void onBrowseResult(FavouriteListEvent event) {
        if (event != null && event.getWords() != null && !event.getWords().isEmpty()) {
            ArrayList <String> words = event.getWords();
            secondAdapter = new WordListAdapter(getActivity(), this, words, words.get(0), R.layout.layout_browse_row_2, sourceLang, targetLang);
            secondResultList.setAdapter(secondAdapter);
            dataLoader.loadBrowseResults(sourceLang, targetLang, 0, 2, words.get(0), false);
        }
        else {
            secondResultList.setAdapter(null);
            progressFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Last link in the chain: shows list 2 without any further request and hides the progress
     * frame whether or not words came.
     */
    @Subscribe
    public void onBrowseResult(RecentListEvent event) {
        if (event != null && event.getWords() != null && !event.getWords().isEmpty()) {
            ArrayList <String> words = event.getWords();
            thirdAdapter = new WordListAdapter(getActivity(), this, words, words.get(0), R.layout.layout_browse_row_3, sourceLang, targetLang);
            thirdResultList.setAdapter(thirdAdapter);
        }
        else {
            thirdResultList.setAdapter(null);
        }
        progressFrame.setVisibility(View.GONE);
    }

    // Ahead of the adapters' own onResult (priority 1), so a page is appended here once and the
    // adapter's second offer of it is refused as a duplicate.
    @Subscribe(priority = 1)
    public void onBrowseUpdate(TypedWordListEvent event) {
        // When a list's adapter does not take the words, they are offered to the next list
        switch (event.getType()) {
            // Cases 0 and 1 break only inside the accepted branch, so a null adapter or a refused
            // page drops into the next case. For example, a type-0 page refused by the first
            // adapter but taken by the second grows only the second list and hides the progress
            // frame once.
            case 0:
                if (firstAdapter != null) {
                    if (firstAdapter.addWords(event.getWords())) {
                        progressFrame.setVisibility(View.GONE);
                        break;
                    }
                }
            case 1:
                if (secondAdapter != null) {
                    if (secondAdapter.addWords(event.getWords())) {
                        progressFrame.setVisibility(View.GONE);
                        break;
                    }
                }
            // The third adapter's return value is ignored, and the progress frame is hidden
            // whatever it returns, so every path that reaches this case ends here.
            case 2:
                if (thirdAdapter != null) {
                    thirdAdapter.addWords(event.getWords());
                }
                progressFrame.setVisibility(View.GONE);
                break;
            // Any other type only hides the progress frame.
            default:
                progressFrame.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // The click restarts the load chain through swapLanguages while the rotation animation
        // plays on the button.
        if (v.getId() == R.id.ib_swap) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rorate_clockwise);
            swapButton.startAnimation(animation);
            swapLanguages();
        }
    }

}
