package com.pelravo.android.settings;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.search.SearchResultActivity;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.widget.WordAndQuoteWidget;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen's rows, each changed on the screen and read back by the code that uses it. */
public class SettingsTest extends AppTestBase {

    /**
     * Kept across openSettings calls in one test, so a second call reuses the same main screen.
     */
    private MainActivity main;

    @Test
    public void switchesAreStoredAndReadBack() throws Exception {
        AppSettingsActivity settings = openSettings();
        String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        // The version row formats "Version " + versionName together with the current year.
        assertEquals(String.format(settings.getString(R.string.app_version), "Version " + version,
                Calendar.getInstance().get(Calendar.YEAR)), text(settings, R.id.version_text));

        // Quote widget: the home-screen widget hides its quote when the switch is off.
        await(() -> AppPreferences.getInstance(context).getDailyResult() != null);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // This widget is the first of two. Pinning adds the second, hence the 2 below.
        int widget = widgets.createWidget(WordAndQuoteWidget.class, R.layout.word_and_quote_widget);
        assertTrue(((SwitchCompat) settings.findViewById(R.id.switch_quote_widget)).isChecked());
        click(settings, R.id.switch_quote_widget);
        assertEquals(View.GONE, widgets.getViewFor(widget).findViewById(R.id.layout_quote).getVisibility());
        click(settings, R.id.switch_quote_widget);
        assertEquals(View.VISIBLE, widgets.getViewFor(widget).findViewById(R.id.layout_quote).getVisibility());
        // Its row asks the launcher to pin the widget.
        widgets.setRequestPinAppWidgetSupported(true);
        click(settings, R.id.ll_quote_of_the_day);
        // One widget made directly plus one pinned by the row: 2.
        assertEquals(2, AppWidgetManager.getInstance(context).getAppWidgetIds(
                new ComponentName(context, WordAndQuoteWidget.class)).length);

        // Dark theme: the screens opened after the switch are dark.
        click(settings, R.id.switch_theme);
        // The theme applies only to screens created afterwards, so a new MainActivity is started
        // to check it.
        assertEquals("Please restart the app to apply changes", ShadowToast.getTextOfLatestToast());
        assertTrue(AppPreferences.getInstance(context).isDarkTheme());
        assertEquals(ContextCompat.getColor(context, R.color.colorPrimaryNight), primaryColor(startMain()));
    }

    @Test
    public void fontSizeIsUsedByTheDefinitions() {
        AppSettingsActivity settings = openSettings();
        click(settings, R.id.ll_adjust_font_size);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        SeekBar seekBar = dialog.findViewById(R.id.seek_bar);
        // The slider runs 0 to 14 on top of a 14 sp base. Progress 6 gives 14 + 6 = 20 sp.
        assertEquals(14, seekBar.getMax());
        seekBar.setProgress(6);
        // The screen follows the slider: titles 20 sp.
        assertEquals(20f, spOf(settings, R.id.tv_title_font_size), 0.01f);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);

        // A search's definitions are shown at the size chosen (14 + 6 sp).
        String word = server.state.data.words.get(0).en;
        CommonUtils.searchWord(settings, word, "");
        SearchResultActivity search = next(SearchResultActivity.class, settings);
        TextView[] count = new TextView[1];
        // A one-element array lets the lambda hand back the view it found.
        await(() -> (count[0] = definitionNumber(search.getWindow().getDecorView())) != null);
        // getTextSize is in pixels. Dividing by scaledDensity gives sp, e.g. 60 px / 3.0 = 20 sp.
        assertEquals(20f, count[0].getTextSize() / count[0].getResources().getDisplayMetrics().scaledDensity, 0.01f);
    }

    /** Home, then Menu, then Settings. */
    private AppSettingsActivity openSettings() {
        // Built once per test, so opening settings again goes through the same main screen's menu.
        if (main == null) main = startMain();
        click(main, R.id.nav_menu);
        click(main, R.id.btn_settings);
        AppSettingsActivity activity = next(AppSettingsActivity.class, main);
        await(() -> true);
        return activity;
    }

    private static float spOf(android.app.Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity;
    }

    private static int primaryColor(android.app.Activity activity) {
        TypedValue value = new TypedValue();
        // With resolveRefs set to true, data holds the final colour value rather than a resource
        // reference.
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }

    /** The number view ("1. ") of the first definition shown in a definitions list, or null. */
    private static TextView definitionNumber(View view) {
        // Only a shown RecyclerView counts; its first child with a visible count view is taken.
        // Other groups are searched depth first.
        if (view instanceof RecyclerView && view.getVisibility() == View.VISIBLE) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView count = list.getChildAt(i).findViewById(R.id.count);
                if (count != null && count.getVisibility() == View.VISIBLE) return count;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = definitionNumber(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
