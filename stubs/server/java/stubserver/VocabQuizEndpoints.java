// Part of the API replacement server: a stand-in for the app's unavailable online API
// (api/OnlineService). The quizzes of the vocabulary lists, their scores and leaderboards.
package stubserver;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

import static stubserver.ApiServer.obj;

/**
 * The quiz endpoints of OnlineService, for the member whose token the request carries (401 without
 * one). A quiz session is named by the "X-tid" header.
 * <ul>
 * <li>{@code GET lists/list/{id}/quiz?mode=&type=} (getQuestion): a QuizzResponse with a question
 * built from one of the list's words and its entry in the word list. Modes: 1 four options, 2 a
 * typed answer (with a letter hint). Types: 1 antonym, 2 synonym, 3 a heard word (pronunciation
 * id), 4 a picture (of the word's definition, served by {@code GET lists/quiz/picture/{qid}}),
 * 5 definition, 6 "word means" (options only). A list offers the (mode, type) pairs its words
 * allow: its Vocab.quizTypes.</li>
 * <li>{@code POST lists/list/{id}/quiz} (saveAnswer): checks an AnswerDetails against its question
 * and answers an AnswerResponse. A right answer scores 10 less a point per 3 seconds taken (at
 * least 2), divided by the try (1 to 3); a question scores once. The right answer is given with
 * a right answer or after the third wrong one.</li>
 * <li>{@code GET lists/list/{id}/summary/user/{uid}} and {@code GET lists/quiz/summary/user/{uid}}
 * (getQuizSummary, getQuizSummaryOverall): QuizzSummary, the member's questions answered, answered
 * right, score and rank, on one list or over all.</li>
 * <li>{@code GET lists/list/{lid}/leaderboard/{date}?p=} and {@code GET lists/quiz/leaderboard/{date}?p=}
 * (getLeaderBoard, getLeaderBoardOverall): LeaderBoardBody, page p (from 1, PAGE rows) of the
 * members ranked by the score of their answers in the day (yyMMdd), month (yyMM) or year (yy), in
 * the server's time zone.</li>
 * <li>{@code PUT lists/quiz/report} (reportImage): keeps a reported quiz picture.</li>
 * </ul>
 */
public final class VocabQuizEndpoints implements ApiServer.Endpoints {

    static final int MODE_CHOICE = 1, MODE_TYPED = 2;
    static final int ANTONYM = 1, SYNONYM = 2, AUDIO = 3, PICTURE = 4, DEFINITION = 5, MEANING = 6;
    static final int PAGE = 10;
    /** Seconds allowed for a question (QuizzResponse.time). */
    static final int TIME = 30;
    private static final String[] TYPE_NAMES = {"", "Antonyms", "Synonyms", "Listen", "Pictures", "Definitions", "Meanings"};

    /** A question asked: its right answer, and how it was answered. */
    public static final class Question {
        public String id;
        public long member;
        public String listId;
        public String tid;
        public int mode;
        public int type;
        public String word;
        public String answer;
        public String definition;
        public int tries;
        public boolean solved;
    }

    /** One answer given, with its points and epoch milliseconds. */
    public static final class Answer {
        public long member;
        public String listId;
        public String questionId;
        public boolean correct;
        public int score;
        public long time;
    }

    private final Random random = new Random();

