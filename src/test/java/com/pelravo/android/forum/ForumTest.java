package com.pelravo.android.forum;

import android.webkit.WebView;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ForumTest extends AppTestBase {

    @Test
    public void menuForumShowsTheForumPages() {
        ForumActivity forum = next(ForumActivity.class, fromMenu(R.id.btn_forum));
        WebView page = forum.findViewById(R.id.web_forum);
        // The forum is loaded from the stub server's base URL, not from a built-in address.
        assertEquals(server.baseUrl() + "forum", shadowOf(page).getLastLoadedUrl());
    }
}
