/*
 * Declares the Retrofit contract for the remote backend. Each abstract method maps to one HTTP
 * request whose path, fixed query string, headers and body come from its annotations, and Retrofit
 * generates an implementation that returns an unstarted Call. Endpoints are grouped by feature:
 * search and quiz, vocabulary lists and their quizzes, crosswords, audio recording, word games,
 * registration, database download, remote config and purchases. Authenticated calls take either a
 * custom header plus an Authorization value, or Authorization with X-uid, X-tid and origin
 * headers, and the caller supplies these on every call. Nothing is sent until the Call is executed
 * or enqueued.
 */
package com.pelravo.android.api;

import com.pelravo.android.antonyms.model.AntSynQuestionSet;
import com.pelravo.android.antonyms.model.AntonymsResponse;
import com.pelravo.android.api.model.AutoCompleteResult;
import com.pelravo.android.api.model.DictionaryDetail;
import com.pelravo.android.api.model.PopularWords;
import com.pelravo.android.api.model.QuizResult;
import com.pelravo.android.api.model.QuoteAndWordResult;
import com.pelravo.android.api.model.SearchResult;
import com.pelravo.android.audiorecording.model.AudioResponse;
import com.pelravo.android.audiorecording.model.PublicAudioItem;
import com.pelravo.android.audiorecording.model.SkipDetails;
import com.pelravo.android.audiorecording.model.SkipResponse;
import com.pelravo.android.audiorecording.model.UpdateDetails;
import com.pelravo.android.audiorecording.model.UpdateResponse;
import com.pelravo.android.audiorecording.model.UploadResponse;
import com.pelravo.android.audiorecording.model.UserSummary;
import com.pelravo.android.crosswordgame.model.CollectionXword;
import com.pelravo.android.crosswordgame.model.CrosswordResponse;
import com.pelravo.android.crosswordgame.model.CrosswordType;
import com.pelravo.android.crosswordgame.model.HintChar;
import com.pelravo.android.crosswordgame.model.HintWord;
import com.pelravo.android.crosswordgame.model.SaveAnsResponse;
import com.pelravo.android.crosswordgame.model.UserXwordAns;
import com.pelravo.android.pictureguess.model.PictureGuessAnswers;
import com.pelravo.android.pictureguess.model.PictureGuessResponse;
import com.pelravo.android.pictureguess.model.ReportImage;
import com.pelravo.android.polygon.model.PolygonResponse;
import com.pelravo.android.polygon.model.PolygonResult;
import com.pelravo.android.purchase.model.PurchaseDetails;
import com.pelravo.android.purchase.model.PurchaseResponse;
import com.pelravo.android.purchase.model.PurchaseValidationResult;
import com.pelravo.android.registration.model.GmailAccountDetails;
import com.pelravo.android.registration.model.RegistrationResponse;
import com.pelravo.android.registration.model.UserDetails;
import com.pelravo.android.settings.SafetyNetDetails;
import com.pelravo.android.settings.model.MakeDbResponse;
import com.pelravo.android.spellbee.model.SpellBeeResponse;
import com.pelravo.android.spellbee.model.SpellbeeQuestionSet;
import com.pelravo.android.vocabulary.model.DeleteWordListMulti;
import com.pelravo.android.vocabulary.model.DeleteWordListUni;
import com.pelravo.android.vocabulary.model.InsertListBody;
import com.pelravo.android.vocabulary.model.InsertWordBody;
import com.pelravo.android.vocabulary.model.PostMultiList;
import com.pelravo.android.vocabulary.model.PostUniList;
import com.pelravo.android.vocabulary.model.PostWordMulti;
import com.pelravo.android.vocabulary.model.PostWordUni;
import com.pelravo.android.vocabulary.model.UserData;
import com.pelravo.android.vocabulary.model.WordListMulti;
import com.pelravo.android.vocabulary.model.WordListUni;
import com.pelravo.android.vocabularyquizz.model.AnswerDetails;
import com.pelravo.android.vocabularyquizz.model.AnswerResponse;
import com.pelravo.android.vocabularyquizz.model.ImageBody;
import com.pelravo.android.vocabularyquizz.model.LeaderBoardBody;
import com.pelravo.android.vocabularyquizz.model.QuizzResponse;
import com.pelravo.android.vocabularyquizz.model.QuizzSummary;
import com.pelravo.android.vocabularyquizz.model.ReviewBody;
import com.pelravo.android.wordguess.model.WordGuessQuestionSet;
import com.pelravo.android.wordguess.model.WordGuessResponse;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Relative paths below resolve against the base URL of the Retrofit instance that creates this
 * interface. A Call may be executed only once, so a retry needs clone().
 */
