/*
 * Shows crossword collections as RecyclerView rows, each with the same themed pack icon and the
 * collection's name, and reports a tapped collection to a callback. The icon is resolved from the
 * theme once in the constructor and reused on every bind. Rows are inflated from a shared item
 * layout and sized to a fixed width when they are created. setCollections swaps the whole list and
 * redraws every row, and a click reads the list at the holder's current adapter position, so the
 * list must match what is on screen.
 */
package com.pelravo.android.crosswordgame.adapters;

import android.content.Context;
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
import com.pelravo.android.crosswordgame.model.CollectionsDetails;
import com.pelravo.android.crosswordgame.model.CrosswordItem;
import com.pelravo.android.util.AdUiHelper;

import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.CollectionViewHolder> {
    /**
     * Backing list read by getItemCount, binding and clicks; setCollections replaces it as a
     * whole.
     */
    private List<CollectionsDetails> collections;
    private Drawable icon;
    private Callback2<CrosswordItem> listener;
    /**
     * Row width in pixels, written into each new row's layout params.
     */
    private int itemWidth;

    public CollectionAdapter(Context context,
            List<CollectionsDetails> collectionsDetails,
            Callback2<CrosswordItem> listener,int itemWidth) {
        collections = collectionsDetails;
        this.listener = listener;
        this.itemWidth = itemWidth;
        // The theme attribute points at a drawable resource, so the attribute is resolved to a
        // resource id first and that id is then loaded as the pack icon.
        int resId = AdUiHelper.resolveThemeAttr(context.getTheme(), R.attr.ic_crossword_pack).resourceId;
        icon = context.getResources().getDrawable(resId);
    }

    @Override
    public void onBindViewHolder(@NonNull CollectionViewHolder holder, int position) {
        bind(holder, collections.get(position));
    }

    private void bind(CollectionViewHolder holder, CollectionsDetails collectionsDetails) {
        holder.icon.setImageDrawable(icon);
        holder.title.setText(collectionsDetails.getCollectionName());
    }


    @NonNull
    @Override
    public CollectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params,
        // which bindViews then resizes.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_type_rv_item, parent, false);
        return new CollectionViewHolder(itemView);
    }

    public void setCollections(List<CollectionsDetails> collectionsDetails) {
        this.collections = collectionsDetails;
        // Rebinds every row, since no per-item change is worked out.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return collections.size();
    }

    public class CollectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private ImageView icon;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        @Override
        public void onClick(View v) {
            CollectionsDetails collectionsDetails = collections.get(getAdapterPosition());
            // The collection id and lock value go into a CrosswordItem whose last argument is
            // false here; the daily list passes true.
            listener.accept(new CrosswordItem(collectionsDetails.getCollectionId(), collectionsDetails.getCollectionLock(),false));
        }

        private void bindViews(View itemView) {
            // The whole row takes the click, not just the icon or the title.
            itemView.setOnClickListener(this);
            title = itemView.findViewById(R.id.quiz_type_tv);
            icon = itemView.findViewById(R.id.quiz_type_icon);
            ImageView statusIcon = itemView.findViewById(R.id.iv_status);
            // Only margin layout params carry a start margin, so a row with any other kind of
            // params keeps its inflated width and margin.
            if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                params.width = itemWidth;
                // The start margin is a raw 32 pixels and is not scaled for screen density.
                params.setMarginStart(32);

            }
        }
    }
}
