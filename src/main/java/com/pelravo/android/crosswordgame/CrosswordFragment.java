package com.pelravo.android.crosswordgame;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.Callback2;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.R;
import com.pelravo.android.crosswordgame.adapters.CrosswordKeyboardAdapter;
import com.pelravo.android.crosswordgame.model.AcrossDownDetails;
import com.pelravo.android.crosswordgame.model.ClueEntry;
import com.pelravo.android.crosswordgame.model.CrosswordResponse;
import com.pelravo.android.crosswordgame.model.SaveAnsResponse;
import com.pelravo.android.crosswordgame.result.CrosswordResult;
import com.pelravo.android.crosswordgame.result.LetterResult;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * One crossword: the grid, the clue being answered, the across and down clue lists and a keyboard
 * (CrosswordKeyboardAdapter). Tapping a cell selects the word through it (a second tap on the same
 * cell turns the direction), tapping a clue selects its word, and each key fills the selected cell
 * and moves to the next one of the word. Hints reveal a letter or the whole word from the server;
 * Check saves the letters (in Room and with PUT xword/{id}) and colours the cells the server marks
 * right or wrong. The letters are also kept in Room when the screen is left.
 * <p>
 * The server's grid holds -1 for a black square, 0 for a white square and the clue number for a
 * white square where a clue starts.
 */
