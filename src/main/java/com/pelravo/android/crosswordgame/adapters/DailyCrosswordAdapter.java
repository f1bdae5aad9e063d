/*
 * Lists daily crosswords as RecyclerView rows: the icon shows completion, a corner icon shows the
 * lock, and the title joins the date with a status word. A tap sends the crossword to a callback.
 * All four drawables are loaded once in the constructor and shared by every row. bind maps the
 * status and lock codes to icons and text, bindViews sizes each new row, and setCrosswords
 * replaces the list and redraws. Clicks read the list at the holder's current adapter position.
 */
package com.pelravo.android.crosswordgame.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.Callback2;
import com.pelravo.android.R;
import com.pelravo.android.crosswordgame.model.CrosswordItem;
import com.pelravo.android.crosswordgame.model.DailyCrosswordDetails;
import com.pelravo.android.util.AdUiHelper;

import java.util.List;

public class DailyCrosswordAdapter extends RecyclerView.Adapter<DailyCrosswordAdapter.DailyCrosswordViewHolder> {

    private List<DailyCrosswordDetails> crosswords;
    private Callback2<CrosswordItem> listener;
    private int itemWidth;
    private Drawable lockDrawable, yellowIcon, greenIcon, whiteIcon;
    /**
     * Kept so that bind can load the status strings.
     */
    private Context context;

    public DailyCrosswordAdapter(Context context,
                                 List<DailyCrosswordDetails> dailyCrosswordDetails,
                                 Callback2<CrosswordItem> listener, int itemwidth) {
        this.context = context;
        crosswords = dailyCrosswordDetails;
        this.listener = listener;
        this.itemWidth = itemwidth;
        Resources resources = context.getResources();
        lockDrawable = resources.getDrawable(R.drawable.ic_lock);

        // Each themed icon is resolved from a theme attribute to a resource id before it is
        // loaded, so the icons follow the active theme.
        int resId = AdUiHelper.resolveThemeAttr(context.getTheme(), R.attr.ic_xword_white).resourceId;
        whiteIcon = resources.getDrawable(resId);
        int resId1 = AdUiHelper.resolveThemeAttr(context.getTheme(), R.attr.ic_xword_yellow).resourceId;
        yellowIcon = resources.getDrawable(resId1);
        int resId2 = AdUiHelper.resolveThemeAttr(context.getTheme(), R.attr.ic_xword_green).resourceId;
        greenIcon = resources.getDrawable(resId2);
    }

    @Override
    public void onBindViewHolder(@NonNull DailyCrosswordViewHolder holder, int position) {
        bind(holder, crosswords.get(position));
    }

    private void bind(DailyCrosswordViewHolder holder, DailyCrosswordDetails dailyCrosswordDetails) {

        // Stays empty for any status other than 1 or 2, which leaves only the date in the title.
        String crossword_status = "";
        // Status 1 means in progress: a yellow icon and the not-completed text.
        if (dailyCrosswordDetails.getXwordStatus() == 1) {
            crossword_status = context.getString(R.string.not_completed);
            setIcon(holder, yellowIcon);
        } else if (dailyCrosswordDetails.getXwordStatus() == 2) { // 2 for completed
            crossword_status = context.getString(R.string.completed);
            setIcon(holder, greenIcon); // set completed icon
        } else {
            // Any other status, including 0 or an unknown code, shows the white icon and no status
            // text.
            setIcon(holder, whiteIcon);

        }

        // Any non-zero lock value counts as locked.
        if (dailyCrosswordDetails.getXwordLock() != 0) { // check if crossword is locked or not
            holder.statusIcon.setVisibility(View.VISIBLE); // make lock icon visible
            holder.statusIcon.setImageDrawable(lockDrawable); // set lock icon
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so locked and unlocked rows line
            // up.
            holder.statusIcon.setVisibility(View.INVISIBLE); // make lock icon invisible
        }

        String crossword_date = "";

        // A missing date becomes an empty string rather than null in the title.
        if (dailyCrosswordDetails.getXwordDate() != null) {
            crossword_date = dailyCrosswordDetails.getXwordDate();
        }

        // Date and status sit on two lines; when the status is 0 the second line is empty.
        holder.title.setText(String.format("%s\n%s", crossword_date, crossword_status));
    }


    @NonNull
    @Override
    public DailyCrosswordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_type_rv_item, parent, false);
        return new DailyCrosswordViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return crosswords.size();
    }

    public class DailyCrosswordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private ImageView icon, statusIcon;

        public DailyCrosswordViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        @Override
        public void onClick(View v) {
            DailyCrosswordDetails dailyCrosswordDetails = crosswords.get(getAdapterPosition());
            // The last argument true marks the item as a daily crossword, and the lock value is
            // passed through unchanged.
            listener.accept(new CrosswordItem(dailyCrosswordDetails.getXwordId(), dailyCrosswordDetails.getXwordLock(), true));
        }

        private void bindViews(View itemView) {
            itemView.setOnClickListener(this);
            title = itemView.findViewById(R.id.quiz_type_tv);
            icon = itemView.findViewById(R.id.quiz_type_icon);
            statusIcon = itemView.findViewById(R.id.iv_status);

            // A width of 0 leaves the inflated width and margin untouched.
            if (itemWidth != 0) {
                if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                    params.width = itemWidth;
                    // The start margin is 32 raw pixels.
                    params.setMarginStart(32);
                }
            }
        }
    }


    private void setIcon(DailyCrosswordViewHolder holder, Drawable icon) {
        holder.icon.setImageDrawable(icon);
    }

    public void setCrosswords(List<DailyCrosswordDetails> crosswords) {
        this.crosswords = crosswords;
        notifyDataSetChanged(); // for notifying adapter about data set change
    }


}
