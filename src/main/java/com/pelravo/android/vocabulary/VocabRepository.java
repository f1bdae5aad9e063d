package com.pelravo.android.vocabulary;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.pelravo.android.R;
import com.pelravo.android.api.OnlineService;
import com.pelravo.android.dao.ContentDao;
import com.pelravo.android.preferences.ApiUrlPreferences;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.vocabulary.model.DeleteWordListMulti;
import com.pelravo.android.vocabulary.model.DeleteWordListUni;
import com.pelravo.android.vocabulary.model.InsertListBody;
import com.pelravo.android.vocabulary.model.InsertWordBody;
import com.pelravo.android.vocabulary.model.PostMultiList;
import com.pelravo.android.vocabulary.model.PostUniList;
import com.pelravo.android.vocabulary.model.PostWordMulti;
import com.pelravo.android.vocabulary.model.PostWordUni;
import com.pelravo.android.vocabulary.model.ResponseStatus;
import com.pelravo.android.vocabulary.model.UserData;
import com.pelravo.android.vocabulary.model.WordListMulti;
import com.pelravo.android.vocabulary.model.WordListUni;
import com.pelravo.android.vocabulary.payload.ListFetchResult;
import com.pelravo.android.vocabulary.payload.ListResult;
import com.pelravo.android.vocabulary.payload.UniListEvent;
import com.pelravo.android.vocabulary.payload.UserProfile;
import com.pelravo.android.vocabulary.payload.WordSaveParams;
import com.pelravo.android.vocabulary.payload.WordSelection;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The signed-in user's vocabulary lists on the server (OnlineService's "lists" endpoints). Every
 * call is sent with the user's JWT ("Authorization: Bearer ...") and session id, and its outcome is
 * posted on the event bus: UserProfile (the lists of one type), ListResult (a created list),
 * ResponseStatus (a deleted list), WordSaveParams (an added word), WordSelection (deleted words),
 * UniListEvent and ListFetchResult (a page of a one- or two-language list). Responses are handled
 * on the main thread.
 */
public class VocabRepository {

    /**
     * The "pelravo_cfg" key of the language ("en" or "hi") the favourites screen opens on, saved by
     * the vocabulary screen's favourite cards.
     */
    public static final String KEY_FAVORITE_LANGUAGE = "favorite_language";

    private final EventBus eventBus;
    private final Application application;
    private final ContentDao contentDao;
    private final AppPreferences preferences;
    private final SharedPreferences sharedPreferences;
    /**
     * Built lazily and kept: the api_url preference is read once, so a later change does not reach
     * this repository.
     */
    private OnlineService service;

    public VocabRepository(EventBus eventBus, Application application, ContentDao contentDao) {
        this.eventBus = eventBus;
        this.application = application;
        this.contentDao = contentDao;
        this.preferences = AppPreferences.getInstance(application);
        this.sharedPreferences = application.getSharedPreferences("pelravo_cfg", Context.MODE_PRIVATE);
    }

