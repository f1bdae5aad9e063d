/*
 * Binds and releases WordCaptureFragment's view fields. The constructor looks up each view by id
 * in source and assigns it to the fragment; a missing view makes the required lookup throw. unbind
 * sets every field back to null.
 */
package com.pelravo.android.cameratranslate;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelravo.android.R;

public class WordCaptureFragment_ViewBinding implements Unbinder {
  private WordCaptureFragment target;

  public WordCaptureFragment_ViewBinding(WordCaptureFragment target, View source) {
    this.target = target;

    target.ibClose = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'ibClose'", ImageButton.class);
    target.btnTranslate = Utils.findRequiredView(source, R.id.btn_translate, "field 'btnTranslate'");
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.btnVocab = Utils.findRequiredView(source, R.id.btn_vocab, "field 'btnVocab'");
    target.tvTranNote = Utils.findRequiredViewAsType(source, R.id.tv_translate_note, "field 'tvTranNote'", TextView.class);
  }

  @Override
  public void unbind() {
    WordCaptureFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibClose = null;
    target.btnTranslate = null;
    target.tvResult = null;
    target.btnVocab = null;
    target.tvTranNote = null;
  }
}
