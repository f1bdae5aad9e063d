/*
 * Screen that shows favorite-word counts for English and Hindi plus two grids of vocabulary lists,
 * the user's own and public ones. Two VocabListsAdapter instances, type 0 for private and type 1
 * for public, load their lists and report back through onListsLoaded. That callback switches
 * between the loading, message and content states and picks each grid's layout. The adapters are
 * on the event bus between onStart and onStop. refreshCounts reloads the screen on first view, on
 * return, after registration and from refresh. Creating a list opens CreateListDialogFragment,
 * whose dismissal reloads the private grid.
 */
package com.pelravo.android.vocabulary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.BaseFragment;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.favorites.FavoriteManager;
import com.pelravo.android.registration.RegistrationActivity;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.vocabulary.adapter.VocabListsAdapter;
import com.pelravo.android.vocabulary.model.Vocab;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class VocabularyFragment extends BaseFragment implements VocabListsAdapter.VocabListsListener, ActionMode.Callback, View.OnClickListener {

    private static final String TAG = VocabularyFragment.class.getSimpleName();


    /**
     * Both injected fields are filled in onCreate through the vocabulary component, before
     * onCreateView uses them.
     */
    @Inject
    FavoriteManager favoritesRepository;

    @Inject
    VocabRepository vocabService;


    private RecyclerView privateRecycler, publicRecycler;

    /**
     * The type 1 adapter; onListsLoaded attaches it to publicRecycler with three rows.
     */
    private VocabListsAdapter publicAdapter;

    /**
     * The type 0 adapter; it is also reloaded whenever the create-list sheet is dismissed.
     */
    private VocabListsAdapter privateAdapter;


    private CardView englishCard, hindiCard;
    private TextView englishCountView, hindiCountView, hindiTitleView;

    private View rootView;
    private View newVocabButton, myVocabLayout, featuredLayout;
    private ProgressBar progressBar;
    private TextView messageView;
    /** True from onCreateView, which loads the lists, to the onStart that follows it. */
    private boolean justLoaded;

    public static VocabularyFragment newInstance() {
        VocabularyFragment fragment = new VocabularyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The checks run in order. Offline shows a toast, a logged-out user gets the login prompt, and
     * only after both pass is the sheet shown.
     */
    private void showCreateListDialog() {

        if (!CommonUtils.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), "Device is offline!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!vocabService.isLoggedIn()) {
            showLoginPrompt();
            return;
        }

        // A null key gives the sheet's new-list layout. The sheet reports true on every dismissal,
        // so the private lists reload even when nothing was created.
        CreateListDialogFragment createListDialog = new CreateListDialogFragment(null,(Boolean dismissed) ->
                {
                    if (dismissed) {
                        privateAdapter.loadLists();
                    }
                }
        );

        // Shown on the child fragment manager, so the sheet belongs to this fragment.
        createListDialog.show(getChildFragmentManager(), null);

    }

    /**
     * The logged-out state: the own-list area and new button are shown, while the featured area,
     * spinner and message are hidden.
     */
    private void showContent() {
        myVocabLayout.setVisibility(View.VISIBLE);
        newVocabButton.setVisibility(View.VISIBLE);

        featuredLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
    }

    private void startRegistration() {
        // The request code 103 must match the check in onActivityResult.
        startActivityForResult(new Intent(getContext(), RegistrationActivity.class), 103);
    }

    /**
     * Counts come from FavoriteManager per language code; for example, 12 Hindi favorites give "12
     * Words". They are set before the network check, so they also show when offline.
     */
    private void refreshCounts() {


        hindiTitleView.setText("Hindi".toUpperCase());

        englishCountView.setText(favoritesRepository.getFavoritesForLanguage("en").size() + " Words");
        hindiCountView.setText(favoritesRepository.getFavoritesForLanguage("hi").size() + " Words");


        if (!CommonUtils.isNetworkAvailable(getContext())) {

            // Both message types are passed so that the own-list and featured areas are both
            // hidden. The second call only repeats the same text.
            showMessage(getString(R.string.internet_msg), 0);
            showMessage(getString(R.string.internet_msg), 1);

            return;
        }

        // When logged in, both adapters reload and the spinner stays until onListsLoaded answers.
        if (vocabService.isLoggedIn()) {
            showLoading();
            privateAdapter.loadLists();
            publicAdapter.loadLists();
        } else {
            showContent();
        }


    }

    /**
     * Stores the language code through saveToken before switching the main activity's menu item.
     * The host activity must be MainActivity, or the cast fails.
     */
    private void openList(String language) {

        vocabService.saveToken(language);
        ((MainActivity) getActivity()).navigateToMenuItem(R.id.nav_favorite);
    }

    /**
     * Opens the main screen through CommonUtils and returns false to the caller.
     */
    @Override
    public boolean shouldExitOnBack() {

        CommonUtils.openMainWithFragment(getContext(), null);

        return false;
    }

    @Override
    public void refresh() {

        // Re-subscribe adapters that are no longer on the event bus before reloading.
        if (privateAdapter != null) {
            // The isRegistered check keeps an adapter that is still subscribed from being
            // registered a second time.
            if (!EventBus.getDefault().isRegistered(privateAdapter)) {
                privateAdapter.registerBus();
            }
        }

        if (publicAdapter != null) {
            if (!EventBus.getDefault().isRegistered(publicAdapter)) {
                publicAdapter.registerBus();
            }
        }

        refreshCounts();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_vocabulary, container, false);


        englishCard = rootView.findViewById(R.id.card_english);
        hindiCard = rootView.findViewById(R.id.card_hindi);

        englishCountView = rootView.findViewById(R.id.tv_en);
        hindiCountView = rootView.findViewById(R.id.tv_hi);

        hindiTitleView = rootView.findViewById(R.id.tv_hindi);

        hindiCard.setOnClickListener(this::onClick);
        englishCard.setOnClickListener(this::onClick);

        privateRecycler = rootView.findViewById(R.id.recycler_private);
        publicRecycler = rootView.findViewById(R.id.recycler_public);

        messageView = rootView.findViewById(R.id.tv_message);
        progressBar = rootView.findViewById(R.id.progress_bar);

        newVocabButton = rootView.findViewById(R.id.new_vocab);

        featuredLayout = rootView.findViewById(R.id.layout_featured);
        myVocabLayout = rootView.findViewById(R.id.layout_my_vocab);


        newVocabButton.setOnClickListener(this::onClick);


        // The third argument is the type that onListsLoaded receives back: 1 for public, 0 for
        // private.
        publicAdapter = new VocabListsAdapter(getContext(), vocabService, 1, this);
        privateAdapter = new VocabListsAdapter(getContext(), vocabService, 0, this);


        // The first load happens here, so the onStart that follows skips its own reload.
        refreshCounts();
        justLoaded = true;

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        PelravoApplication application = (PelravoApplication) getActivity().getApplicationContext();
        // Must run before onCreateView, which builds the adapters with vocabService and reads
        // favoritesRepository.
        application.getVocabularyComponent().injectQuizSetupFragment(this);

        AppPreferences.getInstance(getContext());
    }

    @Override
    public void onClick(View view){

        switch (view.getId()) {
            case R.id.card_english:
                openList("en");
                break;

            case R.id.card_hindi:
                openList("hi");
                break;

            case R.id.login:
                startRegistration();
                break;

            case R.id.new_vocab:
                showCreateListDialog();
                break;
        }
    }

    /** The screen's option: a new list (the button under the lists shows only while there are none). */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_vocabulary, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_new_list) {
            showCreateListDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Inflates the delete menu with a zero count in the title. onActionItemClicked returns
        // false, so no item is handled here.
        actionMode.getMenuInflater().inflate(R.menu.menu_delete, menu);
        actionMode.setTitle("0 Selected");
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem){
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapters exist only after onCreateView, so a start without a view does nothing.
        if (privateAdapter != null && publicAdapter != null) {
            privateAdapter.registerBus();
            publicAdapter.registerBus();
            // Back from another screen (a list's words, a search that added words): reload.
            if (!justLoaded) {
                refreshCounts();
            }
            // Cleared on every start, so only the first start after onCreateView skips
            // refreshCounts.
            justLoaded = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onStart, so the adapters are off the bus while the fragment is stopped.
        if (privateAdapter != null && publicAdapter != null) {
            privateAdapter.unregisterBus();
            publicAdapter.unregisterBus();
        }
    }

    /**
     * Every grid gets a fixed size and no padding clipping. spanCount is the number of rows for
     * HORIZONTAL and the number of columns for VERTICAL.
     */
    private void setupGrid(RecyclerView recycler,int orientation, int spanCount) {
        GridLayoutManager layoutManger = new GridLayoutManager(getContext(), spanCount, orientation, false);
        recycler.setLayoutManager(layoutManger);
        recycler.setHasFixedSize(true);
        recycler.setClipToPadding(false);
    }

    /**
     * Type 0 hides the own-list area, and any other type hides the featured area. The other area
     * keeps its current visibility, and the shared message view shows the text.
     */
    private void showMessage(String message, int type) {

        if (type == 0) {
            myVocabLayout.setVisibility(View.GONE);
        } else {
            featuredLayout.setVisibility(View.GONE);
        }
        progressBar.setVisibility(View.GONE);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * For type 0, the own-list area always shows and otherLists shows or hides the new button. For
     * any other type, otherLists true hides the featured area and false shows it. The spinner and
     * message are hidden in both cases.
     */
    private void updateVisibility(boolean otherLists, int type) {
        if (type == 0) {
            myVocabLayout.setVisibility(View.VISIBLE);

            if (otherLists) {
                newVocabButton.setVisibility(View.VISIBLE);
            } else {
                newVocabButton.setVisibility(View.GONE);
            }

        } else if (otherLists) {
            featuredLayout.setVisibility(View.GONE);
        } else {
            featuredLayout.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
    }


    @Override
    public void onAttach(Context context){
        super.onAttach(context);

    }

    /**
     * Adapter callback. On success it applies visibility and attaches the adapter to its grid; on
     * failure it shows the message for that type. The first call hides the spinner even if the
     * other adapter has not answered yet.
     */
    @Override
    public void onListsLoaded(String message, int type, boolean otherLocal, boolean isSuccess) {

        if (isSuccess) {
            updateVisibility(otherLocal, type);

            if (type == 0) {


                // For example, five own lists give a horizontal grid of 2 rows, while public lists
                // use 3 rows.
                setupList(privateRecycler, privateAdapter, 2);

            } else {

                setupList(publicRecycler, publicAdapter, 3);
            }

        } else {
            showMessage(message, type);
        }

    }


    // Several items scroll horizontally in rows; a single item gets one vertical column.
    private void setupList(RecyclerView recyclerView, VocabListsAdapter adapter, int span) {
        // Zero or one item also takes the single vertical column.
        if (adapter.getItemCount() > 1) {
            setupGrid(recyclerView, RecyclerView.HORIZONTAL, span);
        } else {
            setupGrid(recyclerView, RecyclerView.VERTICAL, 1);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onVocabClicked(Vocab vocab){
        // The details open as a sheet on the child fragment manager.
        VocabDetailsFragment detailsFragment = new VocabDetailsFragment(vocab);
        detailsFragment.show(getChildFragmentManager(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful registration started by startRegistration reloads the screen;
        // cancelled results are ignored.
        if (requestCode == 103 && resultCode == Activity
                .RESULT_OK) {

            refreshCounts();
        }
    }

    /**
     * Unlike the create-list sheet's prompt, this one leaves the screen open. Confirming starts
     * registration for a result.
     */
    private void showLoginPrompt() {

        AdUiHelper.showConfirmDialog(getContext(), getString(R.string.log_in), getString(R.string.log_in_for_list),
                getString(R.string.log_in), (Boolean confirmed) ->
                {
                    if (confirmed) {
                        startRegistration();
                    }
                }
        );
    }

    /**
     * Only the spinner shows until onListsLoaded or showMessage replaces this state.
     */
    private void showLoading() {
        myVocabLayout.setVisibility(View.GONE);
        featuredLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
    }

}
