// Part of the API replacement server: a stand-in for the app's unavailable game hosts (the game
// repositories' own Retrofits, pointed here through the api_url preference). The word games.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static stubserver.ApiServer.obj;

/**
 * The games, each a {@code <game>/wordset} GET and a {@code <game>/result} POST carrying the
 * headers {@code Authorization: Bearer <jwt>}, {@code X-uid}, {@code X-tid} and {@code origin}:
 * wordguess (WordGuessResponse / WordGuessQuestionSet), spellbee (SpellBeeResponse /
 * SpellbeeQuestionSet), picturequiz (PictureGuessResponse / PictureGuessAnswers, plus
 * {@code picturequiz/report} with a ReportImage, answered 201), antonymmatch and synonymmatch
 * (AntonymsResponse / AntSynQuestionSet). Sets of {@value #SET_SIZE} questions are built from the
 * word list; pictures are solid placeholder PNGs served at {@code images/<word>.png}.
 *
 * <p>Players: a member is known by the token; a guest by the time id ("tid", a millisecond time)
 * the server hands out and the app sends back in X-tid. A guest gets one round per game a day:
 * once a round with its tid is recorded, the next set is empty with uid 0 (the app then offers
 * sign-in), until the tid is a day old. Members play on, one level up (1 to 3, by word length)
 * every two rounds, and get the words they have not yet answered right first.
 */
final class GameEndpoints implements ApiServer.Endpoints {
    static final int SET_SIZE = 5;
    static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    static final String[] GAMES = {"wordguess", "spellbee", "picturequiz", "antonymmatch", "synonymmatch"};

    /** What the games keep: the recorded rounds and the reported images (in ServerState.games). */
    static final class Store {
        final List<Round> rounds = new ArrayList<>();
        final List<Report> reports = new ArrayList<>();

        synchronized List<Report> reports() {
            return new ArrayList<>(reports);
        }

        synchronized List<Round> roundsOf(String game, String player) {
            List<Round> found = new ArrayList<>();
            for (Round round : rounds) if (round.game.equals(game) && round.player.equals(player)) found.add(round);
            return found;
        }
    }

    /** One posted round: who played, the score the app sent, the right answers the server counted. */
    static final class Round {
        final String game;
        final String player;
        final long uid;
        final long tid;
        final int level;
        final int claimedScore;
        final int checkedScore;
        final List<String> rightWords;
        final JsonArray answers;

        Round(String game, String player, long uid, long tid, int level, int claimedScore, int checkedScore,
              List<String> rightWords, JsonArray answers) {
            this.game = game;
            this.player = player;
            this.uid = uid;
            this.tid = tid;
            this.level = level;
            this.claimedScore = claimedScore;
            this.checkedScore = checkedScore;
            this.rightWords = rightWords;
            this.answers = answers;
        }
    }

    static final class Report {
        final String imageId;
        final String player;

        Report(String imageId, String player) {
            this.imageId = imageId;
            this.player = player;
        }
    }

    @Override
    public void register(ApiServer server) {
        for (String game : GAMES) {
            server.get(game + "/wordset", r -> wordset(server.state, game, r));
            server.post(game + "/result", r -> result(server.state, game, r));
        }
        server.post("picturequiz/report", r -> {
            Player player = player(server.state, r);
            String imageId = string(r.jsonObject(), "image_id");
            if (imageId.isEmpty() || wordOfImage(server.state.data, imageId) == null) {
                throw new ApiServer.HttpError(400, "unknown image_id: " + imageId);
            }
            synchronized (server.state.games) {
                server.state.games.reports.add(new Report(imageId, player.key));
            }
            return Response.json(201, obj("msg", "Image reported"));
        });
        server.get("images/{name}", r -> {
            String name = r.path("name");
            StubData.Word word = server.state.data.word(name.replaceAll("\\.png$", ""));
            if (word == null) throw new ApiServer.HttpError(404, "no image " + name);
            return Response.bytes("image/png", png(64, 64, colorOf(word.en)));
        });
    }

    /** Who asks: a member by token, else a guest by a time id less than a day old (a new one if not). */
    private static final class Player {
        final ServerState.Member member;
        final long tid;
        final String key;

        Player(ServerState.Member member, long tid) {
            this.member = member;
            this.tid = tid;
            this.key = member != null ? "m" + member.id : "g" + tid;
        }

        long uid() {
            return member == null ? 0 : member.id;
        }
    }

    private static Player player(ServerState state, Request r) {
        long now = System.currentTimeMillis();
        long tid = r.headerLong("X-tid", 0);
        ServerState.Member member = state.memberByToken(r.bearer());
        if (tid <= 0 || tid > now || now - tid > DAY_MILLIS) tid = now;
        return new Player(member, tid);
    }