public interface OnlineService {

    //quiz
    @GET("utils/getquiz.php?os=android&v=1")
    Call<QuizResult> getQuizQuestion(@Query("sl") String sl, @Query("tl") String tl, @Query("rnd") long customerId);

    /**
     * The fixed sl value written in the path and the tl parameter are merged into one query
     * string. A null tl is left out of the URL rather than sent empty.
     */
    @GET("utils/trends.php?sl=en")
    Call<PopularWords> getPopularWords(@Query("tl") String tl);

    //search
    @GET("dictapi?t=0&p=&q=&v=2")
    Call<SearchResult> getMeaning
            (@Query("e") String entry,
             @Query("l") String language,
             @Query("src") String source,
             @Query("qs") int qs,
             @Query("make") String make,
             @Query("sdk") int sdk,
             @QueryMap Map<String, Integer> libraryList);

    ///////////////////////////////
    // Vocabulary List Endpoints //
    ///////////////////////////////

    @Headers({"Content-Type: application/json"})
    @POST("lists/user")
    Call<InsertListBody> insertList(@Header("Custom-Header") String mCustomHeaderValue, @Header("Authorization") String tokenId, @Body PostUniList listData);

    /**
     * Overload of the method above; both POST to lists/user. Java picks between them by the static
     * body type, PostUniList or PostMultiList, and the converter serializes that type.
     */
    @Headers({"Content-Type: application/json"})
    @POST("lists/user")
    Call<InsertListBody> insertList(@Header("Custom-Header") String mCustomHeaderValue ,@Header("Authorization") String tokenId , @Body PostMultiList listData);

    /**
     * Same path as insertList but sent as PUT, and only the PostUniList body shape is accepted
     * here.
     */
    @Headers({"Content-Type: application/json"})
    @PUT("lists/user")
    Call<InsertListBody> editList(@Header("Custom-Header") String mCustomHeaderValue,@Header("Authorization") String tokenId,  @Body PostUniList listData);

    /**
     * Both path values are URL-encoded into their segments. A null for either throws when the
     * request is built instead of leaving an empty segment.
     */
    @DELETE("lists/list/{lid}/word/{wid}")
    @Headers({"Content-Type: application/json"})
    Call<ResponseBody> deleteWord(@Header("Custom-Header") String mCustomHeaderValue, @Header("Authorization") String tokenId, @Path("lid") String listid,@Path("wid") String id);

    /**
     * The ResponseBody is returned without conversion, so the caller reads success from the
     * Response status and must close the body.
     */
    @DELETE("lists/list/{id}")
    @Headers({"Content-Type: application/json"})
    Call<ResponseBody> deleteList(@Header("Custom-Header") String mCustomHeaderValue,  @Header("Authorization") String tokenId, @Path("id") String listId);

    /**
     * The colon in word:batchInsert is part of the literal path. The two overloads differ only in
     * body type: PostWordMulti here and PostWordUni in the next method.
     */
    @Headers({"Content-Type: application/json"})
    @POST("lists/list/{id}/word:batchInsert")
    Call<InsertWordBody> insertWord(@Header("Custom-Header") String mCustomHeaderValue,  @Header("Authorization") String tokenId, @Path("id") String id, @Body PostWordMulti postWordBody);

    /**
     * Chosen at compile time over the previous method when the argument's static type is
     * PostWordUni.
     */
    @Headers({"Content-Type: application/json"})
    @POST("lists/list/{id}/word:batchInsert")
    Call<InsertWordBody> insertWord(@Header("Custom-Header") String mCustomHeaderValue,  @Header("Authorization") String tokenId, @Path("id") String id, @Body PostWordUni postWordBody);

