package com.pelravo.android.search;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.pelravo.android.BaseActivity;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.R;
import com.pelravo.android.api.OnlineService;
import com.pelravo.android.database.sqlite.SqliteService;
import com.pelravo.android.history.HistoryManager;
import com.pelravo.android.history.entry.RecentSearch;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

/**
 * The search box: it suggests words while the user types (from SearchSuggestionProvider, which asks
 * the server's autocomplete or the offline dictionary) and shows the recent searches while it is
 * empty. Submitting the text, or picking a suggestion, searches it through CommonUtils.searchWord,
 * which opens SearchResultActivity. Extras: "search_word" (text to start with), "is_select" (that
 * text starts selected, so typing replaces it) and "is_voice_search" (start with voice input).
 */
public class SearchActivity extends BaseActivity {

    /** The authority of SearchSuggestionProvider (manifest and res/xml/searchable.xml). */
    public static final String SUGGESTION_AUTHORITY = "com.pelravo.android.search.SearchSuggestionProvider";

    /**
     * This is passed to the provider as its row limit. Repeats are dropped afterwards, so the list
     * may be shorter.
     */
    private static final int SUGGESTION_LIMIT = 10;
    private static final int RECENT_LIMIT = 10;
    /**
     * onActivityResult checks this code so it ignores results of other requests.
     */
    private static final int REQUEST_VOICE_SEARCH = 501;

    @Inject
    SearchManager searchManager;

    @Inject
    SharedPreferences preferences;

    @Inject
    OnlineService onlineService;

    @Inject
    SqliteService sqliteService;

    @Inject
    HistoryManager historyManager;

    private EditText searchBox;
    /** A search was sent: the box closes when it is covered (onStop). */
    private boolean searched;
    private ArrayAdapter<String> suggestionAdapter;
    /**
     * A single thread runs queries one at a time in typing order. shutdownNow in onDestroy
     * interrupts the running one and drops the queued ones.
     */
    private final ExecutorService suggestionExecutor = Executors.newSingleThreadExecutor();
    /**
     * Answers come back to the main thread, the only one allowed to touch the adapter and the box.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ((PelravoApplication) getApplicationContext()).getSearchComponent().inject(this);
        setupToolbar();

        searchBox = findViewById(R.id.search_box);
        ListView suggestionList = findViewById(R.id.suggestion_list);
        suggestionAdapter = new ArrayAdapter<>(this, R.layout.row_search_suggestion, R.id.suggestion_text, new ArrayList<>());
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setOnItemClickListener((parent, view, position, id) -> search(suggestionAdapter.getItem(position)));
        findViewById(R.id.voice_search_button).setOnClickListener(this);

        searchBox.setOnEditorActionListener((v, actionId, event) -> {
            // Only the key-down of Enter counts, so one press does not search twice.
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                search(searchBox.getText().toString());
                return true;
            }
            return false;
        });
        // This is added before setText below, so a start word loads its suggestions through this
        // watcher. The empty case needs the direct call in the else branch.
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                loadSuggestions(s.toString());
            }
        });

        Intent intent = getIntent();
        String word = intent.getStringExtra("search_word");
        if (!StringUtils.isBlank(word)) {
            searchBox.setText(word);
            if (intent.getBooleanExtra("is_select", false)) {
                searchBox.selectAll();
            } else {
                searchBox.setSelection(searchBox.getText().length());
            }
        } else {
            loadSuggestions("");
        }
        searchBox.requestFocus();

        // Checking for a null saved state keeps rotation from opening the recognizer again.
        if (savedInstanceState == null && intent.getBooleanExtra("is_voice_search", false)) {
            startVoiceSearch();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.voice_search_button) {
            startVoiceSearch();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Voice input also stops this screen, but searched is still false then, so the box
        // survives until the result comes back.
        if (searched) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Posts already queued on mainHandler may still run; the isFinishing check guards them.
        suggestionExecutor.shutdownNow();
        super.onDestroy();
    }

    /**
     * Searches the text (trimmed); blank text does nothing. The box closes once the screen the
     * search opens covers it, not at once: a long text first asks here whether to translate it.
     */
    private void search(String query) {
        if (StringUtils.isBlank(query)) {
            return;
        }
        CommonUtils.searchWord(this, query.trim(), "ac");
        // This is set after the call, so a blank query never marks the box for closing.
        searched = true;
    }

    /**
     * Blank text lists the recent searches; other text asks the suggestion provider on a worker
     * thread (it may go to the server) and shows its answer if the text has not changed since.
     */
    private void loadSuggestions(final String text) {
        if (StringUtils.isBlank(text)) {
            List<String> recent = new ArrayList<>();
            for (RecentSearch search : historyManager.getHistory()) {
                // Recent searches are capped at 10, kept in the order getHistory returns them.
                if (recent.size() == RECENT_LIMIT) {
                    break;
                }
                recent.add(search.getWord());
            }
            showSuggestions(recent);
            return;
        }
        // Each keystroke queues a query. Earlier ones are not cancelled; their answers are dropped
        // at the check below.
        suggestionExecutor.execute(() -> {
            final List<String> suggestions = querySuggestions(text.trim());
            mainHandler.post(() -> {
                // The comparison uses the untrimmed text. If "cat" becomes "cat " before the
                // answer, the "cat" answer is dropped.
                if (!isFinishing() && text.equals(searchBox.getText().toString())) {
                    showSuggestions(suggestions);
                }
            });
        });
    }

    /** The SUGGEST_COLUMN_TEXT_1 values the provider gives for the text, without repeats. */
    private List<String> querySuggestions(String text) {
        Uri uri = Uri.parse("content://" + SUGGESTION_AUTHORITY + "/" + android.app.SearchManager.SUGGEST_URI_PATH_QUERY)
                .buildUpon()
                .appendPath(text)
                .appendQueryParameter(android.app.SearchManager.SUGGEST_PARAMETER_LIMIT, String.valueOf(SUGGESTION_LIMIT))
                .build();
        List<String> suggestions = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null) {
                // A provider without this column throws IllegalArgumentException, which the catch
                // below turns into an empty list.
                int column = cursor.getColumnIndexOrThrow(android.app.SearchManager.SUGGEST_COLUMN_TEXT_1);
                while (cursor.moveToNext()) {
                    String suggestion = cursor.getString(column);
                    if (!StringUtils.isBlank(suggestion) && !suggestions.contains(suggestion)) {
                        suggestions.add(suggestion);
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return suggestions;
    }

    private void showSuggestions(List<String> suggestions) {
        suggestionAdapter.clear();
        suggestionAdapter.addAll(suggestions);
        suggestionAdapter.notifyDataSetChanged();
    }

    private void startVoiceSearch() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.search_hint));
        try {
            startActivityForResult(intent, REQUEST_VOICE_SEARCH);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.voice_search_not_available, Toast.LENGTH_LONG).show();
        }
    }

    /** The first thing the recognizer heard is searched at once. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_VOICE_SEARCH || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> heard = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (heard != null && !heard.isEmpty()) {
            // setText also starts a suggestion query through the watcher; the search itself does
            // not wait for it.
            searchBox.setText(heard.get(0));
            search(heard.get(0));
        }
    }
}
