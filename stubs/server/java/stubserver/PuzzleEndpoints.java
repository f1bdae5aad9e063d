// Part of the API replacement server: a stand-in for the app's unavailable online API
// (api/OnlineService). The word polygon and the crosswords.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.ApiServer.obj;

/**
 * The word polygon (polygon.model, relative to the game host, which runs point at this server):
 * {@code GET wordpolygon/question} (headers Authorization, X-uid, X-tid, origin) and
 * {@code POST wordpolygon/result}; and the crosswords (crosswordgame.model): {@code GET xword/},
 * {@code xword/coll/{id}}, {@code xword/{id}}, {@code xword/{id}/grid},
 * {@code xword/{id}/word/{index}/{d}}, {@code xword/{id}/char/{x}/{y}} and {@code PUT xword/{id}}.
 * <p>
 * The day's polygon is one of the word list's seven-letter English words with seven different
 * letters (from headwords, synonyms, antonyms, definitions and examples); its possible words are
 * those of the same words that use only its letters and the centre letter, the polygon's own word
 * (its pangram, each letter once) among them.
 * Crosswords are laid out from the headwords, their first definitions as clues: a daily one for
 * each of the last seven days (those older than two days for subscribers only) and three
 * collections of four. Progress is kept per member (signed-out players share member 0).
 */
public final class PuzzleEndpoints implements ApiServer.Endpoints {

    /** One found polygon word, as polygon.model.PolygonAnswer. */
    public static final class PolygonWord {
        public final String word;
        public final int score;
        public final int secs;

        PolygonWord(String word, int score, int secs) {
            this.word = word;
            this.score = score;
            this.secs = secs;
        }
    }

    /** A member's letters on one crossword, the seconds spent and when it was first opened. */
    public static final class CrosswordProgress {
        public String[][] letters;
        public int seconds;
        public long startedAt;
    }

    private static final String[][] COLLECTIONS = {
            {"c1", "Starter pack", "0"}, {"c2", "Opposites", "0"}, {"c3", "Master class", "1"}};
    private static final int PER_COLLECTION = 4;
    private static final int DAILY_DAYS = 7;
    private static final int FREE_DAYS = 3;
    private static final Pattern DAILY_ID = Pattern.compile("d(\\d{8})");
    private static final Pattern COLLECTION_ID = Pattern.compile("(c\\d)-(\\d+)");

    /** Crosswords already laid out, by id (the layout depends on the id only). */
    private final Map<String, Crossword> crosswords = new ConcurrentHashMap<>();

    @Override
    public void register(ApiServer server) {
        ServerState state = server.state;
        server.get("wordpolygon/question", r -> polygonQuestion(state, r));
        server.post("wordpolygon/result", r -> polygonResult(state, r));
        server.get("xword", r -> crosswordTypes(state, r));
        server.get("xword/coll/{id}", r -> collection(state, r, r.path("id")));
        server.get("xword/{id}", r -> crossword(state, r, crossword(state, r.path("id")), false));
        server.get("xword/{id}/grid", r -> crossword(state, r, crossword(state, r.path("id")), true));
        server.get("xword/{id}/word/{index}/{d}", r -> obj("word",
                crossword(state, r.path("id")).word(intPath(r, "index"), r.path("d"))));
        server.get("xword/{id}/char/{x}/{y}", r -> obj("c",
                crossword(state, r.path("id")).letter(intPath(r, "x"), intPath(r, "y"))));
        server.put("xword/{id}", r -> saveAnswers(state, r, crossword(state, r.path("id"))));
    }

    /** The signed-in member's id, else the X-uid header, else 0. */
    private static long memberId(ServerState state, Request r) {
        ServerState.Member member = state.memberByToken(r.bearer());
        return member != null ? member.id : Math.max(0, r.headerLong("X-uid", 0));
    }

    private static int intPath(Request r, String name) {
        try {
            return Integer.parseInt(r.path(name));
        } catch (NumberFormatException e) {
            throw new ApiServer.HttpError(400, name + " is not a number");
        }
    }

    // ---------------------------------------------------------------- word polygon

