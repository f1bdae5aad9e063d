package com.pelravo.android.cameratranslate;

import androidx.fragment.app.DialogFragment;

import com.pelravo.android.Callback;
import com.pelravo.android.googletranslate.TranslatePresenter;

/**
 * Base of the camera screen's result dialogs: the presenter that translates for the dialog, and
 * the callback told (onAnalysisDone) when the dialog goes away, so the camera screen resumes.
 */
public class BaseTranslateDialog extends DialogFragment {

    /** Made by the dialog in onCreate. */
    protected TranslatePresenter presenter;

    /** Told when the dialog is cancelled or dismissed; not kept across re-creation. */
    protected Callback<Boolean> callback;

    /**
     * Set this again whenever the dialog is re-created, because the callback is not saved with the
     * fragment state.
     */
    public void setCallback(Callback<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        // Null when the subclass never made a presenter in onCreate. It is stopped before the
        // fragment itself is torn down.
        if (presenter != null) {
            presenter.stop();
        }
        super.onDestroy();
    }
}
