package com.pelravo.android.googletranslate;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.R;
import com.pelravo.android.search.SearchActivity;
import com.pelravo.android.search.SearchScreens;
import com.pelravo.android.search.SearchResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Long searches ask whether to translate instead of search; these tests follow each answer and the
 * translate screen itself.
 */
public class TranslateTest extends AppTestBase {

    private static final String LONG_TEXT = "the brave student loves the river";

    @Test
    public void longSearchGoesToTranslateAndShowsTheTranslation() {
        SearchActivity search = searchFor(LONG_TEXT);
        assertFalse("the search box stays while it asks", search.isFinishing());
        // The positive answer sends the long text to the translate screen.
        answerLongTextDialog(DialogInterface.BUTTON_POSITIVE);
        GoogleTranslateActivity translate = next(GoogleTranslateActivity.class, search);
        assertEquals(LONG_TEXT, ((EditText) translate.findViewById(R.id.et_translate_text)).getText().toString());
        TextView translation = translate.findViewById(R.id.tv_translation);
        // The translation arrives asynchronously, so wait until the view holds any text.
        await(() -> translation.getText().length() > 0);
        assertEquals("the बहादुर छात्र loves the नदी", translation.getText().toString());
        // Reduces to the last translate request, so this checks the one just made; get() throws if
        // none was sent.
        assertEquals(LONG_TEXT, server.requests().stream().filter(r -> r.path.endsWith("translate"))
                .reduce((a, b) -> b).get().query("q"));
    }

    @Test
    public void shortSearchesSearchAndLongOnesAskFirst() {
        SearchActivity search = searchFor("brave student");
        assertEquals("brave student", searchedQuery(search));

        search = searchFor(LONG_TEXT);
        answerLongTextDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(LONG_TEXT, searchedQuery(search));

        search = searchFor(LONG_TEXT);
        // The neutral answer translates now and also stops the question for later long searches.
        answerLongTextDialog(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(GoogleTranslateActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // Counted before the next search, so an equal count afterwards proves no new dialog was
        // shown.
        int dialogs = ShadowDialog.getShownDialogs().size();
        search = searchFor(LONG_TEXT);
        assertEquals("always: no question any more", dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(GoogleTranslateActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuTranslateTranslatesTypedTextAndShowsFailures() {
        GoogleTranslateActivity translate = next(GoogleTranslateActivity.class, fromMenu(R.id.btn_translate));
        TextView translation = translate.findViewById(R.id.tv_translation);
        EditText text = translate.findViewById(R.id.et_translate_text);

        click(translate, R.id.btn_do_translate);
        // Only requests with a non-empty q count here, so the blank submit must not have sent one.
        assertTrue("blank text is not sent", server.requests().stream().noneMatch(r -> r.path.endsWith("translate") && !r.query("q", "").isEmpty()));
        assertEquals("", translation.getText().toString());

        text.setText("पानी और आग");
        translate.findViewById(R.id.btn_do_translate).performClick();
        await(() -> translation.getText().length() > 0);
        assertEquals("water और fire", translation.getText().toString());

        // With the server stopped, the next request fails and the view shows translation_failed
        // instead of a result.
        server.stop();
        text.setText("water");
        translate.findViewById(R.id.btn_do_translate).performClick();
        await(() -> translation.getText().toString().equals(translate.getString(R.string.translation_failed)));
    }

    private String searchedQuery(SearchActivity search) {
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("query");
    }

    private static SearchActivity searchFor(String text) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchScreens.submit(search, text);
        await(() -> true);
        return search;
    }

    private static void answerLongTextDialog(int button) {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tapDialogButton(button);
    }
}
