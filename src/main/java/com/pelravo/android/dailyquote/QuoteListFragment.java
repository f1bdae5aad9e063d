/*
 * Fragment that shows up to three quotes in a RecyclerView, or an error message when none are
 * available. onCreate asks the application's QuoteComponent to inject the quote loader, which must
 * happen before onCreateView reads quoteListLoader. The view then picks between the list and the
 * error. A result with request code 2 and RESULT_OK triggers an interstitial ad for users who are
 * not premium.
 */
package com.pelravo.android.dailyquote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.BaseFragment;
import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.dailyquote.model.DailyQuote;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.NetworkState;

import java.util.List;

import javax.inject.Inject;

/* Hosts the list of quotes of the day in a recyclerview */
public class QuoteListFragment extends BaseFragment {

    @Inject
    QuoteListLoader quoteListLoader;

    /**
     * Compared with the incoming request code in onActivityResult, where only code 2 leads to
     * showLoginPrompt.
     */
    private int requestCode = 2;

    public static QuoteListFragment newInstance() {
        return new QuoteListFragment();
    }

    private void showLoginPrompt() {

        AppPreferences preferences = AppPreferences.getInstance(getContext());


        // Premium users skip the ad entirely, and the load callback ignores whether the
        // interstitial loaded.
        if (!preferences.isPremiumUser()) {
            AdUiHelper.loadInterstitial(getContext(),
                    isLoaded -> {

                    },
                    true);
        }
    }


    @Override
    public void refresh() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_quote_list, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.quote_list);
        TextView errorTextView = view.findViewById(R.id.error_message);

        // At most three quotes are requested. QuoteListLoader returns fewer when it holds fewer,
        // and an empty list when it holds none.
        List<DailyQuote> quotes = quoteListLoader.getQuotes(3);

        if (quotes == null || quotes.size() == 0) {

            // The message depends on connectivity at this moment: when connected, it reports that
            // the quotes could not be fetched, and otherwise it reports the missing connection.
            if (NetworkState.isConnected()) {
                errorTextView.setText(getString(R.string.error_fetching_quotes));
            } else {
                errorTextView.setText(getString(R.string.no_internet_connection_found));
            }
            errorTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility((View.GONE));
        } else {
            errorTextView.setVisibility(View.GONE);
            recyclerView.setVisibility((View.VISIBLE));
            recyclerView.setAdapter(new QuoteListAdapter(this, quotes));
        }

        return view;
    }

    @Override
    public boolean shouldExitOnBack() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((PelravoApplication) getActivity().getApplication()).getQuoteComponent().injectQuoteFragment(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            showLoginPrompt();
        }
    }
}
