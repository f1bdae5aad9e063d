/*
 * Shows a leaderboard in a RecyclerView by switching between two LeaderBoardAdapter instances: one
 * for the list named by the "list_id" extra and one created with an empty id. Tab selection is
 * dispatched by content description: "Current List" and "All Lists" set the scope, "Daily",
 * "Monthly" and "Yearly" set the period, and "One" and "Two" set the sub-period. Each of these
 * selections calls refreshList, which builds a date key and asks the chosen adapter to search. The
 * activity implements LeaderBoardView (hideLoading, showEmpty, showError) and passes itself to
 * each adapter. The adapters are registered on EventBus only between onStart and onStop, and a
 * screen opened with a Vocab also gets a Play button that launches QuizzActivity.
 */
package com.pelravo.android.vocabularyquizz;

import android.content.Intent;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.ThemedActivity;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.vocabulary.model.Vocab;

import java.util.Calendar;

import javax.inject.Inject;

public class LeaderBoardActivity extends ThemedActivity implements LeaderBoardAdapter.LeaderBoardView, TabLayout.OnTabSelectedListener, View.OnClickListener {
    private static final String TAG = LeaderBoardActivity.class.getSimpleName();
    /**
     * Injected in onCreate; it provides the login check and is handed to both adapters.
     */
    @Inject
    QuizApiClient userSession;

    Toolbar toolbar;

    RecyclerView recyclerView;

    TabLayout tabs;
    TabLayout tabFilter;
    TabLayout tabSubFilter;
    ProgressBar progressBar;
    TextView tvError;
    View viewMain;
    View viewPlay;
    TextView btnPlay;

    private LeaderBoardAdapter allListsAdapter;
    /**
     * currentListAdapter stays null when onCreate skips setupLists, and onStart checks for that.
     */
    private LeaderBoardAdapter currentListAdapter;
    /**
     * When false, refreshList uses allListsAdapter; the "Current List" and "All Lists" tabs set
     * it.
     */
    private boolean showCurrentList = false;
    /**
     * period: 0 is daily, 1 monthly and 2 yearly, and any other value gives an empty key.
     * subPeriod: 1 moves the start back one period, and 2 keeps the current period.
     */
    private int period = 1, subPeriod = 1;
    /**
     * startLabel names the current period and endLabel the previous one; buildDateRange writes
     * both before setupSubFilter uses them as tab texts.
     */
    private String startLabel, endLabel;
    private String listId;
    /**
     * Both are replaced on every buildDateRange call. endDate ends up one period back, and
     * setupSubFilter uses it to decide whether the previous-period tab is shown.
     */
    Calendar startDate = Calendar.getInstance(),
            endDate = Calendar.getInstance();

    // Builds the yy[MM[dd]] key for the selected period; dates before the fixed cutoff are clamped to it.
    private String buildDateRange() {

        // Both calendars restart from now on every call, so no shift carries over from an earlier
        // selection.
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        // Each case sets the two labels, rebuilds the sub tabs, moves startDate back one unit when
        // subPeriod is 1, clamps it to the cutoff and then formats it. For example, monthly with
        // subPeriod 1 in month 03 of year yy moves startDate to month 02 and returns yy02.
        switch (period) {
            case 0:
                endDate.add(Calendar.DATE, -1);
                startLabel = CommonUtils.formatDateWithPattern(startDate.getTimeInMillis(), "MMM dd, yyyy");
                endLabel = CommonUtils.formatDateWithPattern(endDate.getTimeInMillis(), "MMM dd, yyyy");

                // Called after both labels are set and before startDate moves; setupSubFilter
                // reads endLabel, startLabel, endDate and subPeriod, not startDate.
                setupSubFilter(null, null);
                if (subPeriod == 1) {
                    startDate.add(Calendar.DATE, -1);
                }
                // The clamp runs after the shift, so a previous period that begins before the
                // cutoff yields the cutoff's own key instead.
                if (startDate.getTimeInMillis() < 1596460560000L) {
                    startDate.setTimeInMillis(1596460560000L);
                }
                // The daily key has six digits, yyMMdd: day 5 of month 07 gives yy0705.
                return formatYear(startDate) + formatMonth(startDate) + formatDay(startDate);
            case 1:
                endDate.add(Calendar.MONTH, -1);
                startLabel = CommonUtils.formatDateWithPattern(startDate.getTimeInMillis(), "MMM yyyy");
                endLabel = CommonUtils.formatDateWithPattern(endDate.getTimeInMillis(), "MMM yyyy");

                setupSubFilter(null, null);
                if (subPeriod == 1) {
                    startDate.add(Calendar.MONTH, -1);
                }
                if (startDate.getTimeInMillis() < 1596460560000L) {
                    startDate.setTimeInMillis(1596460560000L);
                }
                // The monthly key has four digits, yyMM.
                return formatYear(startDate) + formatMonth(startDate);
            case 2:
                endDate.add(Calendar.YEAR, -1);
                startLabel = CommonUtils.formatDateWithPattern(startDate.getTimeInMillis(), "yyyy");
                endLabel = CommonUtils.formatDateWithPattern(endDate.getTimeInMillis(), "yyyy");

                setupSubFilter(null, null);
                if (subPeriod == 1) {
                    startDate.add(Calendar.YEAR, -1);
                }
                if (startDate.getTimeInMillis() < 1596460560000L) {
                    startDate.setTimeInMillis(1596460560000L);
                }
                // The yearly key is just the two-digit year.
                return formatYear(startDate);
            default:
                // An unknown period returns an empty key and leaves the labels and sub tabs
                // untouched.
                return "";
        }
    }

