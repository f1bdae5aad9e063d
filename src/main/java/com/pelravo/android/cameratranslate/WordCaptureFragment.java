/*
 * A dialog that shows a recognized word or text, translates it when online, and lets the user open
 * a full translation or add the text to vocabulary. newInstance stores the text in the arguments
 * under "text" and keeps the given callback. onCreate builds the presenter and reads the text
 * back, onCreateView binds the views and starts the presenter, and onViewCreated requests a
 * translation or, when offline, shows the text highlighted. showResult renders a translation. When
 * the dialog closes, the callback receives true once, whether the dialog was cancelled or
 * dismissed.
 */
package com.pelravo.android.cameratranslate;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelravo.android.Callback;
import com.pelravo.android.R;
import com.pelravo.android.capturetotranslate.SpannedTextBuilder;
import com.pelravo.android.capturetotranslate.WordClickSpan;
import com.pelravo.android.googletranslate.GoogleTranslateActivity;
import com.pelravo.android.googletranslate.TranslatePresenter;
import com.pelravo.android.googletranslate.TranslateView;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.utils.LocaleUtils;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.vocabulary.VocabDialogs;

public class WordCaptureFragment extends BaseTranslateDialog implements TranslateView, View.OnClickListener {

    /**
     * Text to show, read from the "text" argument.
     */
    public String word = "";

    @BindView(R.id.ib_close)
    public ImageButton ibClose;

    @BindView(R.id.btn_translate)
    public View btnTranslate;

    @BindView(R.id.btn_vocab)
    public View btnVocab;

    @BindView(R.id.tv_result)
    public TextView tvResult;

    @BindView(R.id.tv_translate_note)
    public TextView tvTranNote;

    /**
     * Set in onCancel so that onDismiss, which follows a cancel, does not call the callback a
     * second time.
     */
    private boolean cancelled;

    public static WordCaptureFragment newInstance(String word, Callback<Boolean> callback) {
        Bundle args = new Bundle();
        args.putString("text", word);
        WordCaptureFragment fragment = new WordCaptureFragment();
        fragment.setCallback(callback);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        presenter = new TranslatePresenter(getContext(), this);
        LocaleUtils.applyLocale(getContext());
        // Defaults to an empty string when the argument is missing, which addWordToVocab treats as
        // nothing to add.
        word = getArguments().getString("text", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_word_capture, container, false);
        ButterKnife.bind(this, view);
        // The presenter is started only after the views are bound.
        presenter.start();
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        cancelled = true;
        if (callback != null) {
            callback.onAnalysisDone(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_translate:
                GoogleTranslateActivity.start(getContext(), word);
                break;
            case R.id.btn_vocab:
                addWordToVocab();
                break;
            case R.id.ib_close:
                dismiss();
                break;
            default:
        }
    }

    private void addWordToVocab() {
        try {
            if (TextUtils.isEmpty(word)) {
                return;
            }
            // Opens the add-word dialog on the parent fragment manager; any exception while
            // showing it is ignored.
            VocabDialogs.newAddWordDialog(word).show(getParentFragmentManager(), null);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null && !cancelled) {
            callback.onAnalysisDone(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter.isOnline()) {
            // Source and target languages are both passed as "unknown"; a translation is displayed
            // through showResult.
            presenter.translate(word, "unknown", "unknown");
        } else {
            int color = AdUiHelper.resolveThemeAttr(requireActivity().getTheme(), R.attr.bodyText).data;
            CommonUtils.setHighlightedText(word, tvResult, color);
        }

        // When translation is not enabled, the translate button is hidden and the note says so.
        if (CommonUtils.isTranslateEnabled()) {
            tvTranNote.setText(getResources().getString(R.string.translate_supported));
        } else {
            btnTranslate.setVisibility(View.GONE);
            tvTranNote.setText(getResources().getString(R.string.translate_not_supported));
        }

        btnTranslate.setEnabled(true);

        btnTranslate.setOnClickListener(this);
        ibClose.setOnClickListener(this);

        btnVocab.setOnClickListener(this);

    }

    @Override
    public void onSaved(Boolean result) {

    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void showResult(String sourceLang, String translation) {
        // Builds "source:<tab>translation", giving each part a WordClickSpan and the theme's
        // body-text colour; LinkMovementMethod lets these spans react to taps.
        SpannedTextBuilder ssBuilder = new SpannedTextBuilder();
        ssBuilder.append(sourceLang + ":\t", new WordClickSpan(sourceLang, false),
                new ForegroundColorSpan(
                        AdUiHelper.resolveThemeAttr(requireActivity().getTheme(), R.attr.bodyText).data
                )
        );
        ssBuilder.append(translation, new WordClickSpan(translation, false),
                new ForegroundColorSpan(
                        AdUiHelper.resolveThemeAttr(requireActivity().getTheme(), R.attr.bodyText).data
                )
        );

        tvResult.setText(ssBuilder.build());
        tvResult.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onLoadFailed() {

    }

}