    private static Object wordset(ServerState state, String game, Request r) {
        Player player = player(state, r);
        List<Round> played = state.games.roundsOf(game, player.key);
        int level = player.member == null ? 1 : Math.min(3, 1 + played.size() / 2);
        Map<String, Object> response = obj("uid", player.uid(), "tid", player.tid, "lvl", level,
                "ques_gen_time", (int) (System.currentTimeMillis() / 1000));
        if (player.member == null && !played.isEmpty()) {
            response.put("msg", "You have played today's free round. Sign in to play more.");
            response.put("lvl_exhausted", false);
            response.put("ques_set", new ArrayList<>());
            return response;
        }
        Set<String> answeredRight = new LinkedHashSet<>();
        for (Round round : played) answeredRight.addAll(round.rightWords);
        List<StubData.Word> candidates = candidates(state, game, player);
        List<StubData.Word> fresh = new ArrayList<>(), seen = new ArrayList<>();
        for (StubData.Word w : candidates) {
            if (wordLevel(w) > level) continue;
            (answeredRight.contains(w.en) ? seen : fresh).add(w);
        }
        Random random = new Random(player.key.hashCode() * 31L + played.size());
        Collections.shuffle(fresh, random);
        Collections.shuffle(seen, random);
        List<StubData.Word> chosen = new ArrayList<>(fresh);
        chosen.addAll(seen);
        chosen = chosen.subList(0, Math.min(SET_SIZE, chosen.size()));

        List<Object> questions = new ArrayList<>();
        for (StubData.Word w : chosen) questions.add(question(state, game, w, random, r));
        response.put("msg", questions.isEmpty() ? "No questions for this game right now." : "Here is your word set.");
        response.put("lvl_exhausted", fresh.isEmpty());
        if (game.equals("picturequiz")) {
            response.put("report_msg", "Does this picture not show the word? Report it and we will review it.");
        }
        if (game.endsWith("match")) {
            int total = 0;
            for (Round round : played) total += round.checkedScore;
            response.put("levelScore", total);
            response.put("w_lvl", level);
        }
        response.put("ques_set", questions);
        return response;
    }

    /** The words a game can ask: nouns for pictures, words with antonyms or synonyms for the matches. */
    private static List<StubData.Word> candidates(ServerState state, String game, Player player) {
        Set<String> reported = new LinkedHashSet<>();
        for (Report report : state.games.reports()) if (report.player.equals(player.key)) reported.add(report.imageId);
        List<StubData.Word> words = new ArrayList<>();
        for (StubData.Word w : state.data.words) {
            if (!w.en.matches("[a-zA-Z]+")) continue;
            if (game.equals("picturequiz") && (!"noun".equals(w.pos) || reported.contains(imageId(w)))) continue;
            if (game.equals("antonymmatch") && (w.ant == null || w.ant.isEmpty())) continue;
            if (game.equals("synonymmatch") && (w.syn == null || w.syn.isEmpty())) continue;
            words.add(w);
        }
        return words;
    }

    private static Object question(ServerState state, String game, StubData.Word w, Random random, Request r) {
        int wid = wordId(state.data, w);
        String word = w.en.toLowerCase(Locale.ROOT);
        String definition = w.defs.isEmpty() ? "" : w.defs.get(0).d;
        switch (game) {
            case "wordguess":
                return obj("word", word, "definition", definition, "w_lvl", wordLevel(w), "keys", keys(word, random), "wid", wid);
            case "spellbee":
                return obj("word", word, "definition", definition, "w_lvl", wordLevel(w), "wid", wid);
            case "picturequiz": {
                List<String> options = new ArrayList<>();
                for (StubData.Word other : state.data.words) {
                    if (other != w && "noun".equals(other.pos)) options.add(other.en.toLowerCase(Locale.ROOT));
                }
                Collections.shuffle(options, random);
                String host = r.header("Host") == null ? "127.0.0.1" : r.header("Host");
                return obj("wnid", String.format(Locale.ROOT, "n%08d", wid), "image_id", imageId(w), "word", word,
                        "url", "http://" + host + "/images/" + word + ".png", "w_lvl", wordLevel(w),
                        "options", options.subList(0, Math.min(3, options.size())));
            }
            default: {
                boolean antonym = game.equals("antonymmatch");
                List<String> answers = antonym ? w.ant : w.syn;
                String answer = answers.get(random.nextInt(answers.size()));
                // Distractors: first the opposite relation (synonyms in an antonym question), then others.
                List<String> options = new ArrayList<>(antonym ? w.syn : w.ant);
                List<String> others = new ArrayList<>();
                for (StubData.Word other : state.data.words) others.add(other.en.toLowerCase(Locale.ROOT));
                Collections.shuffle(others, random);
                options.addAll(others);
                Set<String> distinct = new LinkedHashSet<>();
                for (String option : options) {
                    if (!option.equalsIgnoreCase(word) && !answers.contains(option)) distinct.add(option);
                    if (distinct.size() == 3) break;
                }
                return obj("wid", wid, "aid", wid * 10 + answers.indexOf(answer) + 1, "w_lvl", wordLevel(w),
                        "word", word, "options", new ArrayList<>(distinct), "answer", answer);
            }
        }
    }