    /**
     * Sends the same GET as getWordListMulti; the caller's choice of method decides whether the
     * response is parsed as WordListUni or WordListMulti. The paging strings p and pp are passed
     * through unchanged.
     */
    @GET("lists/list/{id}")
    @Headers({"Content-Type: application/json"})
    Call<WordListUni> getWordListUni(@Header("Custom-Header") String mCustomHeaderValue, @Header("Authorization") String tokenId, @Path("id") String id, @Query("sort") String tagName, @Query("p") String p , @Query("pp") String pp );

    /**
     * Has the same request shape as getWordListUni; only the response model differs.
     */
    @GET("lists/list/{id}")
    @Headers({"Content-Type: application/json"})
    Call<WordListMulti> getWordListMulti(@Header("Custom-Header") String mCustomHeaderValue, @Header("Authorization") String tokenId, @Path("id") String id, @Query("sort") String tagName,@Query("p") String p , @Query("pp") String pp);

    /**
     * Query keys are sent exactly as written, including the capital S in Sort. The int type is
     * always sent because a primitive cannot be null, while null strings are dropped from the
     * query.
     */
    @GET("lists/user")
    @Headers({"Content-Type: application/json"})
    Call<UserData> getListCurrentUserData(@Header("Custom-Header") String mCustomHeaderValue,@Header("Authorization") String tokenId,@Query("Sort") String sort,@Query("lid") String lid,@Query("lang") String lang,@Query("name") String name,@Query("type") int type,@Query("des") String des);

    /**
     * Uses POST rather than DELETE because the batch travels in a JSON body. The overloads take
     * DeleteWordListUni or DeleteWordListMulti.
     */
    @Headers({"Content-Type: application/json"})
    @POST("lists/list/{id}/word:batchDelete")
    Call<ResponseBody> deleteWords(@Header("Custom-Header") String mCustomHeaderValue, @Header("Authorization") String tokenId, @Path("id") String id, @Body DeleteWordListUni listData);

    /**
     * Multi-list variant of the batch delete above, with the same path and headers.
     */
    @Headers({"Content-Type: application/json"})
    @POST("lists/list/{id}/word:batchDelete")
    Call<ResponseBody> deleteWords(@Header("Custom-Header") String mCustomHeaderValue, @Header("Authorization") String tokenId, @Path("id") String id, @Body DeleteWordListMulti listData);

    ////////////////////////////////
    // Vocabulary Quiz Endpoints //
    ////////////////////////////////

    @GET("lists/list/{id}/quiz?")
    @Headers({"Content-Type: application/json"})
    Call<QuizzResponse> getQuestion(@Header("Custom-Header") String mCustomHeaderValue,@Header("Authorization") String tokenId, @Header("X-tid") String header, @Path("id") String listid, @Query("mode") int mode, @Query("type") int type);

    /**
     * Posts one answer for the quiz on the same list id. The X-tid header is sent alongside the
     * two headers used by the list endpoints.
     */
    @Headers({"Content-Type: application/json"})
    @POST("lists/list/{id}/quiz")
    Call<AnswerResponse> saveAnswer(@Header("Custom-Header") String mCustomHeaderValue,@Header("Authorization") String tokenId, @Header("X-tid") String header, @Path("id") String listid, @Body AnswerDetails answerDetails);

    /**
     * The long uid is written into the path as decimal text; for example, 42 gives
     * summary/user/42.
     */
    @GET("lists/list/{id}/summary/user/{uid}")
    @Headers({"Content-Type: application/json"})
    Call<QuizzSummary> getQuizSummary(@Header("Custom-Header") String mCustomHeaderValue,@Header("Authorization") String tokenId, @Header("X-tid") String header, @Path("id") String id, @Path("uid") long uid);

    /**
     * The date is inserted into the path as given, so its format is whatever the caller builds.
     * pageSize is sent as the p query parameter.
     */
    @GET("lists/list/{lid}/leaderboard/{date}?")
    @Headers({"Content-Type: application/json"})
    Call<LeaderBoardBody> getLeaderBoard(@Header("Custom-Header") String mCustomHeaderValue, @Header("Authorization") String tokenId, @Header("X-tid") String header, @Path("lid") String id, @Path("date") String date, @Query("p") int pageSize);