    /** Every English word of the word list, in capitals, in the order met. */
    private static List<String> vocabulary(StubData data) {
        Set<String> words = new LinkedHashSet<>();
        for (StubData.Word w : data.words) {
            List<String> texts = new ArrayList<>();
            texts.add(w.en);
            texts.addAll(w.syn);
            texts.addAll(w.ant);
            for (StubData.Sense s : w.defs) {
                texts.add(s.d);
                texts.add(s.ex);
            }
            for (String text : texts) {
                Matcher m = Pattern.compile("[A-Za-z]+").matcher(text);
                while (m.find()) words.add(m.group().toUpperCase(Locale.ROOT));
            }
        }
        return new ArrayList<>(words);
    }

    private static Set<Character> letters(String word) {
        Set<Character> set = new TreeSet<>();
        for (char c : word.toCharArray()) set.add(c);
        return set;
    }

    /** The words of 4+ letters made only of {@code letters} that use {@code centre}. */
    private static List<String> polygonWords(List<String> vocabulary, Set<Character> letters, char centre) {
        List<String> words = new ArrayList<>();
        for (String w : vocabulary) {
            if (w.length() >= 4 && w.indexOf(centre) >= 0 && letters.containsAll(letters(w))) words.add(w);
        }
        Collections.sort(words);
        return words;
    }

    /** A day's polygon: seven letters, the centre last, and its possible words. */
    public static final class Polygon {
        public final List<String> chars = new ArrayList<>();
        public List<String> words;
        public String sortedChars;
        public long generatedAt;
    }

    /** The playable polygons of each word list, letters in alphabetical order with the centre last. */
    private static final Map<StubData, List<Polygon>> PLAYABLE = new ConcurrentHashMap<>();

    /**
     * The seven-letter words with seven different letters that give at least four possible words
     * (so each polygon has a pangram, which the app scores as one only when it uses each letter
     * once); the centre is the letter giving the most words.
     */
    private static List<Polygon> playable(StubData data) {
        return PLAYABLE.computeIfAbsent(data, d -> {
            List<String> vocabulary = vocabulary(d);
            List<Polygon> playable = new ArrayList<>();
            Set<String> known = new LinkedHashSet<>();
            for (String source : vocabulary) {
                Set<Character> set = letters(source);
                if (set.size() != 7 || source.length() != 7) continue;
                Polygon best = null;
                for (char centre : set) {
                    List<String> words = polygonWords(vocabulary, set, centre);
                    if (best == null || words.size() > best.words.size()) {
                        best = new Polygon();
                        best.words = words;
                        for (char c : set) if (c != centre) best.chars.add(String.valueOf(c));
                        best.chars.add(String.valueOf(centre));
                    }
                }
                if (best.words.size() >= 4 && known.add(String.join("", best.chars))) playable.add(best);
            }
            if (playable.isEmpty()) throw new ApiServer.HttpError(500, "no polygon in the word list");
            return playable;
        });
    }

    /** The polygon of a day: the playable ones take turns; the outer six are shuffled by the day. */
    public static Polygon polygonFor(StubData data, LocalDate day) {
        List<Polygon> playable = playable(data);
        Polygon base = playable.get((int) Math.floorMod(day.toEpochDay(), (long) playable.size()));
        Polygon polygon = new Polygon();
        polygon.words = base.words;
        polygon.chars.addAll(base.chars);
        Collections.shuffle(polygon.chars.subList(0, 6), new Random(day.toEpochDay()));
        List<String> sorted = new ArrayList<>(polygon.chars);
        Collections.sort(sorted);
        polygon.sortedChars = String.join("", sorted);
        polygon.generatedAt = day.atStartOfDay().toEpochSecond(ZoneOffset.UTC);
        return polygon;
    }

    /** Points of one word, as PolygonGame.addWordScore counts them. */
    public static int wordScore(String word) {
        if (word.length() == 4) return 1;
        if (word.length() < 7) return word.length();
        return letters(word).size() == 7 && word.length() == 7 ? 7 + word.length() : 7;
    }

