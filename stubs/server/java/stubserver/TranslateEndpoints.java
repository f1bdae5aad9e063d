// Part of the API replacement server: a stand-in for the app's unavailable online API
// (api/OnlineService). The translate call of the translate and camera screens
// (googletranslate.TranslateApi), a plain stand-in for a translation service.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.ApiServer.obj;

/**
 * {@code GET translate?q=&sl=&tl=}: {@code {"q", "sl", "tl", "translation"}} (googletranslate.TranslateResult).
 * It translates word by word with the shipped word list: an English headword (any case) becomes
 * its main Hindi counterpart, a Hindi counterpart its English headword; unknown words, spaces and
 * punctuation stay as they are. sl and tl are "en" or "hi"; "unknown" or empty ones are told from
 * the text (a Devanagari letter makes it Hindi, else English), the target being the other one.
 * An empty q gives an empty translation (the camera screen's readiness check).
 *
 * <p>{@code GET forum} and {@code GET forum/{topic}} (forum.ForumActivity's WebView): HTML pages,
 * the topic list (the trending words) and one topic, a word's entry as its opening post.
 */
final class TranslateEndpoints implements ApiServer.Endpoints {
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{M}\\p{N}]+");
    private static final Pattern DEVANAGARI = Pattern.compile("[\\u0900-\\u097F]");

    @Override
    public void register(ApiServer server) {
        server.get("translate", r -> {
            String q = r.query("q", "");
            String sl = language(r.query("sl", "unknown"), q, null);
            String tl = language(r.query("tl", "unknown"), q, sl);
            return obj("q", q, "sl", sl, "tl", tl, "translation", translate(server.state.data, q, sl, tl));
        });
        server.get("forum", r -> html(topicList(server.state.data)));
        server.get("forum/{topic}", r -> {
            StubData.Word w = server.state.data.word(r.path("topic"));
            if (w == null) throw new ApiServer.HttpError(404, "no topic " + r.path("topic"));
            return html(topic(w));
        });
    }

    /** A language code: "en" or "hi" as given, else told from the text (for tl: the other one of source). */
    private static String language(String code, String text, String source) {
        if (code.equals("en") || code.equals("hi")) return code;
        if (!code.equals("unknown") && !code.equals("auto")) throw new ApiServer.HttpError(400, "unsupported language " + code);
        boolean hindi = DEVANAGARI.matcher(text).find();
        if (source == null) return hindi ? "hi" : "en";
        return source.equals("hi") ? "en" : "hi";
    }

    static String translate(StubData data, String text, String sl, String tl) {
        if (sl.equals(tl)) return text;
        Map<String, String> dictionary = new HashMap<>();
        for (StubData.Word w : data.words) {
            if (sl.equals("en")) {
                if (!w.hi.isEmpty()) dictionary.putIfAbsent(w.en.toLowerCase(), w.hi.get(0));
            } else {
                for (String hi : w.hi) dictionary.putIfAbsent(hi, w.en);
            }
        }
        StringBuffer out = new StringBuffer();
        Matcher m = WORD.matcher(text);
        while (m.find()) {
            String word = m.group();
            String translated = dictionary.get(sl.equals("en") ? word.toLowerCase() : word);
            m.appendReplacement(out, Matcher.quoteReplacement(translated == null ? word : translated));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static String topicList(StubData data) {
        StringBuilder page = new StringBuilder("<h1>Forum</h1><ul>");
        for (String en : data.trends) {
            page.append("<li><a href=\"forum/").append(escape(en)).append("\">").append(escape(en)).append("</a></li>");
        }
        return page.append("</ul>").toString();
    }

    private static String topic(StubData.Word w) {
        StringBuilder page = new StringBuilder("<h1>").append(escape(w.en)).append("</h1><p>")
                .append(escape(String.join(", ", w.hi))).append("</p>");
        for (StubData.Sense s : w.defs) {
            page.append("<p>").append(escape(s.d)).append("</p><p><i>").append(escape(s.ex)).append("</i><br>")
                    .append(escape(s.exHi)).append("</p>");
        }
        return page.toString();
    }

    private static Response html(String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Forum</title></head><body>" + body + "</body></html>";
        return new Response(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