    /**
     * Overall variant of getQuizSummary, with no list id in the path.
     */
    @GET("lists/quiz/summary/user/{uid}")
    @Headers({"Content-Type: application/json"})
    Call<QuizzSummary> getQuizSummaryOverall(@Header("Custom-Header") String mCustomHeaderValue,@Header("Authorization") String tokenId, @Header("X-tid") String header, @Path("uid") long uid);

    /**
     * Overall variant of getLeaderBoard, with the same date and p handling.
     */
    @GET("lists/quiz/leaderboard/{date}?")
    @Headers({"Content-Type: application/json"})
    Call<LeaderBoardBody> getLeaderBoardOverall(@Header("Custom-Header") String mCustomHeaderValue,@Header("Authorization") String tokenId, @Header("X-tid") String header, @Path("date") String date, @Query("p") int pageSize);

    /**
     * Shares its name with the picture-game reportImage further down; the overloads differ in
     * parameters and in endpoint.
     */
    @PUT("lists/quiz/report")
    @Headers({"Content-Type: application/json"})
    Call<ResponseBody> reportImage(@Header("Custom-Header") String mCustomHeaderValue, @Header("Authorization") String tokenId, @Body ImageBody imageBody);

    ///////////////////////////////
    //     Crossword Game       //
    //////////////////////////////
    @GET("xword/")
    @Headers({"Content-Type: application/json"})
    Call<CrosswordType> getCrosswordType(@Header("Custom-Header") String mCustomHeaderValue);

    /**
     * Fetches one crossword without authentication. An overload further down adds an Authorization
     * header on the same path.
     */
    @GET("xword/{id}")
    @Headers({"Content-Type: application/json"})
    Call<CrosswordResponse> getCrossword(@Header("Custom-Header") String mCustomHeaderValue, @Path("id") String crossId);

    @GET("xword/coll/{id}")
    @Headers({"Content-Type: application/json"})
    Call<CollectionXword> getCollectionsCrossword(@Header("Custom-Header") String mCustomHeaderValue, @Path("id") String tid);

    /**
     * Overload that adds an Authorization header to the same listing. A null tokenId omits the
     * header, so the request then matches the unauthenticated one.
     */
    @GET("xword/")
    @Headers({"Content-Type: application/json"})
    Call<CrosswordType> getCrosswordType(@Header("Custom-Header") String mCustomHeaderValue, @Header("Authorization") String tokenId);

    /**
     * The token comes after the path id here, unlike the list endpoints, so callers must pass
     * arguments in this order.
     */
    @GET("xword/{id}")
    @Headers({"Content-Type: application/json"})
    Call<CrosswordResponse> getCrossword(@Header("Custom-Header") String mCustomHeaderValue, @Path("id") String crossId, @Header("Authorization") String tokenId);

    /**
     * Requests the grid as a CrosswordResponse, with no Authorization header.
     */
    @GET("xword/{id}/grid")
    @Headers({"Content-Type: application/json"})
    Call<CrosswordResponse> revealGrid(@Header("Custom-Header") String mCustomHeaderValue, @Path("id") String crossId);

    /**
     * The char direction fills the d segment as a one-character string; for example, index 3 with
     * 'a' yields xword/{id}/word/3/a.
     */
    @GET("xword/{id}/word/{index}/{d}")
    @Headers({"Content-Type: application/json"})
    Call<HintWord> revealWord(@Header("Custom-Header") String mCustomHeaderValue, @Path("id") String crossId, @Path("index") int index , @Path("d") char direction, @Header("Authorization") String token);

    /**
     * roll and col fill the x and y segments in that order; for example, roll 2 and col 5 request
     * char/2/5.
     */
    @GET("xword/{id}/char/{x}/{y}")
    @Headers({"Content-Type: application/json"})
    Call<HintChar> revealChar(@Header("Custom-Header") String mCustomHeaderValue, @Path("id") String crossId, @Path("x") int roll , @Path("y") int col , @Header("Authorization") String tokenId);

