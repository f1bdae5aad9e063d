package com.pelravo.android.quiz;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelravo.android.AppTestBase;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.Request;
import stubserver.StubData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The path every game test takes: bottom bar Games, a game's card, QuizActivity on that game. */
public abstract class GameTestBase extends AppTestBase {
    protected QuizActivity activity;
    /**
     * Every controller opened by a test, so closeScreens can tear each one down afterwards.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Opens the games page from the start screen, taps the card at a position and starts the game. */
    protected QuizActivity openGame(int position) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(main);
        click(main.get(), R.id.nav_games);
        RecyclerView cards = main.get().findViewById(R.id.quiz_type_rv);
        row(cards, position).findViewById(R.id.quiz_ll).performClick();
        // The intent is only recorded, not launched. The game activity is built below from this
        // same intent.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), intent.getComponent().getClassName());
        // Only the game in front listens for its game's events, as on a device.
        main.pause().stop();
        ActivityController<QuizActivity> game = Robolectric.buildActivity(QuizActivity.class, intent).setup();
        controllers.add(game);
        activity = game.get();
        return activity;
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : controllers) {
            try {
                // Each screen is torn down on its own, so one that is already stopped does not
                // stop the rest from closing.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already paused or stopped
            }
        }
    }

    /** The row at a position of a list, scrolled into view (as a user scrolls to it). */
    protected static View row(RecyclerView list, int position) {
        // Scrolling alone creates no view holder. The fixed 1080x1600 measure and layout make
        // RecyclerView bind the rows at this position.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A null holder means the row was not laid out even after scrolling to it.
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The screen on top of the game frame: the game, or its result once the round is over. */
    protected Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected TextView text(int id) {
        return top().getView().findViewById(id);
    }

    protected String textOf(int id) {
        return text(id).getText().toString();
    }

    protected void click(int id) {
        top().getView().findViewById(id).performClick();
        await(() -> true);
    }

    /** Lets the given time pass on the main looper (the games' delayed "next question"). */
    protected static void later(long millis) {
        // Advances the main looper's clock and runs every delayed task that falls due within the
        // given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The word being asked: the one of the word list with the definition shown and as many letters as boxes. */
    protected String currentWord() {
        String definition = textOf(R.id.question_description);
        // One box per letter, so the box count is the word's length.
        int length = ((ViewGroup) top().getView().findViewById(R.id.linear_layout)).getChildCount();
        for (StubData.Word w : server.state.data.words) {
            // The match is on length plus first definition, and the first such word wins. The
            // result is lower-cased to compare with what the boxes hold.
            if (w.en.length() == length && !w.defs.isEmpty() && w.defs.get(0).d.equals(definition)) return w.en.toLowerCase();
        }
        throw new AssertionError("no word for " + definition);
    }

    /** The requests the app sent to a path with the method, oldest first. */
    protected List<Request> sent(String method, String path) {
        // Keeps the order of sent(path) and drops other methods.
        return sent(path).stream().filter(r -> r.method.equals(method)).collect(Collectors.toList());
    }

    protected static JsonObject body(Request request) {
        // The body is read as UTF-8 JSON and must be an object.
        return JsonParser.parseString(new String(request.body, StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
