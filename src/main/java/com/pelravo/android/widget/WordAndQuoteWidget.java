/*
 * Draws a home-screen widget of the daily quote and word and asks for fresh content. Every
 * broadcast to the provider enqueues WordService.refresh. onUpdate redraws each widget id through
 * updateWidget. updateWidget reads quote visibility and the stored daily result from
 * AppPreferences, binds four tap targets to activities, fills six text views and pushes the
 * RemoteViews. With no stored result, it returns before pushing anything, so even the tap targets
 * set on that pass are not applied.
 */
package com.pelravo.android.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.search.SearchActivity;
import com.pelravo.android.settings.AppSettingsActivity;
import com.pelravo.android.widget.model.QuoteAndWordItem;

/**
 * Implementation of App Widget functionality.
 */
public class WordAndQuoteWidget extends AppWidgetProvider {

    /**
     * Shared by all calls and reassigned at the start of each updateWidget.
     */
    static AppPreferences prefs;

    /**
     * Every broadcast this provider receives, not only updates, also has WordService refresh the
     * daily content.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (context != null) {
            try {
                // Enqueuing can throw when the app may not schedule work; the failure is logged
                // so the widget broadcast still completes.
                WordService.refresh(context);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        // A missing context or preferences instance leaves the widget as it was.
        if (context == null) return;
        prefs = AppPreferences.getInstance(context);
        if(prefs==null) return;

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.word_and_quote_widget);
        // A failure while applying the setting leaves layout_quote with the visibility the layout
        // defines, since these RemoteViews are new.
        try {
            if (prefs.isQuoteWidgetVisible()) {
                views.setViewVisibility(R.id.layout_quote, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.layout_quote, View.GONE);
            }
        }catch (Exception e){

        }

        // The tap targets are set on the same RemoteViews, but they reach the widget only if a
        // daily result exists below.
        bindQuoteIntent(context, views);
        bindWordIntent(context, views);
        bindSettingsIntent(context, views, appWidgetId);
        bindSearchIntent(context, views);

        QuoteAndWordItem dailyResult = prefs.getDailyResult();

        // With no stored result, nothing in these RemoteViews, including the tap targets, is
        // pushed.
        if (dailyResult == null) return;

        // Both helpers call trim(), so each getter must return a non-null string.
        setPlainText(R.id.tv_quote_src, views, dailyResult.getQuoteEn());
        setDashedText(R.id.tv_author_src, views, dailyResult.getAnswerEn());
        setPlainText(R.id.tv_quote_dest, views, dailyResult.getQuoteIn());
        setDashedText(R.id.tv_author_dest, views, dailyResult.getAnswerIn());
        setPlainText(R.id.tv_word_src, views, dailyResult.getWordEn());
        setPlainText(R.id.tv_word_dest, views, dailyResult.getWordIn());

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Blank text hides the view, yet the prefixed text is still set. For example, "Anon" shows as
     * "-Anon", while "  " becomes a hidden "-  ".
     */
    private static void setDashedText(int viewId, RemoteViews views, String text) {
        if (TextUtils.isEmpty(text.trim())) {
            views.setViewVisibility(viewId, View.GONE);
        } else {
            views.setViewVisibility(viewId, View.VISIBLE);
        }
        views.setTextViewText(viewId, "-" + text);
    }

    /**
     * Same visibility rule as setDashedText, without the prefix.
     */
    private static void setPlainText(int viewId, RemoteViews views, String text) {
        if (TextUtils.isEmpty(text.trim())) {
            views.setViewVisibility(viewId, View.GONE);
        } else {
            views.setViewVisibility(viewId, View.VISIBLE);
        }
        views.setTextViewText(viewId, text);
    }

    private static void bindQuoteIntent(Context context, RemoteViews views) {
        Intent quoteIntent = new Intent(context, MainActivity.class);
        quoteIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Each target uses its own request code (123, 97, 8666, 45). Intent equality ignores
        // extras, so two MainActivity intents with one code would collapse into one PendingIntent.
        // FLAG_UPDATE_CURRENT keeps an existing PendingIntent but replaces its extras. CLEAR_TOP
        // with SINGLE_TOP reuses a MainActivity already on top instead of stacking another.
        PendingIntent quotePendingIntent = PendingIntent.getActivity(context, 123, quoteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.layout_quote, quotePendingIntent);
    }

    private static void bindWordIntent(Context context, RemoteViews views) {
        Intent wordIntent = new Intent(context, MainActivity.class);
        wordIntent.putExtra("whichFragment", "Word of the Day");
        // FLAG_CANCEL_CURRENT drops an earlier PendingIntent with this code so that the new one,
        // with its extra, is used.
        PendingIntent wordPendingIntent = PendingIntent.getActivity(context, 97, wordIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.layout_word, wordPendingIntent);
    }

    private static void bindSettingsIntent(Context context, RemoteViews views, int appWidgetId) {
        Intent settingsIntent = new Intent(context, AppSettingsActivity.class);
        // Passes the id of the widget being drawn, so the settings screen receives the widget that
        // opened it.
        settingsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        PendingIntent settingsPendingIntent = PendingIntent.getActivity(context, 8666, settingsIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.ib_settings, settingsPendingIntent);
    }

    private static void bindSearchIntent(Context context, RemoteViews views) {
        Intent searchIntent = new Intent(context, SearchActivity.class);
        PendingIntent searchPendingIntent = PendingIntent.getActivity(context, 45, searchIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.ib_search, searchPendingIntent);
    }
}
