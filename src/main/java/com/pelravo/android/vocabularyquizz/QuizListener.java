/*
 * Host callbacks that quiz fragments use to submit an answer, show a message or move on.
 */
package com.pelravo.android.vocabularyquizz;

import com.pelravo.android.vocabularyquizz.model.AnswerDetails;

public interface QuizListener {

  void submitAnswer(AnswerDetails answerDetails);

  void showMessage(String message);

  void nextQuestion();
}
