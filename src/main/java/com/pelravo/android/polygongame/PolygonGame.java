/*
 * Runs one round of the word-polygon game: fetches a question from the server, keeps its letters,
 * possible words, answers and a running score, scores submitted words, and uploads results.
 * fetchQuestion() fills response, question, score and answers asynchronously, and then posts a
 * PolygonResult2 on the event bus. Most getters dereference question or response, so they may be
 * called only after a successful fetch has been reported. Each network call builds a fresh
 * Retrofit client whose base URL is read from preferences.
 */
package com.pelravo.android.polygongame;

import android.app.Application;
import android.content.Context;

import com.pelravo.android.R;
import com.pelravo.android.api.OnlineService;
import com.pelravo.android.polygon.model.PolygonAnswer;
import com.pelravo.android.polygon.model.PolygonQuestion;
import com.pelravo.android.polygon.model.PolygonResponse;
import com.pelravo.android.polygon.model.PolygonResult;
import com.pelravo.android.polygon.result.PolygonResult2;
import com.pelravo.android.preferences.ApiUrlPreferences;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.NetworkState;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PolygonGame {
    private Application application;
    private Context context;
    private AppPreferences session;
    /**
     * Set only in a successful fetch callback, together with question, score and answers.
     */
    private PolygonResponse response;
    private String packageName = "com.example.wordgame";
    private org.greenrobot.eventbus.EventBus eventBus;
    private PolygonQuestion question;
    private List<PolygonAnswer> answers;
    /**
     * Rebuilt by collectFoundWords() and replaced by setFoundWords(); the fragment keeps its own
     * reference to the same list.
     */
    private List<String> foundWords;
    /**
     * Starts at the question's total score and grows through addWordScore().
     */
    private int score;

    /**
     * Only the event bus and application are kept; session is the preference store read for the
     * user id, token and login state.
     */
    public PolygonGame(org.greenrobot.eventbus.EventBus eventBus, OnlineService onlineService, Application application, Retrofit retrofit) {
        this.eventBus = eventBus;
        this.application = application;
        context = application.getApplicationContext();
        session = AppPreferences.getInstance(context);
    }

    /**
     * An answer list of null in the question becomes an empty list, so later iteration and add()
     * calls never meet null.
     */
    private List<PolygonAnswer> loadAnswers() {
        answers = question.getAnswerList() != null ? question.getAnswerList() : new ArrayList<>();
        return answers;
    }

    /**
     * Reads the base URL from the preference file on each call, so a changed API URL takes effect
     * at the next fetch or send.
     */
    private Retrofit createRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(new ApiUrlPreferences(context.getSharedPreferences("pelravo_cfg", Context.MODE_PRIVATE)).getApiUrl("https://api.wordgame.example/gameapi/v6/"))
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks post the EventBus results that the screen shows, so they run on the
                // main thread (Android's default, which a plain JVM lacks).
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();
    }

    List<PolygonAnswer> getAnswers() {
        return answers;
    }

    List<String> getPolygonChars() {
        return question.getPolygonCharList();
    }

    /**
     * Sorts a copy, so the letter order the screen shows is unchanged; for example, letters e, a,
     * c, b give "abce".
     */
    public String getSortedPolygonChars() {
        List<String> chars = new ArrayList<>(getPolygonChars());
        Collections.sort(chars);
        StringBuilder builder = new StringBuilder();
        for (String s : chars) {
            builder.append(s);
        }

        return builder.toString();
    }

    List<String> getPossibleWords() {
        return question.getPossibleWordList();
    }

    int getQuestionGenerationTime() {
        return response.getQuestionGenerationTime();
    }

    /**
     * The level id is always 0 here, and the user id and bearer token come from the session
     * preferences.
     */
    public void fetchQuestion() {
        long levelId = 0;
        Retrofit retrofit = createRetrofit();
        OnlineService onlineService = retrofit.create(OnlineService.class);
        Call<PolygonResponse> call = onlineService.getPolygonGameQuestion(getAuthHeader(), getUserId(), levelId, packageName);
        call.enqueue(new Callback<PolygonResponse>() {
            @Override
            public void onResponse(Call<PolygonResponse> call, Response<PolygonResponse> response) {
                // Any status other than 200, including other 2xx codes, is reported as a failure
                // with a generic message.
                if (response.code() != 200) {
                    PolygonGame.this.postEvent(false, application.getApplicationContext().getString(R.string.something_went_wrong), null);
                } else {
                    PolygonGame.this.response = response.body();
                    question = PolygonGame.this.response.getPolygonQuestion();
                    // The running score is reset to the question's total score on every successful
                    // fetch.
                    score = getTotalScore();
                    loadAnswers();
                    // Posted only after question, score and answers are set, because subscribers
                    // read them right away.
                    PolygonGame.this.postEvent(true, "", PolygonGame.this.response);
                }
            }

            @Override
            public void onFailure(Call<PolygonResponse> call, Throwable t) {
                t.printStackTrace();
                PolygonGame.this.postEvent(false, application.getApplicationContext().getString(R.string.unable_to_fetch_question), null);
            }
        });
    }

    public int getScore() {
        return score;
    }

    /**
     * Builds a new list from the words in the current answers, so found words always match the
     * answers loaded with the question.
     */
    public List<String> collectFoundWords() {
        foundWords = new ArrayList<>();
        for (PolygonAnswer answer : getAnswers()) {
            foundWords.add(answer.getWord());
        }
        return foundWords;
    }

    int getTotalScore() {
        return question.getTotalScore();
    }

    public boolean isConnected() {
        return NetworkState.isConnected();
    }

    public boolean isSignedIn() {
        return session.isLoggedIn();
    }

    public void setFoundWords(List<String> foundWords) {
        this.foundWords = foundWords;
    }

    public long getUserId() {
        return session.getMemberId();
    }

    public List<List<Object>> getLevelInfoList() {
        return question.getLevelInfoList();
    }

    /**
     * Sends the result asynchronously; the response is not checked, and a failure only prints its
     * stack trace.
     */
    public void sendResult(PolygonResult result) {
        long levelId = 0L;
        Retrofit retrofit = createRetrofit();
        OnlineService onlineService = retrofit.create(OnlineService.class);
        Call<ResponseBody> call = onlineService.sendPolygonResult(getAuthHeader(), getUserId(), levelId, packageName, result);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String message = "response is " + response.body() + "---" + response.code();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }

        });
    }

    private void postEvent(boolean isSuccess, String message, PolygonResponse response) {
        eventBus.post(new PolygonResult2(isSuccess, message, response));
    }

    /**
     * Joins the list's string form after removing commas, brackets and spaces. For example, [a, b,
     * c] becomes "[a, b, c]", then "[a b c]", then "abc", then the characters a, b, c.
     */
    public char[] listToChars(List<String> strings) {
        String argStr = strings.toString().replaceAll(",", "");
        String str = argStr.substring(1, argStr.length() - 1).replaceAll(" ", "");
        char[] cs = str.toCharArray();
        return cs;
    }

    // Adds the word's points to the running score and returns the new total
    public int addWordScore(String strAnswer) {
        // Worked cases: a length of 4 gives 1 point, and a length of 5 or 6 gives points equal to
        // the length. Any other length starts at 7 and becomes 7 plus the length when the word's
        // sorted letters equal the sorted polygon letters, so a seven-letter word using each of
        // seven letters once scores 14.
        int score = 7;
        if (strAnswer.length() == 4)
            score = 1;
        else if (strAnswer.length() > 4 && strAnswer.length() < 7) {
            score = strAnswer.length();
        } else {
            char[] charStrAnswers = strAnswer.toCharArray();
            char[] charPolygon = listToChars(getPolygonChars());
            Arrays.sort(charStrAnswers);
            Arrays.sort(charPolygon);
            if (Arrays.equals(charStrAnswers, charPolygon)) {
                score = 7 + strAnswer.length();
            }
        }
        this.score += score;
        return this.score;
    }

    public StringBuilder removeLastChar(StringBuilder answerBuilder) {
        // Null or empty input gives an empty builder instead of failing; otherwise the result is a
        // new builder with the last character dropped, and the argument is left unchanged.
        String result = (answerBuilder == null || answerBuilder.length() == 0) ? "" : answerBuilder.substring(0, answerBuilder.length() - 1);
        return new StringBuilder(result);
    }

    public String getAuthHeader() {
        return "Bearer " + session.getJwt();
    }
}
