// Part of the API replacement server: a stand-in for the app's unavailable online API
// (api/OnlineService). The signed-in user's vocabulary lists.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.ApiServer.obj;

/**
 * The vocabulary list endpoints of OnlineService, for the member whose token the request carries
 * (401 without one):
 * <ul>
 * <li>{@code GET lists/user?Sort=&type=} (getListCurrentUserData): UserData, the member's own lists
 * (type 0) or the public ones (type 1, among them the featured lists built from the word list);
 * {@code POST lists/user} (insertList) creates a list from a PostUniList/PostMultiList body and
 * answers InsertListBody; {@code PUT lists/user} (editList) renames the list named by listRef.</li>
 * <li>{@code GET lists/list/{id}?sort=&p=&pp=} (getWordListUni/Multi): a page (from 1) of a list's
 * words, newest first ("time") or by name; {@code DELETE lists/list/{id}} (deleteList).</li>
 * <li>{@code POST lists/list/{id}/word:batchInsert} (insertWord): adds words (one-language list) or
 * [word, pair] pairs (two-language list) in the list's languages, skipping those already in it, and
 * answers InsertWordBody; {@code POST lists/list/{id}/word:batchDelete} (deleteWords) removes them.</li>
 * </ul>
 * Only the owner changes a list; a private list (type 0) is seen by its owner only. Times are epoch
 * seconds. A list's quizTypes are the quizzes its words allow (VocabQuizEndpoints).
 */
public final class VocabularyEndpoints implements ApiServer.Endpoints {

    /** A list's languages: one ("en", "hi") or a pair ("en-hi", "hi-en"). */
    static final List<String> LANGUAGES = java.util.Arrays.asList("en", "hi", "en-hi", "hi-en");

    /** One word of a list: word1, and for a two-language list its pair word2, added at a time. */
    public static final class Entry {
        public final String word1;
        public final String word2;
        public final long added;

        Entry(String word1, String word2, long added) {
            this.word1 = word1;
            this.word2 = word2;
            this.added = added;
        }
    }

    /** A word list of a member (uid 0: the featured lists). */
    public static final class WordList {
        public String id;
        public long uid;
        public String name;
        public String des;
        public String lang;
        public String ref;
        public int type;
        public long created;
        public long updated;
        public final List<Entry> words = new ArrayList<>();

        int numLang() {
            return lang.contains("-") ? 2 : 1;
        }

        /** The language of word1 ("en" or "hi"). */
        String firstLang() {
            return lang.split("-")[0];
        }

        Entry find(String word1, String word2) {
            for (Entry e : words) {
                if (e.word1.equalsIgnoreCase(word1) && (word2 == null || word2.equalsIgnoreCase(e.word2))) return e;
            }
            return null;
        }
    }

    /** What the vocabulary groups keep: the lists, and the quiz questions, answers and reports. */
    public static final class Store {
        public final Map<String, WordList> lists = new LinkedHashMap<>();
        public final Map<String, VocabQuizEndpoints.Question> questions = new HashMap<>();
        public final List<VocabQuizEndpoints.Answer> answers = new ArrayList<>();
        public final List<Map<String, Object>> reports = new ArrayList<>();
        private boolean seeded;
    }

