package com.pelravo.android.vocabularyquizz;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.pelravo.android.R;
import com.pelravo.android.api.OnlineService;
import com.pelravo.android.preferences.ApiUrlPreferences;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.vocabularyquizz.model.AnswerDetails;
import com.pelravo.android.vocabularyquizz.model.AnswerResponse;
import com.pelravo.android.vocabularyquizz.model.ImageBody;
import com.pelravo.android.vocabularyquizz.model.LeaderBoardBody;
import com.pelravo.android.vocabularyquizz.model.QuizzResponse;
import com.pelravo.android.vocabularyquizz.model.QuizzSummary;
import com.pelravo.android.vocabularyquizz.results.AnswerResult;
import com.pelravo.android.vocabularyquizz.results.LeaderBoardResult;
import com.pelravo.android.vocabularyquizz.results.QuestionResult;
import com.pelravo.android.vocabularyquizz.results.SummaryResult;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The vocabulary quiz API (OnlineService's quiz, summary and leaderboard endpoints) for the
 * signed-in user, shared by the quiz, summary, leaderboard and list details screens. A quiz
 * session is named by its start time, sent as the "X-tid" header with its questions, answers and
 * summaries. Outcomes are posted on the event bus (QuestionResult, AnswerResult, SummaryResult,
 * LeaderBoardResult) from the main thread.
 */
public class QuizApiClient {

    private final EventBus eventBus;
    private final Application application;
    private final AppPreferences preferences;
    private OnlineService service;
    private long startTime;

    public QuizApiClient(EventBus eventBus, Application application) {
        this.eventBus = eventBus;
        this.application = application;
        this.preferences = AppPreferences.getInstance(application);
        // Set here too, so calls before startSession still send a time header.
        this.startTime = CommonUtils.currentTimeMillis();
    }

    /** The API at the "api_url" preference, read on first use; callbacks run on the main thread. */
    private synchronized OnlineService service() {
        if (service == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            service = new Retrofit.Builder()
                    .baseUrl(new ApiUrlPreferences(application.getSharedPreferences("pelravo_cfg", Context.MODE_PRIVATE)).getApiUrl())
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

    /** The signed-in member's id, as in the leaderboard rows' uid. */
    public long getUserId() {
        return preferences.getMemberId();
    }

    /** Starts a new quiz session: the questions and answers that follow belong to it. */
    public void startSession() {
        // Questions, answers and summaries sent after this carry the new "X-tid" value; calling it
        // mid-quiz moves later calls to a new session.
        startTime = CommonUtils.currentTimeMillis();
    }

    private String getAuthHeader() {
        // A missing token still gives a header, "Bearer null".
        return "Bearer " + preferences.getJwt();
    }

    private String getSessionHeader() {
        return preferences.getSessionId();
    }

    private String getTimeHeader() {
        return String.valueOf(startTime);
    }

    private String failureMessage(Response<?> response) {
        // Only 401 gets the sign-in message; every other code, 5xx included, gets the generic one.
        if (response.code() == 401) {
            return application.getString(R.string.login_to_continue);
        }
        return application.getString(R.string.something_went_wrong);
    }

    private String offlineMessage() {
        return application.getString(R.string.check_internet_connection);
    }

    /** Asks for the next question of a list in the given quiz mode and question type. */
    public void fetchQuestion(String listId, final int mode, int type) {
        service().getQuestion(getSessionHeader(), getAuthHeader(), getTimeHeader(), listId, mode, type)
                .enqueue(new Callback<QuizzResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<QuizzResponse> call, @NonNull Response<QuizzResponse> response) {
                        QuizzResponse body = response.body();
                        // A 2xx reply without a question counts as failure and shows the fixed
                        // message, not the server's.
                        if (response.isSuccessful() && body != null && body.getQues() != null) {
                            eventBus.post(new QuestionResult(true, body.getMessage(), body, mode));
                        } else {
                            eventBus.post(new QuestionResult(false, application.getString(R.string.unable_to_fetch_question), null, mode));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<QuizzResponse> call, @NonNull Throwable t) {
                        // onFailure covers any thrown exception, conversion errors included; all
                        // are shown as the offline message.
                        eventBus.post(new QuestionResult(false, offlineMessage(), null, mode));
                    }
                });
    }

    /** Sends an answer of the current session for checking and scoring. */
    public void submitAnswer(String listId, AnswerDetails answerDetails) {
        service().saveAnswer(getSessionHeader(), getAuthHeader(), getTimeHeader(), listId, answerDetails)
                .enqueue(new Callback<AnswerResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<AnswerResponse> call, @NonNull Response<AnswerResponse> response) {
                        AnswerResponse body = response.body();
                        if (response.isSuccessful() && body != null && body.getResult() != null) {
                            eventBus.post(new AnswerResult(true, body.getMessage(), body));
                        } else {
                            // Failure form: the message plus a flag that is true only for 401.
                            eventBus.post(new AnswerResult(failureMessage(response), response.code() == 401));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<AnswerResponse> call, @NonNull Throwable t) {
                        // Transport failures use the three-argument form, so the 401 flag is never
                        // set here.
                        eventBus.post(new AnswerResult(false, offlineMessage(), null));
                    }
                });
    }

    /** Fetches the user's summary for a list, or over all lists when the list id is empty. */
    public void fetchSummary(final String listId) {
        // null and "" both select the overall summary, and the result's key is "" for either.
        final String key = listId == null ? "" : listId;
        Call<QuizzSummary> call = TextUtils.isEmpty(key)
                ? service().getQuizSummaryOverall(getSessionHeader(), getAuthHeader(), getTimeHeader(), getUserId())
                : service().getQuizSummary(getSessionHeader(), getAuthHeader(), getTimeHeader(), key, getUserId());
        call.enqueue(new Callback<QuizzSummary>() {
            @Override
            public void onResponse(@NonNull Call<QuizzSummary> call, @NonNull Response<QuizzSummary> response) {
                // Only a body is needed here; the summary's contents are not checked.
                if (response.isSuccessful() && response.body() != null) {
                    eventBus.post(new SummaryResult(true, response.body().getMessage(), response.body(), key));
                } else {
                    eventBus.post(new SummaryResult(false, failureMessage(response), null, key));
                }
            }

            @Override
            public void onFailure(@NonNull Call<QuizzSummary> call, @NonNull Throwable t) {
                eventBus.post(new SummaryResult(false, offlineMessage(), null, key));
            }
        });
    }

    /**
     * Fetches one page (from 1) of a leaderboard: of one list, or of all lists when the list id is
     * empty. The date key is yyMMdd (a day), yyMM (a month) or yy (a year).
     */
    public void fetchLeaderBoard(final String listId, final String dateKey, int page) {
        // TextUtils.isEmpty treats null as empty, so null also selects the overall board; unlike
        // fetchSummary, listId is echoed back unchanged.
        Call<LeaderBoardBody> call = TextUtils.isEmpty(listId)
                ? service().getLeaderBoardOverall(getSessionHeader(), getAuthHeader(), getTimeHeader(), dateKey, page)
                : service().getLeaderBoard(getSessionHeader(), getAuthHeader(), getTimeHeader(), listId, dateKey, page);
        call.enqueue(new Callback<LeaderBoardBody>() {
            @Override
            public void onResponse(@NonNull Call<LeaderBoardBody> call, @NonNull Response<LeaderBoardBody> response) {
                LeaderBoardBody body = response.body();
                // Success needs the leaderboard rows too; a body without them counts as failure.
                if (response.isSuccessful() && body != null && body.getLb() != null) {
                    // forQuery attaches listId and dateKey so a result can be matched to the query
                    // that asked for it.
                    eventBus.post(new LeaderBoardResult(true, body.getMessage(), body).forQuery(listId, dateKey));
                } else {
                    eventBus.post(new LeaderBoardResult(false, failureMessage(response), null).forQuery(listId, dateKey));
                }
            }

            @Override
            public void onFailure(@NonNull Call<LeaderBoardBody> call, @NonNull Throwable t) {
                eventBus.post(new LeaderBoardResult(false, offlineMessage(), null).forQuery(listId, dateKey));
            }
        });
    }

    /** Reports a quiz picture as wrong or unsuitable; the outcome is shown as a toast. */
    public void reportImage(String questionId, String url) {
        // No time header: a report is not tied to a quiz session.
        service().reportImage(getSessionHeader(), getAuthHeader(), new ImageBody(questionId, url))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        showToast(response.isSuccessful() ? R.string.successfully_reported : R.string.failed_to_report);
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        showToast(R.string.failed_to_report);
                    }
                });
    }

    private void showToast(int message) {
        // Uses the application context, so the toast does not hold on to any activity.
        Toast.makeText(application, application.getString(message), Toast.LENGTH_SHORT).show();
    }
}
