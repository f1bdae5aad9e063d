/*
 * Connects a ThemeSettings instance to its inflated layout. The constructor looks up each view by
 * id in the given root and assigns it directly to the target's package-visible fields, and unbind
 * clears them again. The lookups use ButterKnife's required-view helpers, which throw when an id
 * is absent or a view has the wrong type and name the field in the message.
 */
package com.pelravo.android.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelravo.android.R;
import com.pelravo.android.view.BoxTextView;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class ThemeSettings_ViewBinding implements Unbinder {
  private ThemeSettings target;

  public ThemeSettings_ViewBinding(ThemeSettings target, View source) {
    this.target = target;

    target.boxLight = Utils.findRequiredViewAsType(source, R.id.box_light, "field 'boxLight'", BoxTextView.class);
    target.boxDark = Utils.findRequiredViewAsType(source, R.id.box_dark, "field 'boxDark'", BoxTextView.class);
    target.boxAuto = Utils.findRequiredViewAsType(source, R.id.box_auto, "field 'boxAuto'", BoxTextView.class);
    target.boxCustom = Utils.findRequiredViewAsType(source, R.id.box_custom, "field 'boxCustom'", BoxTextView.class);
    target.editFrom = Utils.findRequiredViewAsType(source, R.id.edit_from, "field 'editFrom'", TextView.class);
    target.editTo = Utils.findRequiredViewAsType(source, R.id.edit_to, "field 'editTo'", TextView.class);
    // The slider is cast to the raw RangeSeekBar type, so its Integer type argument is not checked
    // at runtime.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", RangeSeekBar.class);
    target.viewSeekBar = Utils.findRequiredView(source, R.id.ll_seekbar, "field 'viewSeekBar'");
    target.btnCancel = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnSave = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
    target.tvThemeTime = Utils.findRequiredViewAsType(source, R.id.tv_theme_time, "field 'tvThemeTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ThemeSettings target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.boxLight = null;
    target.boxDark = null;
    target.boxAuto = null;
    target.boxCustom = null;
    target.editFrom = null;
    target.editTo = null;
    target.seekBar = null;
    target.viewSeekBar = null;
    target.btnCancel = null;
    target.btnSave = null;
    target.tvThemeTime = null;
  }
}