    /**
     * Must run after binding and injection, because it uses the tab views and userSession.
     */
    private void setupLists() {

        currentListAdapter = new LeaderBoardAdapter(this, userSession, listId);
        allListsAdapter = new LeaderBoardAdapter(this, userSession, "");
        // Opened without a list (from the menu), the screen has only the all-lists scope.
        if (TextUtils.isEmpty(listId)) {
            tabs.removeTabAt(1);
        }

        // Listeners are attached before the filter tab is selected, so selecting tab 1 reaches
        // onTabSelected and runs the first refreshList, as long as that tab is not already the
        // selected one.
        setupTabListeners();
        tabFilter.selectTab(tabFilter.getTabAt(1));
    }

    private void setupListeners() {

        btnPlay.setOnClickListener(this);
        // Only a screen opened for a list can start its quiz.
        btnPlay.setVisibility(getIntent().hasExtra("vocab") ? View.VISIBLE : View.GONE);
    }

    /**
     * All three TabLayouts share this activity as their listener, and onTabSelected tells their
     * tabs apart only by content description.
     */
    private void setupTabListeners() {
        tabFilter.addOnTabSelectedListener(this);
        tabs.addOnTabSelectedListener(this);
        tabSubFilter.addOnTabSelectedListener(this);
    }


    private void setupToolbar() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow's click arrives in onOptionsItemSelected as android.R.id.home and is
            // mapped to onBackPressed.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void startQuiz() {
        // The Play button shows only when the launching intent carries a Vocab under "vocab".
        Vocab vocab = (Vocab) getIntent().getSerializableExtra("vocab");
        // An empty list stops here with a toast, and the screen stays open.
        if (vocab.getListLength() == 0) {
            Toast.makeText(this, "Vocabulary is empty!", Toast.LENGTH_SHORT).show();
        } else {
            // A list with no quiz modes also stays on this screen.
            if (vocab.getQuizTypes().size() == 0) {
                Toast.makeText(this, "Quizzes not possible!", Toast.LENGTH_SHORT).show();
            } else {
                // Passes the Vocab and its id on under the same keys this screen received, then
                // finishes, so pressing back from the quiz does not return to the leaderboard.
                Intent intent = new Intent(this, QuizzActivity.class);
                intent.putExtra("vocab", vocab);
                intent.putExtra("list_id", vocab.getListId());

                startActivity(intent);
                finish();
            }
        }

    }

    /**
     * Returns the two-digit, zero-padded day of the month: 5 becomes "05".
     */
    private String formatDay(Calendar cal) {
        return String.format("%02d", cal.get(Calendar.DATE));
    }

    /**
     * Calendar counts months from 0, hence the +1: MONTH 0 becomes "01".
     */
    private String formatMonth(Calendar cal) {
        return String.format("%02d", cal.get(Calendar.MONTH) + 1);
    }

    /**
     * Drops the first two characters, so a four-digit year keeps only its last two digits.
     */
    private String formatYear(Calendar cal) {
        String year = String.valueOf(cal.get(Calendar.YEAR));
        return year.substring(2);
    }

    @Override
    public void showEmpty() {
        // showEmpty, hideLoading and showError each leave exactly one of the play, main and error
        // views visible, and all three hide the progress bar.
        viewPlay.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        viewMain.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Only btn_play is handled; any other id does nothing.
        switch (view.getId()) {
            case R.id.btn_play:
                startQuiz();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_leader_board);
        ((PelravoApplication) getApplication()).getVocabQuizComponent()
                .inject(this);
        // Binding fills the view fields that every setup and show method below uses, so it must
        // come before them.
        ButterKnife.bind(this);
        setupToolbar();
        setupListeners();
        // Read before setupLists, which hands it to the current-list adapter and removes the
        // second scope tab when it is null or empty.
        listId = getIntent().getStringExtra("list_id");
        // When logged out or offline, no adapter is created and no tab gets a listener, so
        // refreshList is never reached.
        if (!userSession.isLoggedIn()) {
            showError(getString(R.string.login_to_continue));
        } else if (CommonUtils.isNetworkAvailable(this)) {
            setupLists();
        } else {
            showError(getString(R.string.no_internet));
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {

        super.onStart();
        // Logged out or offline, onCreate built no adapters and there is nothing to register.
        if (currentListAdapter == null) {
            return;
        }
        // Registering here and unregistering in onStop means events reach the adapters only while
        // the screen is visible.
        org.greenrobot.eventbus.EventBus.getDefault().register(currentListAdapter);
        org.greenrobot.eventbus.EventBus.getDefault().register(allListsAdapter);
    }

    @Override
    protected void onStop() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(currentListAdapter);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(allListsAdapter);
        super.onStop();
    }

    private void refreshList(boolean shouldClearData) {
        // Both branches rebuild the date key, which also rebuilds the sub tabs, before searching
        // and swapping the RecyclerView's adapter.
        if (showCurrentList) {
            currentListAdapter.search(buildDateRange());
            recyclerView.setAdapter(currentListAdapter);
        } else {
            allListsAdapter.search(buildDateRange());
            recyclerView.setAdapter(allListsAdapter);
        }
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
        viewMain.setVisibility(View.VISIBLE);
        viewPlay.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        progressBar.setVisibility(View.GONE);
        viewMain.setVisibility(View.GONE);
        viewPlay.setVisibility(View.GONE);
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
    }

    public void setupSubFilter(String currentLabel, String lastLabel) {
        // The listener is removed while the tabs are cleared, re-added and reselected, so this
        // rebuild does not re-enter onTabSelected and loop back into refreshList and
        // buildDateRange.
        tabSubFilter.removeOnTabSelectedListener(this);
        tabSubFilter.removeAllTabs();
        TabLayout.Tab currentTab = tabSubFilter.newTab(),
                lastTab = tabSubFilter.newTab();

        // onTabSelected routes the descriptions "One" and "Two" to subPeriod 1 and 2.
        currentTab.setContentDescription(R.string.one);
        lastTab.setContentDescription(R.string.two);

        // The tab carrying the previous period's label is added only when endDate is past the
        // cutoff.
        if (endDate.getTimeInMillis() > 1596460560000L) {
            tabSubFilter.addTab(currentTab);
        }
        tabSubFilter.addTab(lastTab);
        // currentTab shows the previous period's label (endLabel), and lastTab shows the current
        // period's label (startLabel).
        currentTab.setText(endLabel);
        lastTab.setText(startLabel);

        // Selects the tab that matches subPeriod, so the UI agrees with the key buildDateRange is
        // about to return.
        if (subPeriod == 1) {
            tabSubFilter.selectTab(currentTab);
        } else {
            tabSubFilter.selectTab(lastTab);
        }
        tabSubFilter.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Any other description does nothing. Scope and period changes keep the other settings:
        // picking "Daily" while on "Current List" with subPeriod 2 searches the current list with
        // today's key.
        switch (String.valueOf(tab.getContentDescription())) {
            case "Current List":
                showCurrentList = true;
                refreshList(false);
                break;

            case "All Lists":
                showCurrentList = false;
                refreshList(false);
                break;

            case "Daily":
                period = 0;
                refreshList(false);
                break;

            case "Monthly":
                period = 1;
                refreshList(false);
                break;

            case "Yearly":
                period = 2;
                refreshList(false);
                break;

            case "One":
                subPeriod = 1;
                refreshList(true);
                break;

            case "Two":
                subPeriod = 2;
                refreshList(true);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /** Opens the leaderboards of all lists (from the menu): no list, so no Play button. */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LeaderBoardActivity.class));
    }

    /** Opens the leaderboards of one list, with a Play button that starts its quiz. */
    public static void start(Context context, Vocab vocab) {
        // The whole Vocab goes in for startQuiz, and its id goes in separately for onCreate's
        // listId.
        Intent intent = new Intent(context, LeaderBoardActivity.class);
        intent.putExtra("vocab", vocab);
        intent.putExtra("list_id", vocab.getListId());
        context.startActivity(intent);
    }
}