    /** Records a posted round, counting the right answers itself where the answer is sent. */
    private static Object result(ServerState state, String game, Request r) {
        Player player = player(state, r);
        JsonObject body = r.jsonObject();
        JsonArray answers = body.has("answers") && body.get("answers").isJsonArray() ? body.getAsJsonArray("answers") : new JsonArray();
        List<String> rightWords = new ArrayList<>();
        for (JsonElement element : answers) {
            if (!element.isJsonObject()) throw new ApiServer.HttpError(400, "answers must be objects");
            JsonObject answer = element.getAsJsonObject();
            StubData.Word w = state.data.word(string(answer, "word"));
            if (w == null) throw new ApiServer.HttpError(400, "unknown word: " + string(answer, "word"));
            if (isRight(game, w, answer)) rightWords.add(w.en);
        }
        // A guest's round counts for the time id the app sends back (X-tid), as its wordset did.
        Round round = new Round(game, player.key, player.uid(), player.tid, intOf(body, "lvl"), intOf(body, "score"),
                rightWords.size(), rightWords, answers);
        synchronized (state.games) {
            state.games.rounds.add(round);
        }
        return Response.json(201, obj("msg", "Result saved", "score", rightWords.size(), "total", answers.size()));
    }

    /**
     * Pictures and matches send the player's answer, checked here against the word list; word guess
     * and spelling bee send only whether the player found the word.
     */
    private static boolean isRight(String game, StubData.Word w, JsonObject answer) {
        String input = string(answer, "userInput").trim();
        switch (game) {
            case "picturequiz":
                return input.equalsIgnoreCase(w.en);
            case "antonymmatch":
                return w.ant.contains(input.toLowerCase(Locale.ROOT));
            case "synonymmatch":
                return w.syn.contains(input.toLowerCase(Locale.ROOT));
            default:
                return answer.has("is_correct") && answer.get("is_correct").getAsBoolean();
        }
    }

    /** The letters of the word and others up to 14 keys (two rows of 7), lower case, shuffled. */
    private static List<String> keys(String word, Random random) {
        Set<String> keys = new LinkedHashSet<>();
        for (char c : word.toCharArray()) keys.add(String.valueOf(c));
        List<String> alphabet = new ArrayList<>();
        for (char c = 'a'; c <= 'z'; c++) alphabet.add(String.valueOf(c));
        Collections.shuffle(alphabet, random);
        for (String letter : alphabet) {
            if (keys.size() >= 14) break;
            keys.add(letter);
        }
        List<String> shuffled = new ArrayList<>(keys);
        Collections.shuffle(shuffled, random);
        return shuffled;
    }

    /** 1 for words of up to 4 letters, 2 up to 6, 3 for longer ones. */
    static int wordLevel(StubData.Word w) {
        return w.en.length() <= 4 ? 1 : w.en.length() <= 6 ? 2 : 3;
    }

    /** A word's id: its place in the word list, from 1. */
    static int wordId(StubData data, StubData.Word w) {
        return data.words.indexOf(w) + 1;
    }

    static String imageId(StubData.Word w) {
        return "img-" + w.en.toLowerCase(Locale.ROOT);
    }

    private static StubData.Word wordOfImage(StubData data, String imageId) {
        return imageId.startsWith("img-") ? data.word(imageId.substring(4)) : null;
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static int intOf(JsonObject object, String key) {
        return object.has(key) && object.get(key).isJsonPrimitive() ? object.get(key).getAsInt() : 0;
    }

    /** A colour of the word, the same each time. */
    private static int colorOf(String word) {
        int hash = word.toLowerCase(Locale.ROOT).hashCode();
        return ((hash & 0x7f) + 64) << 16 | (((hash >> 8) & 0x7f) + 64) << 8 | (((hash >> 16) & 0x7f) + 64);
    }

    /** A solid RGB PNG of the given size and colour (0xRRGGBB). */
    static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < height; y++) {
                    deflate.write(0); // no filter
                    for (int x = 0; x < width; x++) {
                        deflate.write(rgb >> 16 & 0xff);
                        deflate.write(rgb >> 8 & 0xff);
                        deflate.write(rgb & 0xff);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, width);
            writeInt(header, height);
            header.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits, RGB, deflate, no filter, no interlace
            chunk(png, "IHDR", header.toByteArray());
            chunk(png, "IDAT", pixels.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16 & 0xff);
        out.write(value >>> 8 & 0xff);
        out.write(value & 0xff);
    }
}
