/*
 * Shows the subscription products in a RecyclerView list, one row per ProductDetails. Each row
 * gets the price, name and description. Rows for products marked as subscribed also get a status
 * line built from the stored premium flag and expiry. Tapping a row passes that product's listing
 * id to the OnSubscriptionListener, and setProducts swaps the whole list and redraws every row.
 */
package com.pelravo.android.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.R;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.purchase.model.ProductDetails;

import java.util.List;

public class SubscriptionListAdapter extends RecyclerView.Adapter<SubscriptionListAdapter.ViewHolder> {

    private List<ProductDetails> products;
    private OnSubscriptionListener listener;
    private String cancelVerificationText;
    private String activeSubscriberText;
    private Context context;

    public SubscriptionListAdapter(OnSubscriptionListener listener, List<ProductDetails> products, Context context) {
        this.products = products;
        this.listener = listener;
        this.context = context;
        // Both status strings are read once here, so rows bound later reuse them without touching
        // resources.
        this.activeSubscriberText = context.getString(R.string.active_subscriber);
        this.cancelVerificationText = context.getString(R.string.cancel_purchase_verification);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        bindItem(holder, pos);
    }

    public void setProducts(List<ProductDetails> products) {
        // The list reference is kept as given; later changes to that list appear only after
        // another notify call.
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ads_subscription_list, parent, false);
        return new ViewHolder(view);
    }

    private void bindItem(ViewHolder holder, int position) {

        ProductDetails productDetails = products.get(position);
        // The status line appears only for subscribed products; its wording depends on whether the
        // session still marks the user as premium.
        if (productDetails.isSubscribed()) {
            AppPreferences appPreferences = AppPreferences.getInstance(context);
            boolean isPremiumUser = appPreferences.isPremiumUser();

            String statusMessage;
            if (isPremiumUser) {
                // A premium user sees the renewal time, which is the stored expiry formatted with
                // the pattern shown; a non-premium user sees the cancellation-verification text
                // instead.
                long expirationTime= appPreferences.getSubscriptionExpirationTime();
                statusMessage = activeSubscriberText +
                        "\nRenews on "+ CommonUtils
                        .formatWithPattern(expirationTime,"dd MMM yyyy hh:mm a");
            } else {
                statusMessage = activeSubscriberText + "\n" + cancelVerificationText;
            }

            holder.activeView.setText(statusMessage);
            holder.activeView.setVisibility(View.VISIBLE);
        }

        // These fields are set on every bind, so recycled rows show the current product's text.
        holder.priceView.setText(productDetails.getPrice());
        holder.periodView.setText(productDetails.getName());
        holder.periodContentView.setText(productDetails.getDescription());
        holder.iconView.setImageResource(R.drawable.ic_calendar);

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, whether it came from the constructor or from setProducts.
        return products.size();
    }

    public interface OnSubscriptionListener {
        /**
         * Receives the listing id of the tapped product, not its position.
         */
        void onSubscriptionSelected(String subscriptionId);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView priceView;
        private TextView periodView;
        private TextView activeView;
        private TextView periodContentView;
        private LinearLayout parentLayout;
        private ImageView iconView;

        public ViewHolder(View itemView) {
            super(itemView);

            priceView = itemView.findViewById(R.id.tv_subs_cost);
            periodView = itemView.findViewById(R.id.tv_period);
            activeView = itemView.findViewById(R.id.tv_active_subscriber);
            periodContentView = itemView.findViewById(R.id.period_content);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            iconView = itemView.findViewById(R.id.iv_period);

            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so the id matches the row's current
                    // place in the list.
                    listener.onSubscriptionSelected(products.get(getAdapterPosition()).getListingId());
                }
            });

        }
    }
}
