package com.pelravo.android.vocabularyquizz;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.vocabulary.VocabTestBase;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import stubserver.ServerState;
import stubserver.VocabQuizEndpoints;
import stubserver.VocabularyEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The leaderboard screen, opened from More or from a list's details sheet, against the stub
 * server's members and answers.
 */
public class LeaderBoardTest extends VocabTestBase {

    @Test
    public void signedOutTheLeaderboardSaysSo() {
        LeaderBoardActivity board = openFromMore();
        assertEquals(context.getString(R.string.login_to_continue), text(board, R.id.error_message));
        assertTrue(board.findViewById(R.id.error_message).isShown());
        assertFalse(board.findViewById(R.id.layout_main).isShown());
        // Signed out, the screen sends no leaderboard request at all, not just one that fails.
        assertTrue(server.requests().stream().noneMatch(r -> r.path.contains("leaderboard")));
    }

    @Test
    public void theLeaderboardShowsTheUsersRankOnItsPageAndPeriod() {
        ServerState.Member ann = signIn("ann@example.com", "Ann");
        VocabularyEndpoints.WordList list = addList(ann, "Feelings", "en", "happy", "sad");
        // Eleven members scored more than Ann this month: she is 12th, on the second page.
        for (int i = 1; i <= 11; i++) score(server.state.addMember("m" + i + "@example.com", "pw", "Member " + i), list, 100 + i);
        score(ann, list, 5);

        LeaderBoardActivity board = openFromMore();
        TabLayout scope = board.findViewById(R.id.tabs);
        assertEquals(1, scope.getTabCount());
        // It opens on the previous month, where nobody scored; no list, so no Play button.
        TabLayout sub = board.findViewById(R.id.tab_sub_filter);
        // Month pages are keyed as yyMM, so March 2024 is "2403".
        String lastMonth = LocalDate.now().minusMonths(1).format(DateTimeFormatter.ofPattern("yyMM"));
        await(() -> board.findViewById(R.id.ll_play).isShown());
        // Sub-filter tab 0 is the previous month and is the one loaded on opening.
        assertFalse(sent("lists/quiz/leaderboard/" + lastMonth).isEmpty());
        assertFalse(board.findViewById(R.id.btn_play).isShown());

        // Sub-filter tab 1 is the current month.
        sub.getTabAt(1).select();
        RecyclerView ranks = board.findViewById(R.id.recycler);
        await(() -> row(ranks, "Ann") != null);
        View annRow = row(ranks, "Ann");
        assertEquals("12", text(annRow, R.id.tv_rank));
        // The score shows at least two digits: 5 becomes "05".
        assertEquals("Score: 05", text(annRow, R.id.tv_score));
        // The signed-in member's own name is drawn in opaque white (ARGB 0xFFFFFFFF).
        assertEquals(0xFFFFFFFF, ((TextView) annRow.findViewById(R.id.tv_name)).getCurrentTextColor());
        // 11 members plus Ann make 12 rows, so the second page was fetched and appended.
        assertEquals(12, ranks.getAdapter().getItemCount());
        String thisMonth = LocalDate.now().format(DateTimeFormatter.ofPattern("yyMM"));
        // Two requests for this month: one per page.
        assertEquals(2, sent("lists/quiz/leaderboard/" + thisMonth).size());

        // Today, and this year, she is 12th too.
        TabLayout period = board.findViewById(R.id.tab_filter);
        // Period tabs 0 and 2 are today and this year; tab 1, the month, was checked above.
        for (int tab : new int[]{0, 2}) {
            period.getTabAt(tab).select();
            await(() -> row(ranks, "Ann") != null);
            assertEquals("12", ((TextView) row(ranks, "Ann").findViewById(R.id.tv_rank)).getText().toString());
        }
        // A day page is keyed as yyMMdd, so 5 March 2024 is "240305".
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyMMdd"));
        assertFalse(sent("lists/quiz/leaderboard/" + today).isEmpty());
    }

    @Test
    public void aListsLeaderboardHasItsOwnScopeAndItsPlayButtonStartsTheQuiz() {
        ServerState.Member ann = signIn("ann@example.com", "Ann");
        VocabularyEndpoints.WordList feelings = addList(ann, "Feelings", "en", "happy", "sad");
        ServerState.Member bob = server.state.addMember("bob@example.com", "pw", "Bob");
        VocabularyEndpoints.WordList other = addList(bob, "Bob's words", "en", "water");
        score(ann, feelings, 8);
        score(bob, other, 9);

        MainActivity main = openVocabulary();
        openDetails(main, "Feelings").requireView().findViewById(R.id.btn_leaderboard).performClick();
        LeaderBoardActivity board = next(LeaderBoardActivity.class, main);
        TabLayout scope = board.findViewById(R.id.tabs);
        TabLayout sub = board.findViewById(R.id.tab_sub_filter);
        RecyclerView ranks = board.findViewById(R.id.recycler);
        await(() -> board.findViewById(R.id.ll_play).isShown());
        sub.getTabAt(1).select();
        await(() -> row(ranks, "Ann") != null && row(ranks, "Bob") != null);

        // Scope tab 1 is the list's own board. Bob scored only on another list, so he drops out
        // and Ann ranks "01".
        scope.getTabAt(1).select();
        await(() -> row(ranks, "Ann") != null && row(ranks, "Bob") == null);
        assertEquals("01", ((TextView) row(ranks, "Ann").findViewById(R.id.tv_rank)).getText().toString());
        // The list board is fetched from the list's own path, not the global one.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.startsWith("lists/list/" + feelings.id + "/leaderboard/")));

        // The previous month is empty: its Play button starts the list's quiz.
        sub.getTabAt(0).select();
        await(() -> board.findViewById(R.id.btn_play).isShown());
        board.findViewById(R.id.btn_play).performClick();
        Intent quiz = shadowOf(board).getNextStartedActivity();
        assertEquals(QuizzActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(feelings.id, quiz.getStringExtra("list_id"));
        assertNotNull(quiz.getSerializableExtra("vocab"));
        // The board closes once it has started the quiz.
        assertTrue(board.isFinishing());
    }

    /**
     * Goes through the More tab, so the board opens with the global scope only.
     */
    private static LeaderBoardActivity openFromMore() {
        MainActivity main = startMain();
        click(main, R.id.nav_more);
        click(main, R.id.btn_leaderboard);
        return next(LeaderBoardActivity.class, main);
    }

    /** A right answer of the member on the list, now, with these points. */
    private void score(ServerState.Member member, VocabularyEndpoints.WordList list, int points) {
        VocabQuizEndpoints.Answer answer = new VocabQuizEndpoints.Answer();
        answer.member = member.id;
        answer.listId = list.id;
        // A fresh id per answer keeps each answer on its own question.
        answer.questionId = "Q" + server.state.nextId();
        answer.correct = true;
        answer.score = points;
        // Stamped now, so the answer counts for today, this month and this year.
        answer.time = System.currentTimeMillis();
        // The answer is added while holding the lock on server.state, so it cannot interleave with
        // other code that takes that lock.
        synchronized (server.state) {
            server.state.vocab.answers.add(answer);
        }
    }
}
