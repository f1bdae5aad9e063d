package com.pelravo.android.audiorecording;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelravo.android.R;

/**
 * Binds the dashboard's count rows and labels, its main and error views, and the clicks on the
 * uploaded and skipped rows (both go to {@link DashboardFragment#onClick(View)}).
 */
public class DashboardFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks the binding as already released.
     */
    private DashboardFragment target;

    /**
     * Kept so unbind can detach the click listener after the target's own fields are nulled.
     */
    private View viewUploaded;

    private View viewSkipped;

    public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
        this.target = target;

        View view;
        // Throws if a view is missing from fragment_contribute_dashboard, so its ids and these
        // fields must stay in step.
        target.layoutContribution = Utils.findRequiredViewAsType(source, R.id.layout_contribution, "field 'layoutContribution'", LinearLayout.class);
        // Found once and used both as a field and as a click source; the error message names both
        // uses.
        view = Utils.findRequiredView(source, R.id.layout_uploaded, "field 'layoutUploaded' and method 'onClick'");
        target.layoutUploaded = Utils.castView(view, R.id.layout_uploaded, "field 'layoutUploaded'", LinearLayout.class);
        viewUploaded = view;
        // The debouncing listener ignores further clicks until the main looper has run its reset,
        // so a fast double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both rows call the same onClick, which tells them apart by the view passed in.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_skipped, "field 'layoutSkipped' and method 'onClick'");
        target.layoutSkipped = Utils.castView(view, R.id.layout_skipped, "field 'layoutSkipped'", LinearLayout.class);
        viewSkipped = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layoutApproved = Utils.findRequiredViewAsType(source, R.id.layout_approved, "field 'layoutApproved'", LinearLayout.class);
        target.layoutPending = Utils.findRequiredViewAsType(source, R.id.layout_pending, "field 'layoutPending'", LinearLayout.class);
        target.layoutRejected = Utils.findRequiredViewAsType(source, R.id.layout_rejected, "field 'layoutRejected'", LinearLayout.class);
        target.layoutUpvoted = Utils.findRequiredViewAsType(source, R.id.layout_upvoted, "field 'layoutUpvoted'", LinearLayout.class);
        target.layoutDownvoted = Utils.findRequiredViewAsType(source, R.id.layout_downvoted, "field 'layoutDownvoted'", LinearLayout.class);
        target.layoutReview = Utils.findRequiredViewAsType(source, R.id.layout_review, "field 'layoutReview'", LinearLayout.class);
        target.layoutSkippedReview = Utils.findRequiredViewAsType(source, R.id.layout_skipped_review, "field 'layoutSkippedReview'", LinearLayout.class);
        target.layoutApprovedReview = Utils.findRequiredViewAsType(source, R.id.layout_approved_review, "field 'layoutApprovedReview'", LinearLayout.class);
        target.layoutPendingReview = Utils.findRequiredViewAsType(source, R.id.layout_pending_review, "field 'layoutPendingReview'", LinearLayout.class);
        target.layoutRejectedReview = Utils.findRequiredViewAsType(source, R.id.layout_rejected_review, "field 'layoutRejectedReview'", LinearLayout.class);
        target.layoutUpvotedReview = Utils.findRequiredViewAsType(source, R.id.layout_upvoted_review, "field 'layoutUpvotedReview'", LinearLayout.class);
        // Written directly, so this name must match the fragment's field exactly.
        target.layoutDowvotedReview = Utils.findRequiredViewAsType(source, R.id.layout_downvoted_review, "field 'layoutDowvotedReview'", LinearLayout.class);
        target.tvUploaded = Utils.findRequiredViewAsType(source, R.id.tv_uploaded, "field 'tvUploaded'", TextView.class);
        target.tvSkipped = Utils.findRequiredViewAsType(source, R.id.tv_skipped, "field 'tvSkipped'", TextView.class);
        target.tvApproved = Utils.findRequiredViewAsType(source, R.id.tv_approved, "field 'tvApproved'", TextView.class);
        target.tvPending = Utils.findRequiredViewAsType(source, R.id.tv_pending, "field 'tvPending'", TextView.class);
        target.tvRejected = Utils.findRequiredViewAsType(source, R.id.tv_rejected, "field 'tvRejected'", TextView.class);
        target.tvUpvotes = Utils.findRequiredViewAsType(source, R.id.tv_upvotes, "field 'tvUpvotes'", TextView.class);
        target.tvDownvotes = Utils.findRequiredViewAsType(source, R.id.tv_downvotes, "field 'tvDownvotes'", TextView.class);
        target.tvSkippedReview = Utils.findRequiredViewAsType(source, R.id.tv_skipped_review, "field 'tvSkippedReview'", TextView.class);
        target.tvApprovedReview = Utils.findRequiredViewAsType(source, R.id.tv_approved_review, "field 'tvApprovedReview'", TextView.class);
        target.tvPendingReview = Utils.findRequiredViewAsType(source, R.id.tv_pending_review, "field 'tvPendingReview'", TextView.class);
        target.tvRejectedReview = Utils.findRequiredViewAsType(source, R.id.tv_rejected_review, "field 'tvRejectedReview'", TextView.class);
        target.tvUpvotesReview = Utils.findRequiredViewAsType(source, R.id.tv_upvotes_review, "field 'tvUpvotesReview'", TextView.class);
        target.tvDownvotesReview = Utils.findRequiredViewAsType(source, R.id.tv_downvotes_review, "field 'tvDownvotesReview'", TextView.class);
        // Bound as plain View, so any view type may carry these ids.
        target.mainView = Utils.findRequiredView(source, R.id.layout_main, "field 'mainView'");
        target.errorView = Utils.findRequiredView(source, R.id.layout_error, "field 'errorView'");
    }

    /**
     * May run only once per binding; a second call throws because target has been cleared.
     */
    @Override
    public void unbind() {
        DashboardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later call fails at the check above.
        this.target = null;

        // Nulls every bound field so the fragment holds no views once unbound.
        target.layoutContribution = null;
        target.layoutUploaded = null;
        target.layoutSkipped = null;
        target.layoutApproved = null;
        target.layoutPending = null;
        target.layoutRejected = null;
        target.layoutUpvoted = null;
        target.layoutDownvoted = null;
        target.layoutReview = null;
        target.layoutSkippedReview = null;
        target.layoutApprovedReview = null;
        target.layoutPendingReview = null;
        target.layoutRejectedReview = null;
        target.layoutUpvotedReview = null;
        target.layoutDowvotedReview = null;
        target.tvUploaded = null;
        target.tvSkipped = null;
        target.tvApproved = null;
        target.tvPending = null;
        target.tvRejected = null;
        target.tvUpvotes = null;
        target.tvDownvotes = null;
        target.tvSkippedReview = null;
        target.tvApprovedReview = null;
        target.tvPendingReview = null;
        target.tvRejectedReview = null;
        target.tvUpvotesReview = null;
        target.tvDownvotesReview = null;
        target.mainView = null;
        target.errorView = null;

        // The listeners capture the fragment, so detaching them ends the views' reference to it.
        viewUploaded.setOnClickListener(null);
        viewUploaded = null;
        viewSkipped.setOnClickListener(null);
        viewSkipped = null;
    }
}