    @Override
    public void register(ApiServer server) {
        ServerState state = server.state;
        server.get("lists/user", r -> {
            ServerState.Member member = state.member(r);
            int type = r.queryInt("type", 0);
            String sort = r.query("Sort", r.query("sort", "time"));
            String lid = r.query("lid", ""), lang = r.query("lang", "");
            synchronized (state) {
                List<WordList> found = new ArrayList<>();
                for (WordList list : lists(state).values()) {
                    boolean mine = type == 0 ? list.uid == member.id && list.type == 0 : list.type == type;
                    if (mine && (lid.isEmpty() || lid.equals(list.id)) && (lang.isEmpty() || lang.equals(list.lang))) found.add(list);
                }
                found.sort(sort.equalsIgnoreCase("name") ? Comparator.comparing((WordList l) -> l.name.toLowerCase(Locale.ROOT))
                        : Comparator.comparingLong((WordList l) -> -l.updated).thenComparing(l -> l.id));
                List<Object> json = new ArrayList<>();
                for (WordList list : found) json.add(vocab(state, list));
                return obj("status", 200, "message", "ok", "uid", member.id, "lists", json);
            }
        });
        server.post("lists/user", r -> {
            ServerState.Member member = state.member(r);
            JsonObject body = r.jsonObject();
            String name = string(body, "listName").trim(), lang = string(body, "listLang");
            if (name.isEmpty()) throw new ApiServer.HttpError(400, "listName is empty");
            if (!LANGUAGES.contains(lang)) throw new ApiServer.HttpError(400, "listLang must be one of " + LANGUAGES);
            synchronized (state) {
                WordList list = new WordList();
                list.id = "L" + state.nextId();
                list.uid = member.id;
                list.name = name;
                list.des = string(body, "listDes").trim();
                list.lang = lang;
                list.ref = string(body, "listRef");
                list.type = body.has("listType") ? body.get("listType").getAsInt() : 0;
                list.created = list.updated = now();
                addWords(list, body.get("words") != null && body.get("words").isJsonArray() ? body.getAsJsonArray("words") : null);
                lists(state).put(list.id, list);
                return obj("listId", list.id, "message", "List created", "status", 200);
            }
        });
        server.put("lists/user", r -> {
            ServerState.Member member = state.member(r);
            JsonObject body = r.jsonObject();
            synchronized (state) {
                WordList list = owned(state, member, string(body, "listRef"));
                if (!string(body, "listName").trim().isEmpty()) list.name = string(body, "listName").trim();
                if (body.has("listDes")) list.des = string(body, "listDes").trim();
                if (body.has("listType")) list.type = body.get("listType").getAsInt();
                list.updated = now();
                return obj("listId", list.id, "message", "List updated", "status", 200);
            }
        });
        server.get("lists/list/{id}", r -> {
            ServerState.Member member = state.member(r);
            int page = r.queryInt("p", 1), pageSize = Math.min(Math.max(r.queryInt("pp", 10), 1), 100);
            if (page < 1) throw new ApiServer.HttpError(400, "p starts at 1");
            synchronized (state) {
                WordList list = visible(state, member, r.path("id"));
                List<Entry> sorted = new ArrayList<>(list.words);
                if (r.query("sort", "time").equalsIgnoreCase("name")) {
                    sorted.sort(Comparator.comparing((Entry e) -> e.word1.toLowerCase(Locale.ROOT)));
                } else {
                    java.util.Collections.reverse(sorted);
                }
                List<Object> words = new ArrayList<>();
                for (Entry e : sorted.subList(Math.min((page - 1) * pageSize, sorted.size()), Math.min(page * pageSize, sorted.size()))) {
                    words.add(list.numLang() == 1 ? obj("word", e.word1, "added", e.added)
                            : obj("word1", e.word1, "word2", e.word2, "added", e.added));
                }
                return obj("status", 200, "message", "ok", "uid", list.uid, "list", vocab(state, list), "words", words);
            }
        });
        server.delete("lists/list/{id}", r -> {
            ServerState.Member member = state.member(r);
            synchronized (state) {
                WordList list = owned(state, member, r.path("id"));
                lists(state).remove(list.id);
                return obj("status", 200, "message", "List deleted", "listId", list.id);
            }
        });
        server.post("lists/list/{id}/word:batchInsert", r -> {
            ServerState.Member member = state.member(r);
            JsonArray words = r.jsonObject().getAsJsonArray("words");
            if (words == null || words.size() == 0) throw new ApiServer.HttpError(400, "no words");
            synchronized (state) {
                WordList list = owned(state, member, r.path("id"));
                long previous = list.updated;
                int added = addWords(list, words);
                if (added > 0) list.updated = now();
                return obj("prevUpdate", previous, "message", added + " added", "requested", words.size(), "added", added, "status", 200);
            }
        });
        server.post("lists/list/{id}/word:batchDelete", r -> {
            ServerState.Member member = state.member(r);
            JsonArray words = r.jsonObject().getAsJsonArray("words");
            if (words == null) throw new ApiServer.HttpError(400, "no words");
            synchronized (state) {
                WordList list = owned(state, member, r.path("id"));
                int deleted = 0;
                for (JsonElement w : words) {
                    String[] pair = pair(list, w);
                    Entry e = list.find(pair[0], pair[1]);
                    if (e != null && list.words.remove(e)) deleted++;
                }
                if (deleted > 0) list.updated = now();
                return obj("status", 200, "message", deleted + " deleted", "deleted", deleted);
            }
        });
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String string(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The lists, with the featured lists added on first use. */
    static Map<String, WordList> lists(ServerState state) {
        Store store = state.vocab;
        if (!store.seeded) {
            store.seeded = true;
            seed(state);
        }
        return store.lists;
    }

    /** Featured (public, uid 0) lists from the word list: its adjectives, its nouns, and word pairs. */
    private static void seed(ServerState state) {
        List<StubData.Word> words = state.data.words;
        WordList adjectives = featured(state, "Describing words", "Adjectives and their opposites", "en");
        WordList nouns = featured(state, "Everyday nouns", "Things and ideas of every day", "en");
        WordList pairs = featured(state, "English-Hindi pairs", "Common words with their Hindi meaning", "en-hi");
        for (StubData.Word w : words) {
            if (w.pos.equals("adjective")) adjectives.words.add(new Entry(w.en, null, adjectives.created));
            if (w.pos.equals("noun")) nouns.words.add(new Entry(w.en, null, nouns.created));
            if (pairs.words.size() < 15) pairs.words.add(new Entry(w.en, w.hi.get(0), pairs.created));
        }
    }

    private static WordList featured(ServerState state, String name, String des, String lang) {
        WordList list = new WordList();
        list.id = "L" + state.nextId();
        list.uid = 0;
        list.name = name;
        list.des = des;
        list.lang = lang;
        list.ref = "";
        list.type = 1;
        list.created = list.updated = now();
        state.vocab.lists.put(list.id, list);
        return list;
    }

    /** The list if the member may see it (a public list, or their own); else 404 or 403. */
    static WordList visible(ServerState state, ServerState.Member member, String id) {
        WordList list = lists(state).get(id);
        if (list == null) throw new ApiServer.HttpError(404, "no list " + id);
        if (list.type == 0 && list.uid != member.id) throw new ApiServer.HttpError(403, "a private list of another member");
        return list;
    }

    private static WordList owned(ServerState state, ServerState.Member member, String id) {
        WordList list = lists(state).get(id);
        if (list == null) throw new ApiServer.HttpError(404, "no list " + id);
        if (list.uid != member.id) throw new ApiServer.HttpError(403, "only the owner changes a list");
        return list;
    }

    /** "en" for a word in Latin letters, else "hi" (as CommonUtils.detectLanguage). */
    static String languageOf(String word) {
        return Character.UnicodeBlock.of(word.charAt(0)) == Character.UnicodeBlock.BASIC_LATIN ? "en" : "hi";
    }

    /** A body entry as [word1, word2]: a string for a one-language list, a pair for a two-language one. */
    private static String[] pair(WordList list, JsonElement element) {
        if (list.numLang() == 1 && element.isJsonPrimitive()) return new String[]{element.getAsString().trim(), null};
        if (list.numLang() == 2 && element.isJsonArray() && element.getAsJsonArray().size() == 2) {
            JsonArray a = element.getAsJsonArray();
            return new String[]{a.get(0).getAsString().trim(), a.get(1).getAsString().trim()};
        }
        throw new ApiServer.HttpError(400, list.numLang() == 1 ? "words must be strings" : "words must be [word, pair] pairs");
    }

    /** Adds the words not yet in the list; a word of another language than the list's is a 400. */
    private static int addWords(WordList list, JsonArray words) {
        if (words == null) return 0;
        String[] langs = list.lang.split("-");
        int added = 0;
        for (JsonElement w : words) {
            String[] pair = pair(list, w);
            if (pair[0].isEmpty() || (pair[1] != null && pair[1].isEmpty())) throw new ApiServer.HttpError(400, "empty word");
            if (!languageOf(pair[0]).equals(langs[0]) || (pair[1] != null && !languageOf(pair[1]).equals(langs[1]))) {
                throw new ApiServer.HttpError(400, "not in the list's languages (" + list.lang + "): " + pair[0]);
            }
            if (list.find(pair[0], null) == null) {
                list.words.add(new Entry(pair[0], pair[1], now()));
                added++;
            }
        }
        return added;
    }

    /** A list as the app's Vocab model. */
    static Map<String, Object> vocab(ServerState state, WordList list) {
        return obj("listId", list.id, "uid", list.uid, "listName", list.name, "listDes", list.des,
                "listLang", list.lang, "listRef", list.ref, "listType", list.type, "numLang", list.numLang(),
                "numLikes", 0, "listLength", list.words.size(), "listCreated", list.created, "listUpdated", list.updated,
                "quizTypes", VocabQuizEndpoints.quizTypes(state.data, list));
    }
}
