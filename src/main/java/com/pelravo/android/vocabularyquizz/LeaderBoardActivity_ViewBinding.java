/*
 * Binds LeaderBoardActivity's view fields to views found by id in a root view, and clears them
 * again on unbind. The constructor fills all ten fields, and ButterKnife's Utils report a missing
 * or wrongly typed view using the quoted field name. unbind nulls the same ten fields and the
 * target, so a second call throws IllegalStateException.
 */
package com.pelravo.android.vocabularyquizz;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pelravo.android.R;

public class LeaderBoardActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it to detect a repeated call.
     */
    private LeaderBoardActivity target;

    public LeaderBoardActivity_ViewBinding(LeaderBoardActivity target, View view) {
        this.target = target;

        // These direct assignments rely on the activity's view fields being non-private and in
        // this package.
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
        target.tabs = Utils.findRequiredViewAsType(view, R.id.tabs, "field 'tabs'", TabLayout.class);
        target.tabFilter = Utils.findRequiredViewAsType(view, R.id.tab_filter, "field 'tabFilter'", TabLayout.class);
        target.tabSubFilter = Utils.findRequiredViewAsType(view, R.id.tab_sub_filter, "field 'tabSubFilter'", TabLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.tvError = Utils.findRequiredViewAsType(view, R.id.error_message, "field 'tvError'", TextView.class);
        // viewMain and viewPlay are bound as plain View, so no type check is made for them.
        target.viewMain = Utils.findRequiredView(view, R.id.layout_main, "field 'viewMain'");
        target.viewPlay = Utils.findRequiredView(view, R.id.ll_play, "field 'viewPlay'");
        target.btnPlay = Utils.findRequiredViewAsType(view, R.id.btn_play, "field 'btnPlay'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copies target to a local before nulling the field, so the activity's fields can still be
        // cleared through the local.
        LeaderBoardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
        target.tabs = null;
        target.tabFilter = null;
        target.tabSubFilter = null;
        target.progressBar = null;
        target.tvError = null;
        target.viewMain = null;
        target.viewPlay = null;
        target.btnPlay = null;
    }
}