    @Override
    public void register(ApiServer server) {
        ServerState state = server.state;
        server.get("lists/list/{id}/quiz", r -> {
            ServerState.Member member = state.member(r);
            int mode = r.queryInt("mode", MODE_CHOICE), type = r.queryInt("type", DEFINITION);
            synchronized (state) {
                VocabularyEndpoints.WordList list = VocabularyEndpoints.visible(state, member, r.path("id"));
                Question q = ask(state, list, member.id, String.valueOf(r.header("X-tid")), mode, type);
                String base = "http://" + r.header("Host") + "/";
                return obj("status", 200, "message", "ok", "time", TIME, "ques", question(state.data, list, q, base));
            }
        });
        server.post("lists/list/{id}/quiz", r -> {
            ServerState.Member member = state.member(r);
            JsonObject body = r.jsonObject();
            String questionId = body.has("id") ? body.get("id").getAsString() : "";
            String given = body.has("answer") && !body.get("answer").isJsonNull() ? body.get("answer").getAsString() : "";
            int secs = body.has("secs") ? body.get("secs").getAsInt() : TIME;
            synchronized (state) {
                Question q = state.vocab.questions.get(questionId);
                if (q == null || q.member != member.id || !q.listId.equals(r.path("id"))) {
                    throw new ApiServer.HttpError(404, "no question " + questionId + " of this list for this member");
                }
                boolean correct = normalize(given).equals(normalize(q.answer));
                int score = 0;
                if (!q.solved && q.tries < 3) {
                    q.tries++;
                    if (correct) {
                        q.solved = true;
                        score = Math.max(2, 10 - Math.max(secs, 0) / 3) / q.tries;
                    }
                    Answer a = new Answer();
                    a.member = member.id;
                    a.listId = q.listId;
                    a.questionId = q.id;
                    a.correct = correct;
                    a.score = score;
                    a.time = System.currentTimeMillis();
                    state.vocab.answers.add(a);
                }
                String shown = correct || q.tries >= 3 ? q.answer : null;
                return obj("status", 200, "message", correct ? "Correct" : "Wrong",
                        "result", obj("correct", correct, "answer", shown, "score", score));
            }
        });
        server.get("lists/list/{id}/summary/user/{uid}", r -> {
            state.member(r);
            synchronized (state) {
                return summary(state, r.path("id"), number(r.path("uid")));
            }
        });
        server.get("lists/quiz/summary/user/{uid}", r -> {
            state.member(r);
            synchronized (state) {
                return summary(state, null, number(r.path("uid")));
            }
        });
        server.get("lists/list/{lid}/leaderboard/{date}", r -> {
            state.member(r);
            synchronized (state) {
                return leaderboard(state, r.path("lid"), r.path("date"), r.queryInt("p", 1));
            }
        });
        server.get("lists/quiz/leaderboard/{date}", r -> {
            state.member(r);
            synchronized (state) {
                return leaderboard(state, null, r.path("date"), r.queryInt("p", 1));
            }
        });
        server.put("lists/quiz/report", r -> {
            ServerState.Member member = state.member(r);
            JsonObject body = r.jsonObject();
            synchronized (state) {
                state.vocab.reports.add(obj("uid", member.id, "id", body.has("id") ? body.get("id").getAsString() : "",
                        "url", body.has("url") ? body.get("url").getAsString() : ""));
                return obj("status", 200, "message", "Reported");
            }
        });
        server.get("lists/quiz/picture/{qid}", r -> {
            Question q;
            synchronized (state) {
                q = state.vocab.questions.get(r.path("qid"));
            }
            if (q == null) throw new ApiServer.HttpError(404, "no question " + r.path("qid"));
            return Response.bytes("image/png", picture(q.definition, q.id.hashCode()));
        });
    }

