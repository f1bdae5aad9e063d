package com.pelravo.android.quiz;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.pelravo.android.BaseFragment;
import com.pelravo.android.R;
import com.pelravo.android.ThemedActivity;
import com.pelravo.android.crosswordgame.DailyCrosswordFragment;
import com.pelravo.android.di2.PictureGuessFragment;
import com.pelravo.android.di3.WordGuessFragment;
import com.pelravo.android.injection.SpellBeeGameFragment;
import com.pelravo.android.polygongame.PolygonGameFragment;
import com.pelravo.android.quizgame.QuizFragment;

/**
 * Hosts one game in R.id.content_frame: the game at the position given by the "fragmentpoistion"
 * extra (the card tapped in the games list, see QuizTypeAdapter). A game ends by adding its
 * QuizResultFragment on top in the same frame; "play again" starts the same game afresh.
 */
public class QuizActivity extends ThemedActivity {

    /** The games, in the order of the games list; the index is the "fragmentpoistion" extra. */
    public static final int WORD_GUESS = 0;
    /**
     * These values must match the order of GAME_NAMES, GAME_ICONS and the games list.
     */
    public static final int PICTURE_GUESS = 1;
    public static final int ANTONYMS = 2;
    public static final int SYNONYMS = 3;
    public static final int SPELL_BEE = 4;
    public static final int WORD_POLYGON = 5;
    public static final int CROSSWORD = 6;

    /** Names and icons of the games, by position (read by QuizTypeFragment for its cards). */
    public static final int[] GAME_NAMES = {R.string.game_word_guess, R.string.game_picture_guess,
            R.string.game_antonyms, R.string.game_synonyms, R.string.game_spell_bee,
            R.string.game_word_polygon, R.string.game_crossword};
    /**
     * This must have the same order and length as GAME_NAMES.
     */
    public static final int[] GAME_ICONS = {R.drawable.ic_game_word_guess, R.drawable.ic_game_picture_guess,
            R.drawable.ic_game_antonyms, R.drawable.ic_game_synonyms, R.drawable.ic_game_spell_bee,
            R.drawable.ic_game_word_polygon, R.drawable.ic_game_crossword};

    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        // The extra key is spelled as the sender writes it, and a different spelling falls back to
        // WORD_GUESS.
        position = getIntent().getIntExtra("fragmentpoistion", WORD_GUESS);
        // An out-of-range position would make the GAME_NAMES lookup throw, so it falls back to
        // word guess.
        if (position < 0 || position >= GAME_NAMES.length) {
            position = WORD_GUESS;
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(GAME_NAMES[position]);
        }
        // After a recreation the fragment manager restores the game itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            showGame();
        }
    }

    /** The screen of the game at a position of the games list. */
    public static Fragment createGame(int position) {
        // Antonyms and synonyms share QuizFragment, told apart by the flag. Unknown positions give
        // word guess.
        switch (position) {
            case PICTURE_GUESS:
                return PictureGuessFragment.newInstance();
            case ANTONYMS:
                return QuizFragment.newInstance(true);
            case SYNONYMS:
                return QuizFragment.newInstance(false);
            case SPELL_BEE:
                return SpellBeeGameFragment.newInstance();
            case WORD_POLYGON:
                return PolygonGameFragment.newInstance();
            case CROSSWORD:
                return DailyCrosswordFragment.newInstance();
            case WORD_GUESS:
            default:
                return WordGuessFragment.newInstance();
        }
    }

    /**
     * Starts this activity's game afresh; replace() drops every screen of the frame, so also the
     * finished round below its result screen.
     */
    public void showGame() {
        // commitAllowingStateLoss does not throw when called after state is saved. The change may
        // then be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, createGame(position))
                .commitAllowingStateLoss();
    }

    /** The top screen of the frame decides: a BaseFragment answering false has handled the press. */
    @Override
    public void onBackPressed() {
        // This is the top screen of the frame, such as a result screen over its round.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (current instanceof BaseFragment && !((BaseFragment) current).shouldExitOnBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow goes through the same back handling, so a game can intercept
            // it.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
