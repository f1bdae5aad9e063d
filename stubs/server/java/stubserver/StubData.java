// Part of the API replacement server: a stand-in for the app's unavailable online API
// (api/OnlineService). The data it ships, read from stubdata/ on the test classpath.
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * The word list (stubdata/words.json) and the daily content (stubdata/daily.json): read once,
 * shared, and not to be changed by handlers (what they change belongs in {@link ServerState}).
 */
public final class StubData {

    /** One sense of a word: a definition with an English example and its Hindi translation. */
    public static final class Sense {
        public String d;
        public String ex;
        public String exHi;
    }

    /** An English headword with its Hindi counterparts (the first is the main one). */
    public static final class Word {
        public String en;
        public String pos;
        public List<String> hi;
        public List<Sense> defs;
        public List<String> syn;
        public List<String> ant;
        public String pron;
    }

    public static final class Quote {
        public String en;
        public String hi;
        public String author;
        public String authorHi;
    }

    public List<Word> words;
    public List<Quote> quotes;
    public List<String> wordsOfDay;
    public List<String> trends;

    private static StubData loaded;

    public static synchronized StubData load() {
        if (loaded == null) {
            StubData data = read("daily.json", StubData.class);
            data.words = read("words.json", StubData.class).words;
            List<String> named = new ArrayList<>(data.wordsOfDay);
            named.addAll(data.trends);
            for (String en : named) if (data.word(en) == null) throw new IllegalStateException("not in words.json: " + en);
            loaded = data;
        }
        return loaded;
    }

    /** The entry whose English headword or one of whose Hindi counterparts is {@code text} (any case), or null. */
    public Word word(String text) {
        for (Word w : words) if (w.en.equalsIgnoreCase(text) || w.hi.contains(text)) return w;
        return null;
    }

    /** The headwords of one language ("en", or "hi" for all Hindi counterparts), sorted. */
    public List<String> headwords(String lang) {
        TreeSet<String> sorted = new TreeSet<>();
        for (Word w : words) {
            if (lang.equals("hi")) sorted.addAll(w.hi);
            else sorted.add(w.en.toLowerCase(Locale.ROOT));
        }
        return new ArrayList<>(sorted);
    }

    public Quote quoteFor(LocalDate day) {
        return quotes.get((int) Math.floorMod(day.toEpochDay(), (long) quotes.size()));
    }

    public Word wordFor(LocalDate day) {
        return word(wordsOfDay.get((int) Math.floorMod(day.toEpochDay(), (long) wordsOfDay.size())));
    }

    private static <T> T read(String name, Class<T> type) {
        try (InputStream in = StubData.class.getClassLoader().getResourceAsStream("stubdata/" + name)) {
            if (in == null) throw new IllegalStateException("stubdata/" + name + " is not on the classpath");
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return Response.GSON.fromJson(reader, type);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stubdata/" + name, e);
        }
    }
}
