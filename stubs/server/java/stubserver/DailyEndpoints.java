// Part of the API replacement server: a stand-in for the app's unavailable online API
// (api/OnlineService). The daily quote and word.
package stubserver;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static stubserver.ApiServer.obj;

/** {@code GET qwapi?os=android&t=3&y=&m=&d=&key=&lc=hi} (OnlineService.getQuoteAndWord). */
final class DailyEndpoints implements ApiServer.Endpoints {

    @Override
    public void register(ApiServer server) {
        server.get("qwapi", r -> quoteAndWord(server.state.data, day(r)));
    }

    /** The day asked by the numbers y, m and d; today (the JVM's clock and zone, as the app's key) when they are empty. */
    static LocalDate day(Request r) {
        if (r.query("y", "").isEmpty() || r.query("m", "").isEmpty() || r.query("d", "").isEmpty()) return LocalDate.now();
        try {
            return LocalDate.of(r.queryInt("y", 0), r.queryInt("m", 0), r.queryInt("d", 0));
        } catch (DateTimeException e) {
            throw new ApiServer.HttpError(400, e.getMessage());
        }
    }

    /**
     * The QuoteAndWordResult JSON for one day: id is the day key (yyyyMMdd, as CommonUtils.todayDateKey),
     * qen/aen the English quote and author, qin/ain the Hindi ones, wen/win the word and its Hindi
     * meanings, d its definitions, exen/exin their examples; the date parts read "5 March, 2024".
     */
    static Object quoteAndWord(StubData data, LocalDate day) {
        StubData.Quote q = data.quoteFor(day);
        StubData.Word w = data.wordFor(day);
        List<String> defs = new ArrayList<>(), exEn = new ArrayList<>(), exHi = new ArrayList<>();
        for (StubData.Sense s : w.defs) {
            defs.add(s.d);
            exEn.add(s.ex);
            exHi.add(s.exHi);
        }
        String d = String.valueOf(day.getDayOfMonth()), y = String.valueOf(day.getYear());
        String m = day.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        return obj("id", day.format(DateTimeFormatter.BASIC_ISO_DATE),
                "qd", d, "qm", m, "qy", y, "qen", q.en, "aen", q.author, "qin", q.hi, "ain", q.authorHi,
                "wd", d, "wm", m, "wy", y, "wen", w.en, "win", String.join(", ", w.hi),
                "d", defs, "exen", exEn, "exin", exHi);
    }
}
