// Part of the API replacement server: a stand-in for the app's unavailable online API
// (api/OnlineService). The dictionary search, its autocomplete and the pronunciation recordings.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import static stubserver.ApiServer.obj;

/**
 * {@code GET dictapi?t=0&p=&q=&v=2&e=<word>&l=<language>&src&qs&make&sdk} (OnlineService.getMeaning):
 * the word looked up in the shipped word list (English headwords and their Hindi counterparts),
 * answered as api/model/SearchResult: q {query, status 0, or 2 with the close words of the list in
 * alt}, p pronunciations, t translations grouped by part of speech, d definitions with examples,
 * s/a synonyms and antonyms, m the list's entries that contain the word. Only the Hindi dictionary
 * (l=hi) has data; as in the app's offline engine, definitions, synonyms and antonyms are given for
 * English words. Pronunciation and translation ids are a locale code and a number ("en3" is the
 * third headword, "hi31" its first Hindi counterpart), as the offline engine makes them.
 * <p>
 * {@code GET utils/autocomplete.php?lc=hi&query=} (SearchSuggestionProvider, OnlineService.getSuggestions):
 * the words that start with the query, any case, as api/model/AutoCompleteResult.
 * <p>
 * {@code GET pronunciation/<id>.mp3} (util/PronunciationPlayer): a short silent MP3 for a known id.
 */
final class SearchEndpoints implements ApiServer.Endpoints {
    static final int MAX_SUGGESTIONS = 20;
    static final int MAX_ALTERNATIVES = 5;

    @Override
    public void register(ApiServer server) {
        server.get("dictapi", r -> search(server.state.data, r.query("e", "").trim(), r.query("l", "hi")));
        server.get("utils/autocomplete.php", r -> {
            String query = r.query("query", "").trim();
            return obj("query", query, "suggestions", prefixMatches(server.state.data, query));
        });
        server.get("pronunciation/{id}.mp3", r -> {
            if (entryOf(server.state.data, r.path("id")) == null) {
                throw new ApiServer.HttpError(404, "no pronunciation " + r.path("id"));
            }
            return Response.bytes("audio/mpeg", silentMp3());
        });
    }

    static Object search(StubData data, String text, String language) {
        StubData.Word w = language.equals("hi") && !text.isEmpty() ? data.word(text) : null;
        if (w == null) {
            List<String> alternatives = language.equals("hi") ? closeWords(data, text) : new ArrayList<>();
            return obj("q", obj("query", text, "status", 2, "alt", alternatives), "p", list(), "t", list(),
                    "d", list(), "m", list(), "s", list(), "a", list());
        }
        int n = data.words.indexOf(w) + 1;
        boolean english = w.en.equalsIgnoreCase(text);
        List<Object> translations = new ArrayList<>();
        Object pronunciation;
        String query;
        if (english) {
            query = w.en;
            pronunciation = obj("id", "en" + n, "l", "en", "ps", list(w.en));
            for (int j = 0; j < w.hi.size(); j++) {
                translations.add(translation("hi" + (n * 10 + j), w.hi.get(j), transliterate(w.hi.get(j))));
            }
        } else {
            query = text;
            pronunciation = obj("id", "hi" + (n * 10 + w.hi.indexOf(text)), "l", "hi", "ps", list(text));
            translations.add(translation("en" + n, w.en, ""));
        }
        List<Object> definitions = new ArrayList<>();
        if (english) {
            List<Object> senses = new ArrayList<>();
            for (int i = 0; i < w.defs.size(); i++) {
                StubData.Sense sense = w.defs.get(i);
                senses.add(obj("d", sense.d, "eg", list(sense.ex), "w", i == 0 ? w.syn : list()));
            }
            definitions.add(obj("lemma", w.en, "def", list(obj("l", w.en, "pos", w.pos, "de", senses))));
        }
        return obj("q", obj("query", query, "status", 0),
                "p", list(pronunciation),
                "t", list(obj("pos", w.pos, "tr", translations)),
                "d", definitions,
                "m", matches(data, w, text, english),
                "s", english ? w.syn : list(),
                "a", english ? w.ant : list());
    }

    private static Object translation(String id, String text, String transliteration) {
        return obj("id", id, "tr", text, "tl", transliteration, "g", "", "n", "", "s", "");
    }

