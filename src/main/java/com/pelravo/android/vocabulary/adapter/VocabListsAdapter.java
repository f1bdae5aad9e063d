/*
 * Shows the user's vocabulary lists of one type and handles opening and deleting them. loadLists
 * asks the repository for lists of this type. The UserProfile reply on EventBus replaces the rows
 * and tells the listener whether anything arrived and whether it is empty. Deleting goes through
 * the row's menu and a confirm dialog to repository.deleteList, and the ResponseStatus reply
 * removes the matching list from the rows.
 */
package com.pelravo.android.vocabulary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.R;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.vocabulary.VocabRepository;
import com.pelravo.android.vocabulary.payload.UserProfile;
import com.pelravo.android.vocabulary.model.ResponseStatus;
import com.pelravo.android.vocabulary.model.Vocab;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VocabListsAdapter extends RecyclerView.Adapter<VocabListsAdapter.VocabHolder> {

    private ArrayList<Vocab> lists;
    /**
     * 0 selects the private card background and any other value the public one; the same value
     * picks which UserProfile events this instance accepts.
     */
    private final int type;
    private final Context context;
    VocabListsListener listener;
    private final VocabRepository repository;

    public VocabListsAdapter(Context context, VocabRepository repository, int type, VocabListsListener listener) {
        this.context = context;
        this.listener = listener;
        this.repository = repository;
        this.type = type;
        this.lists = new ArrayList<>();
    }

    public void loadLists() {
        repository.fetchListUserDataById("time", type);
    }

    public void registerBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onDeleteList(ResponseStatus response) {

        if (response.isSuccess()) {

            for (Vocab v : lists) {
                if (v.getListId().equals(response.getMessage())) {
                    lists.remove(v);
                    break;
                }
            }

            notifyDataSetChanged();
            listener.onListsLoaded("", type, lists.isEmpty(), true);

        } else {
            Toast.makeText(context, "Failed to delete!", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void onListDataReceived(UserProfile lists) {

        // Every subscribed instance receives each UserProfile; only those whose count equals this
        // adapter's type are handled, which keeps adapters of different types apart.
        if(lists.getCount()!=type)
            return;

        if(lists.isFlag()) {
            this.lists = lists.getUser().getLists();
            listener.onListsLoaded("", type, this.lists.isEmpty(), true);
            notifyDataSetChanged();
        }else{
            // On failure the event's name is passed as the message and the list is reported as
            // empty and not received; the existing rows stay.
            listener.onListsLoaded(lists.getName(), type,true, false);
        }
    }

    @Override
    public void onBindViewHolder(VocabHolder holder, int position) {
        holder.bind(lists.get(position));
    }

    @Override
    public VocabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_vocab, null);
        return new VocabHolder(v);

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public interface VocabListsListener {
        void onVocabClicked(Vocab vocab);
        void onListsLoaded(String msg, int listType, boolean isListEmpty, boolean isReceived);
    }

    public class VocabHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private TextView titleView;
        private TextView descView;
        private boolean highlighted;
        private Vocab vocab;
        private CardView card;
        private ImageButton moreButton;

        public VocabHolder(View itemView) {
            super(itemView);
            highlighted = false;
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_des);
            moreButton = itemView.findViewById(R.id.ib_more);
            card = itemView.findViewById(R.id.card_vocab);

        }

        private void confirmDelete(){

            AdUiHelper.showConfirmDialog(context,"Delete",
                    "Are you sure to delete the list?", "Delete", (yes)->{

                        if(yes){
                            repository.deleteList(vocab.getListId());
                        }
                    });

        }

        private void showMenu(){

            PopupMenu popup = new PopupMenu(context, moreButton);
            popup.getMenuInflater().inflate(R.menu.menu_vocab, popup.getMenu());
            popup.setOnMenuItemClickListener(item -> {
                if(item.getItemId()==R.id.delete) confirmDelete();
                return true;
            });
            popup.show();
        }

        @Override
        public void onClick(View v) {

             // The row and the more button share this handler and are told apart by view id.
             if (v.getId() == R.id.ib_more) {
                 showMenu();

             }else{
                 listener.onVocabClicked(vocab);
             }
        }

         @Override
        public boolean onLongClick(View v) {

            // Offline, the long press is not consumed; otherwise it only toggles highlighted,
            // which bind resets to false.
            if(!CommonUtils.isNetworkAvailable(context))
                return false;

            highlighted = !highlighted;
            return true;
        }

        public void bind(Vocab vocab) {

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            moreButton.setOnClickListener(this::onClick);

            highlighted = false;
            this.vocab = vocab;
            if (type == 0) {
                card.setBackgroundResource(R.drawable.bg_vocab_private);
            } else {
                card.setBackgroundResource(R.drawable.bg_vocab_public);
            }

            // Names over 20 characters are cut to 17 plus "...", so a 25-character name shows as
            // 20 characters.
            if (this.vocab.getListName().length() > 20) {
                titleView.setText(vocab.getListName().substring(0, 17) + "...");
            } else {
                titleView.setText(vocab.getListName());
            }

            // Shows the word count, a line break, then the list's language pair label.
            descView.setText(vocab.getListLength() + " Words\n"+CommonUtils.languagePairLabel(vocab));

        }
    }
}
