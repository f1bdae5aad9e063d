/*
 * Drives an on-screen letter keyboard for guessing a query, with one key per KeyItem. Tapping an
 * unused key marks it matched, checks its letter against the query and vibrates on a miss. The
 * hosting fragment is then told through Callback2 and that key is repainted. Matched keys show
 * green for a hit and red for a miss and stop taking taps. setQuery must run before any tap, and
 * setEnabled(false) blocks taps until it is turned back on.
 */
package com.pelravo.android.wordguess.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.Callback2;
import com.pelravo.android.R;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.di3.KeyItem;

import java.util.List;

public class KeyboardAdapter extends RecyclerView.Adapter<KeyboardAdapter.KeyViewHolder> {
    private final String tag = KeyboardAdapter.class.getSimpleName();
    private List<KeyItem> keys;
    private Fragment fragment;
    private Context context;
    private Callback2<String> listener;
    private String query;
    private int redColor;
    private int greenColor;
    private int quizButtonColor;
    private boolean enabled = true;
    private AppPreferences settings;

    /**
     * The fragment must implement Callback2<String>, or the cast throws ClassCastException. It
     * must also be attached, since its context is read at once for the colors, the quizButton
     * theme attribute and the preferences.
     */
    public KeyboardAdapter(Fragment fragment, List<KeyItem> keys) {
        this.fragment = fragment;
        this.keys = keys;
        this.listener = (Callback2<String>) fragment;
        this.context = this.fragment.getContext();
        redColor = context.getResources().getColor(R.color.red);
        greenColor = context.getResources().getColor(R.color.green);
        quizButtonColor = AdUiHelper.resolveThemeAttr(context.getTheme(),
                R.attr.quizButton).data;
        settings = AppPreferences.getInstance(context);
    }

    @Override
    @NonNull
    public KeyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.keyboard_key, parent, false);
        return new KeyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KeyViewHolder holder, int position) {
        bindKey(holder, position);
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Replaces the list and redraws every key, since which keys changed is not tracked.
     */
    public void setKeys(List<KeyItem> keys) {
        this.keys = keys;
        notifyDataSetChanged();
    }

    private void bindKey(KeyViewHolder holder, int position) {
        KeyItem item = keys.get(position);
        holder.keyLabel.setText(item.getText());
        // A matched key keeps its result color. For query "Apple" and key "p", "apple" contains
        // "p", so the key was selected and shows green; a key "z" would show red.
        if (item.isMatched()) {
            holder.keyLabel.setBackgroundColor(item.isSelected() ? greenColor: redColor);
            holder.keyLabel.setClickable(false);
        } else {
            holder.keyLabel.setBackgroundColor(quizButtonColor);
            holder.keyLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!enabled) {
                        return;
                    }
                    // Disabling the key before handling the tap stops a second tap from counting
                    // the same letter again before the row is rebound.
                    holder.keyLabel.setClickable(false);
                    // position is the value captured when this row was bound.
                    onKeyClicked(position);
                }
            });
        }
    }

    private void onKeyClicked(int position) {
        if (!enabled) {
            return;
        }
        KeyItem item = keys.get(position);
        item.setMatched(true);
        // Only the query is lowercased, so key text must be lowercase to match; key "P" against
        // query "Apple" counts as a miss.
        if (query.toLowerCase().contains(item.getText())) {
            item.setSelected(true);
        } else {
            vibrate2();
        }
        // The fragment hears about hits and misses alike. notifyItemChanged then rebinds this key
        // through its matched branch so it shows its color.
        listener.accept(item.getText());
        notifyItemChanged(position);
    }
    private void vibrate2() {
        if (settings.isVibrate()) {
            Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Buzzes for 100 milliseconds, and only when the vibrate preference is on.
            vib.vibrate(100);
        }
    }

    public void logTries(int total) {
    }

    public class KeyViewHolder extends RecyclerView.ViewHolder {
        private TextView keyLabel;

        public KeyViewHolder(View itemView) {
            super(itemView);
            keyLabel = itemView.findViewById(R.id.letter);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