    private static Object polygonQuestion(ServerState state, Request r) {
        Polygon polygon = polygonFor(state.data, LocalDate.now());
        long member = memberId(state, r);
        List<PolygonWord> found;
        synchronized (state) {
            found = new ArrayList<>(state.polygonAnswers.getOrDefault(member + ":" + polygon.sortedChars,
                    Collections.emptyList()));
        }
        int total = 0, max = 0;
        List<Object> answers = new ArrayList<>();
        for (PolygonWord w : found) {
            total += wordScore(w.word);
            answers.add(obj("word", w.word, "score", w.score, "secs", w.secs));
        }
        for (String w : polygon.words) max += wordScore(w);
        // [score, level name]: a level is reached once the score is above its threshold.
        List<Object> levels = new ArrayList<>();
        String[] names = {"Beginner", "Good", "Great", "Amazing", "Genius"};
        int[] percents = {0, 15, 35, 60, 85};
        for (int i = 0; i < names.length; i++) levels.add(new Object[]{max * percents[i] / 100, names[i]});
        return obj("uid", member, "msg", "", "ques_gen_time", polygon.generatedAt,
                "ques", obj("chars", polygon.chars, "words", polygon.words, "answers", answers,
                        "total_score", total, "level_info", levels));
    }

    /**
     * Keeps the valid, new words of a signed-in member's result for the polygon named by its
     * sorted letters (today's); answers with the words kept and the member's score.
     */
    private static Object polygonResult(ServerState state, Request r) {
        ServerState.Member member = state.member(r);
        JsonObject body = r.jsonObject();
        Polygon polygon = polygonFor(state.data, LocalDate.now());
        String chars = body.has("chars") ? body.get("chars").getAsString().toUpperCase(Locale.ROOT) : "";
        if (!chars.equals(polygon.sortedChars)) throw new ApiServer.HttpError(400, "not today's polygon: " + chars);
        JsonArray posted = body.has("answers") && body.get("answers").isJsonArray() ? body.getAsJsonArray("answers") : new JsonArray();
        int total = 0;
        List<PolygonWord> found;
        synchronized (state) {
            found = state.polygonAnswers.computeIfAbsent(member.id + ":" + polygon.sortedChars, k -> new ArrayList<>());
            for (JsonElement e : posted) {
                JsonObject a = e.getAsJsonObject();
                String word = a.has("word") ? a.get("word").getAsString().toUpperCase(Locale.ROOT) : "";
                boolean known = false;
                for (PolygonWord w : found) known |= w.word.equals(word);
                if (!known && polygon.words.contains(word)) {
                    found.add(new PolygonWord(word, a.has("score") ? a.get("score").getAsInt() : 0,
                            a.has("secs") ? a.get("secs").getAsInt() : 0));
                }
            }
            for (PolygonWord w : found) total += wordScore(w.word);
        }
        return obj("success", true, "found", found.size(), "score", total);
    }

    // ---------------------------------------------------------------- crosswords

    /** A laid-out crossword: numbers (-1 black, 0 white, n where clue n starts), solution, clues. */
    static final class Crossword {
        String id;
        int[][] numbers;
        String[][] solution;
        final List<Object> across = new ArrayList<>();
        final List<Object> down = new ArrayList<>();
        /** "12a" / "3d" to the answer. */
        final Map<String, String> answers = new LinkedHashMap<>();
        long date;
        int difficulty;

        String word(int number, String direction) {
            String word = answers.get(number + direction.toLowerCase(Locale.ROOT));
            if (word == null) throw new ApiServer.HttpError(404, "no clue " + number + direction);
            return word;
        }

        String letter(int row, int col) {
            if (row < 0 || col < 0 || row >= numbers.length || col >= numbers[0].length || numbers[row][col] < 0) {
                throw new ApiServer.HttpError(404, "no white square at " + row + "," + col);
            }
            return solution[row][col];
        }

        int openCells() {
            int n = 0;
            for (int[] row : numbers) for (int v : row) if (v >= 0) n++;
            return n;
        }
    }

    /** A word being placed: its start, direction and text. */
    private static final class Placement {
        final int row, col;
        final boolean across;
        final StubData.Word word;
        final String text;

