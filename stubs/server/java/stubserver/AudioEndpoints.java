// Part of the API replacement server: a stand-in for the app's unavailable online API
// (api/OnlineService). The audio contribution endpoints (recording words, reviewing other
// users' recordings, the user's counts) and the reference pronunciations of the practice screen.
// The reference "pronunciation" is a tone pattern synthesized from the word (one burst a syllable),
// a plain stand-in for recorded speech, sent as a 16-bit PCM WAV file.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static stubserver.ApiServer.obj;

/**
 * The words to record are the word list's, one text id each: entry i (from 0) has the id
 * (i + 1) * 100 for its English headword ("en") and (i + 1) * 100 + j + 1 for its j-th Hindi
 * counterpart ("hi"). Every call but the file download needs a signed-in member
 * ("Authorization: Bearer token"). Answers follow audiorecording.model:
 * <ul>
 * <li>{@code GET audio/fetch?limit=&lc=}: UploadResponse {files: [{textID, text}]}, the words of lc
 * the member has neither recorded nor skipped, in list order.</li>
 * <li>{@code POST audio} (multipart: file, tid): stores the recording as the member's;
 * AudioResponse {success, message, audioID}.</li>
 * <li>{@code GET audio/review/fetch?limit=&lc=}: ReviewBody {baseurl, files: [AudioItem]}, other
 * members' recordings of lc the member has neither voted on nor skipped; each file is at
 * baseurl + dirname (the text id) + "/" + fileName.</li>
 * <li>{@code PUT audio/{audioID}} {status: 8 up, 9 down}: the member's vote (a new one replaces
 * the old; not on one's own recording); UpdateResponse {success, message}.</li>
 * <li>{@code PUT audio/skip} {textID or audioID, status: 2 skip recording the text, 6 skip
 * reviewing it}: SkipResponse {success, message}.</li>
 * <li>{@code GET audio/status}: UserSummary {contributions, reviews}, each a Summary {recorded,
 * skipped, approved, pending, rejected, upvotes, downvotes}. A recording is approved when it has
 * more up than down votes, rejected when fewer, else pending. For reviews, recorded counts the
 * votes given, upvotes/downvotes the votes given each way, approved/pending/rejected the state of
 * the recordings voted on.</li>
 * <li>{@code GET audio/{tid}/{aud}}: the recording's bytes (no sign-in; the app fetches it by URL).</li>
 * <li>{@code GET speech/sayit.php?x=mp3&id=}: the reference pronunciation of the text a search
 * result's pronunciation id names ("en&lt;n&gt;" or "hi&lt;n*10+j&gt;", as SearchEndpoints gives
 * them), or of the word whose pron id (e.g. "en-water") or, after a locale prefix, whose headword
 * or Hindi counterpart is id.</li>
 * </ul>
 */
public final class AudioEndpoints implements ApiServer.Endpoints {
    public static final int UPVOTE = 8, DOWNVOTE = 9, SKIP_RECORDING = 2, SKIP_REVIEW = 6;
    static final int SAMPLE_RATE = 16000;

    /** One stored recording. */
    public static final class Recording {
        public final String audioID;
        public final long textID;
        public final String text;
        public final String lc;
        public final long memberId;
        public final String fileName;
        public final String contentType;
        public final byte[] data;
        /** Votes by member id: UPVOTE or DOWNVOTE. */
        public final Map<Long, Integer> votes = new LinkedHashMap<>();

        public Recording(String audioID, long textID, String text, String lc, long memberId, String fileName, String contentType, byte[] data) {
            this.audioID = audioID;
            this.textID = textID;
            this.text = text;
            this.lc = lc;
            this.memberId = memberId;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }

        int count(int vote) {
            int n = 0;
            for (int v : votes.values()) if (v == vote) n++;
            return n;
        }

        /** "approved", "rejected" or "pending" by the vote balance. */
        String state() {
            int up = count(UPVOTE), down = count(DOWNVOTE);
            return up > down ? "approved" : down > up ? "rejected" : "pending";
        }
    }

    /** What the audio endpoints keep in a {@link ServerState}: recordings and skips. */
    public static final class Store {
        /** By audio id, in the order they came. */
        public final Map<String, Recording> recordings = new LinkedHashMap<>();
        /** Text ids a member chose not to record. */
        public final Map<Long, Set<Long>> skippedWords = new HashMap<>();
        /** Text ids and audio ids a member chose not to review. */
        public final Map<Long, Set<Object>> skippedReviews = new HashMap<>();
    }

