package com.pelravo.android.crosswordgame;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.pelravo.android.BaseActivity;
import com.pelravo.android.R;
import com.pelravo.android.crosswordgame.model.CollectionCrosswordFragment;

/**
 * Opened from the crossword hub with the extras "xwordId" and "isXword": shows the crossword
 * itself (CrosswordFragment) when isXword is true, else the crosswords of the collection with that
 * id (CollectionCrosswordFragment), in R.id.container.
 */
public class CrosswordCollectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crossword_collection);
        setupToolbar();
        // May be null when the extra is absent; it is handed to the fragment unchanged.
        String id = getIntent().getStringExtra("xwordId");
        // A missing extra opens the collection list.
        boolean isXword = getIntent().getBooleanExtra("isXword", false);
        setTitle(isXword ? R.string.xword_title : R.string.xword_collection_title);
        // On a re-creation the fragment manager restores the shown fragment itself.
        if (savedInstanceState == null) {
            Fragment fragment = isXword ? CrosswordFragment.newInstance(id)
                    : CollectionCrosswordFragment.newInstance(id);
            // replace, not add, so the container never holds two of these fragments.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        }
    }
}
