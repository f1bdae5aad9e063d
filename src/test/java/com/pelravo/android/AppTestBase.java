package com.pelravo.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelravo.android.history.HistoryManager;
import com.pelravo.android.search.SearchResultActivity;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.NetworkState;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubserver.ApiServer;
import stubserver.Request;
import stubserver.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each test gets a fresh API replacement server on 127.0.0.1, and the
 * app's "api_url" preference points at it before any screen starts. Below: the user's ways into
 * the app and what a screen shows, shared by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;
    protected Context context;

    @Before
    public void startServer() throws IOException {
        // Each test runs as a new process would: screens of earlier tests are never destroyed and
        // would stay registered on the shared event bus; the history and the results screen's
        // last query are kept in static fields.
        forget(EventBus.class, "defaultInstance");
        forget(HistoryManager.class, "historyCache");
        forget(SearchResultActivity.class, "lastQuery");
        // A new server for each test, so members, sessions and recorded requests never carry over.
        server = new ApiServer();
        context = RuntimeEnvironment.getApplication();
        // Set before any activity is built, so the app's first request already goes to this
        // server; start() gives its base URL.
        prefs().edit().putString("api_url", server.start()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app's own preferences (AppPreferences, HistoryManager, the search's settings). */
    protected SharedPreferences prefs() {
        return context.getSharedPreferences("pelravo_cfg", Context.MODE_PRIVATE);
    }

    /** Drops the value of a static field, as a new process starts without it. */
    public static void forget(Class<?> type, String field) {
        // Static fields only: set(null, ...) needs no instance. A misspelt field fails the test at
        // once instead of leaving old state behind.
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, where Retrofit and EventBus deliver, until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        // At most 10 s of wall time; the condition gets one last check before the timeout is
        // tested.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs everything already posted. A condition that is true at once still costs one
            // idle, so await(() -> true) just drains the looper.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            try {
                // Gives the server's thread time to answer before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stores what LoginFragment stores from the server's answer for this member: signed in. */
    protected ServerState.Member signIn(ServerState.Member member) {
        // Stores the same fields a real sign-in stores. This method does not add the session id
        // "session-<id>" to server.state.sessions.
        AppPreferences preferences = AppPreferences.getInstance(context);
        preferences.setUserName(member.name);
        preferences.setUserEmail(member.email);
        preferences.setLoggedIn(true);
        preferences.setJwt(member.token);
        preferences.setMemberId(member.id);
        preferences.setSessionId("session-" + member.id);
        return member;
    }

    /** A new member of the server, signed in. */
    protected ServerState.Member signIn(String email, String name) {
        // Every member made here has the password "secret1".
        return signIn(server.state.addMember(email, "secret1", name));
    }

    /** No network, as the system tells the app. */
    protected void goOffline() {
        // A null active network is what the app sees offline; NetworkState is refreshed at once so
        // it reflects this.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NetworkState.refreshNetworkState(context);
    }

    /** The requests the app sent to the path, oldest first. */
    protected List<Request> sent(String path) {
        // Exact match on the path as the server records it, e.g. "api/v1/authenticate".
        return server.requests().stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    /** The app as the launcher starts it. */
    public static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The app's start, once home shows the word the server gave for today. */
    protected MainActivity startHome() {
        MainActivity home = startMain();
        String word = server.state.data.wordFor(LocalDate.now()).en;
        // Waits up to 10 s for the home card to show the word.
        await(() -> text(home.findViewById(R.id.word_card_home), R.id.word).equals(word));
        return home;
    }

    /** The app's start, then Menu, then a button of the menu page. */
    protected static MainActivity fromMenu(int button) {
        MainActivity main = startMain();
        // The menu page must be shown first, because its buttons are looked up in the activity.
        click(main, R.id.nav_menu);
        click(main, button);
        return main;
    }

    /** Starts (create, start, resume, visible) the activity an intent names, checking it names that type. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertNotNull("no activity started", intent);
        // Fails with the started class's name, not with a cast error later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity the screen started last, checking its type. */
    public static <T extends Activity> T next(Class<T> type, Activity from) {
        // Takes the intent off the started list, so it is returned only once. If none is there,
        // start() reports it.
        return start(type, shadowOf(from).getNextStartedActivity());
    }

    /** The screen shown in the activity's content frame. */
    protected static Fragment page(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Drains the looper so work posted by the click, such as fragment changes, is done before
        // the caller checks.
        await(() -> true);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        await(() -> true);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // A hidden root hides its whole subtree, as on screen; INVISIBLE and GONE both count as
        // hidden.
        if (root.getVisibility() != View.VISIBLE) return texts;
        if (root instanceof TextView) texts.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            // Depth first: a view's own text comes before its children's.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    /** The texts of the shown TextViews of the activity's window. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The shown view under the root whose text is the given one, or null. */
    public static TextView viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        // The first match in depth-first order wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays a list out on a tall screen, so that its rows are there. */
    protected static void layOut(View list) {
        // 1080 px wide and at most 20000 px high, so rows that far down are laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /** The message of the latest dialog while it shows, else null. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none.
        if (dialog == null || !dialog.isShowing()) return null;
        // Null for a dialog without the system message view.
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Taps a button (DialogInterface.BUTTON_...) of the latest dialog. */
    protected static void tapDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which)).performClick();
        await(() -> true);
    }

    /** The text a share chooser sends. */
    protected static String sharedText(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