    @Override
    public void register(ApiServer server) {
        ServerState state = server.state;
        Store store = state.audio;

        server.get("audio/fetch", r -> {
            ServerState.Member member = state.member(r);
            String lc = language(r);
            int limit = limit(r);
            List<Object> files = new ArrayList<>();
            synchronized (state) {
                Set<Long> done = new HashSet<>(store.skippedWords.getOrDefault(member.id, new HashSet<>()));
                for (Recording rec : store.recordings.values()) if (rec.memberId == member.id) done.add(rec.textID);
                for (Map.Entry<Long, String> text : texts(state.data, lc).entrySet()) {
                    if (files.size() >= limit) break;
                    if (!done.contains(text.getKey())) files.add(obj("textID", text.getKey(), "text", text.getValue()));
                }
            }
            return obj("files", files);
        });

        server.post("audio", r -> {
            ServerState.Member member = state.member(r);
            Map<String, Request.Part> parts = r.parts();
            Request.Part file = parts.get("file"), tid = parts.get("tid");
            if (file == null || file.data.length == 0 || tid == null) throw new ApiServer.HttpError(400, "file and tid are needed");
            long textID;
            try {
                textID = Long.parseLong(tid.text().replace("\"", "").trim());
            } catch (NumberFormatException e) {
                throw new ApiServer.HttpError(400, "tid is not a number");
            }
            String lc = textID % 100 == 0 ? "en" : "hi";
            String text = texts(state.data, lc).get(textID);
            if (text == null) throw new ApiServer.HttpError(400, "no text " + textID);
            String audioID = "aud" + state.nextId();
            String name = file.filename == null ? "" : file.filename;
            String extension = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".3gp";
            String type = file.contentType == null ? "application/octet-stream" : file.contentType;
            synchronized (state) {
                store.recordings.put(audioID, new Recording(audioID, textID, text, lc, member.id, audioID + extension, type, file.data));
            }
            return obj("success", true, "message", "Recording stored", "audioID", audioID);
        });

        server.get("audio/review/fetch", r -> {
            ServerState.Member member = state.member(r);
            String lc = language(r);
            int limit = limit(r);
            List<Object> files = new ArrayList<>();
            synchronized (state) {
                Set<Object> skipped = store.skippedReviews.getOrDefault(member.id, new HashSet<>());
                for (Recording rec : store.recordings.values()) {
                    if (files.size() >= limit) break;
                    if (rec.memberId == member.id || !rec.lc.equals(lc) || rec.votes.containsKey(member.id)
                            || skipped.contains(rec.textID) || skipped.contains(rec.audioID)) continue;
                    files.add(obj("audioID", rec.audioID, "textID", rec.textID, "text", rec.text,
                            "dirname", String.valueOf(rec.textID), "fileName", rec.fileName,
                            "upvotes", rec.count(UPVOTE), "downvotes", rec.count(DOWNVOTE)));
                }
            }
            return obj("baseurl", server.baseUrl() + "audio/", "files", files);
        });

        server.put("audio/skip", r -> {
            ServerState.Member member = state.member(r);
            JsonObject body = r.jsonObject();
            int status = body.has("status") ? body.get("status").getAsInt() : -1;
            boolean byText = body.has("textID") && !body.get("textID").isJsonNull();
            boolean byAudio = body.has("audioID") && !body.get("audioID").isJsonNull();
            synchronized (state) {
                if (status == SKIP_RECORDING && byText) {
                    store.skippedWords.computeIfAbsent(member.id, k -> new HashSet<>()).add(body.get("textID").getAsLong());
                } else if (status == SKIP_REVIEW && (byText || byAudio)) {
                    Object key = byAudio ? body.get("audioID").getAsString() : (Object) body.get("textID").getAsLong();
                    store.skippedReviews.computeIfAbsent(member.id, k -> new HashSet<>()).add(key);
                } else {
                    throw new ApiServer.HttpError(400, "status 2 or 6 with a textID (or, for 6, an audioID) is needed");
                }
            }
            return obj("success", true, "message", "Skipped");
        });

        server.put("audio/{audioID}", r -> {
            ServerState.Member member = state.member(r);
            JsonObject body = r.jsonObject();
            int status = body.has("status") ? body.get("status").getAsInt() : -1;
            if (status != UPVOTE && status != DOWNVOTE) throw new ApiServer.HttpError(400, "status must be 8 or 9");
            synchronized (state) {
                Recording rec = store.recordings.get(r.path("audioID"));
                if (rec == null) throw new ApiServer.HttpError(404, "no recording " + r.path("audioID"));
                if (rec.memberId == member.id) return obj("success", false, "message", "Your own recording can't be reviewed");
                rec.votes.put(member.id, status);
            }
            return obj("success", true, "message", status == UPVOTE ? "Upvoted" : "Downvoted");
        });

        server.get("audio/status", r -> {
            ServerState.Member member = state.member(r);
            Map<String, Integer> mine = summary(), reviews = summary();
            synchronized (state) {
                mine.put("skipped", store.skippedWords.getOrDefault(member.id, new HashSet<>()).size());
                reviews.put("skipped", store.skippedReviews.getOrDefault(member.id, new HashSet<>()).size());
                for (Recording rec : store.recordings.values()) {
                    if (rec.memberId == member.id) {
                        mine.merge("recorded", 1, Integer::sum);
                        mine.merge(rec.state(), 1, Integer::sum);
                        mine.merge("upvotes", rec.count(UPVOTE), Integer::sum);
                        mine.merge("downvotes", rec.count(DOWNVOTE), Integer::sum);
                    }
                    Integer vote = rec.votes.get(member.id);
                    if (vote != null) {
                        reviews.merge("recorded", 1, Integer::sum);
                        reviews.merge(rec.state(), 1, Integer::sum);
                        reviews.merge(vote == UPVOTE ? "upvotes" : "downvotes", 1, Integer::sum);
                    }
                }
            }
            return obj("contributions", mine, "reviews", reviews);
        });

        server.get("audio/{tid}/{aud}", r -> {
            synchronized (state) {
                for (Recording rec : store.recordings.values()) {
                    if (String.valueOf(rec.textID).equals(r.path("tid"))
                            && (rec.fileName.equals(r.path("aud")) || rec.audioID.equals(r.path("aud")))) {
                        return Response.bytes(rec.contentType, rec.data);
                    }
                }
            }
            throw new ApiServer.HttpError(404, "no recording " + r.path("tid") + "/" + r.path("aud"));
        });

        server.get("speech/sayit.php", r -> {
            String id = r.query("id", "");
            String spoken = null;
            StubData.Word entry = SearchEndpoints.entryOf(state.data, id);
            if (entry != null) spoken = id.startsWith("hi") ? entry.hi.get(Integer.parseInt(id.substring(2)) % 10) : entry.en;
            for (StubData.Word w : state.data.words) if (spoken == null && id.equals(w.pron)) spoken = w.en;
            if (spoken == null) {
                String text = id.replaceFirst("^[a-z]{2}[-_]?(?=.)", "");
                if (state.data.word(text) != null) spoken = text;
            }
            if (spoken == null) throw new ApiServer.HttpError(404, "no pronunciation " + id);
            return Response.bytes("audio/wav", wav(tones(spoken)));
        });
    }