        Placement(int row, int col, boolean across, StubData.Word word, String text) {
            this.row = row;
            this.col = col;
            this.across = across;
            this.word = word;
            this.text = text;
        }
    }

    /**
     * Lays out up to {@code count} words of the pool on a 13 x 13 board, each new word crossing
     * the ones placed (most crossings first), touching none side by side; then crops and numbers.
     */
    static Crossword layOut(String id, List<StubData.Word> pool, int count, long date, int difficulty) {
        final int size = 13;
        Random random = new Random(id.hashCode());
        List<StubData.Word> words = new ArrayList<>(pool);
        Collections.shuffle(words, random);
        char[][] board = new char[size][size];
        boolean[][] usedAcross = new boolean[size][size], usedDown = new boolean[size][size];
        List<Placement> placed = new ArrayList<>();
        for (StubData.Word w : words) {
            if (placed.size() >= count) break;
            String text = w.en.toUpperCase(Locale.ROOT).replaceAll("[^A-Z]", "");
            if (text.length() < 3 || text.length() > size) continue;
            List<Placement> best = new ArrayList<>();
            int bestCrossings = 0;
            if (placed.isEmpty()) {
                best.add(new Placement(size / 2, (size - text.length()) / 2, true, w, text));
            } else {
                for (int r = 0; r < size; r++) {
                    for (int c = 0; c < size; c++) {
                        for (boolean across : new boolean[]{true, false}) {
                            int crossings = crossings(board, usedAcross, usedDown, text, r, c, across);
                            if (crossings > bestCrossings) {
                                bestCrossings = crossings;
                                best.clear();
                            }
                            if (crossings > 0 && crossings == bestCrossings) best.add(new Placement(r, c, across, w, text));
                        }
                    }
                }
            }
            if (best.isEmpty()) continue;
            Placement p = best.get(random.nextInt(best.size()));
            for (int i = 0; i < text.length(); i++) {
                int r = p.row + (p.across ? 0 : i), c = p.col + (p.across ? i : 0);
                board[r][c] = text.charAt(i);
                (p.across ? usedAcross : usedDown)[r][c] = true;
            }
            placed.add(p);
        }
        // Crop to the letters' bounding box.
        int top = size, left = size, bottom = -1, right = -1;
        for (int r = 0; r < size; r++) {
            for (int c = 0; c < size; c++) {
                if (board[r][c] != 0) {
                    top = Math.min(top, r);
                    bottom = Math.max(bottom, r);
                    left = Math.min(left, c);
                    right = Math.max(right, c);
                }
            }
        }
        Crossword x = new Crossword();
        x.id = id;
        x.date = date;
        x.difficulty = difficulty;
        int rows = bottom - top + 1, cols = right - left + 1;
        x.numbers = new int[rows][cols];
        x.solution = new String[rows][cols];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                char ch = board[r + top][c + left];
                x.numbers[r][c] = ch == 0 ? -1 : 0;
                x.solution[r][c] = ch == 0 ? "" : String.valueOf(ch);
            }
        }
        // Numbers in reading order over the cells where a placed word starts.
        int next = 1;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                for (boolean across : new boolean[]{true, false}) {
                    for (Placement p : placed) {
                        if (p.row - top != r || p.col - left != c || p.across != across) continue;
                        if (x.numbers[r][c] == 0) x.numbers[r][c] = next++;
                        int number = x.numbers[r][c];
                        (across ? x.across : x.down).add(obj("id", number, "clue", p.word.defs.get(0).d));
                        x.answers.put(number + (across ? "a" : "d"), p.text);
                    }
                }
            }
        }
        return x;
    }

    /**
     * The crossings of the word at (r, c), or 0 when it can't go there: off the board, against a
     * letter before or after it, over a different letter or a word running the same way, or beside
     * a letter where it crosses nothing.
     */
    private static int crossings(char[][] board, boolean[][] usedAcross, boolean[][] usedDown,
                                 String text, int r, int c, boolean across) {
        int size = board.length, dr = across ? 0 : 1, dc = across ? 1 : 0;
        int endR = r + dr * (text.length() - 1), endC = c + dc * (text.length() - 1);
        if (endR >= size || endC >= size) return 0;
        if (filled(board, r - dr, c - dc) || filled(board, endR + dr, endC + dc)) return 0;
        int crossings = 0;
        for (int i = 0; i < text.length(); i++) {
            int cr = r + dr * i, cc = c + dc * i;
            if (board[cr][cc] != 0) {
                if (board[cr][cc] != text.charAt(i) || (across ? usedAcross : usedDown)[cr][cc]) return 0;
                crossings++;
            } else if (filled(board, cr + dc, cc + dr) || filled(board, cr - dc, cc - dr)) {
                return 0;
            }
        }
        return crossings;
    }

    private static boolean filled(char[][] board, int r, int c) {
        return r >= 0 && c >= 0 && r < board.length && c < board.length && board[r][c] != 0;
    }

    /** The crossword with this id, laid out on first use; a 404 for an unknown id. */
    private Crossword crossword(ServerState state, String id) {
        Crossword known = crosswords.get(id);
        if (known != null) return known;
        List<StubData.Word> pool = new ArrayList<>();
        Matcher daily = DAILY_ID.matcher(id), inCollection = COLLECTION_ID.matcher(id);
        Crossword x;
        if (daily.matches()) {
            LocalDate day;
            try {
                day = LocalDate.parse(daily.group(1), DateTimeFormatter.BASIC_ISO_DATE);
            } catch (Exception e) {
                throw new ApiServer.HttpError(404, "no crossword " + id);
            }
            int difficulty = 1 + (int) Math.floorMod(day.toEpochDay(), 3L);
            pool.addAll(state.data.words);
            x = layOut(id, pool, 4 + 2 * difficulty, day.atStartOfDay().toEpochSecond(ZoneOffset.UTC), difficulty);
        } else if (inCollection.matches() && collectionIndex(inCollection.group(1)) >= 0
                && Integer.parseInt(inCollection.group(2)) >= 1 && Integer.parseInt(inCollection.group(2)) <= PER_COLLECTION) {
            int index = collectionIndex(inCollection.group(1));
            for (StubData.Word w : state.data.words) {
                if (index == 0 || (index == 1 && !w.ant.isEmpty()) || (index == 2 && w.en.length() >= 5)) pool.add(w);
            }
            x = layOut(id, pool, 6 + 2 * index, LocalDate.now().atStartOfDay().toEpochSecond(ZoneOffset.UTC), index + 1);
        } else {
            throw new ApiServer.HttpError(404, "no crossword " + id);
        }
        crosswords.putIfAbsent(id, x);
        return crosswords.get(id);
    }

    private static int collectionIndex(String id) {
        for (int i = 0; i < COLLECTIONS.length; i++) if (COLLECTIONS[i][0].equals(id)) return i;
        return -1;
    }

    /** 0 not started, 1 started, 2 solved: from the member's saved letters. */
    private int status(ServerState state, long member, String id) {
        CrosswordProgress progress;
        synchronized (state) {
            progress = state.crosswordProgress.get(member + ":" + id);
        }
        if (progress == null) return 0;
        return percentSolved(crossword(state, id), progress.letters, null) == 100 ? 2 : 1;
    }

    private Object crosswordTypes(ServerState state, Request r) {
        long member = memberId(state, r);
        if (r.bearer() != null && state.memberByToken(r.bearer()) == null) throw new ApiServer.HttpError(401, "not signed in");
        List<Object> daily = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (int i = 0; i < DAILY_DAYS; i++) {
            LocalDate day = today.minusDays(i);
            String id = "d" + day.format(DateTimeFormatter.BASIC_ISO_DATE);
            daily.add(obj("xwordId", id, "xwordStatus", status(state, member, id),
                    "xwordDate", day.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)),
                    "xwordLock", i < FREE_DAYS ? 0 : 1));
        }
        List<Object> collections = new ArrayList<>();
        for (String[] c : COLLECTIONS) {
            collections.add(obj("collectionId", c[0], "collectionLock", Integer.parseInt(c[2]), "collectionName", c[1]));
        }
        return obj("collections", collections, "daily", daily);
    }

    private Object collection(ServerState state, Request r, String collectionId) {
        int index = collectionIndex(collectionId);
        if (index < 0) throw new ApiServer.HttpError(404, "no collection " + collectionId);
        long member = memberId(state, r);
        List<Object> xwords = new ArrayList<>();
        for (int i = 1; i <= PER_COLLECTION; i++) {
            String id = collectionId + "-" + i;
            xwords.add(obj("xwordId", id, "xwordStatus", status(state, member, id), "xwordDate", "Puzzle " + i,
                    "xwordLock", Integer.parseInt(COLLECTIONS[index][2])));
        }
        return obj("xword_group_name", COLLECTIONS[index][1], "xwords", xwords);
    }

    /** CrosswordResponse: the member's letters, or with {@code solved} the solution. */
    private Object crossword(ServerState state, Request r, Crossword x, boolean solved) {
        long member = memberId(state, r);
        CrosswordProgress progress;
        synchronized (state) {
            progress = state.crosswordProgress.get(member + ":" + x.id);
        }
        String[][] letters = solved ? x.solution : progress != null ? progress.letters : emptyLetters(x);
        return obj("clues", obj("across", x.across, "down", x.down), "grid", x.numbers, "xwordId", x.id,
                "xwordDate", x.date, "userId", member, "curxword", letters,
                "xwordStart", progress == null ? 0 : progress.startedAt, "xwordTime", progress == null ? 0 : progress.seconds,
                "difficulty", x.difficulty);
    }

    private static String[][] emptyLetters(Crossword x) {
        String[][] letters = new String[x.numbers.length][x.numbers[0].length];
        for (String[] row : letters) java.util.Arrays.fill(row, "");
        return letters;
    }

    /** The letter posted for a cell, in capitals, "" when missing. */
    private static String posted(String[][] letters, int r, int c) {
        if (letters == null || r >= letters.length || letters[r] == null || c >= letters[r].length || letters[r][c] == null) return "";
        return letters[r][c].trim().toUpperCase(Locale.ROOT);
    }

    /** The share of white squares filled rightly, in percent; fills {@code verdict} ("1", "0", "" for black). */
    private static int percentSolved(Crossword x, String[][] letters, String[][] verdict) {
        int right = 0;
        for (int r = 0; r < x.numbers.length; r++) {
            for (int c = 0; c < x.numbers[0].length; c++) {
                boolean open = x.numbers[r][c] >= 0, ok = open && posted(letters, r, c).equals(x.solution[r][c]);
                if (ok) right++;
                if (verdict != null) verdict[r][c] = open ? (ok ? "1" : "0") : "";
            }
        }
        return right * 100 / Math.max(1, x.openCells());
    }

    /** UserXwordAns {xw, t}: checks and keeps the member's letters; answers SaveAnsResponse {grid, solvedPercent}. */
    private Object saveAnswers(ServerState state, Request r, Crossword x) {
        JsonObject body = r.jsonObject();
        String[][] letters = Response.GSON.fromJson(body.get("xw"), String[][].class);
        if (letters == null) throw new ApiServer.HttpError(400, "no letters (xw)");
        int seconds = body.has("t") ? body.get("t").getAsInt() : 0;
        long member = memberId(state, r);
        String[][] verdict = new String[x.numbers.length][x.numbers[0].length];
        int percent = percentSolved(x, letters, verdict);
        String[][] kept = emptyLetters(x);
        for (int row = 0; row < kept.length; row++) {
            for (int c = 0; c < kept[0].length; c++) if (x.numbers[row][c] >= 0) kept[row][c] = posted(letters, row, c);
        }
        synchronized (state) {
            CrosswordProgress progress = state.crosswordProgress.computeIfAbsent(member + ":" + x.id, k -> {
                CrosswordProgress p = new CrosswordProgress();
                p.startedAt = System.currentTimeMillis() / 1000;
                return p;
            });
            progress.letters = kept;
            progress.seconds = Math.max(progress.seconds, seconds);
        }
        return obj("grid", verdict, "solvedPercent", String.valueOf(percent));
    }
}