    /**
     * Authenticated counterpart of the earlier getCollectionsCrossword, with the token placed
     * last.
     */
    @GET("xword/coll/{id}")
    @Headers({"Content-Type: application/json"})
    Call<CollectionXword> getCollectionsCrossword(@Header("Custom-Header") String mCustomHeaderValue, @Path("id") String tid, @Header("Authorization") String tokenId);

    /**
     * PUT to the same path the crossword GET reads, with the user's answers in the JSON body.
     */
    @PUT("xword/{id}")
    @Headers({"Content-Type: application/json"})
    Call<SaveAnsResponse> sendUserXwordAns(@Header("Custom-Header") String mCustomHeaderValue,@Header("Authorization") String tokenId, @Path("id") String crossId,  @Body UserXwordAns userXwordAns);

    ///////////////////////////////
    //       Audio Apis         //
    //////////////////////////////

    @Multipart
    @POST("audio")
    Call<AudioResponse> pushAudio(@Header("Authorization") String auth, @Header("headerToken") String headerToken, @Part MultipartBody.Part file , @Part("tid") long tid);

    /**
     * This method and getAudioInfoByAudio both build URLs of the form audio/<value>; only the
     * argument type, long or String, differs.
     */
    @GET("audio/{tid}")
    Call<ArrayList<PublicAudioItem>> getAudioInfoByText(@Header("Authorization") String auth, @Header("headerToken") String headerToken, @Path("tid") long tid);

    /**
     * Returns a single PublicAudioItem, while the by-text lookup returns a list.
     */
    @GET("audio/{aud}")
    Call<PublicAudioItem> getAudioInfoByAudio(@Header("Authorization") String auth, @Header("headerToken") String headerToken, @Path("aud") String aud);

    /**
     * The pageSize and page strings are sent unchanged as pp and p.
     */
    @GET("audio?")
    Call<ReviewBody> getAudioList(@Header("Authorization") String auth, @Header("headerToken") String headerToken, @Query("pp") String pageSize, @Query("p") String page);

    /**
     * aid fills the audioID segment, and the update details go in the JSON body.
     */
    @PUT("audio/{audioID}")
    Call<UpdateResponse> updateAudio(@Header("Authorization") String auth,@Header("headerToken") String headerToken,  @Path("audioID") String aid, @Body UpdateDetails updateDetails);

    /**
     * Fixed path with the skip details in the body, sent with the same two headers as the other
     * audio calls.
     */
    @PUT("audio/skip")
    Call<SkipResponse> skip(@Header("Authorization") String auth,@Header("headerToken") String headerToken, @Body SkipDetails skipDetails);

    /**
     * limit is a primitive and is always sent, while a null lc is dropped from the query.
     */
    @GET("audio/fetch?")
    Call<UploadResponse> fetchWordsForUpload(@Header("Authorization") String auth,@Header("headerToken") String headerToken, @Query("limit") int limit, @Query("lc") String lc);

    /**
     * Takes the same parameters as fetchWordsForUpload but parses a ReviewBody, the type
     * getAudioList also returns.
     */
    @GET("audio/review/fetch?")
    Call<ReviewBody> fetchAudioForReview(@Header("Authorization") String auth,@Header("headerToken") String headerToken, @Query("limit") int limit, @Query("lc") String lc);

    /**
     * Takes only the two auth headers and no other parameters.
     */
    @GET("audio/status")
    Call<UserSummary> getSummary(@Header("Authorization") String auth,@Header("headerToken") String headerToken);


    //////////////////////////////
    // Autocomplete endpoint
    /////////////////////////////

    @GET("utils/autocomplete.php")
    Call<AutoCompleteResult> getSuggestions(@Query("query") String query, @Query("lc") String lc);

    /////////////////////////////
    // Browse Screen
    ////////////////////////////
    @GET("browseapi?os=android")
    Call<ArrayList<String>> getBrowseResult(@Query("sl") String sl, @Query("tl") String tl, @Query("p") int p ,@Query("t") int t,@Query("e") String e);

    ////////////////////////////
    // Quote and word
    /////////////////////////

    @GET("qwapi?os=android&t=3&y=&m=&d=&key=")
    Call<QuoteAndWordResult> getQuoteAndWord(@Query("lc") String lc);

    ////////////////////////
    // Make DB
    ///////////////////////

