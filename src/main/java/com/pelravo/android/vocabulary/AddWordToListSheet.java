package com.pelravo.android.vocabulary;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.R;
import com.pelravo.android.api.model.SearchResult;
import com.pelravo.android.api.model.TranslationResult;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.vocabulary.adapter.AddToListAdapter;
import com.pelravo.android.vocabulary.model.PostWordMulti;

import javax.inject.Inject;

/**
 * Bottom sheet adding a searched word (the query of a SearchResult) to one of the user's own
 * lists in its language. A two-language list needs the word's pair: the user picks one of the
 * result's translations (SelectWordPairDialogFragment), which is then used for further two-language
 * lists too. A new list can be created from the sheet. The result travels in the arguments
 * ("result"), so the sheet survives re-creation.
 */
public class AddWordToListSheet extends BottomSheetDialogFragment implements AddToListAdapter.AddToListListener, View.OnClickListener {

    @Inject
    VocabRepository vocabManager;

    private SearchResult result;
    private String word;
    private AddToListAdapter adapter;
    private RecyclerView recyclerView;
    private TextView messageView;
    private ProgressBar progressBar;

    /**
     * The framework re-creates the sheet through this constructor; all state then comes from the
     * arguments.
     */
    public AddWordToListSheet() {
    }

    public AddWordToListSheet(SearchResult result) {
        Bundle args = new Bundle();
        args.putSerializable("result", result);
        setArguments(args);
    }

    /** The searched word: the result's query. */
    static String wordOf(SearchResult result) {
        // A missing query gives "", which onStart shows as the no-word message without any fetch.
        return result.getQ() == null || result.getQ().getQuery() == null ? "" : result.getQ().getQuery().trim();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PelravoApplication) requireActivity().getApplication()).getVocabularyComponent().injectVocabListFragment(this);
        result = (SearchResult) requireArguments().getSerializable("result");
        word = wordOf(result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_add_word_sheet, container, false);
        TextView titleView = view.findViewById(R.id.tv_title);
        recyclerView = view.findViewById(R.id.recycler);
        messageView = view.findViewById(R.id.tv_message);
        progressBar = view.findViewById(R.id.progress_bar);
        view.findViewById(R.id.btn_new_list).setOnClickListener(this);

        titleView.setText(getString(R.string.vocab_add_word_to_list, word));
        // Type 0: the user's own lists, of the word's language.
        adapter = new AddToListAdapter(getContext(), this, vocabManager, 0, word);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The checks run in this order, and the lists are fetched only after all of them pass;
        // each failure hides the list.
        if (TextUtils.isEmpty(word)) {
            showStatus(false, getString(R.string.no_word_found_error));
        } else if (!vocabManager.isLoggedIn()) {
            showStatus(false, getString(R.string.log_in_for_list));
        } else if (!CommonUtils.isNetworkAvailable(getContext())) {
            showStatus(false, getString(R.string.internet_msg));
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // Registers for the events and fetches the lists.
            adapter.registerBus();
        }
    }

    @Override
    public void onStop() {
        // Unregistering in onStop pairs with the registration in onStart, so events arriving while
        // the sheet is stopped are not delivered to it.
        adapter.unregisterBus();
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_new_list) {
            if (!vocabManager.isLoggedIn()) {
                CommonUtils.openRegistration(requireContext());
                dismiss();
                return;
            }
            // The sheet reports true when it closes: the lists are fetched again.
            new CreateListDialogFragment(word, (Boolean dismissed) -> {
                // The callback can arrive after the sheet has been removed; it then fetches
                // nothing.
                if (dismissed && isAdded()) {
                    adapter.registerBus();
                }
            }).show(getChildFragmentManager(), null);
        }
    }

    @Override
    public void showStatus(boolean showButton, String message) {
        // Every status hides the spinner; true shows the list and false shows only the message.
        progressBar.setVisibility(View.GONE);
        if (showButton) {
            recyclerView.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(String msg) {
        showStatus(false, msg);
    }

    /** A two-language list was tapped and no pair is chosen yet: the user picks a translation. */
    @Override
    public void onAddWord(final String listId, final int listType, final String language) {
        // A result without translations, such as a bare word from newAddWordDialog, cannot give a
        // pair, so only a toast is shown.
        if (!hasTranslations()) {
            Toast.makeText(getContext(), R.string.vocab_no_translation_to_pair, Toast.LENGTH_SHORT).show();
            return;
        }
        new SelectWordPairDialogFragment(result, language, (String pair) -> {
            adapter.setSecondWord(pair);
            Toast.makeText(getContext(), "Adding..", Toast.LENGTH_SHORT).show();
            // The outcome arrives later as an event on the bus; the toast only marks the start.
            vocabManager.insertWordMulti(listId, listType, new PostWordMulti(language, pair));
        }).show(getChildFragmentManager(), null);
    }

    private boolean hasTranslations() {
        if (result.getT() == null) {
            return false;
        }
        // True once any group has at least one translation; a null or empty group list gives
        // false.
        for (TranslationResult group : result.getT()) {
            if (group.getTr() != null && !group.getTr().isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
