package com.pelravo.android;

import android.content.Context;
import android.os.Looper;

import com.pelravo.android.history.HistoryManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each test gets a fresh API replacement server on 127.0.0.1, and the
 * app's "api_url" preference points at it before any screen starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;
    protected Context context;

    @Before
    public void startServer() throws IOException {
        // Each test runs as a new process would: screens of earlier tests are never destroyed and
        // would stay registered on the shared event bus; the history is kept in a static list.
        forget(EventBus.class, "defaultInstance");
        forget(HistoryManager.class, "historyCache");
        server = new ApiServer();
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("pelravo_cfg", Context.MODE_PRIVATE).edit()
                .putString("api_url", server.start()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Drops the value of a static field, as a new process starts without it. */
    public static void forget(Class<?> type, String field) {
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
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
