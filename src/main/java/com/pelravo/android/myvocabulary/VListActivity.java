/*
 * Shows one vocabulary list received as JSON through the intent, with its name, language,
 * description and item count in the header. The user can select items in an action mode to delete
 * them or to select all. VListAdapter loads the items and reports back through SelectionListener
 * callbacks that update the count, the empty message and the action-mode title. The adapter is
 * registered in onCreate, registered again in onStart only if EventBus does not already hold it,
 * and unregistered in onStop. The list is attached to the RecyclerView only when a network is
 * available.
 */
package com.pelravo.android.myvocabulary;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.pelravo.android.BaseActivity;
import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.myvocabulary.adapter.VListAdapter;
import com.pelravo.android.myvocabulary.model.VList;
import com.pelravo.android.util.CommonUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class VListActivity extends BaseActivity
        implements View.OnClickListener,
        VListAdapter.SelectionListener, ActionMode.Callback {

    private static final String TAG = VListActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private VList list;

    private VListAdapter adapter;
    private Toolbar toolbar;
    private TextView descriptionView;
    private TextView countView;
    private TextView emptyView;
    /**
     * Injected in onCreate through the application component. This must happen before the adapter
     * is created, because the adapter receives it.
     */
    @Inject VocabularyRepository repository;
    private ActionMode actionMode;
    private boolean allSelected = false;
    private AppBarLayout appBar;

    /**
     * Maps the list's language code to a display name. "en" gives English and "hi" gives Hindi. A
     * two-part code gives Hindi when its first part is "hi", and any other two-part code, such as
     * "fr-CA", keeps the default English. A single-part code other than en or hi, or a code with
     * three or more parts, gives an empty name.
     */
    private String getLanguageName() {
        String name = "English";
        if("en".equalsIgnoreCase(list.getListLang())) {
            name = "English";
        }
        else if("hi".equalsIgnoreCase(list.getListLang())) {
            name = "Hindi";
        } else {
            String[] langs = list.getListLang().split("-");
            if(langs.length == 2) {
                if("hi".equalsIgnoreCase(langs[0])) {
                    name = "Hindi";
                }
            } else {
                name = "";
            }

        }

        return name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vlist);
        ((PelravoApplication)getApplicationContext()).getAppComponent().inject(this);
        recyclerView = findViewById(R.id.recycler);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        descriptionView = findViewById(R.id.tv_des);
        appBar = findViewById(R.id.app_bar);
        countView = findViewById(R.id.tv_count);
        emptyView = findViewById(R.id.tv_empty);
        // The list itself arrives as JSON under key_object. The title and description come from
        // separate extras, and only the count is read from this object.
        list = new Gson().fromJson(getIntent().getStringExtra("key_object"), VList.class);
        toolbar.setTitle(getIntent().getStringExtra("list_name"));
        toolbar.setSubtitle(getLanguageName());
        countView.setText(String.valueOf(list.getListLength()));
        String des = getIntent().getStringExtra("list_des");
        if(TextUtils.isEmpty(des)) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setText(des);
        }
        adapter = new VListAdapter(this, list, repository);
        // Registering here, with onStart registering only when EventBus lacks the adapter, keeps
        // the first onStart from registering it twice.
        adapter.register();
        adapter.loadItems();
        refreshContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(adapter != null && !EventBus.getDefault().isRegistered(adapter)) {
            adapter.register();
        }
    }


    @Override
    protected void onStop() {
        // Unregistering before super.onStop stops the adapter from receiving events while the
        // activity is stopped, and the next onStart registers it again.
        if(adapter != null) {
            adapter.unregister();
        }
        super.onStop();
    }

    /**
     * Offline, the list is hidden and the empty view shows the internet message, and the adapter
     * is not attached. onReloadRequested reruns this check.
     */
    protected void refreshContent() {
        if(CommonUtils.isNetworkAvailable(this)) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(adapter);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setText(getString(R.string.internet_msg));
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onItemsLoaded(boolean success, String msg) {
        // A failed load reuses the same empty view that refreshContent uses for the offline
        // message.
        if(!success) {
            emptyView.setText("No items found!");
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReloadRequested(boolean b) {
        refreshContent();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onItemCountChanged(int size) {
        countView.setText(size + "");
    }

    @Override
    public void onSelectionStarted(boolean selectionStarted) {
        // At most one action mode runs at a time. onDestroyActionMode clears the field so a later
        // selection can start a new one.
        if(actionMode == null) {
            actionMode = startActionMode(this);
        }
    }

    @Override
    public void onSelectionCountChanged(int count) {
        if(actionMode != null) {
            actionMode.setTitle(String.valueOf(count));
        }
    }

    @Override
    public void onSelectionFinished() {
        if(actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        handleActionItem(actionMode, menuItem);
        return true;
    }


    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        MenuInflater inflater = actionMode.getMenuInflater();
        inflater.inflate(R.menu.menu_history, menu);
        // The title starts at "0" and onSelectionCountChanged keeps it in step with the selection.
        actionMode.setTitle("0");
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // Ending the action mode turns off selection in the adapter and clears the reference that
        // onSelectionStarted checks.
        appBar.setVisibility(View.VISIBLE);
        if(adapter != null) {
            adapter.setSelectionMode(false);
        }
        this.actionMode = null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return true;
    }


    /**
     * Delete removes the adapter's selected items. check_all flips allSelected, swaps the icon and
     * selects or deselects every item. allSelected keeps its value after the action mode ends, so
     * the next check_all toggle starts from that value.
     */
    public void handleActionItem(ActionMode actionMode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete_multiple:
                break;
        }

        if(item.getItemId() == R.id.action_delete_multiple) {
            if(adapter != null) {
                adapter.deleteSelected();
            }
        }
        if(item.getItemId() == R.id.check_all) {
            allSelected = !allSelected;
            if(allSelected) {
                item.setIcon(R.drawable.ic_check_box_checked);
                adapter.selectAll();
            } else {
                item.setIcon(R.drawable.ic_check_box_unchecked);
                adapter.deselectAll();
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }


}
