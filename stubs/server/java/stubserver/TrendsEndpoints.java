// Part of the API replacement server: a stand-in for the app's unavailable online API
// (api/OnlineService). The popular words of the home screen.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ApiServer.obj;

/**
 * {@code GET utils/trends.php?sl=en&tl=hi} (OnlineService.getPopularWords), answered as
 * api/model/PopularWords. The trending words are those looked up most on this server (dictapi
 * requests, words of the shipped list only), then the shipped trends. Only Hindi (tl=hi) has data;
 * another target language gets empty lists.
 */
final class TrendsEndpoints implements ApiServer.Endpoints {

    /** How many words each trending list holds. */
    static final int SIZE = 10;

    @Override
    public void register(ApiServer server) {
        server.get("utils/trends.php", r -> {
            StubData data = server.state.data;
            String tl = r.query("tl", "hi");
            boolean hindi = tl.equals("hi");
            // English headword -> how often it was looked up, most first; Hindi words likewise.
            Map<String, Integer> english = new LinkedHashMap<>(), target = new LinkedHashMap<>();
            for (Request search : server.requests()) {
                if (!search.path.equals("dictapi")) continue;
                String text = search.query("e", "").trim();
                StubData.Word w = data.word(text);
                if (w == null) continue;
                english.merge(w.en, 1, Integer::sum);
                if (w.hi.contains(text)) target.merge(text, 1, Integer::sum);
            }
            List<String> l = ranked(english, data.trends), hi = new ArrayList<>(), hiTrends = new ArrayList<>();
            for (String en : l) hi.add(data.word(en).hi.get(0));
            for (String en : data.trends) hiTrends.add(data.word(en).hi.get(0));
            List<String> t = ranked(target, hiTrends);
            if (!hindi) {
                l = new ArrayList<>();
                hi = new ArrayList<>();
                t = new ArrayList<>();
            }
            // l: the popular English words, q: their Hindi counterparts, p: the same as pairs
            // (PopularWordsPair s/t), t: the two trending lists (PopularWordsLists s = English,
            // t = Hindi words looked up).
            List<Object> pairs = new ArrayList<>();
            for (int i = 0; i < l.size(); i++) pairs.add(obj("s", l.get(i), "t", hi.get(i)));
            return obj("sl", "en", "sln", "English", "tl", tl, "tln", hindi ? "Hindi" : tl, "v", 1,
                    "l", l, "q", hi, "p", pairs, "t", obj("s", l, "t", t));
        });
    }

    /** The counted words, most counted first (ties in first-seen order), then the fallback, without repeats, at most SIZE. */
    static List<String> ranked(Map<String, Integer> counts, List<String> fallback) {
        List<String> words = new ArrayList<>(counts.keySet());
        words.sort((a, b) -> counts.get(b) - counts.get(a));
        for (String w : fallback) if (!words.contains(w)) words.add(w);
        return new ArrayList<>(words.subList(0, Math.min(SIZE, words.size())));
    }
}
