package com.pelravo.android.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.c.a;

import com.pelravo.android.R;

/**
 * Wires the twelve menu buttons from the layout as plain Views and clears them on unbind.
 */
public class MenuFragment_ViewBinding implements Unbinder {
    private MenuFragment target;

    public MenuFragment_ViewBinding(MenuFragment target, View source) {
        this.target = target;

        // Lookups here have no type check, since the fields are plain Views; a missing id raises
        // an error naming the field.
        target.btnAccount = a.b(source, R.id.btn_account, "field 'btnAccount'");
        target.btnTranslate = a.b(source, R.id.btn_translate, "field 'btnTranslate'");
        target.btnFavorite = a.b(source, R.id.btn_favorite, "field 'btnFavorite'");
        target.btnVocab = a.b(source, R.id.btn_vocab, "field 'btnVocab'");
        target.btnForum = a.b(source, R.id.btn_forum, "field 'btnForum'");
        target.btnSettings = a.b(source, R.id.btn_settings, "field 'btnSettings'");
        target.btnHistory = a.b(source, R.id.btn_history, "field 'btnHistory'");
        target.btnBrowse = a.b(source, R.id.btn_browse, "field 'btnBrowse'");
        target.btnRecord = a.b(source, R.id.btn_record, "field 'btnRecord'");
        target.btnSub = a.b(source, R.id.btn_subscribe, "field 'btnSub'");
        target.btnShare = a.b(source, R.id.btn_share, "field 'btnShare'");
        target.btnApps = a.b(source, R.id.btn_apps, "field 'btnApps'");
    }

    @Override
    public void a() {
        MenuFragment target = this.target;
        // A second unbind fails here because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field is nulled so the fragment keeps no views after its view is gone.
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