public class CrosswordFragment extends Fragment implements Callback2<String> {
    /** The keyboard's last two entries: they switch the layout and delete. */
    private static final String KEY_TOGGLE = "toggle";
    private static final String KEY_DELETE = "delete";
    /**
     * Each layout ends with the toggle and delete keys. 26 letters give 28 keys (4 rows of 7), and
     * 10 digits give 12 keys (2 rows).
     */
    private static final List<String> LETTER_KEYS = keys("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
    private static final List<String> NUMBER_KEYS = keys("1234567890");

    /**
     * Injected in onCreate, before any view exists. All network and Room work of this screen goes
     * through it.
     */
    @Inject
    public CrosswordRepository presenter;

    private String crosswordId;
    /**
     * grid, letters and marks always have rows x cols cells and are replaced together in
     * showCrossword. letters stays null until a crossword has loaded, and the handlers check for
     * that.
     */
    private int[][] grid;
    private String[][] letters;
    /** Per cell, the server's verdict after a check: null unchecked, true right, false wrong. */
    private Boolean[][] marks;
    private TextView[][] cellViews;
    private int rows;
    private int cols;
    /**
     * LinkedHashMap keeps the order putClues sorted the clues in. The clue list and the first
     * selected clue follow that order.
     */
    private final Map<Integer, AcrossDownDetails> acrossClues = new LinkedHashMap<>();
    private final Map<Integer, AcrossDownDetails> downClues = new LinkedHashMap<>();
    /**
     * -1 while nothing is selected. Each action on the selection checks selectedRow < 0 first.
     */
    private int selectedRow = -1;
    private int selectedCol = -1;
    private boolean across = true;
    /**
     * Seconds spent on earlier visits. openedAt is the millisecond time this visit's clock
     * started.
     */
    private int previousSeconds;
    private long openedAt;
    private boolean numbersShown;

    private ProgressBar progressBar;
    private TextView errorMessage;
    private View contentLayout;
    private TextView infoView;
    private LinearLayout gridLayout;
    private TextView clueView;
    private LinearLayout clueList;
    private TextView statusView;
    private CrosswordKeyboardAdapter keyboardAdapter;

    public CrosswordFragment() {
        // Required empty public constructor
    }

    /**
     * The crossword id travels in the arguments under "xwordId".
     */
    public static Fragment newInstance(String id) {
        CrosswordFragment fragment = new CrosswordFragment();
        Bundle args = new Bundle();
        args.putString("xwordId", id);
        fragment.setArguments(args);
        return fragment;
    }

    private static List<String> keys(String chars) {
        List<String> keys = new ArrayList<>();
        for (char c : chars.toCharArray()) {
            keys.add(String.valueOf(c));
        }
        keys.add(KEY_TOGGLE);
        keys.add(KEY_DELETE);
        return Collections.unmodifiableList(keys);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must happen here, before loadCrossword in onViewCreated uses presenter.
        super.onCreate(savedInstanceState);
        ((PelravoApplication) getActivity().getApplicationContext())
                .getCrosswordComponent().inject(this);
        if (getArguments() != null) {
            crosswordId = getArguments().getString("xwordId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crossword, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupKeyboard(view);
        loadCrossword();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop. Results posted while the screen is stopped
        // do not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Whatever was typed is kept on this device when the screen is left.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Null until a crossword has loaded, so leaving early writes nothing over the copy on the
        // device.
        if (letters != null) {
            presenter.saveLocalAnswers(crosswordId, letters, secondsSpent());
        }
    }

    private void bindViews(View v) {
        progressBar = v.findViewById(R.id.quiz_fetch_progress);
        errorMessage = v.findViewById(R.id.error_message);
        contentLayout = v.findViewById(R.id.crossword_content);
        infoView = v.findViewById(R.id.crossword_info);
        gridLayout = v.findViewById(R.id.crossword_grid);
        clueView = v.findViewById(R.id.current_clue);
        clueList = v.findViewById(R.id.clue_list);
        statusView = v.findViewById(R.id.crossword_status);
        Button hintLetter = v.findViewById(R.id.hint_letter_btn);
        Button hintWord = v.findViewById(R.id.hint_word_btn);
        Button check = v.findViewById(R.id.check_btn);
        hintLetter.setOnClickListener(b -> revealLetter());
        hintWord.setOnClickListener(b -> revealWord());
        check.setOnClickListener(b -> checkAnswers());
        // Tapping the clue turns the selection to the other direction, when a word runs that way.
        clueView.setOnClickListener(b -> {
            if (selectedRow >= 0) {
                select(selectedRow, selectedCol, !across);
            }
        });
    }

    private void setupKeyboard(View v) {
        RecyclerView keyboard = v.findViewById(R.id.keyboard_rv);
        keyboard.setLayoutManager(new GridLayoutManager(getContext(), 7));
        keyboardAdapter = new CrosswordKeyboardAdapter(this, LETTER_KEYS);
        keyboard.setAdapter(keyboardAdapter);
    }

    private void loadCrossword() {
        // Offline, the grid stays hidden and no fetch is made; nothing retries by itself.
        if (presenter.isNetworkAvailable()) {
            progressBar.setVisibility(View.VISIBLE);
            presenter.fetchCrossword(crosswordId);
        } else {
            contentLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            showError(getString(R.string.check_internet_connection));
        }
    }

    private void showError(String message) {
        AdUiHelper.showText(errorMessage, message);
    }

    @Subscribe
    public void onCrosswordResult(CrosswordResult result) {
        progressBar.setVisibility(View.GONE);
        // A missing or empty grid counts as a failure, because showCrossword reads grid[0] for the
        // column count.
        if (result.isSuccess() && result.getResponse() != null && result.getResponse().getGrid() != null
                && result.getResponse().getGrid().length > 0) {
            showCrossword(result.getResponse());
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            showError(result.getMessage());
        }
    }

    /**
     * Takes the server's letters, then fills the cells it left empty from the copy on this device
     * (the letters typed while signed out stay only there); the time spent is the larger of the two.
     */
    private void showCrossword(CrosswordResponse response) {
        grid = response.getGrid();
        rows = grid.length;
        // Every grid row must have this length, since the loops below read grid[r][c] for every c
        // < cols.
        cols = grid[0].length;
        letters = new String[rows][cols];
        marks = new Boolean[rows][cols];
        String[][] fromServer = response.getCurxword();
        ClueEntry local = presenter.getLocalAnswers(crosswordId);
        String[][] fromDevice = presenter.readLetters(local);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                // A server letter wins; the device copy fills only the cells the server left
                // empty. For example, server "" and device "a" give "A".
                String letter = cellOf(fromServer, r, c);
                if (letter.isEmpty()) {
                    letter = cellOf(fromDevice, r, c);
                }
                // Black squares always hold "", so stored letters never land on them.
                letters[r][c] = isOpen(r, c) ? letter : "";
            }
        }
        // The larger time wins: for example, server 120 s and device 300 s give 300. The device
        // copy's getPosition is read as seconds.
        previousSeconds = (int) Math.max(response.getXwordTime(), local == null ? 0 : local.getPosition());
        // The clock restarts on every load, so secondsSpent adds only this visit's time to
        // previousSeconds.
        openedAt = CommonUtils.currentTimeMillis();

        acrossClues.clear();
        downClues.clear();
        if (response.getClues() != null) {
            putClues(acrossClues, response.getClues().getAcross());
            putClues(downClues, response.getClues().getDown());
        }
        infoView.setText(String.format("%s  ·  %s %s", CommonUtils.formatDateDdMmmYyyy(response.getXwordDate()),
                getString(R.string.xword_difficulty), response.getDifficulty()));
        buildGrid();
        buildClueList();
        selectFirstClue();
    }

    private static String cellOf(String[][] cells, int r, int c) {
        // A missing grid, row or cell, or a null cell, reads as "" instead of throwing. Other
        // values are trimmed and upper-cased, so " a " gives "A".
        if (cells == null || r >= cells.length || cells[r] == null || c >= cells[r].length || cells[r][c] == null) {
            return "";
        }
        return cells[r][c].trim().toUpperCase();
    }

    private static void putClues(Map<Integer, AcrossDownDetails> into, List<AcrossDownDetails> clues) {
        if (clues == null) {
            return;
        }
        // Sorted on a copy, so the response's own list keeps its order. If an id repeats, the
        // later clue replaces the earlier one in the map.
        List<AcrossDownDetails> sorted = new ArrayList<>(clues);
        Collections.sort(sorted);
        for (AcrossDownDetails clue : sorted) {
            into.put(clue.getId(), clue);
        }
    }

    private boolean isOpen(int r, int c) {
        // Cells outside the grid count as closed, which lets runCells stop at an edge without a
        // separate bounds check.
        return r >= 0 && c >= 0 && r < rows && c < cols && grid[r][c] >= 0;
    }

    /**
     * One row of cells per grid row; each cell is a square with its clue number in the corner.
     */
    private void buildGrid() {
        gridLayout.removeAllViews();
        cellViews = new TextView[rows][cols];
        int width = AdUiHelper.getDisplayMetrics(getActivity()).widthPixels;
        int maxCell = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        // Cells are square and at most 44 dp wide; otherwise the width minus 48 px is shared among
        // the columns. For example, 1080 px and 15 columns give (1080 - 48) / 15 = 68 px.
        // max(cols, 1) avoids dividing by zero.
        int cellSize = Math.min(maxCell, (width - 48) / Math.max(cols, 1));
        for (int r = 0; r < rows; r++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int c = 0; c < cols; c++) {
                FrameLayout cell = new FrameLayout(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellSize, cellSize);
                params.setMargins(1, 1, 1, 1);
                cell.setLayoutParams(params);
                TextView letter = new TextView(getContext());
                letter.setGravity(Gravity.CENTER);
                letter.setTextColor(ContextCompat.getColor(getContext(), R.color.xword_text));
                letter.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellSize * 0.55f);
                letter.setTypeface(Typeface.DEFAULT_BOLD);
                cell.addView(letter, new FrameLayout.LayoutParams(cellSize, cellSize));
                // Only a cell holding a clue number gets the small corner number; 0 and -1 get
                // none.
                if (grid[r][c] > 0) {
                    TextView number = new TextView(getContext());
                    number.setText(String.valueOf(grid[r][c]));
                    number.setTextColor(ContextCompat.getColor(getContext(), R.color.xword_text));
                    number.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellSize * 0.25f);
                    number.setPadding(3, 0, 0, 0);
                    cell.addView(number, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
                }
                // Black squares get no click listener, so a tap can never select one.
                if (isOpen(r, c)) {
                    final int cellRow = r, cellCol = c;
                    cell.setOnClickListener(v -> onCellTapped(cellRow, cellCol));
                }
                // cellViews holds the letter view; refreshCells colours its parent FrameLayout.
                cellViews[r][c] = letter;
                row.addView(cell);
            }
            gridLayout.addView(row);
        }
        refreshCells();
    }

    private void buildClueList() {
        clueList.removeAllViews();
        addClueSection(R.string.xword_across, acrossClues, true);
        addClueSection(R.string.xword_down, downClues, false);
    }

    private void addClueSection(int titleRes, Map<Integer, AcrossDownDetails> clues, boolean isAcross) {
        if (clues.isEmpty()) {
            return;
        }
        TextView title = new TextView(getContext());
        title.setText(titleRes);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(0, 16, 0, 4);
        clueList.addView(title);
        for (AcrossDownDetails clue : clues.values()) {
            TextView item = new TextView(getContext());
            // The number in brackets is the word's length in cells, so a run of five cells shows
            // (5).
            item.setText(String.format("%d. %s (%d)", clue.getId(), clue.getClue(), findWordCells(clue.getId(), isAcross).size()));
            item.setPadding(0, 6, 0, 6);
            item.setOnClickListener(v -> selectClue(clue.getId(), isAcross));
            clueList.addView(item);
        }
    }

    /**
     * The cell where the clue's number stands.
     */
    private int[] findClueStart(int number) {
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                // The first match is taken as the clue's start. The method returns null when the
                // number is not in the grid.
                if (grid[r][c] == number) {
                    return new int[]{r, c};
                }
            }
        }
        return null;
    }

    private List<int[]> findWordCells(int number, boolean isAcross) {
        int[] start = findClueStart(number);
        // An empty list when the number has no cell, which callers treat as nothing to do.
        return start == null ? new ArrayList<>() : runCells(start[0], start[1], isAcross);
    }

    /**
     * The white cells of the run through (r, c) in one direction, from its first cell to its last.
     */
    private List<int[]> runCells(int r, int c, boolean isAcross) {
        // The first loop walks back to the run's first cell, and the second walks forward to its
        // last. From the middle cell of a five-cell across word, it steps left twice.
        int dr = isAcross ? 0 : 1, dc = isAcross ? 1 : 0;
        while (isOpen(r - dr, c - dc)) {
            r -= dr;
            c -= dc;
        }
        List<int[]> cells = new ArrayList<>();
        while (isOpen(r, c)) {
            cells.add(new int[]{r, c});
            r += dr;
            c += dc;
        }
        return cells;
    }

    /**
     * The clue number of the word through (r, c), or 0 when no clue runs that way there.
     */
    private int clueNumberAt(int r, int c, boolean isAcross) {
        List<int[]> run = runCells(r, c, isAcross);
        // A lone white cell is no word in that direction, so it has no clue.
        if (run.size() < 2) {
            return 0;
        }
        int number = grid[run.get(0)[0]][run.get(0)[1]];
        // The number sits in the run's first cell. It counts only if the server sent a clue for it
        // in this direction.
        return (isAcross ? acrossClues : downClues).containsKey(number) ? number : 0;
    }

    private void selectFirstClue() {
        if (!acrossClues.isEmpty()) {
            selectClue(acrossClues.keySet().iterator().next(), true);
        } else if (!downClues.isEmpty()) {
            selectClue(downClues.keySet().iterator().next(), false);
        }
    }

    /**
     * Selects the clue's first empty cell, or its first cell when the word is full.
     */
    private void selectClue(int number, boolean isAcross) {
        List<int[]> cells = findWordCells(number, isAcross);
        if (cells.isEmpty()) {
            return;
        }
        int[] target = cells.get(0);
        for (int[] cell : cells) {
            if (letters[cell[0]][cell[1]].isEmpty()) {
                target = cell;
                break;
            }
        }
        select(target[0], target[1], isAcross);
    }

    private void onCellTapped(int r, int c) {
        boolean direction = across;
        // A second tap on the selected cell turns the direction. select may turn it back when no
        // clue runs that way.
        if (r == selectedRow && c == selectedCol) {
            direction = !across;
        }
        select(r, c, direction);
    }

    /**
     * Selects the cell and the word through it; when no clue runs the asked way, the other way.
     */
    private void select(int r, int c, boolean isAcross) {
        // Switches only when the other direction has a clue. When neither direction has one, the
        // asked direction stays and the clue line is emptied.
        if (clueNumberAt(r, c, isAcross) == 0 && clueNumberAt(r, c, !isAcross) != 0) {
            isAcross = !isAcross;
        }
        selectedRow = r;
        selectedCol = c;
        across = isAcross;
        int number = clueNumberAt(r, c, isAcross);
        AcrossDownDetails clue = (isAcross ? acrossClues : downClues).get(number);
        if (clue != null) {
            clueView.setText(String.format("%d %s: %s", number, getString(isAcross ? R.string.xword_across : R.string.xword_down), clue.getClue()));
        } else {
            clueView.setText("");
        }
        refreshCells();
    }

    private List<int[]> selectedWord() {
        // The run is worked out from the grid on each call, not stored.
        return selectedRow < 0 ? new ArrayList<>() : runCells(selectedRow, selectedCol, across);
    }

    private boolean contains(List<int[]> cells, int r, int c) {
        for (int[] cell : cells) {
            if (cell[0] == r && cell[1] == c) {
                return true;
            }
        }
        return false;
    }

    /**
     * Letters and colours of every cell: black squares, the selected cell, the server's verdict
     * after a check, and the selected word.
     */
    private void refreshCells() {
        if (cellViews == null) {
            return;
        }
        List<int[]> word = selectedWord();
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                // The letter view's parent is the FrameLayout cell made in buildGrid.
                View cell = (View) cellViews[r][c].getParent();
                int color;
                // The branch order sets priority: black square, then the selected cell over any
                // verdict, then the verdict, then the selected word.
                if (!isOpen(r, c)) {
                    color = R.color.xword_block;
                } else if (r == selectedRow && c == selectedCol) {
                    color = R.color.xword_selected;
                } else if (Boolean.TRUE.equals(marks[r][c])) {
                    // The verdict shows over the selected word's colour: the word just checked is
                    // usually the one selected.
                    color = R.color.xword_correct;
                } else if (Boolean.FALSE.equals(marks[r][c])) {
                    color = R.color.xword_wrong;
                } else if (contains(word, r, c)) {
                    color = R.color.xword_word;
                } else {
                    color = R.color.xword_cell;
                }
                cell.setBackgroundColor(ContextCompat.getColor(getContext(), color));
                cellViews[r][c].setText(letters[r][c]);
            }
        }
    }

    /**
     * A key of the keyboard: a letter fills the selected cell and moves on along the word, delete
     * empties it (or the one before when it is empty), the toggle switches letters and numbers.
     */
    @Override
    public void accept(String key) {
        // The toggle works before a crossword has loaded. Every other key needs a selection.
        if (KEY_TOGGLE.equals(key)) {
            numbersShown = !numbersShown;
            keyboardAdapter.setLetters(numbersShown ? NUMBER_KEYS : LETTER_KEYS, numbersShown);
            return;
        }
        if (selectedRow < 0 || letters == null) {
            return;
        }
        List<int[]> word = selectedWord();
        int at = indexIn(word, selectedRow, selectedCol);
        if (KEY_DELETE.equals(key)) {
            // Delete on an empty cell steps back one cell and empties that one. On the word's
            // first cell it only empties the current cell.
            if (letters[selectedRow][selectedCol].isEmpty() && at > 0) {
                selectedRow = word.get(at - 1)[0];
                selectedCol = word.get(at - 1)[1];
            }
            setLetter(selectedRow, selectedCol, "");
        } else {
            setLetter(selectedRow, selectedCol, key);
            // On the word's last cell the selection stays put, so the next key overwrites that
            // cell.
            if (at >= 0 && at < word.size() - 1) {
                selectedRow = word.get(at + 1)[0];
                selectedCol = word.get(at + 1)[1];
            }
        }
        refreshCells();
    }

    private int indexIn(List<int[]> cells, int r, int c) {
        for (int i = 0; i < cells.size(); i++) {
            if (cells.get(i)[0] == r && cells.get(i)[1] == c) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A changed letter loses the verdict of the last check.
     */
    private void setLetter(int r, int c, String letter) {
        letters[r][c] = letter;
        // Clearing the mark stops refreshCells from showing an old right or wrong colour on a new
        // letter.
        marks[r][c] = null;
    }

    private void revealLetter() {
        if (selectedRow < 0) {
            return;
        }
        // The cell index is row * cols + column; for example, row 2, column 3 in a 15-wide grid is
        // 33. The answer arrives as a LetterResult.
        presenter.revealChar(crosswordId, selectedRow, selectedCol, selectedRow * cols + selectedCol);
    }

    private void revealWord() {
        // With no word through the selection in its direction, there is nothing to reveal.
        int number = selectedRow < 0 ? 0 : clueNumberAt(selectedRow, selectedCol, across);
        if (number == 0) {
            return;
        }
        List<Integer> indexes = new ArrayList<>();
        for (int[] cell : findWordCells(number, across)) {
            indexes.add(cell[0] * cols + cell[1]);
        }
        // 'a' or 'd' gives the direction, and the indexes use the same row * cols + column
        // numbering.
        presenter.revealWord(crosswordId, number, across ? 'a' : 'd', indexes);
    }

    /**
     * A revealed letter, for the cell index row * columns + column.
     */
    @Subscribe
    public void onLetterResult(LetterResult result) {
        if (letters == null) {
            return;
        }
        // In a 15-wide grid, index 33 is row 2, column 3. An index outside the grid, or a null
        // letter, is dropped without a message.
        if (result.isSuccess() && result.getLetter() != null && result.getIndex() >= 0 && result.getIndex() < rows * cols) {
            int r = result.getIndex() / cols, c = result.getIndex() % cols;
            setLetter(r, c, String.valueOf(result.getLetter()).toUpperCase());
            refreshCells();
            // Saved to the device at once, so a revealed letter stays even if the screen is left
            // before the next pause.
            presenter.saveLocalAnswers(crosswordId, letters, secondsSpent());
        } else if (!result.isSuccess()) {
            Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void checkAnswers() {
        if (letters == null) {
            return;
        }
        if (!presenter.isNetworkAvailable()) {
            // Offline, the letters are still kept on the device before the toast appears.
            presenter.saveLocalAnswers(crosswordId, letters, secondsSpent());
            Toast.makeText(getContext(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        presenter.saveAnswers(crosswordId, letters, secondsSpent());
    }

    /**
     * The server's verdict: its grid holds "1" for a right letter and "0" for a wrong or missing
     * one (empty for black squares), and the share solved in percent.
     */
    @Subscribe
    public void onAnswersSaved(SaveAnsResponse response) {
        if (letters == null) {
            return;
        }
        if (!response.isSuccessful()) {
            Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        String[][] verdict = response.getGrid();
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                String mark = cellOf(verdict, r, c);
                // A cell gets a mark only when it is white, holds a letter and has a verdict. An
                // empty white cell stays uncoloured even when the server says "0".
                marks[r][c] = !isOpen(r, c) || mark.isEmpty() || letters[r][c].isEmpty() ? null : "1".equals(mark);
            }
        }
        refreshCells();
        // A missing percent reads as "0". The solved line appears only for exactly "100", so
        // "100.0" would not match.
        String percent = response.getSolvePercent() == null ? "0" : response.getSolvePercent();
        String status = String.format("%s: %s%%  ·  %s: %s", getString(R.string.xword_solved), percent,
                getString(R.string.xword_time), CommonUtils.formatDuration(secondsSpent()));
        if ("100".equals(percent)) {
            status = getString(presenter.isHintUsed(crosswordId) ? R.string.xword_solved_with_hints
                    : R.string.xword_solved_all) + "\n" + status;
        }
        statusView.setText(status);
        statusView.setVisibility(View.VISIBLE);
    }

    /**
     * The time spent before this visit plus the time since the crossword was shown.
     */
    private int secondsSpent() {
        // For example, 300 s before and opened 90 500 ms ago gives 300 + 90 = 390. Integer
        // division drops the part second.
        return previousSeconds + (int) ((CommonUtils.currentTimeMillis() - openedAt) / 1000);
    }
}