    /**
     * The entries whose English word (or, for a Hindi query, one of whose Hindi words) contains the
     * text, by part of speech, the entry found first.
     */
    private static List<Object> matches(StubData data, StubData.Word found, String text, boolean english) {
        Map<String, List<Object>> byPos = new LinkedHashMap<>();
        String needle = text.toLowerCase(Locale.ROOT);
        List<StubData.Word> entries = new ArrayList<>(data.words);
        entries.remove(found);
        entries.add(0, found);
        for (StubData.Word w : entries) {
            if (english) {
                if (w.en.toLowerCase(Locale.ROOT).contains(needle)) {
                    byPos.computeIfAbsent(w.pos, k -> new ArrayList<>()).add(obj("s", w.en, "t", w.hi.get(0)));
                }
            } else {
                for (String hi : w.hi) {
                    if (hi.contains(text)) byPos.computeIfAbsent(w.pos, k -> new ArrayList<>()).add(obj("s", hi, "t", w.en));
                }
            }
        }
        List<Object> result = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byPos.entrySet()) result.add(obj("pos", e.getKey(), "m", e.getValue()));
        return result;
    }

    /** The words of the query's script that start with it, any case, sorted. */
    static List<String> prefixMatches(StubData data, String query) {
        List<String> result = new ArrayList<>();
        if (query.isEmpty()) return result;
        String prefix = query.toLowerCase(Locale.ROOT);
        for (String w : data.headwords(isLatin(query) ? "en" : "hi")) {
            if (w.toLowerCase(Locale.ROOT).startsWith(prefix) && result.size() < MAX_SUGGESTIONS) result.add(w);
        }
        return result;
    }

    /** "Did you mean": the words of the query's script within a small edit distance, or that it begins, nearest first. */
    static List<String> closeWords(StubData data, String text) {
        List<String> result = new ArrayList<>();
        if (text.isEmpty()) return result;
        String query = text.toLowerCase(Locale.ROOT);
        int limit = query.length() < 4 ? 1 : 2;
        List<String[]> scored = new ArrayList<>();
        for (String w : new TreeSet<>(data.headwords(isLatin(text) ? "en" : "hi"))) {
            int distance = distance(query, w.toLowerCase(Locale.ROOT));
            if (distance <= limit || w.toLowerCase(Locale.ROOT).startsWith(query)) scored.add(new String[]{w, String.valueOf(distance)});
        }
        scored.sort(Comparator.comparingInt((String[] s) -> Integer.parseInt(s[1])));
        for (String[] s : scored) if (result.size() < MAX_ALTERNATIVES) result.add(s[0]);
        return result;
    }

    /** Levenshtein distance. */
    static int distance(String a, String b) {
        int[] previous = new int[b.length() + 1], current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) previous[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return previous[b.length()];
    }

    /** The entry a pronunciation id names ("en<n>" or "hi<n*10+j>"), or null. */
    static StubData.Word entryOf(StubData data, String id) {
        if (id == null || !id.matches("(en|hi)\\d{1,6}")) return null;
        int number = Integer.parseInt(id.substring(2));
        boolean hindi = id.startsWith("hi");
        int n = hindi ? number / 10 : number;
        if (n < 1 || n > data.words.size()) return null;
        StubData.Word w = data.words.get(n - 1);
        return hindi && number % 10 >= w.hi.size() ? null : w;
    }

    private static boolean isLatin(String text) {
        return !text.isEmpty() && Character.UnicodeBlock.of(text.charAt(0)) == Character.UnicodeBlock.BASIC_LATIN;
    }

    @SafeVarargs
    private static <T> List<T> list(T... items) {
        List<T> result = new ArrayList<>();
        Collections.addAll(result, items);
        return result;
    }

    private static final String CONSONANTS = "कkखkhगgघghङnचchछchhजjझjhञnटtठthडdढdhणnतtथthदdधdhनnपpफphबbभbhमmयyरrलlवvशshषshसsहh";
    private static final String NUKTA = "कqखkhगghजzडrढrhफf";
    private static final String VOWELS = "अaआaइiईiउuऊuऋriएeऐaiओoऔauऑo";
    private static final String SIGNS = "ाaिiीiुuूuृriेeैaiोoौauॉoॅeंnँnःh";

    /**
     * A plain Latin spelling of a Hindi word (its transliteration, "tl"): पानी is "pani", दोस्त
     * "dost". A consonant carries an "a" unless a vowel sign or a virama follows it or the word ends.
     */
    static String transliterate(String hindi) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < hindi.length(); i++) {
            char c = hindi.charAt(i);
            String consonant = latin(CONSONANTS, c);
            if (consonant != null) {
                if (i + 1 < hindi.length() && hindi.charAt(i + 1) == '\u093C') {
                    String nukta = latin(NUKTA, c);
                    consonant = nukta != null ? nukta : consonant;
                    i++;
                }
                out.append(consonant);
                char next = i + 1 < hindi.length() ? hindi.charAt(i + 1) : ' ';
                boolean vowelSign = latin(SIGNS, next) != null && "ंँः".indexOf(next) < 0;
                boolean wordGoesOn = latin(CONSONANTS, next) != null || latin(VOWELS, next) != null || latin(SIGNS, next) != null;
                if (!vowelSign && next != '\u094D' && wordGoesOn) out.append('a');
            } else if (latin(SIGNS, c) != null) {
                out.append(latin(SIGNS, c));
            } else if (latin(VOWELS, c) != null) {
                out.append(latin(VOWELS, c));
            } else if (c != '\u094D') {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** The Latin letters that follow the character in a table of Devanagari characters each followed by its Latin spelling. */
    private static String latin(String table, char c) {
        int at = c < 0x0900 ? -1 : table.indexOf(c);
        if (at < 0) return null;
        int end = at + 1;
        while (end < table.length() && table.charAt(end) < 0x0900) end++;
        return table.substring(at + 1, end);
    }

    /** About a quarter of a second of silence: ten MPEG-1 layer III frames (128 kbit/s, 44.1 kHz) with empty audio data. */
    static byte[] silentMp3() {
        int frame = 417;
        byte[] data = new byte[frame * 10];
        for (int f = 0; f < 10; f++) {
            data[f * frame] = (byte) 0xFF;
            data[f * frame + 1] = (byte) 0xFB;
            data[f * frame + 2] = (byte) 0x90;
            data[f * frame + 3] = (byte) 0x64;
        }
        return data;
    }
}
