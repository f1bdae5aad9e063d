/*
 * Binds MoreOptionFragment's four public button fields by id from the inflated layout and nulls
 * them on unbind; a missing id fails the lookup with the field name in its message.
 */
package com.pelravo.android.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelravo.android.R;

public class MoreOptionFragment_ViewBinding implements Unbinder {
    private MoreOptionFragment target;

    public MoreOptionFragment_ViewBinding(MoreOptionFragment target, View source) {
        this.target = target;

        target.btnLeaderboard = Utils.findRequiredView(source, R.id.btn_leaderboard, "field 'btnLeaderboard'");
        target.btnShare = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare'");
        target.btnPremium = Utils.findRequiredView(source, R.id.btn_premium, "field 'btnPremium'");
        target.btnApps = Utils.findRequiredView(source, R.id.btn_apps, "field 'btnApps'");
    }

    @Override
    public void unbind() {
        MoreOptionFragment target = this.target;
        // Calling unbind twice throws, because the first call clears target before nulling the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnLeaderboard = null;
        target.btnShare = null;
        target.btnPremium = null;
        target.btnApps = null;
    }
}
