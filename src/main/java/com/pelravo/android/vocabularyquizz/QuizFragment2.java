package com.pelravo.android.vocabularyquizz;

import com.pelravo.android.BaseFragment;
import com.pelravo.android.vocabularyquizz.model.AnswerResponse;

/**
 * Base for quiz screens that receive the server's verdict on a submitted answer.
 */
abstract class QuizFragment2 extends BaseFragment {


  /**
   * Called with the result of an answer passed to QuizListener.submitAnswer.
   */
  abstract void handleResponse(AnswerResponse answerResponse);

}
