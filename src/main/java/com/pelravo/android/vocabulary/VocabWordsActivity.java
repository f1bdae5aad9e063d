package com.pelravo.android.vocabulary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.BaseActivity;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.R;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.vocabulary.adapter.HistoryAdapter;
import com.pelravo.android.vocabulary.model.Vocab;

import javax.inject.Inject;

/**
 * The words of one list (the "vocab" extra), ten a page as the user scrolls. Tapping a word
 * searches it. The list's owner can long-press words to select them and delete the selection
 * (or select all loaded words) from the action mode.
 */
public class VocabWordsActivity extends BaseActivity implements HistoryAdapter.HistoryListener, ActionMode.Callback {

    /**
     * Set by the injector before the adapter is built at 74, which passes it in.
     */
    @Inject
    VocabRepository repository;

    private Vocab vocab;
    private HistoryAdapter adapter;
    private RecyclerView recyclerView;
    private TextView countView;
    private TextView emptyView;
    private ActionMode actionMode;
    private boolean allSelected;

    public static void start(Context context, Vocab vocab) {
        Intent intent = new Intent(context, VocabWordsActivity.class);
        intent.putExtra("vocab", vocab);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocab_words);
        ((PelravoApplication) getApplication()).getVocabularyComponent().injectVocabWordsActivity(this);
        setupToolbar();

        // The "vocab" extra is required: without it vocab is null and the calls below throw
        // NullPointerException.
        vocab = (Vocab) getIntent().getSerializableExtra("vocab");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(vocab.getListName());
            actionBar.setSubtitle(CommonUtils.languagePairLabel(vocab));
        }
        TextView descriptionView = findViewById(R.id.tv_des);
        if (TextUtils.isEmpty(vocab.getListDes())) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setText(vocab.getListDes());
        }
        countView = findViewById(R.id.tv_count);
        emptyView = findViewById(R.id.tv_empty);
        recyclerView = findViewById(R.id.recycler);
        // Shows the stored list length before any page loads; the adapter reports later changes
        // through the same callback.
        onListLengthChanged(vocab.getListLength());

        adapter = new HistoryAdapter(this, vocab, repository);
        // Registered here and unregistered in onDestroy; keep the two paired.
        adapter.registerBus();
        recyclerView.setAdapter(adapter);
        refreshContent();
    }

    @Override
    protected void onDestroy() {
        adapter.unregisterBus();
        super.onDestroy();
    }

    /** Loads the first page when there is none yet; offline, says so instead. */
    @Override
    protected void refreshContent() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            // Loaded words stay on screen offline; the message appears only when nothing is loaded
            // yet.
            if (adapter.getItemCount() == 0) {
                showStatus(false, getString(R.string.internet_msg));
            }
        } else if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.GONE);
            adapter.loadNextPage();
        }
    }

    @Override
    public void onListLengthChanged(int len) {
        countView.setText(getResources().getQuantityString(R.plurals.vocab_word_count, len, len));
    }

    @Override
    public void onSelectionModeChanged(boolean selectionModeEnabled) {
        // The null check keeps repeated calls from stacking a second action mode.
        if (selectionModeEnabled && actionMode == null) {
            actionMode = startSupportActionMode(this);
        }
    }

    @Override
    public void onSelectedCountChanged(int count) {
        // Counts arriving outside the action mode are dropped.
        if (actionMode != null) {
            actionMode.setTitle(getString(R.string.vocab_selected_count, count));
        }
    }

    @Override
    public void onDeletionFinished() {
        if (actionMode != null) {
            actionMode.finish();
        }
        // Reads the list's stored length, so the empty message shows only if that length has
        // reached zero.
        if (vocab.getListLength() == 0) {
            showStatus(false, "No items found!");
        }
    }

    @Override
    public void showStatus(boolean showButton, String msg) {
        // With showButton true the message is ignored and the empty view is hidden.
        if (showButton) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setText(msg);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_history, menu);
        mode.setTitle(getString(R.string.vocab_selected_count, 0));
        // Each new action mode starts unchecked, matching the freshly inflated menu icon, so the
        // toggle at 160 stays in step.
        allSelected = false;
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Deleting goes by selection: all loaded words at most.
        menu.findItem(R.id.action_delete_all).setVisible(false);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.action_delete_multiple) {
            adapter.deleteSelected();
            return true;
        }
        if (item.getItemId() == R.id.check_all) {
            allSelected = !allSelected;
            if (allSelected) {
                item.setIcon(R.drawable.ic_check_box_checked);
                adapter.selectAll();
            } else {
                item.setIcon(R.drawable.ic_check_box_unchecked);
                adapter.clearSelection();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing the field lets the next selection start a new mode; the adapter leaves
        // selection mode however the mode ends.
        actionMode = null;
        adapter.setSelectionMode(false);
    }
}
