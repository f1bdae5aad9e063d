package com.pelravo.android.forum;

import android.content.Intent;
import android.webkit.WebView;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ForumTest extends AppTestBase {

    @Test
    public void menuForumShowsTheForumPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_menu).performClick();
        await(() -> main.findViewById(R.id.btn_forum) != null);
        main.findViewById(R.id.btn_forum).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        ForumActivity forum = Robolectric.buildActivity(ForumActivity.class, next).setup().get();
        WebView page = forum.findViewById(R.id.web_forum);
        assertEquals(server.baseUrl() + "forum", shadowOf(page).getLastLoadedUrl());
    }
}