    @Headers({"Content-Type: application/json"})
    @POST("utils/checkdb.php?p=android1")
    Call<MakeDbResponse> makeDb(@Body SafetyNetDetails safetyNetDetails);

    @GET("utils/getdb.php?p=android1")
    @Streaming
    Call<ResponseBody> downloadDatabase(@Query("a") String android, @Query("b") String md5hash, @Query("t") int dbType, @Query("v") int version, @Query("l") String dbLanguage);

    /**
     * Uses the same URL and parameters as downloadDatabase, but here the body is converted into a
     * DictionaryDetail instead of kept as a raw stream.
     */
    @GET("utils/getdb.php?p=android1")
    @Streaming
    Call<DictionaryDetail> getDatabaseSize(@Query("a") String android, @Query("b") String md5hash, @Query("t") int dbType, @Query("v") int version, @Query("l") String dbLanguage);

    ////////////////////////////////////
    //          Wordguess Game        //
    ////////////////////////////////////
    @GET("wordguess/wordset")
    @Headers({"Content-Type: application/json"})
    Call<WordGuessResponse> getWordGuessQuestion(@Header("Authorization") String auth, @Header("X-uid") long x_uid, @Header("X-tid") long x_tid, @Header("origin") String origin);

    /**
     * Returns the raw ResponseBody, so the caller checks success through the Response status.
     */
    @POST("wordguess/result")
    @Headers({"Content-Type: application/json"})
    Call<ResponseBody> sendWordGuessResult(@Header("Authorization") String auth, @Header("X-uid") long x_uid, @Header("X-tid") long x_tid, @Header("origin") String origin, @Body WordGuessQuestionSet wordGuessQuestionSet);

    ////////////////////////////////////
    //          Spellbee Game        //
    ////////////////////////////////////

    @GET("spellbee/wordset")
    @Headers({"Content-Type: application/json"})
    Call<SpellBeeResponse> getSpellBeeQuestions(@Header("Authorization") String auth, @Header("X-uid") long x_uid, @Header("X-tid") long x_tid, @Header("origin") String origin);

    /**
     * Uses the same four headers as getSpellBeeQuestions, plus the answered SpellbeeQuestionSet as
     * the body.
     */
    @POST("spellbee/result")
    @Headers({"Content-Type: application/json"})
    Call<ResponseBody> sendSpellBeeResult(@Header("Authorization") String auth, @Header("X-uid") long x_uid, @Header("X-tid") long x_tid, @Header("origin") String origin, @Body SpellbeeQuestionSet spellbeeQuestionSet);


    //////////////////////
    //   Picture Game
    //////////////////////

    @GET("picturequiz/wordset")
    @Headers({"Content-Type: application/json"})
    Call<PictureGuessResponse> getPictureQuestionSet(@Header("Authorization") String auth, @Header("X-uid") long x_uid, @Header("X-tid") long x_tid, @Header("origin") String origin);

    /**
     * Posts the answers as PictureGuessAnswers with the same headers used to fetch the set.
     */
    @POST("picturequiz/result")
    @Headers({"Content-Type: application/json"})
    Call<ResponseBody> sendPictureGuessResult(@Header("Authorization") String auth, @Header("X-uid") long x_uid, @Header("X-tid") long x_tid, @Header("origin") String origin, @Body PictureGuessAnswers pictureGuessAnswers);

    /**
     * Overloads the vocabulary-quiz reportImage by parameter list; this one posts a ReportImage to
     * picturequiz/report.
     */
    @POST("picturequiz/report")
    @Headers({"Content-Type: application/json"})
    Call<ResponseBody> reportImage(@Header("Authorization") String auth, @Header("X-uid") long x_uid, @Header("X-tid") long x_tid, @Header("origin") String origin, @Body ReportImage reportImage);


    //////////////////////
    //   Antonym Game
    //////////////////////

    @GET("antonymmatch/wordset")
    @Headers({"Content-Type: application/json"})
    Call<AntonymsResponse> getAntonymsQuestions(@Header("Authorization") String auth, @Header("X-uid") long x_uid, @Header("X-tid") long x_tid, @Header("origin") String origin);

