/*
 * Renders a crossword keyboard from a list of key strings and passes the string stored at a tapped
 * position to a callback. The key kind depends only on position: the last entry is a delete key
 * with its own layout, the entry before it is a special key, and every earlier entry is a letter
 * key. getItemViewType picks the kind, onCreateViewHolder builds the matching holder, and bindKey
 * fills in the label. setLetters replaces the keys and the upper-case flag together and redraws.
 * For 28 entries, positions 0 to 25 are letters, 26 is special and 27 is delete.
 */
package com.pelravo.android.crosswordgame.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.Callback2;
import com.pelravo.android.R;

import java.util.List;

public class CrosswordKeyboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> letters;
    private Callback2<String> listener;
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; they must stay
     * distinct.
     */
    private int keyTypeSpecial = 2;
    private int keyTypeDelete = 1;
    private int keyTypeLetter = 0;
    /**
     * Chooses the special key's label; it changes only through setLetters.
     */
    private boolean upperCase = false;

    public CrosswordKeyboardAdapter(Callback2<String> listener, List<String> keyboardKeys) {
        this.letters = keyboardKeys;
        this.listener = listener;
    }

    private void bindKey(RecyclerView.ViewHolder holder, int position) {
        // Letter keys show their own string from the list.
        if (position < getItemCount() - 2) { //not being the last or before last letters
            String letter = letters.get(position);
            KeyViewHolder viewHolder = (KeyViewHolder) holder;
            viewHolder.letterView.setText(letter);

        } else if (position == getItemCount() - 2) {
            // The special key shows ABC when upperCase is true and 123 otherwise, not its list
            // entry. The delete key is not bound here because its layout holds an icon.
            LetterViewHolder letterViewHolder = (LetterViewHolder) holder;
            letterViewHolder.letterView.setText(upperCase ? "ABC" : "123");
        }
    }

    public void setLetters(List<String> letters, boolean upperCase) {
        this.letters = letters;
        this.upperCase = upperCase;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Special and letter keys share one key layout and differ only in their holder class; the
        // delete key uses its own layout.
        if (viewType == keyTypeDelete) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.delete_key_layout, parent, false);
            return new DeleteViewHolder(itemView);
        } else if (viewType == keyTypeSpecial) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.crossword_keyboard_key, parent, false);
            return new LetterViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.crossword_keyboard_key, parent, false);
            return new KeyViewHolder(itemView);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindKey(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Counting from the end of the list keeps the two trailing keys in their roles whatever
        // the list length.
        if (position == getItemCount() - 1) {
            return keyTypeDelete;
        } else if (position == getItemCount() - 2) {
            return keyTypeSpecial;
        }
        return keyTypeLetter;
    }

    @Override
    public int getItemCount() {
        return letters.size();
    }

    public class LetterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView letterView;

        public LetterViewHolder(View itemView) {
            super(itemView);
            letterView = itemView.findViewById(R.id.letter);
            // Only the text view listens for taps, not the whole row.
            letterView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Sends the list entry at this position, not the ABC or 123 label shown on the key.
            String letter = letters.get(getAdapterPosition());
            listener.accept(letter);
        }
    }

    public class KeyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView letterView;

        public KeyViewHolder(View itemView) {
            super(itemView);
            letterView = itemView.findViewById(R.id.letter);
            letterView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            String letter = letters.get(getAdapterPosition());
            listener.accept(letter);
        }
    }

    public class DeleteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public DeleteViewHolder(View itemView) {
            super(itemView);
            // The listener sits on the delete icon, so taps elsewhere in the row do nothing.
            ImageView deleteIcon = itemView.findViewById(R.id.delete_iv);
            deleteIcon.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Delete also sends its list entry, the last string in the list, which is how the
            // callback can tell it apart from letters.
            String letter = letters.get(getAdapterPosition());
            listener.accept(letter);
        }
    }

}
