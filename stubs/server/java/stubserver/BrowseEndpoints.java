// Part of the API replacement server: a stand-in for the app's unavailable online API
// (api/OnlineService). The browse screen's three columns.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * {@code GET browseapi?os=android&sl=&tl=&p=&t=&e=} (OnlineService.getBrowseResult): a JSON list of
 * strings, page p (PAGE a page) of column t of the sl headwords. Column 0 holds their first
 * letters, column 1 the two-letter beginnings under e's first letter, column 2 the words under
 * e's first two letters (as WordListAdapter.getQueryPrefix sends them).
 */
final class BrowseEndpoints implements ApiServer.Endpoints {
    static final int PAGE = 20;

    @Override
    public void register(ApiServer server) {
        server.get("browseapi", r -> {
            String sl = r.query("sl", "en");
            int column = r.queryInt("t", 0), page = r.queryInt("p", 0);
            if (!sl.equals("en") && !sl.equals("hi")) throw new ApiServer.HttpError(400, "sl must be en or hi");
            if (column < 0 || column > 2 || page < 0) throw new ApiServer.HttpError(400, "t must be 0, 1 or 2, p at least 0");
            String e = r.query("e", "").toLowerCase(Locale.ROOT);
            String prefix = e.substring(0, Math.min(column, e.length()));
            TreeSet<String> entries = new TreeSet<>();
            for (String w : server.state.data.headwords(sl)) {
                if (w.startsWith(prefix)) entries.add(column == 2 ? w : w.substring(0, Math.min(column + 1, w.length())));
            }
            List<String> all = new ArrayList<>(entries);
            return all.subList(Math.min(page * PAGE, all.size()), Math.min((page + 1) * PAGE, all.size()));
        });
    }
}
