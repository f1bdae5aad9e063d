package com.pelravo.android.vocabularyquizz;

import android.view.View;
import android.widget.TextView;

import com.pelravo.android.BaseFragment;
import com.pelravo.android.R;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.vocabularyquizz.model.AnswerResponse;

/**
 * Base for quiz screens that receive the server's verdict on a submitted answer.
 */
abstract class QuizFragment2 extends BaseFragment {


  /**
   * Called with the result of an answer passed to QuizListener.submitAnswer.
   */
  abstract void handleResponse(AnswerResponse answerResponse);

  /**
   * The server turned the answer away because the user is not signed in (any more): the question
   * gives way to the screen's error line with the reason and its sign-in link, which opens the
   * registration screen. Back from it, the host shows the question afresh (QuizzActivity).
   */
  void showSignIn(String message) {
    View view = getView();
    if (view == null) {
      return;
    }
    View question = view.findViewById(R.id.scroll_view) != null ? view.findViewById(R.id.scroll_view) : view.findViewById(R.id.parent_cl);
    question.setVisibility(View.GONE);
    TextView errorView = view.findViewById(R.id.error_message);
    errorView.setText(message);
    errorView.setVisibility(View.VISIBLE);
    View signInView = view.findViewById(R.id.tv_sign_in);
    signInView.setVisibility(View.VISIBLE);
    // Three of the screens handle the link's id but never listen to it: the link works alike on all.
    signInView.setOnClickListener(v -> CommonUtils.startRegistrationForResult(this));
  }

}
