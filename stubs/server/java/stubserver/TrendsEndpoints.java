// Part of the API replacement server: a stand-in for the app's unavailable online API
// (api/OnlineService). The popular words of the home screen.
package stubserver;

import java.util.ArrayList;
import java.util.List;

import static stubserver.ApiServer.obj;

/** {@code GET utils/trends.php?sl=en&tl=hi} (OnlineService.getPopularWords), answered as api/model/PopularWords. */
final class TrendsEndpoints implements ApiServer.Endpoints {

    @Override
    public void register(ApiServer server) {
        server.get("utils/trends.php", r -> {
            StubData data = server.state.data;
            List<String> hindi = new ArrayList<>();
            for (String en : data.trends) hindi.add(data.word(en).hi.get(0));
            // l: the popular English words, q: their Hindi counterparts. The fields p
            // (PopularWordsPair) and t (PopularWordsLists) wait for those models.
            return obj("sl", "en", "sln", "English", "tl", "hi", "tln", "Hindi", "v", 1, "l", data.trends, "q", hindi);
        });
    }
}
