/*
 * Fetches a browse word list from the online service asynchronously and reports the outcome on the
 * injected event bus. loadBrowseResults enqueues a Retrofit call. Its callback posts either a
 * list-specific event chosen by listIndex or, when typed is true, a TypedWordListEvent that
 * carries the index. A failed call posts the same event with null words, so subscribers read a
 * missing list as the failure signal.
 */
package com.pelravo.android.browse;

import com.pelravo.android.api.OnlineService;
import com.pelravo.android.event.FavouriteListEvent;
import com.pelravo.android.event.RecentListEvent;
import com.pelravo.android.event.TypedWordListEvent;
import com.pelravo.android.event.WordListEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrowseDataLoader {

    private OnlineService onlineService;
    private EventBus eventBus;

    public BrowseDataLoader(EventBus eventBus, OnlineService onlineService) {
        this.eventBus = eventBus;
        this.onlineService = onlineService;
    }

    /**
     * The query and initial are passed to the service unchanged. Only listIndex and typed decide
     * which event is posted, so callers must pick them together with the subscriber they expect to
     * answer.
     */
    public void loadBrowseResults (final String sourceLang, final String targetLang, int initial, final int listIndex, String query, final boolean typed) {
        Call<ArrayList<String>> call = onlineService.getBrowseResult(sourceLang, targetLang, initial, listIndex, query);
        call.enqueue(new Callback<ArrayList<String>>() {
            @Override
            public void onResponse(Call<ArrayList<String>> call, Response<ArrayList<String>> response) {
                // For an unsuccessful HTTP response Retrofit's body() is null, so server errors
                // reach subscribers the same way as network failures.
                if (!typed)
                    postResult(listIndex, response.body());
                else
                    eventBus.post(new TypedWordListEvent(response.body(), listIndex));
            }

            @Override
            public void onFailure(Call<ArrayList<String>> call, Throwable t) {
                if (!typed)
                    postResult(listIndex, null);
                else
                    eventBus.post(new TypedWordListEvent(null, listIndex));
            }
        });
    }

    /**
     * Maps listIndex 0, 1 and 2 to WordListEvent, FavouriteListEvent and RecentListEvent. Any
     * other index posts nothing, so no subscriber hears back.
     */
    private void postResult(int listIndex, ArrayList<String> words) {
        switch (listIndex) {
            case 0:
                eventBus.post(new WordListEvent(words));
                break;
            case 1:
                eventBus.post(new FavouriteListEvent(words));
                break;
            case 2:
                eventBus.post(new RecentListEvent(words));
                break;
        }
    }

}