    private static long number(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new ApiServer.HttpError(400, "not a number: " + value);
        }
    }

    static String normalize(String text) {
        return text.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
    }

    // ---- Questions ----

    /** The right answer to a question of this type about a list word, or null when its entry gives none. */
    static String answerFor(StubData data, VocabularyEndpoints.WordList list, VocabularyEndpoints.Entry entry, int type) {
        StubData.Word w = data.word(entry.word1);
        boolean english = list.firstLang().equals("en");
        switch (type) {
            case ANTONYM:
                if (w == null || w.ant.isEmpty()) return null;
                if (english) return w.ant.get(0);
                StubData.Word opposite = data.word(w.ant.get(0));
                return opposite == null ? null : opposite.hi.get(0);
            case SYNONYM:
                if (w == null) return null;
                if (english) return w.syn.isEmpty() ? null : w.syn.get(0);
                for (String other : w.hi) if (!other.equals(entry.word1)) return other;
                return null;
            case AUDIO:
                return w != null && english && w.pron != null ? entry.word1 : null;
            case PICTURE:
            case DEFINITION:
                return w == null || w.defs.isEmpty() ? null : entry.word1;
            case MEANING:
                if (entry.word2 != null) return entry.word2;
                return w == null ? null : english ? w.hi.get(0) : w.en;
            default:
                return null;
        }
    }

    /** The (mode, type) pairs the list's words allow, as the app's ModeType list. */
    static List<Object> quizTypes(StubData data, VocabularyEndpoints.WordList list) {
        List<Object> types = new ArrayList<>();
        for (int mode : new int[]{MODE_CHOICE, MODE_TYPED}) {
            for (int type = ANTONYM; type <= MEANING; type++) {
                if (mode == MODE_TYPED && type == MEANING) continue;
                for (VocabularyEndpoints.Entry e : list.words) {
                    if (answerFor(data, list, e, type) != null) {
                        types.add(obj("mode", mode, "type", type,
                                "name", TYPE_NAMES[type] + (mode == MODE_TYPED ? " (type the answer)" : "")));
                        break;
                    }
                }
            }
        }
        return types;
    }

    /**
     * A new question: a list word the type allows, one not yet asked in this session (of any type)
     * if any is left, so a quiz goes through the list's words before it repeats one.
     */
    private Question ask(ServerState state, VocabularyEndpoints.WordList list, long member, String tid, int mode, int type) {
        if ((mode != MODE_CHOICE && mode != MODE_TYPED) || type < ANTONYM || type > MEANING || (mode == MODE_TYPED && type == MEANING)) {
            throw new ApiServer.HttpError(400, "no quiz of mode " + mode + " and type " + type);
        }
        Set<String> asked = new HashSet<>();
        for (Question q : state.vocab.questions.values()) {
            if (q.member == member && q.listId.equals(list.id) && q.tid.equals(tid)) asked.add(q.word);
        }
        List<VocabularyEndpoints.Entry> fresh = new ArrayList<>(), all = new ArrayList<>();
        for (VocabularyEndpoints.Entry e : list.words) {
            if (answerFor(state.data, list, e, type) == null) continue;
            all.add(e);
            if (!asked.contains(e.word1)) fresh.add(e);
        }
        if (all.isEmpty()) throw new ApiServer.HttpError(400, "the list's words allow no quiz of type " + type);
        List<VocabularyEndpoints.Entry> pool = fresh.isEmpty() ? all : fresh;
        VocabularyEndpoints.Entry entry = pool.get(random.nextInt(pool.size()));
        StubData.Word w = state.data.word(entry.word1);
        Question q = new Question();
        q.id = "Q" + state.nextId();
        q.member = member;
        q.listId = list.id;
        q.tid = tid;
        q.mode = mode;
        q.type = type;
        q.word = entry.word1;
        q.answer = answerFor(state.data, list, entry, type);
        q.definition = w == null || w.defs.isEmpty() ? entry.word1 : w.defs.get(0).d;
        state.vocab.questions.put(q.id, q);
        return q;
    }

    /** The question as the app's QuizzQuestion: what to show, and options or a hint. */
    private Map<String, Object> question(StubData data, VocabularyEndpoints.WordList list, Question q, String base) {
        StubData.Word w = data.word(q.word);
        Map<String, Object> json = obj("id", q.id, "type", q.type);
        if (q.type == ANTONYM || q.type == SYNONYM || q.type == MEANING) json.put("word", q.word);
        if (q.type == DEFINITION) json.put("def", q.definition);
        if (q.type == AUDIO) json.put("audio", w.pron);
        if (q.type == PICTURE) json.put("url", base + "lists/quiz/picture/" + q.id);
        if (q.mode == MODE_CHOICE) {
            json.put("options", options(data, list, q, w));
        } else {
            json.put("hint", hint(q.answer));
        }
        return json;
    }

    /** The right answer and three wrong ones from the word list, in the answer's language, shuffled. */
    private List<String> options(StubData data, VocabularyEndpoints.WordList list, Question q, StubData.Word w) {
        boolean english = list.firstLang().equals("en");
        // A meaning is in the other language than the list word.
        boolean answerEnglish = q.type == MEANING ? !english : english;
        Set<String> excluded = new HashSet<>();
        excluded.add(normalize(q.word));
        if (w != null) {
            excluded.add(normalize(w.en));
            for (String h : w.hi) excluded.add(normalize(h));
            if (q.type == ANTONYM) for (String a : w.ant) excluded.add(normalize(a));
            if (q.type == SYNONYM) for (String s : w.syn) excluded.add(normalize(s));
        }
        excluded.add(normalize(q.answer));
        List<String> pool = new ArrayList<>();
        for (StubData.Word other : data.words) {
            String candidate = answerEnglish ? other.en : other.hi.get(0);
            if (!excluded.contains(normalize(candidate))) pool.add(candidate);
        }
        Collections.shuffle(pool, random);
        List<String> options = new ArrayList<>(new LinkedHashSet<>(pool).stream().limit(3).collect(java.util.stream.Collectors.toList()));
        options.add(q.answer);
        Collections.shuffle(options, random);
        return options;
    }

    /** The answer with its first letter and every third one shown, the others as '_' (spaces kept). */
    static String hint(String answer) {
        StringBuilder hint = new StringBuilder();
        for (int i = 0; i < answer.length(); i++) {
            char c = answer.charAt(i);
            hint.append(c == ' ' || i % 3 == 0 ? c : '_');
        }
        return hint.toString();
    }

    // ---- Scores ----

    /** The member's totals on a list (all lists when listId is null) and their rank by score there. */
    private static Map<String, Object> summary(ServerState state, String listId, long uid) {
        Set<String> answered = new HashSet<>(), correct = new HashSet<>();
        Map<Long, Integer> scores = new LinkedHashMap<>();
        for (Answer a : state.vocab.answers) {
            if (listId != null && !listId.equals(a.listId)) continue;
            scores.merge(a.member, a.score, Integer::sum);
            if (a.member == uid) {
                answered.add(a.questionId);
                if (a.correct) correct.add(a.questionId);
            }
        }
        int rank = 0;
        if (scores.containsKey(uid)) {
            rank = 1;
            for (int s : scores.values()) if (s > scores.get(uid)) rank++;
        }
        return obj("status", 200, "message", "ok", "attempted", answered.size(), "correct", correct.size(),
                "score", scores.getOrDefault(uid, 0), "rank", rank);
    }

    /** One page of the ranking by the scores of the answers given in the period of the date key. */
    private static Map<String, Object> leaderboard(ServerState state, String listId, String date, int page) {
        if (!date.matches("\\d{2}|\\d{4}|\\d{6}")) throw new ApiServer.HttpError(400, "date must be yy, yyMM or yyMMdd: " + date);
        if (page < 1) throw new ApiServer.HttpError(400, "p starts at 1");
        DateTimeFormatter key = DateTimeFormatter.ofPattern("yyMMdd");
        Map<Long, Integer> scores = new LinkedHashMap<>();
        for (Answer a : state.vocab.answers) {
            if (listId != null && !listId.equals(a.listId)) continue;
            if (!key.format(Instant.ofEpochMilli(a.time).atZone(ZoneId.systemDefault())).startsWith(date)) continue;
            scores.merge(a.member, a.score, Integer::sum);
        }
        List<Map.Entry<Long, Integer>> ranked = new ArrayList<>(scores.entrySet());
        ranked.sort((x, y) -> y.getValue().equals(x.getValue()) ? Long.compare(x.getKey(), y.getKey()) : y.getValue() - x.getValue());
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * PAGE; i < Math.min(page * PAGE, ranked.size()); i++) {
            int rank = i + 1;
            while (rank > 1 && ranked.get(rank - 2).getValue().equals(ranked.get(i).getValue())) rank--;
            long uid = ranked.get(i).getKey();
            rows.add(obj("rank", rank, "uid", uid, "screenName", screenName(state, uid), "score", ranked.get(i).getValue()));
        }
        int pages = (ranked.size() + PAGE - 1) / PAGE;
        return obj("status", 200, "message", "ok", "lb", obj("lbList", rows, "numPages", pages));
    }

    private static String screenName(ServerState state, long uid) {
        for (ServerState.Member m : state.members.values()) {
            if (m.id == uid) return m.name != null && !m.name.isEmpty() ? m.name : m.email.split("@")[0];
        }
        return "Member " + uid;
    }

    // ---- Pictures ----

    /** A 480x240 PNG with the text written on a light colour of the seed. */
    static byte[] picture(String text, int seed) throws java.io.IOException {
        BufferedImage image = new BufferedImage(480, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((seed & 0xff) / 255f, 0.25f, 0.95f));
        g.fillRect(0, 0, 480, 240);
        try {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(Color.DARK_GRAY);
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 22));
            FontMetrics metrics = g.getFontMetrics();
            List<String> lines = new ArrayList<>();
            StringBuilder line = new StringBuilder();
            for (String word : text.split(" ")) {
                if (line.length() > 0 && metrics.stringWidth(line + " " + word) > 440) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                line.append(line.length() > 0 ? " " : "").append(word);
            }
            lines.add(line.toString());
            int y = (240 - lines.size() * metrics.getHeight()) / 2 + metrics.getAscent();
            for (String l : lines) {
                g.drawString(l, (480 - metrics.stringWidth(l)) / 2, y);
                y += metrics.getHeight();
            }
        } catch (Error | RuntimeException e) {
            // No fonts on this machine: the picture stays a plain colour.
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