    /**
     * Sends antonym results as AntSynQuestionSet, the same body type the synonym game uses.
     */
    @POST("antonymmatch/result")
    @Headers({"Content-Type: application/json"})
    Call<ResponseBody> sendAntonymResult(@Header("Authorization") String auth, @Header("X-uid") long x_uid, @Header("X-tid") long x_tid, @Header("origin") String origin, @Body AntSynQuestionSet questionSet);

    //////////////////////
    //   Synonym Game
    //////////////////////

    @GET("synonymmatch/wordset")
    @Headers({"Content-Type: application/json"})
    Call<AntonymsResponse> getSynonymQuestion(@Header("Authorization") String auth, @Header("X-uid") long x_uid, @Header("X-tid") long x_tid, @Header("origin") String origin);


    /**
     * Mirrors sendAntonymResult on the synonymmatch path. Because getSynonymQuestion also returns
     * AntonymsResponse, the two games share both models.
     */
    @POST("synonymmatch/result")
    @Headers({"Content-Type: application/json"})
    Call<ResponseBody> sendSynonymResult(@Header("Authorization") String auth, @Header("X-uid") long x_uid, @Header("X-tid") long x_tid, @Header("origin") String origin, @Body AntSynQuestionSet questionSet);

    //////////////////
    //   Register   //
    /////////////////
    @Headers({"Content-Type: application/json"})
    @POST("api/v1/member")
    Call<RegistrationResponse> registerUser(@Body UserDetails userDetails);

    /**
     * registerUser, logInUser, forgotPassword and activateMember all send a UserDetails body and
     * parse a RegistrationResponse; only the path differs.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v1/authenticate")
    Call<RegistrationResponse> logInUser(@Body UserDetails userDetails);

    /**
     * Sends no Authorization header, only the JSON content type and the body.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v1/reset_password")
    Call<RegistrationResponse> forgotPassword(@Body UserDetails userDetails);

    /**
     * Sends GmailAccountDetails rather than UserDetails but parses the same RegistrationResponse.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v1/sso_member")
    Call<RegistrationResponse> sendGmailDetails(@Body GmailAccountDetails accountList);

    @Headers({"Content-Type: application/json"})
    @POST("api/v1/activate_member")
    Call<RegistrationResponse> activateMember(@Body UserDetails details);

    //////////////////////
    //      Polygon     //
    //////////////////////

    @GET("wordpolygon/question")
    @Headers({"Content-Type: application/json"})
    Call<PolygonResponse> getPolygonGameQuestion(@Header("Authorization") String auth, @Header("X-uid") long x_uid, @Header("X-tid") long x_tid, @Header("origin") String origin);

    /**
     * Posts a PolygonResult with the same four headers used to fetch the question.
     */
    @POST("wordpolygon/result")
    @Headers({"Content-Type: application/json"})
    Call<ResponseBody> sendPolygonResult(@Header("Authorization") String auth, @Header("X-uid") long x_uid, @Header("X-tid") long x_tid, @Header("origin") String origin, @Body PolygonResult accountList);


    //////////////////
    //    Remote    //
    /////////////////
    @GET("utils/remoteConfig?p=android")
    Call<String> getRemoteConfig(@Query("key") String key,
                                 @Query("appVersion") String appVersion);

    //////////////////
    //    Purchase  //
    /////////////////

    @GET("api/v1/products")
    Call<PurchaseResponse> getSkuList(@Query("variant") String variant);

    /**
     * Purchase calls carry no Authorization header, so the PurchaseDetails body is all the server
     * receives about the buyer.
     */
    @POST("api/v1/purchases")
    @Headers({"Content-Type: application/json"})
    Call<PurchaseResponse> sendPurchaseDetails(@Body PurchaseDetails details);

    /**
     * Sends the same PurchaseDetails type as sendPurchaseDetails but parses a
     * PurchaseValidationResult.
     */
    @POST("api/v1/validate_subscription")
    @Headers({"Content-Type: application/json"})
    Call<PurchaseValidationResult> validatePurchaseToken(@Body PurchaseDetails details);


    @Streaming
    @GET()
    @Headers({"Content-Type: application/octet-stream"})
    Call<ResponseBody> downloadFileByUrl(@Url String fileUrl);
}