    private static String language(Request r) {
        String lc = r.query("lc", "hi");
        if (!lc.equals("en") && !lc.equals("hi")) throw new ApiServer.HttpError(400, "lc must be en or hi");
        return lc;
    }

    private static int limit(Request r) {
        return Math.max(1, Math.min(50, r.queryInt("limit", 10)));
    }

    /** The texts of one language by text id, in word-list order. */
    public static Map<Long, String> texts(StubData data, String lc) {
        Map<Long, String> texts = new LinkedHashMap<>();
        for (int i = 0; i < data.words.size(); i++) {
            StubData.Word w = data.words.get(i);
            long base = (i + 1) * 100L;
            if (lc.equals("en")) texts.put(base, w.en);
            else for (int j = 0; j < w.hi.size() && j < 99; j++) texts.put(base + j + 1, w.hi.get(j));
        }
        return texts;
    }

    private static Map<String, Integer> summary() {
        Map<String, Integer> s = new LinkedHashMap<>();
        for (String key : new String[]{"recorded", "skipped", "approved", "pending", "rejected", "upvotes", "downvotes"}) s.put(key, 0);
        return s;
    }

    /** A burst of tone for each vowel group of the word, its pitch from the group's letters. */
    static short[] tones(String word) {
        List<String> syllables = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[^aeiouy]*[aeiouy]+").matcher(word.toLowerCase(Locale.ROOT));
        while (m.find()) syllables.add(m.group());
        if (syllables.isEmpty()) syllables.add(word);
        int burst = SAMPLE_RATE * 22 / 100, gap = SAMPLE_RATE / 20;
        short[] out = new short[gap + syllables.size() * (burst + gap)];
        int at = gap;
        for (String s : syllables) {
            double pitch = 140 + (s.hashCode() & 0x7f);
            for (int i = 0; i < burst; i++) {
                double envelope = Math.sin(Math.PI * i / burst);
                double t = (double) i / SAMPLE_RATE;
                double v = Math.sin(2 * Math.PI * pitch * t) + 0.4 * Math.sin(4 * Math.PI * pitch * t);
                out[at + i] = (short) (v * envelope * 12000);
            }
            at += burst + gap;
        }
        return out;
    }

    /** Mono 16-bit PCM samples as a WAV file. */
    static byte[] wav(short[] samples) {
        ByteBuffer b = ByteBuffer.allocate(44 + samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples.length * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE)
                .putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples.length * 2);
        for (short s : samples) b.putShort(s);
        return b.array();
    }
}