    /** The API at the "api_url" preference, read on first use; callbacks run on the main thread. */
    private synchronized OnlineService service() {
        if (service == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            service = new Retrofit.Builder()
                    .baseUrl(new ApiUrlPreferences(sharedPreferences).getApiUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(CommonUtils.createHttpClient())
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(OnlineService.class);
        }
        return service;
    }

    public boolean isLoggedIn() {
        return preferences.isLoggedIn();
    }

    /** The signed-in member's id; the owner of a list has the same id in Vocab.getUid(). */
    public long getUserId() {
        return preferences.getMemberId();
    }

    /** Saves the language ("en" or "hi") whose favourites the favourites screen shows next. */
    public void saveToken(String language) {
        // apply() writes in the background; the value can be read back at once from this
        // SharedPreferences.
        sharedPreferences.edit().putString(KEY_FAVORITE_LANGUAGE, language).apply();
    }

    private String getAuthHeader() {
        return "Bearer " + preferences.getJwt();
    }

    private String getSessionHeader() {
        return preferences.getSessionId();
    }

    private String failureMessage() {
        return application.getString(R.string.something_went_wrong);
    }

    /**
     * Posts a UserProfile whose count is the list type asked (0 the user's own lists, 1 the
     * public ones): with the flag set and the lists on success, else with the message as name.
     */
    public void fetchListUserDataById(String sort, final int type) {
        // Asynchronous call; the result comes only as a UserProfile event.
        service().getListCurrentUserData(getSessionHeader(), getAuthHeader(), sort, null, null, null, type, null)
                .enqueue(new Callback<UserData>() {
                    @Override
                    public void onResponse(@NonNull Call<UserData> call, @NonNull Response<UserData> response) {
                        UserProfile profile = new UserProfile();
                        // The count carries the type asked for, so a subscriber fetching both
                        // types can tell the answers apart.
                        profile.setCount(type);
                        if (response.isSuccessful() && response.body() != null) {
                            profile.setFlag(true);
                            profile.setUser(response.body());
                        } else {
                            profile.setFlag(false);
                            // A non-2xx code or an empty body gets the generic message, while a
                            // network failure gets the connection message.
                            profile.setName(failureMessage());
                        }
                        eventBus.post(profile);
                    }

                    @Override
                    public void onFailure(@NonNull Call<UserData> call, @NonNull Throwable t) {
                        UserProfile profile = new UserProfile();
                        profile.setCount(type);
                        profile.setFlag(false);
                        profile.setName(application.getString(R.string.check_internet_connection));
                        eventBus.post(profile);
                    }
                });
    }

    /**
     * Both list kinds go to the same endpoint; only the body type differs.
     */
    public void insertUniList(PostUniList list) {
        service().insertList(getSessionHeader(), getAuthHeader(), list).enqueue(new ListCallback());
    }

    public void insertMultiList(PostMultiList list) {
        service().insertList(getSessionHeader(), getAuthHeader(), list).enqueue(new ListCallback());
    }

    /** Posts a ListResult: enabled when the list was created, else with the message as title. */
    private class ListCallback implements Callback<InsertListBody> {
        @Override
        public void onResponse(@NonNull Call<InsertListBody> call, @NonNull Response<InsertListBody> response) {
            if (response.isSuccessful() && response.body() != null) {
                // The message comes from the server's body.
                eventBus.post(new ListResult(true, response.body().getMessage(), response.body()));
            } else {
                eventBus.post(new ListResult(false, failureMessage(), null));
            }
        }

        @Override
        public void onFailure(@NonNull Call<InsertListBody> call, @NonNull Throwable t) {
            eventBus.post(new ListResult(false, application.getString(R.string.check_internet_connection), null));
        }
    }

    /** Adds one word to a one-language list; see WordCallback for the event. */
    public void insertWordUni(String listId, int listType, PostWordUni word) {
        // listId goes into the callback because the event carries it back to mark the row.
        service().insertWord(getSessionHeader(), getAuthHeader(), listId, word).enqueue(new WordCallback(listId));
    }

    /** Adds one word pair to a two-language list; see WordCallback for the event. */
    public void insertWordMulti(String listId, int listType, PostWordMulti word) {
        service().insertWord(getSessionHeader(), getAuthHeader(), listId, word).enqueue(new WordCallback(listId));
    }

    /**
     * Posts a WordSaveParams whose word is the list id (AddToListAdapter marks that list): enabled
     * when the word was added, else with the reason as meaning (a word already in the list is not
     * added twice).
     */
    private class WordCallback implements Callback<InsertWordBody> {
        private final String listId;

        WordCallback(String listId) {
            this.listId = listId;
        }

        @Override
        public void onResponse(@NonNull Call<InsertWordBody> call, @NonNull Response<InsertWordBody> response) {
            InsertWordBody body = response.body();
            // A 2xx response with an added count of 0 means nothing was added; it reports the word
            // as already present.
            if (response.isSuccessful() && body != null && body.getAdded() > 0) {
                eventBus.post(new WordSaveParams(true, listId, body.getMessage(), body));
            } else if (response.isSuccessful() && body != null) {
                eventBus.post(new WordSaveParams(false, listId, "Word already added!", body));
            } else {
                // A non-2xx code or an empty body carries no body in the event.
                eventBus.post(new WordSaveParams(false, listId, failureMessage(), null));
            }
        }

        @Override
        public void onFailure(@NonNull Call<InsertWordBody> call, @NonNull Throwable t) {
            eventBus.post(new WordSaveParams(false, listId, application.getString(R.string.check_internet_connection), null));
        }
    }

    /** Posts a ResponseStatus whose message is the list id, successful when the list is gone. */
    public void deleteList(final String listId) {
        service().deleteList(getSessionHeader(), getAuthHeader(), listId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // The status code goes out as text, for example "404"; a 2xx code counts as
                // success.
                eventBus.post(new ResponseStatus(response.isSuccessful(), listId, String.valueOf(response.code())));
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // The message is the exception's message, which can be null.
                eventBus.post(new ResponseStatus(false, listId, t.getMessage()));
            }
        });
    }

    /** Deletes words of a one-language list; positions are the adapter rows they came from. */
    public void deleteWordsUni(String listId, DeleteWordListUni words, ArrayList<Integer> positions) {
        // The same endpoint serves both list kinds; only the body type differs.
        service().deleteWords(getSessionHeader(), getAuthHeader(), listId, words).enqueue(new DeleteCallback(positions));
    }

    /** Deletes word pairs of a two-language list; positions are the adapter rows they came from. */
    public void deleteWordsMulti(String listId, DeleteWordListMulti words, ArrayList<Integer> positions) {
        service().deleteWords(getSessionHeader(), getAuthHeader(), listId, words).enqueue(new DeleteCallback(positions));
    }

    /** Posts a WordSelection with the deleted rows' positions, enabled when the words are gone. */
    private class DeleteCallback implements Callback<ResponseBody> {
        private final ArrayList<Integer> positions;

        DeleteCallback(ArrayList<Integer> positions) {
            // A copy: the adapter clears its own selection list while the call runs.
            this.positions = new ArrayList<>(positions);
        }

        @Override
        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
            // The positions are sent on both success and failure, so the receiver always knows
            // which rows were affected.
            eventBus.post(new WordSelection(response.isSuccessful(), response.isSuccessful() ? "Deleted" : failureMessage(),
                    null, null, positions));
        }

        @Override
        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            eventBus.post(new WordSelection(false, application.getString(R.string.check_internet_connection), null, null, positions));
        }
    }

    /** Fetches page {@code page} (from 1) of a one-language list and posts a UniListEvent. */
    public void fetchWordListUni(String listId, int listType, String sort, final int page, int pageSize) {
        // Page and size go out as text: page 2 with size 20 sends "2" and "20".
        service().getWordListUni(getSessionHeader(), getAuthHeader(), listId, sort, String.valueOf(page), String.valueOf(pageSize))
                .enqueue(new Callback<WordListUni>() {
                    @Override
                    public void onResponse(@NonNull Call<WordListUni> call, @NonNull Response<WordListUni> response) {
                        WordListUni body = response.body();
                        // A 2xx body without a word list counts as a failure.
                        if (response.isSuccessful() && body != null && body.getWords() != null) {
                            eventBus.post(new UniListEvent(true, body, page));
                        } else {
                            eventBus.post(new UniListEvent(false, null, page));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<WordListUni> call, @NonNull Throwable t) {
                        eventBus.post(new UniListEvent(false, null, page));
                    }
                });
    }

    /** Fetches page {@code page} (from 1) of a two-language list and posts a ListFetchResult. */
    public void fetchWordListMulti(String listId, String sort, final int page, int pageSize) {
        service().getWordListMulti(getSessionHeader(), getAuthHeader(), listId, sort, String.valueOf(page), String.valueOf(pageSize))
                .enqueue(new Callback<WordListMulti>() {
                    @Override
                    public void onResponse(@NonNull Call<WordListMulti> call, @NonNull Response<WordListMulti> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // On success the message comes from the server's body.
                            eventBus.post(new ListFetchResult(true, response.body().getMessage(), response.body(), page));
                        } else {
                            eventBus.post(new ListFetchResult(false, failureMessage(), null, page));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<WordListMulti> call, @NonNull Throwable t) {
                        // The page travels with a failure too, so the receiver knows which page
                        // failed.
                        eventBus.post(new ListFetchResult(false, application.getString(R.string.check_internet_connection), null, page));
                    }
                });
    }
}
