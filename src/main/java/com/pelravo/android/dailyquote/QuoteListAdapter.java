/*
 * RecyclerView adapter that shows each DailyQuote as a date plus two QuoteCard views, each with a
 * share button. The second card is hidden when its link or source is empty. Only the row at
 * position 1 also requests a banner ad. When that ad loads, the row's ad area is shown and its
 * remove-ads text opens the in-app purchase screen over the host activity's content frame. The
 * fragment passed in supplies the context, the activity and the share target.
 */
package com.pelravo.android.dailyquote;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.R;
import com.pelravo.android.dailyquote.model.DailyQuote;
import com.pelravo.android.fragments.InAppPurchaseFragment;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;

import java.util.List;

public class QuoteListAdapter extends RecyclerView.Adapter<QuoteListAdapter.QuoteViewHolder> {

    private List<DailyQuote> quotes;
    private QuoteListFragment fragment;

    public QuoteListAdapter(QuoteListFragment fragment, List<DailyQuote> quotes) {
        this.quotes = quotes;
        this.fragment = fragment;

        AppPreferences.getInstance(fragment.getContext());
    }


    @Override
    public void onBindViewHolder(QuoteViewHolder holder, int position) {

        // The bound quote is kept on the holder. In the check below, a null link or source does
        // not count as empty, because "".equalsIgnoreCase(null) returns false, so the second card
        // stays visible.
        holder.quote = quotes.get(position);

        holder.dateText.setText(holder.quote.getDate());
        holder.enQuoteCard.setAuthor(holder.quote.getTranslation());
        holder.enQuoteCard.setQuote(holder.quote.getAuthor());

        // hide the second card when either of its fields is empty
        if ("".equalsIgnoreCase(holder.quote.getLink()) || "".equalsIgnoreCase(holder.quote.getSource())) {
            holder.inQuoteCard.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because holders are recycled, and a holder hidden
            // for one quote must be shown again for the next.
            holder.inQuoteCard.setVisibility(View.VISIBLE);
            holder.inQuoteCard.setAuthor(holder.quote.getLink());
            holder.inQuoteCard.setQuote(holder.quote.getSource());
        }

        bindAds(holder, position);
    }

    private void bindAds(QuoteViewHolder holder, int position) {

        // The banner request is made each time position 1 is bound, so binding that row again
        // loads another ad.
        if (position == 1) {
            AdUiHelper.loadBannerAd(fragment.getActivity(),
                    holder.adsContainer,
                    false,
                    isLoaded -> {
                        if (isLoaded) {
                            holder.adsLayout.setVisibility(View.VISIBLE);
                            // bind view
                            bindRemoveAdsClick(holder);

                        }
                    });
        }
    }


    @Override
    public QuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_quote, parent, false);

        return new QuoteViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return quotes.size();
    }

    public class QuoteViewHolder extends RecyclerView.ViewHolder {
        public DailyQuote quote;
        public final TextView dateText;
        public final QuoteCard enQuoteCard;
        public final QuoteCard inQuoteCard;
        private ImageView shareInButton;
        private ImageView shareEnButton;
        private FrameLayout adsContainer;

        private LinearLayout adsLayout;
        public final TextView removeAdsText;


        public QuoteViewHolder(View view) {
            super(view);

            dateText = view.findViewById(R.id.date_text);
            enQuoteCard = view.findViewById(R.id.quote_card_en);
            inQuoteCard = view.findViewById(R.id.quote_card_in);
            adsContainer = view.findViewById(R.id.ads_container);
            adsLayout = view.findViewById(R.id.ads_ll);
            removeAdsText = view.findViewById(R.id.remove_ads);

            shareInButton = inQuoteCard.findViewById(R.id.iv_share);

            shareEnButton = enQuoteCard.findViewById(R.id.iv_share);


            shareInButton.setOnClickListener(v -> {
                // The position is read when the button is tapped, not when the holder is built, so
                // the shared text matches the quote the holder currently shows. The lower card
                // shares source and link, and the upper card shares author and translation.
                DailyQuote quote = quotes.get(getAdapterPosition());
                CommonUtils.shareText(fragment,
                        quote.getSource(),
                        quote.getLink());

            });

            shareEnButton.setOnClickListener(v -> {
                DailyQuote quote = quotes.get(getAdapterPosition());
                CommonUtils.shareText(fragment,
                        quote.getAuthor(),
                        quote.getTranslation());

            });
        }
    }

    private void bindRemoveAdsClick(QuoteViewHolder holder) {
        holder.removeAdsText.setOnClickListener(v -> {
            // Using add rather than replace puts the purchase fragment on top of whatever fragment
            // already fills content_frame.
            fragment.getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_frame,
                            InAppPurchaseFragment.newInstance())
                    .commit();
        });
    }


}
