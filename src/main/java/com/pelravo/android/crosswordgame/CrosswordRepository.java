package com.pelravo.android.crosswordgame;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.pelravo.android.R;
import com.pelravo.android.api.OnlineService;
import com.pelravo.android.crosswordgame.model.ClueEntry;
import com.pelravo.android.crosswordgame.model.CollectionXword;
import com.pelravo.android.crosswordgame.model.CrosswordHint;
import com.pelravo.android.crosswordgame.model.CrosswordResponse;
import com.pelravo.android.crosswordgame.model.CrosswordType;
import com.pelravo.android.crosswordgame.model.HintChar;
import com.pelravo.android.crosswordgame.model.HintWord;
import com.pelravo.android.crosswordgame.model.SaveAnsResponse;
import com.pelravo.android.crosswordgame.model.UserXwordAns;
import com.pelravo.android.crosswordgame.result.CollectionResult;
import com.pelravo.android.crosswordgame.result.CrosswordResult;
import com.pelravo.android.crosswordgame.result.CrosswordTypeResult;
import com.pelravo.android.crosswordgame.result.LetterResult;
import com.pelravo.android.dao.ContentDao;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.NetworkState;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the crossword lists, single crosswords and hints from the app's API (OnlineService's
 * xword/ endpoints) and saves answers there and in Room; like the other game repositories, every
 * outcome is posted on the EventBus (CrosswordTypeResult, CollectionResult, CrosswordResult,
 * LetterResult, SaveAnsResponse), never returned.
 * <p>
 * Signed-in users are sent with their token, so the server keeps their progress; a 401 on the
 * crossword list comes back as a flagged result, which makes the screen sign out and fetch again.
 * The local copy of a crossword lives in Room's CrosswordData table, one row per crossword: the
 * crossword id (ClueEntry's answer), the letters typed as a JSON grid (its hint) and the seconds
 * spent (its position). A crossword on which a hint was used has a row in CrosswordHint.
 */
public class CrosswordRepository {
    private EventBus eventBus;
    private OnlineService onlineService;
    private ContentDao contentDao;
    private Context context;
    private AppPreferences preferences;
    /**
     * One Gson instance serves every write and read of the stored letter grids.
     */
    private Gson gson = new Gson();

    public CrosswordRepository(EventBus eventBus, OnlineService onlineService, ContentDao contentDao, Application application) {
        this.eventBus = eventBus;
        this.onlineService = onlineService;
        this.contentDao = contentDao;
        // The application context lives as long as the process, so this component-wide repository
        // holds on to no screen.
        this.context = application.getApplicationContext();
        this.preferences = AppPreferences.getInstance(context);
    }

    public boolean isNetworkAvailable() {
        return NetworkState.isConnected();
    }

    /**
     * Sent as the Custom-Header of every crossword request.
     */
    private String getCustomHeader() {
        return context.getPackageName();
    }

    /**
     * Null when nobody is signed in: the anonymous overloads are used, and Retrofit leaves a null
     * header out.
     */
    private String getAuthHeader() {
        return preferences.isLoggedIn() ? "Bearer " + preferences.getJwt() : null;
    }

    private String errorMessage(Throwable t) {
        // The trace goes to the log only; the screen always gets the generic message, never the
        // Throwable's text.
        t.printStackTrace();
        return context.getString(R.string.something_went_wrong);
    }

    /**
     * The daily crosswords and the collections; posts one CrosswordTypeResult, flagged when the
     * server refuses the stored token (401).
     */
    public void fetchCrosswordTypes() {
        String auth = getAuthHeader();
        // Each endpoint has an overload without the auth parameter, picked when nobody is signed
        // in.
        Call<CrosswordType> call = auth == null ? onlineService.getCrosswordType(getCustomHeader())
                : onlineService.getCrosswordType(getCustomHeader(), auth);
        call.enqueue(new Callback<CrosswordType>() {
            @Override
            public void onResponse(Call<CrosswordType> call, Response<CrosswordType> response) {
                // Only a 200 with a body counts as success; any other 2xx is reported as an error.
                if (response.code() == 200 && response.body() != null) {
                    eventBus.post(new CrosswordTypeResult(true, "", response.body()));
                } else if (response.code() == 401) {
                    // The extra true flag is what tells the 401 case apart from other errors.
                    eventBus.post(new CrosswordTypeResult(false, context.getString(R.string.something_went_wrong), null, true));
                } else {
                    eventBus.post(new CrosswordTypeResult(false, context.getString(R.string.something_went_wrong), null));
                }
            }

            @Override
            public void onFailure(Call<CrosswordType> call, Throwable t) {
                eventBus.post(new CrosswordTypeResult(false, errorMessage(t), null));
            }
        });
    }

    /**
     * The crosswords of one collection; posts one CollectionResult.
     */
    public void fetchCollection(String collectionId) {
        String auth = getAuthHeader();
        Call<CollectionXword> call = auth == null ? onlineService.getCollectionsCrossword(getCustomHeader(), collectionId)
                : onlineService.getCollectionsCrossword(getCustomHeader(), collectionId, auth);
        call.enqueue(new Callback<CollectionXword>() {
            @Override
            public void onResponse(Call<CollectionXword> call, Response<CollectionXword> response) {
                if (response.code() == 200 && response.body() != null) {
                    eventBus.post(new CollectionResult(true, "", response.body()));
                } else {
                    eventBus.post(new CollectionResult(false, context.getString(R.string.something_went_wrong), null));
                }
            }

            @Override
            public void onFailure(Call<CollectionXword> call, Throwable t) {
                eventBus.post(new CollectionResult(false, errorMessage(t), null));
            }
        });
    }

    /**
     * One crossword with the signed-in user's letters; posts one CrosswordResult.
     */
    public void fetchCrossword(String crosswordId) {
        String auth = getAuthHeader();
        Call<CrosswordResponse> call = auth == null ? onlineService.getCrossword(getCustomHeader(), crosswordId)
                : onlineService.getCrossword(getCustomHeader(), crosswordId, auth);
        call.enqueue(new Callback<CrosswordResponse>() {
            @Override
            public void onResponse(Call<CrosswordResponse> call, Response<CrosswordResponse> response) {
                // Exactly one result is posted per call, whatever the outcome.
                CrosswordResult result;
                if (response.code() == 200 && response.body() != null) {
                    result = new CrosswordResult(true, "");
                    result.setResponse(response.body());
                } else {
                    result = new CrosswordResult(false, context.getString(R.string.something_went_wrong));
                }
                eventBus.post(result);
            }

            @Override
            public void onFailure(Call<CrosswordResponse> call, Throwable t) {
                eventBus.post(new CrosswordResult(false, errorMessage(t)));
            }
        });
    }

    /**
     * Reveals the letter of the cell at row x, column y; posts one LetterResult with the given
     * cell index. The crossword is marked as solved with a hint.
     */
    public void revealChar(String crosswordId, int x, int y, int cellIndex) {
        // The mark is stored before the request, so it stays even when the request fails.
        markHintUsed(crosswordId);
        onlineService.revealChar(getCustomHeader(), crosswordId, x, y, getAuthHeader()).enqueue(new Callback<HintChar>() {
            @Override
            public void onResponse(Call<HintChar> call, Response<HintChar> response) {
                // A null or empty letter is a failure, still posted with the cell index so the
                // screen knows which cell.
                if (response.code() == 200 && response.body() != null && response.body().getC() != null
                        && !response.body().getC().isEmpty()) {
                    // Only the first character of the answer is used.
                    eventBus.post(new LetterResult(true, "", cellIndex, response.body().getC().charAt(0)));
                } else {
                    eventBus.post(new LetterResult(false, context.getString(R.string.something_went_wrong), cellIndex, null));
                }
            }

            @Override
            public void onFailure(Call<HintChar> call, Throwable t) {
                eventBus.post(new LetterResult(false, errorMessage(t), cellIndex, null));
            }
        });
    }

    /**
     * Reveals the word of clue {@code index} in direction 'a' (across) or 'd' (down); posts one
     * LetterResult per letter, for the cells given in the word's order.
     */
    public void revealWord(String crosswordId, int index, char direction, List<Integer> cellIndexes) {
        markHintUsed(crosswordId);
        onlineService.revealWord(getCustomHeader(), crosswordId, index, direction, getAuthHeader()).enqueue(new Callback<HintWord>() {
            @Override
            public void onResponse(Call<HintWord> call, Response<HintWord> response) {
                // The length must match the cells exactly. For example, "CAT" with cells [4, 5, 6]
                // posts (4,'C'), (5,'A') and (6,'T'). Any mismatch posts no letters at all.
                String word = response.body() == null ? null : response.body().getC();
                if (response.code() == 200 && word != null && word.length() == cellIndexes.size()) {
                    for (int i = 0; i < word.length(); i++) {
                        eventBus.post(new LetterResult(true, "", cellIndexes.get(i), word.charAt(i)));
                    }
                } else {
                    // -1 stands for no particular cell, since the whole word failed.
                    eventBus.post(new LetterResult(false, context.getString(R.string.something_went_wrong), -1, null));
                }
            }

            @Override
            public void onFailure(Call<HintWord> call, Throwable t) {
                eventBus.post(new LetterResult(false, errorMessage(t), -1, null));
            }
        });
    }

    /**
     * Stores the letters in Room, then sends them to the server (PUT xword/{id}), which checks
     * them; posts one SaveAnsResponse, marked successful when the server answered.
     */
    public void saveAnswers(String crosswordId, String[][] letters, int timeTaken) {
        // The local copy is written first, so it is kept even when the request fails or the server
        // rejects it.
        saveLocalAnswers(crosswordId, letters, timeTaken);
        Call<SaveAnsResponse> call = onlineService.sendUserXwordAns(getCustomHeader(), getAuthHeader(),
                crosswordId, new UserXwordAns(letters, timeTaken));
        call.enqueue(new Callback<SaveAnsResponse>() {
            @Override
            public void onResponse(Call<SaveAnsResponse> call, Response<SaveAnsResponse> response) {
                if (response.code() == 200 && response.body() != null) {
                    SaveAnsResponse body = response.body();
                    // The server's body is reused, and its success flag and message are
                    // overwritten before posting.
                    body.setSuccessful(true);
                    body.setMessage("");
                    eventBus.post(body);
                } else {
                    eventBus.post(new SaveAnsResponse(false, context.getString(R.string.something_went_wrong)));
                }
            }

            @Override
            public void onFailure(Call<SaveAnsResponse> call, Throwable t) {
                eventBus.post(new SaveAnsResponse(false, errorMessage(t)));
            }
        });
    }

    /**
     * Replaces the crossword's row in CrosswordData (the insert aborts on an existing id).
     */
    public void saveLocalAnswers(String crosswordId, String[][] letters, int timeTaken) {
        contentDao.deleteCrossword(new ClueEntry(crosswordId));
        // The grid is stored as nested JSON arrays, for example {{"A","B"},{"C","D"}} becomes
        // [["A","B"],["C","D"]]. readLetters parses it back.
        contentDao.insertCrossword(new ClueEntry(crosswordId, gson.toJson(letters), timeTaken));
    }

    /**
     * The row saved on this device for the crossword, or null.
     */
    public ClueEntry getLocalAnswers(String crosswordId) {
        List<ClueEntry> entries = contentDao.getCrosswordDataById(crosswordId);
        // If several rows share the id, the first one returned wins.
        return entries.isEmpty() ? null : entries.get(0);
    }

    /**
     * The letters of a row read by getLocalAnswers.
     */
    public String[][] readLetters(ClueEntry entry) {
        // Null comes back both for a missing row and for a row without letters.
        return entry == null || entry.getHint() == null ? null : gson.fromJson(entry.getHint(), String[][].class);
    }

    /**
     * Reads Room on the calling thread.
     */
    public boolean isHintUsed(String crosswordId) {
        return !contentDao.getCrosswordHintsById(crosswordId).isEmpty();
    }

    private void markHintUsed(String crosswordId) {
        // Checking first means this path inserts at most one hint row per crossword.
        if (!isHintUsed(crosswordId)) {
            contentDao.insertCrosswordHint(new CrosswordHint(crosswordId));
        }
    }
}
