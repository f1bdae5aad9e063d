/*
 * Fills MenuFragment's twelve button fields from the inflated layout and clears them on unbind.
 * Each field is looked up by its id as a plain View, and a missing id makes the lookup fail with
 * the field's name in the message, so the layout must contain every button id.
 */
package com.pelravo.android.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelravo.android.R;

public class MenuFragment_ViewBinding implements Unbinder {
    private MenuFragment target;

    public MenuFragment_ViewBinding(MenuFragment target, View source) {
        this.target = target;

        target.btnAccount = Utils.findRequiredView(source, R.id.btn_account, "field 'btnAccount'");
        target.btnTranslate = Utils.findRequiredView(source, R.id.btn_translate, "field 'btnTranslate'");
        target.btnFavorite = Utils.findRequiredView(source, R.id.btn_favorite, "field 'btnFavorite'");
        target.btnVocab = Utils.findRequiredView(source, R.id.btn_vocab, "field 'btnVocab'");
        target.btnForum = Utils.findRequiredView(source, R.id.btn_forum, "field 'btnForum'");
        target.btnSettings = Utils.findRequiredView(source, R.id.btn_settings, "field 'btnSettings'");
        target.btnHistory = Utils.findRequiredView(source, R.id.btn_history, "field 'btnHistory'");
        target.btnBrowse = Utils.findRequiredView(source, R.id.btn_browse, "field 'btnBrowse'");
        target.btnRecord = Utils.findRequiredView(source, R.id.btn_record, "field 'btnRecord'");
        // The field name and the id differ here: btnSub is the view whose clicks reach the
        // R.id.btn_subscribe case in onClick.
        target.btnSub = Utils.findRequiredView(source, R.id.btn_subscribe, "field 'btnSub'");
        target.btnShare = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare'");
        target.btnApps = Utils.findRequiredView(source, R.id.btn_apps, "field 'btnApps'");
    }

    @Override
    public void unbind() {
        MenuFragment target = this.target;
        // Clearing target before the fields makes any second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All twelve fields are nulled, so the fragment holds no views after unbinding.
        target.btnAccount = null;
        target.btnTranslate = null;
        target.btnFavorite = null;
        target.btnVocab = null;
        target.btnForum = null;
        target.btnSettings = null;
        target.btnHistory = null;
        target.btnBrowse = null;
        target.btnRecord = null;
        target.btnSub = null;
        target.btnShare = null;
        target.btnApps = null;
    }
}
