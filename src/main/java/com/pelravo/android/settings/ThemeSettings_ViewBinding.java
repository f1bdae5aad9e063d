package com.pelravo.android.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.a;

import com.pelravo.android.R;
import com.pelravo.android.view.BoxTextView;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class ThemeSettings_ViewBinding implements Unbinder {
  private ThemeSettings target;

  public ThemeSettings_ViewBinding(ThemeSettings target, View source) {
    this.target = target;

    target.boxLight = a.c(source, R.id.box_light, "field 'boxLight'", BoxTextView.class);
    target.boxDark = a.c(source, R.id.box_dark, "field 'boxDark'", BoxTextView.class);
    target.boxAuto = a.c(source, R.id.box_auto, "field 'boxAuto'", BoxTextView.class);
    target.boxCustom = a.c(source, R.id.box_custom, "field 'boxCustom'", BoxTextView.class);
    target.editFrom = a.c(source, R.id.edit_from, "field 'editFrom'", TextView.class);
    target.editTo = a.c(source, R.id.edit_to, "field 'editTo'", TextView.class);
    target.seekBar = a.c(source, R.id.seek_bar, "field 'seekBar'", RangeSeekBar.class);
    target.viewSeekBar = a.b(source, R.id.ll_seekbar, "field 'viewSeekBar'");
    target.btnCancel = a.b(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnSave = a.b(source, R.id.btn_save, "field 'btnSave'");
    target.tvThemeTime = a.c(source, R.id.tv_theme_time, "field 'tvThemeTime'", TextView.class);
  }

  @Override
  public void a() {
    ThemeSettings target = this.target;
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
