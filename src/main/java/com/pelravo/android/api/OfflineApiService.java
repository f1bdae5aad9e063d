/*
 * Serves dictionary search and quiz requests from the local SQLite store instead of the network,
 * and reports every result through the EventBus rather than by return value. searchWord first
 * posts an empty SearchOutcome for the query. It then runs the database search on an RxJava io
 * thread and posts either the result or a wrapped failure on the Android main thread.
 * fetchQuizQuestion queues quiz generation on the calling thread's looper and posts a
 * QuizLoadResult that holds either the quiz or the exception.
 */
package com.pelravo.android.api;

import android.os.Handler;

import com.pelravo.android.api.model.QuizResult;
import com.pelravo.android.api.model.SearchResult;
import com.pelravo.android.database.sqlite.SqliteService;
import com.pelravo.android.quizgame.exception.FailedToGetQuestionException;
import com.pelravo.android.quizresult.QuizLoadResult;
import com.pelravo.android.search.exception.FailedToSearchException;
import com.pelravo.android.search.suggest.SearchOutcome;

import org.greenrobot.eventbus.EventBus;

public class OfflineApiService implements SearchRepository {
    private final SqliteService sqliteService;
    private final EventBus eventBus;

    public OfflineApiService(SqliteService sqliteService, EventBus eventBus) {
        this.sqliteService = sqliteService;
        this.eventBus = eventBus;
    }

    @Override
    public void searchWord(String word, final String query, int offerByService, String source, int language, String library, int index) {
        // An outcome with neither result nor error, tagged with the query, is posted before the
        // lookup starts, so subscribers see it ahead of the real outcome.
        eventBus.post(new SearchOutcome(null, null, query));

        createSearchRequest(word)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<SearchResult>() {
                    @Override
                    public void call(SearchResult searchResult) {
                        eventBus.post(new SearchOutcome(searchResult, null, query));
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only the throwable's message is carried into the new exception, so the
                        // original stack trace is not part of the posted outcome.
                        FailedToSearchException exception = new FailedToSearchException(throwable.getMessage());
                        eventBus.post(new SearchOutcome(null, exception, query));
                    }
                });
    }

    /**
     * fromCallable defers the query until subscription, and subscribeOn moves that work onto the
     * io scheduler.
     */
    private rx.Observable<SearchResult> createSearchRequest(final String word) {
        return rx.Observable
                .fromCallable(sqliteService.searchCallable(word))
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    @Override
    public void fetchQuizQuestion(final String source, final String library) {
        // The no-argument Handler binds to the calling thread's Looper, so generateQuiz runs later
        // on that same thread and the caller must have a Looper.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    QuizResult result = sqliteService.generateQuiz(source);
                    eventBus.post(new QuizLoadResult(result, null));
                } catch (FailedToGetQuestionException e) {
                    eventBus.post(new QuizLoadResult(null, e));
                }
            }
        };
        handler.post(runnable);
    }

    @Override
    public void fetchPopularWords(int index, String source) {
    }
}
