package com.pelravo.android.spellbee.model;

import androidx.annotation.Keep;

import com.pelravo.android.wordguess.model.WordQuestion;

/**
 * One word to spell, received in SpellBeeResponse's "ques_set" list: the word, its definition as
 * the clue, and its level and id, under the same keys as the word-guess game's WordQuestion.
 */
@Keep
public class SpellbeeQuestion extends WordQuestion {
}
