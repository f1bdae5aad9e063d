/*
 * Lists the user's vocabulary lists that match one list type and language, and adds the current
 * word to whichever list is tapped. registerBus subscribes to EventBus and requests the user's
 * lists; the resulting UserProfile event is filtered, turned into a per-list word count map and
 * shown. A row tap sends an insert through the repository, or asks the listener for a second word
 * on multi-language lists. The WordSaveParams reply then marks that list as added and bumps its
 * count. Lists and counts are replaced together, so each bound row has an entry in the count map.
 */
package com.pelravo.android.vocabulary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.R;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.vocabulary.VocabRepository;
import com.pelravo.android.vocabulary.payload.UserProfile;
import com.pelravo.android.vocabulary.payload.WordSaveParams;
import com.pelravo.android.vocabulary.model.PostWordMulti;
import com.pelravo.android.vocabulary.model.PostWordUni;
import com.pelravo.android.vocabulary.model.Vocab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddToListAdapter extends RecyclerView.Adapter<AddToListAdapter.ListHolder> {

    private ArrayList<Vocab> lists;
    private AddToListListener listener;
    private int listType;
    private String language;
    private Context context;
    private VocabRepository repository;
    /**
     * Word count per list id, rebuilt on each successful load and incremented locally after each
     * add, so counts change without a refetch.
     */
    private Map<String, Integer> countsByListId;
    /**
     * Second word for multi-language lists; while it is empty, tapping such a list defers to the
     * listener instead of inserting.
     */
    private String secondWord;

    /**
     * Ids of lists that received the word while this adapter lives; drives the check icon and
     * blocks a second add to the same list.
     */
    public ArrayList<String> addedListIds = new ArrayList<>();

    public AddToListAdapter(Context context, AddToListListener listener, VocabRepository repository, int listType, String language) {

        this.context = context;
        this.listType = listType;
        this.language = language;
        this.lists = new ArrayList<>();
        this.listener = listener;
        this.repository = repository;
    }

    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every UserProfile posted on the bus lands here; on failure the current rows stay as they
     * were and only the error is reported.
     */
    @Subscribe
    public void onListDataReceived(UserProfile receivedLists){

        if (receivedLists.isFlag()) {

            lists = filterLists(receivedLists.getUser().getLists());

            buildCounts(lists);

            if(lists.isEmpty()){
                listener.showStatus(false,"No items found! Create a new list.");
            }else{
                listener.showStatus(true, null);
            }

            notifyDataSetChanged();

        }  else{
            listener.onError("Failed to load. Please try again!");
        }
    }

    @Subscribe
    public void onWordAdded(WordSaveParams response) {

        // The event's word field carries the id of the list the word went into, and on failure its
        // meaning field carries the text shown in the toast.
        if (response.isEnabled()) {

            Toast.makeText(context, "Word added", Toast.LENGTH_SHORT).show();
            addedListIds.add(response.getWord());
            incrementCount(response.getWord());
            notifyDataSetChanged();

        } else {
            Toast.makeText(context, response.getMeaning(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBindViewHolder(ListHolder holder, int position) {
        holder.bind(lists.get(position));
    }

    public void registerBus(){

        // EventBus rejects registering the same subscriber twice, so the check lets this method be
        // called repeatedly; the fetch still runs on every call.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }


        repository.fetchListUserDataById("time", 0);
    }


    private void buildCounts(ArrayList<Vocab> lists) {

        countsByListId = new HashMap<>();

        for(Vocab vocab: lists){
            countsByListId.put(vocab.getListId(), vocab.getListLength());

        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Keeps lists whose type equals this adapter's type and whose language starts with the code
     * detected from the adapter's language; the prefix match lets a longer list language still
     * match when it begins with that code.
     */
    private ArrayList<Vocab> filterLists(ArrayList<Vocab> lists) {

        ArrayList<Vocab> result = new ArrayList<>();

        if(lists.isEmpty()){
            return result;
        }

        for(Vocab list:lists){
            if(list.getListType()==listType &&
                    list.getListLang().startsWith(CommonUtils.detectLanguage(language))){
                result.add(list);
            }
        }
        return result;
    }

    public void setSecondWord(String word) {
        this.secondWord = word;
    }

    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ListHolder holder = new ListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_add_word, parent, false));
        return holder;
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    private void incrementCount(String listId){
        countsByListId.put(listId, countsByListId.get(listId)+1);
    }

    public interface AddToListListener{
        void showStatus(boolean showButton, String message);
        void onError(String msg);
        void onAddWord(String listId, int listType, String language);
    }

    class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView nameView;
        TextView countView;
        private Vocab vocab;
        ImageButton addButton;

        public ListHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            countView = itemView.findViewById(R.id.tv_count);
            addButton = itemView.findViewById(R.id.ib_add);
            itemView.setOnClickListener(this);
        }

        public void bind(Vocab vocab) {

            this.vocab = vocab;

            nameView.setText(vocab.getListName());
            countView.setText(countsByListId.get(vocab.getListId()).toString());

            if (addedListIds.contains(vocab.getListId()))
                addButton.setImageResource(R.drawable.ic_check);
            else addButton.setImageResource(R.drawable.ic_add_circle);
        }

        @Override
        public void onClick(View v) {

            if(!CommonUtils.isNetworkAvailable(context)){
                Toast.makeText(context, context.getResources().getString(R.string.offline_status), Toast.LENGTH_SHORT).show();
            }
            // Single-language lists get the word inserted at once; multi-language lists need a
            // second word, taken from setSecondWord if present, otherwise the listener is asked to
            // obtain it.
            if (!addedListIds.contains(vocab.getListId())) {

                if (vocab.getNumLang() == 1) {
                    Toast.makeText(context, "Adding..", Toast.LENGTH_SHORT).show();
                    repository.insertWordUni(vocab.getListId(), vocab.getListType(), new PostWordUni(language));

                }else {

                    if(!TextUtils.isEmpty(secondWord)) {
                        repository.insertWordMulti(vocab.getListId(), vocab.getListType(), new PostWordMulti(language, secondWord));

                    } else {
                        listener.onAddWord(vocab.getListId(), vocab.getListType(), language);
                    }
                }

            } else {
                Toast.makeText(context, "Word already added!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
