/*
 * Performs the quiz's network calls and reads the ids and token they need from AppPreferences.
 * fetchQuestions and submitResult each build a Retrofit client, pick the antonym or synonym
 * endpoint by flag and enqueue the call. Question results come back as AntonymsResult events on
 * the injected EventBus rather than as return values. Callbacks run on the main looper, so
 * subscribers can update views directly.
 */
package com.pelravo.android.quizgame;

import android.app.Application;
import android.content.Context;

import com.pelravo.android.R;
import com.pelravo.android.antonyms.model.AntSynQuestionSet;
import com.pelravo.android.antonyms.model.AntonymsResponse;
import com.pelravo.android.api.OnlineService;
import com.pelravo.android.antonyms.result.AntonymsResult;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.util.NetworkState;
import com.pelravo.android.preferences.ApiUrlPreferences;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class QuizRepository {
  private EventBus eventBus;
  private AppPreferences prefs;
  private Application application;
  private Context context;
  /**
   * Sent with every request as the package argument.
   */
  private String packageName = "com.pelravo";

  public QuizRepository(
      EventBus eventBus, OnlineService service, Application application, Retrofit retrofit) {

    this.eventBus = eventBus;
    this.application = application;
    this.context = application.getApplicationContext();
    prefs = AppPreferences.getInstance(context);
  }

  private Retrofit createRetrofit() {
    // The base URL comes from ApiUrlPreferences over the private pelravo_cfg preferences, with the
    // literal address passed to getApiUrl; Gson converts bodies to and from the model classes.
    return new Retrofit.Builder()
        .baseUrl(new ApiUrlPreferences(context.getSharedPreferences("pelravo_cfg", Context.MODE_PRIVATE)).getApiUrl("https://api.wordquiz.example/gameapi/v6/"))
        .addConverterFactory(GsonConverterFactory.create())
        // Callbacks post the events the game screen shows, so they run on the main thread
        // (Android's default, which a plain JVM lacks).
        .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
        .build();
  }

  public long getTimeId() {
    return prefs.getMemberId();
  }

  public long getLastFetchTime() {
    return prefs.getAntsynTimeId();
  }

  public boolean isNetworkAvailable() {
    return NetworkState.isConnected();
  }

  // True when more than a day has passed since the stored time id
  public boolean isStale() {
    // Both values are in milliseconds, and 86400000 is 24 hours. If the stored time is 0, the
    // difference is the whole current epoch time, so the check returns true.
    return CommonUtils.utcNowMillis() - getLastFetchTime() > 86400000L;
  }

  /**
   * Failures are only printed, and the response is not examined. The antonym call sends the stored
   * last fetch time, while the synonym call sends the time id carried in the submitted set.
   */
  public void submitResult(AntSynQuestionSet q, boolean isAntonym) {
    OnlineService service = createRetrofit().create(OnlineService.class);

    String authHeader = getAuthHeader();
    long memberId = getTimeId();

    Call<ResponseBody> resultCall;
    if (isAntonym) {
      resultCall = service.sendAntonymResult(authHeader, memberId, getLastFetchTime(), packageName, q);
    } else {
      resultCall = service.sendSynonymResult(authHeader, memberId, q.getTimeId(), packageName, q);
    }

    resultCall.enqueue(
        new Callback<ResponseBody>() {
          @Override
          public void onFailure(Call<ResponseBody> call, Throwable t) {
            t.printStackTrace();
          }

          @Override
          public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
          }
        });
  }

  /**
   * Each outcome posts one AntonymsResult. HTTP 200 gives a success carrying the body and its
   * message. Any other code, or a transport failure, gives a failure with a local string message
   * and no response.
   */
  public void fetchQuestions(boolean isAntonym) {
    OnlineService service = createRetrofit().create(OnlineService.class);

    String authHeader = getAuthHeader();
    long memberId = getTimeId();
    long lastFetchTime = getLastFetchTime();

    Call<AntonymsResponse> questionCall;
    if (isAntonym) {
      questionCall = service.getAntonymsQuestions(authHeader, memberId, lastFetchTime, packageName);
    } else {
      questionCall = service.getSynonymQuestion(authHeader, memberId, lastFetchTime, packageName);
    }
    questionCall.enqueue(
        new Callback<AntonymsResponse>() {
          @Override
          public void onFailure(Call<AntonymsResponse> call, Throwable t) {
            t.printStackTrace();
            postQuestionsEvent(false, application.getApplicationContext().getString(R.string.unable_to_fetch_question), null);
          }

          @Override
          public void onResponse(
              Call<AntonymsResponse> call, Response<AntonymsResponse> response) {
            if (response.code() == 200) {
              postQuestionsEvent(true, response.body().getMessage(), response.body());
            } else {
              postQuestionsEvent(false, application.getApplicationContext().getString(R.string.something_went_wrong), null);
            }
          }
        });
  }

  /**
   * Response is null on failure, so subscribers must check isSuccess before reading it.
   */
  private void postQuestionsEvent(boolean success, String message, AntonymsResponse response) {
    eventBus.post(new AntonymsResult(success, message, response));
  }

  public void saveTimeId(long id) {
    prefs.setAntsynTimeId(id);
  }

  /**
   * Prefixes the stored JWT with Bearer and a space for the authHeader argument of each request.
   */
  public String getAuthHeader() {
    return "Bearer " + prefs.getJwt();
  }
}
