/*
 * Pages through the words of one vocabulary list and lets the owner select and delete them. The
 * first page has to be requested by calling loadNextPage, since no row attaches while the list is
 * empty; later pages are requested from onViewAttachedToWindow as the user nears the end. Replies
 * arrive on EventBus as ListFetchResult or UniListEvent, depending on whether the list has one
 * language, and are appended to items. Selection is held as adapter positions; deleteSelected
 * sends the chosen words to the repository and onDeleteWords removes the positions its event
 * lists. The hosting context must implement HistoryListener.
 */
package com.pelravo.android.vocabulary.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.R;
import com.pelravo.android.capturetotranslate.SpannedTextBuilder;
import com.pelravo.android.capturetotranslate.WordClickSpan;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.vocabulary.VocabRepository;
import com.pelravo.android.vocabulary.payload.ListFetchResult;
import com.pelravo.android.vocabulary.payload.UniListEvent;
import com.pelravo.android.vocabulary.payload.WordSelection;
import com.pelravo.android.vocabulary.model.DeleteWordListMulti;
import com.pelravo.android.vocabulary.model.DeleteWordListUni;
import com.pelravo.android.vocabulary.model.Vocab;
import com.pelravo.android.vocabulary.model.WordMulti;
import com.pelravo.android.vocabulary.model.WordUni;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {

    /**
     * Holds WordUni objects for single-language lists and WordMulti objects otherwise; the casts
     * in deleteSelected and bindContent rely on that.
     */
    private ArrayList<Object> items;
    /**
     * Adapter positions of selected rows, not word ids, so they go stale once items shift, which
     * is why every deletion clears this list.
     */
    private ArrayList<Integer> selected;
    private Context context;
    private Vocab vocab;
    private VocabRepository repository;
    /**
     * Last requested page; it starts at 0 and loadNextPage increments before asking, so the first
     * request is for page 1.
     */
    private int page = 0;
    private int pageSize = 10;
    /**
     * Set once the loaded item count equals the list length; it stops further page requests and
     * makes late pages be ignored.
     */
    private boolean allLoaded = false;
    private boolean selectionMode = false;
    private HistoryListener listener;
    /**
     * True while a page request is outstanding, so scrolling does not send a second request for
     * the same page.
     */
    private boolean loading = false;


    public HistoryAdapter(Context context, Vocab vocab, VocabRepository repository) {
        this.context = context;
        // Throws ClassCastException unless the context implements HistoryListener.
        this.listener = (HistoryListener) context;
        this.vocab = vocab;
        this.repository = repository;
        this.items = new ArrayList<>();
        this.selected = new ArrayList<>();
    }


    /**
     * Collects the words at the selected positions in selection order, as plain words for
     * single-language lists or as [word1, word2] pairs otherwise, and passes the positions along
     * with the delete request.
     */
    public void deleteSelected() {

        if (vocab.getNumLang() == 1) {
            ArrayList<String> words = new ArrayList<>();
            for(int i:selected){
                WordUni word = (WordUni)items.get(i);
                words.add(word.getWord());
            }

            repository.deleteWordsUni(vocab.getListId(), new DeleteWordListUni(words), selected);

        } else{
            ArrayList<List<String>> words = new ArrayList<>();
            for(int i:selected){
                WordMulti word = (WordMulti)items.get(i);
                words.add(new ArrayList<>(Arrays.asList(word.getWord1(), word.getWord2())));
            }

            repository.deleteWordsMulti(vocab.getListId(), new DeleteWordListMulti(words), selected);
        }
    }

    public void loadNextPage(){

        loading = true;

        page++;

        if(vocab.getNumLang()==1){
            repository.fetchWordListUni(vocab.getListId(), vocab.getListType(), "time", page, pageSize);

        }else{
            repository.fetchWordListMulti(vocab.getListId(), "time", page, pageSize);
        }
    }

    public void registerBus() {
        EventBus.getDefault().register(this);
    }

    public void clearSelection() {

        selected.clear();
        listener.onSelectedCountChanged(0);
        notifyDataSetChanged();
    }

    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onDeleteWords(WordSelection selection) {

        if(selection.isEnabled()) {
            ArrayList<Integer> ids = selection.getIds();
            Toast.makeText(context, ids.size() + " items deleted!", Toast.LENGTH_SHORT).show();
            // Remove from the highest index down so earlier removals don't shift later positions
            ArrayList<Integer> descending = new ArrayList<>(ids);
            Collections.sort(descending, Collections.reverseOrder());
            // x is an int, so items.remove(x) removes by index rather than looking for an equal
            // Integer.
            for (int x: descending){
                String v= x + " removed";
                items.remove(x);
            }

            // The deleted count is passed to the list's updateSize and the resulting length is
            // reported to the listener; allLoaded is later compared against that length.
            vocab.updateSize(ids.size());
            listener.onListLengthChanged(vocab.getListLength());
            listener.onDeletionFinished();
            selected.clear();
            notifyDataSetChanged();

        } else{
           Toast.makeText(context, "Failed! Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void onMultiListReceived(ListFetchResult result){

        // Clearing loading first lets the next page be requested even when this reply failed.
        loading = false;

        boolean flag = result.isEnabled();
        if (flag) {
            // Words are appended only while not everything is loaded. For a list of length 23 with
            // pageSize 10, pages add 10, 10 and 3 items, and after the third the count 23 equals
            // the length, so allLoaded turns true.
            if(!result.getList().getWords().isEmpty() && !allLoaded) {
                items.addAll(items.size(), result.getList().getWords());
            }

            allLoaded = items.size() == vocab.getListLength();
            if(items.isEmpty()){
                listener.showStatus(false, "No items found!");
            }

            notifyDataSetChanged();

        }  else{
            // A failed page is rolled back so the next request asks for the same page again.
            page--;
        }
    }

    @Subscribe
    public void onUniListReceived(UniListEvent event){

        loading = false;

        boolean flag = event.isSuccess();
        if (flag) {
            if(!event.getList().getWords().isEmpty() && !allLoaded) {
                items.addAll(items.size(), event.getList().getWords());
            }

            allLoaded = items.size() == vocab.getListLength();
            if(items.isEmpty()){
                listener.showStatus(false, "No items found!");
            }

            notifyDataSetChanged();

        }  else{
            page--;
        }
    }

    public void selectAll() {

        selected.clear();
        for (int i = 0; i < items.size(); i++) {
            selected.add(i);
        }

        listener.onSelectedCountChanged(selected.size());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public void onViewAttachedToWindow(HistoryHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Fetch the next page when nearing the end of the loaded items
        if (holder.getAdapterPosition() >= items.size() - 5 && !loading && !allLoaded) {
            // With 10 items loaded, attaching position 5 or later (5 >= 10 - 5) triggers the
            // fetch, unless one is already in flight or everything is loaded.
            loadNextPage();
        }
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_history, null);
        return new HistoryHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Any change of selection mode drops the current selection and redraws, so check marks
     * disappear.
     */
    public void setSelectionMode(boolean b) {
        selectionMode = b;
        selected.clear();
        notifyDataSetChanged();
    }

    public interface HistoryListener{

        void onListLengthChanged(int len);
        void onSelectionModeChanged(boolean selectionModeEnabled);
        void onSelectedCountChanged(int count);
        void onDeletionFinished();
        void showStatus(boolean showButton, String msg);
    }

    public class HistoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private TextView contentView;
        private Object item;
        private AppCompatImageView checkMark;

        public HistoryHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content);
            checkMark = itemView.findViewById(R.id.check_mark);
        }

        /**
         * Each word gets a WordClickSpan and the theme's body text color; multi-language entries
         * show word1, a colon and a tab, then word2, each word carrying its own span.
         */
        private void bindContent() {

            SpannedTextBuilder builder = new SpannedTextBuilder();

            if(item instanceof WordUni) {

                WordUni word = (WordUni) item;

                builder.append(word.getWord(), new WordClickSpan(word.getWord(), false), new ForegroundColorSpan(AdUiHelper.resolveThemeAttr(context.getTheme(), R.attr.bodyText).data));
                contentView.setText(builder.build());

            } else {

                WordMulti word = (WordMulti) item;

                builder.append(word.getWord1()+":\t", new WordClickSpan(word.getWord1(), false), new ForegroundColorSpan(AdUiHelper.resolveThemeAttr(context.getTheme(), R.attr.bodyText).data));
                builder.append(word.getWord2(), new WordClickSpan(word.getWord2(), false), new ForegroundColorSpan(AdUiHelper.resolveThemeAttr(context.getTheme(), R.attr.bodyText).data));
                contentView.setText(builder.build());
            }

            // LinkMovementMethod routes taps in the text to the clickable spans it contains.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        public void bind(Object o) {

            contentView.setOnClickListener(this);
            contentView.setOnLongClickListener(this);
            this.item = o;
            bindContent();

            // Hidden first, then shown only when selection mode is on and this row's position is
            // selected.
            checkMark.setVisibility(View.GONE);

            if(selectionMode && selected.contains(getAdapterPosition())){
                checkMark.setVisibility(View.VISIBLE);
            } else {
                checkMark.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if(selectionMode) {
                if (selected.contains(getAdapterPosition())) {
                    // Integer.valueOf forces remove(Object), removing the position value rather
                    // than the element at that index.
                    selected.remove(Integer.valueOf(getAdapterPosition()));
                } else {
                    selected.add(getAdapterPosition());
                }

                listener.onSelectedCountChanged(selected.size());
                notifyDataSetChanged();
            }
        }

        @Override
        public boolean onLongClick(View v) {

            // Only the list owner, whose uid equals the repository's user id, may enter selection
            // mode; for others the long press is still consumed and nothing happens.
            if(vocab.getUid()!=repository.getUserId()){
                return true;
            }

            selectionMode = true;
            listener.onSelectionModeChanged(true);
            if(!selected.contains(getAdapterPosition())){
                selected.add(getAdapterPosition());
            }
            listener.onSelectedCountChanged(selected.size());
            notifyDataSetChanged();
            return true;
        }
    }
}
