/*
 * Static helpers that route a text query either to the in-app dictionary search or to the
 * translator, and that show snackbars, dialogs and the language picker. The query path runs
 * searchWord → search → searchOrTranslate, which picks startSearch or startTranslate; the offline
 * branch and the language picker both depend on the "whichLanguage" preference and on whether the
 * dictionary database files are present. Other helpers share, save or clear preference state,
 * schedule or cancel the clipboard service, and format dates, durations and hashes. The class
 * holds no state of its own beyond a fixed lookup table.
 */
package com.pelravo.android.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelravo.android.BaseFragment;
import com.pelravo.android.Callback2;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.browse.BrowseFragment;
import com.pelravo.android.capturetotranslate.SpannedTextBuilder;
import com.pelravo.android.copytotranslate.ClipBoardService;
import com.pelravo.android.dailyquote.QuoteListFragment;
import com.pelravo.android.dailyword.WordFragment;
import com.pelravo.android.database.sqlite.DictionaryDatabaseHelper;
import com.pelravo.android.favorites.FavoriteListFragment;
import com.pelravo.android.fragments.InAppPurchaseFragment;
import com.pelravo.android.googletranslate.GoogleTranslateActivity;
import com.pelravo.android.history.HistoryFragment;
import com.pelravo.android.audiorecording.ReviewPronounFragment;
import com.pelravo.android.quiz.QuizTypeFragment;
import com.pelravo.android.registration.GoogleSignInHelper;
import com.pelravo.android.registration.RegistrationActivity;
import com.pelravo.android.search.SearchResultActivity;
import com.pelravo.android.search.adapter.LanguageAdapter;
import com.pelravo.android.search.item.LanguageEntry;
import com.pelravo.android.vocabulary.VocabularyFragment;
import com.pelravo.android.vocabulary.model.Vocab;
import com.pelravo.android.widget.WordAndQuoteWidget;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class CommonUtils {
    /**
     * Fixed lookup filled once in the static block: key 0 gives 90, 1 gives 0, 2 gives 270 and 3
     * gives 180; any other key returns the SparseIntArray default of 0.
     */
    public static final SparseIntArray rotationByOrientation = new SparseIntArray();

    static {
        rotationByOrientation.append(0, 90);
        rotationByOrientation.append(1, 0);
        rotationByOrientation.append(2, 270);
        rotationByOrientation.append(3, 180);
    }

    /**
     * Builds a plain-text share of a quote plus a word, each wrapped in the localized double-quote
     * string and followed by "\n-" and its author, then the "available on" text and the app link.
     * Only the quote and its author are checked; the word fields are concatenated as given, so a
     * null word shows up as "null".
     */
    public static void shareWordAndQuote(BaseFragment fragment, String quote, String quote_author, String word, String word_author) {
        if (quote_author == null || quote_author.equals("") || quote == null || quote.equals("")) {
            return;
        }
        final Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");

        String dq = fragment.getString(R.string.double_quote);

        i.putExtra(Intent.EXTRA_TEXT,
                dq + quote + dq + "\n-"
                        + quote_author + "\n"
                        + dq + word + dq + "\n-" + word_author + "\n"
                        + fragment.getString(R.string.available_on)
                        + fragment.getString(R.string.app_link));
        // Request code 2 is the same one shareText uses, so a fragment's onActivityResult cannot
        // tell the two shares apart.
        fragment.startActivityForResult(Intent.createChooser(i,
                fragment.getResources().getText(R.string.send_to)), 2);
    }

    /**
     * The context must be an Activity, because the snackbar attaches to that activity's window
     * decor view; any other Context fails the cast with a ClassCastException.
     */
    public static Snackbar showSnackbar(final Context context, String text, int length) {

        Snackbar snackbar = Snackbar.make(((Activity) context).getWindow().getDecorView(), text, length);

        View view = snackbar.getView();
        TextView textview = view.findViewById(R.id.snackbar_text);
        // From API 23 the text is centred with text alignment; older versions fall back to
        // horizontal gravity on the same TextView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            textview.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        else
            textview.setGravity(Gravity.CENTER_HORIZONTAL);
        // This fixed 2800 ms duration replaces the length passed to make, so the length argument
        // does not change how long the bar stays up.
        snackbar.setDuration(2800);
        return snackbar;
    }

    /**
     * On API 26 and later this asks the launcher to pin the word-and-quote widget, and does
     * nothing if the launcher cannot pin. On older versions it opens the system widget picker
     * instead.
     */
    public static void addWidgetToHome(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Also called pinning a widget

            AppWidgetManager mAppWidgetManager =
                    context.getSystemService(AppWidgetManager.class);

            ComponentName myProvider =
                    new ComponentName(context, WordAndQuoteWidget.class);

            if (mAppWidgetManager.isRequestPinAppWidgetSupported()) {
                // With no success callback the app gets no notice once the user accepts the pin
                // request.
                PendingIntent successCallback = null;
                mAppWidgetManager.requestPinAppWidget(myProvider, null, successCallback);
            }
        } else {
            //this is old method to add widget.
            Intent pickIntent = new Intent(
                    AppWidgetManager.ACTION_APPWIDGET_PICK
            );

            pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            context.startActivity(pickIntent);
        }
    }

    /**
     * Both public snackbar helpers go through displaySnackbar; this one fixes the background
     * colour to black.
     */
    public static void showSimpleSnackbar(final Context context, String text) {
        displaySnackbar(context, text, Color.BLACK);
    }

    /**
     * Hashes the UTF-8 bytes with MD5 and returns 32 lowercase hex digits. If the digest or the
     * encoding throws, the result is an empty string rather than an exception.
     */
    public static String md5Hex(String message) {
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] hash = md.digest(message.getBytes("UTF-8"));
            for (byte b : hash) {
                // OR-ing in 0x100 always gives a three-digit hex string, so the substring keeps a
                // leading zero: byte 0x0A becomes 0x10A, which is "10a", and then "0a".
                sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
            }
        } catch (Exception e) {
            return "";
        }

        return sb.toString();
    }

    /**
     * Turns each listed punctuation mark into a space, lowercases, trims, and then replaces each
     * pair of spaces with one in a single pass. For example, "Hello, world!" becomes "hello  world
     * " and ends up as "hello world". Three spaces in a row still leave two, which callers that
     * split on single spaces see as an empty token.
     */
    public static String normalizeQuery(String query) {
        return query
                .replaceAll("[-+\".^:,!#_=$%&*()?/<>]", " ")
                .toLowerCase().trim().replace("  ", " ");
    }

    /**
     * Redraws every placed instance of the word-and-quote widget by calling its own update for
     * each id the widget manager reports; when none are placed, the loop does not run.
     */
    public static void updateWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new
                ComponentName(context, WordAndQuoteWidget.class));
        for (int appWidgetId : appWidgetIds) {
            WordAndQuoteWidget.updateWidget(
                    context, appWidgetManager, appWidgetId);
        }
    }

    public static void showColoredSnackbar(final Context context, String text, int color) {
        displaySnackbar(context, text, color);
    }

    /**
     * If the model string already begins with the manufacturer string, only the model is returned,
     * so the name is not repeated; otherwise the two are joined with a space.
     */
    public static String deviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    /**
     * Splits on spaces and newlines and drops repeated words while keeping the order they first
     * appear in, so "go go now" gives ["go", "now"].
     */
    private static String[] splitWords(String s) {
        Set<String> noDupWordList = new LinkedHashSet<>(Arrays.asList(s.split("[ \n]")));
        // The split returns an empty array when the text holds only separators (for example " "),
        // and then a single empty string is returned so callers always get at least one element.
        if (noDupWordList.isEmpty()) return new String[]{""};
        else return noDupWordList.toArray(new String[0]);
    }

    /**
     * Every translate feature in this class (the long-text choice, setTranslateOnClick,
     * setVisibleIfInternet, isTranslateEnabled) is gated on this check.
     */
    public static boolean isLanguageSupported() {
        return CommonUtils.getHindiLanguageId() != -1;
    }

    public static void openRegistration(Context context) {
        context.startActivity(new Intent(context, RegistrationActivity.class));
    }

    public static int getHindiLanguageId() {
        // Language id for the build's language code "hi"
        int hashCode = "hi".hashCode();
        // The switch key can only be 2 or -1, so cases 0, 1 and 3 to 6 are never reached. With the
        // literal "hi" (hash code 3329) the key comes out as 2, so this method returns 22 and
        // isLanguageSupported() returns true.
        switch (hashCode != 3148 && hashCode != 3310 && hashCode == 3329 ? 2 : -1) {
            case 0:
                return 4;
            case 1:
                return 20;
            case 2:
                return 22;
            case 3:
                return 31;
            case 4:
                return 36;
            case 5:
                return 50;
            case 6:
                return 51;
            default:
                return -1;
        }
    }

    /**
     * The stored expiration is compared as epoch milliseconds, so an unset value of 0 or any past
     * time counts as not premium.
     */
    public static boolean isPremiumActive(Context context) {
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        long endTime = appPreferences.getSubscriptionExpirationTime();
        return endTime > System.currentTimeMillis();
    }

    /**
     * Queries of more than four space- or newline-separated tokens go to the translator when it is
     * supported; for example, "a b c d e" has 5 tokens. Shorter queries always go to the
     * dictionary search.
     */
    private static void searchOrTranslate(Context context, String query, String language, String src) {
        int i = query.split("[ \n]").length;
        if (i > 4 && isLanguageSupported()) {
            // The translator is used without asking when the user has chosen "always" earlier in
            // confirmLongText, or when the source is "cts"; otherwise the user picks in the
            // long-text dialog.
            if (AppPreferences.getInstance(context).isGoogleTranslateAlways() || src.equals("cts")) {
                startTranslate(context, query);
            } else {
                confirmLongText(context, chose -> {
                    if (chose) {
                        startTranslate(context, query);
                    } else {
                        startSearch(context, query, language, src);
                    }
                });
            }
        } else {
            startSearch(context, query, language, src);
        }
    }

    /**
     * Returns true whenever the connectivity service reports any active network entry; the entry's
     * connected state is not checked.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * The fragment name travels as the "whichFragment" extra; MainActivity decides what to do with
     * it.
     */
    public static void openMainWithFragment(Context context, String fName) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("whichFragment", fName);
        context.startActivity(intent);
    }

    /**
     * Does nothing unless the copy-to-translate preference is on. On API 26 and later the service
     * is started once, and any exception from starting it is printed rather than passed on.
     */
    public static void startClipboardService(Context context) {
        if (AppPreferences.getInstance(context).isCopyToTranslate()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    context.startService(new Intent(context, ClipBoardService.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Below API 26 the service is started at once and then kept alive by a repeating
                // alarm. The earlier alarm with the same PendingIntent is cancelled first, so
                // repeated calls never stack alarms.
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent serviceIntent = new Intent(context, ClipBoardService.class);
                context.startService(serviceIntent);
                PendingIntent pendingIntent =
                        PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                alarmManager.cancel(pendingIntent);
                // The alarm repeats every 2 * 60 * 1000 = 120000 ms, that is, every two minutes,
                // starting now, and wakes the device.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                        2 * 60 * 1000, pendingIntent);
            }
        }
    }

    /**
     * Same share text and request code as shareWordAndQuote, but with only the quote and its
     * author.
     */
    public static void shareText(BaseFragment fragment, String quote, String quote_author) {
        if (quote_author == null || quote_author.equals("") || quote == null || quote.equals("")) {
            return;
        }
        final Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");

        String dq = fragment.getString(R.string.double_quote);
        i.putExtra(Intent.EXTRA_TEXT,
                dq + quote + dq + "\n-"
                        + quote_author + "\n"
                        + fragment.getString(R.string.available_on)
                        + fragment.getString(R.string.app_link));
        fragment.startActivityForResult(Intent.createChooser(i,
                fragment.getResources().getText(R.string.send_to)), 2);
    }

    /**
     * Epoch milliseconds do not depend on a calendar's time zone, so this gives the same instant
     * as currentTimeMillis.
     */
    public static long utcNowMillis() {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
    }

    /**
     * Maps a Unicode block name, as produced by UnicodeBlock.toString, to a language code. Any
     * block not listed, including the "null" string, gives "en".
     */
    private static String languageCodeForName(String name) {
        switch (name) {
            case "GUJARATI":
                return "gu";
            case "KANNADA":
                return "kn";
            case "MALAYALAM":
                return "ml";
            case "TAMIL":
                return "ta";
            case "TELUGU":
                return "te";
            case "DEVANAGARI":
                return "hi";
            case "GURMUKHI":
                return "pa";
            case "BENGALI":
                return "bn";
            default:
                return "en";
        }
    }

    /**
     * Looks only at the first character: a Basic Latin character means "en", and any other block
     * means "hi". An empty query throws StringIndexOutOfBoundsException from charAt.
     */
    public static String detectLanguage(String query) {
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of
                (query.charAt(0));
        if (Character.UnicodeBlock.BASIC_LATIN.equals(unicodeBlock)) {
            return "en";
        }
        return "hi";
    }

    public static long currentTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        return calendar.getTimeInMillis();
    }

    /**
     * The event name is the type argument, and the event carries one parameter: the message, under
     * the key read from the string resource R.string.type.
     */
    public static void logFirebaseEvent(Context context, String type, String msg) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(context.getString(R.string.type), msg);
        firebaseAnalytics.logEvent(type, bundle);
    }

    /**
     * Goes through showSnackbar, so the same rules apply here: the context must be an Activity and
     * the bar stays for 2800 ms. White text on the given background colour is set before show.
     */
    private static void displaySnackbar(Context context, String quoteOfTheDay, int color) {
        Snackbar snackbar = CommonUtils.showSnackbar(context, quoteOfTheDay, Snackbar.LENGTH_LONG);
        View view1 = snackbar.getView();
        view1.setBackgroundColor(color);
        snackbar.setTextColor(Color.WHITE);
        snackbar.setActionTextColor(context.getResources().getColor(R.color.light_white));
        snackbar.show();
    }


    /**
     * Builds a yyyyMMdd key in the device's local time zone. Calendar months start at 0, so one is
     * added, and months and days below 10 get a leading zero, so a day of 7 is written as "07".
     */
    public static String todayDateKey() {

        Calendar now = Calendar.getInstance();

        int month = now.get(Calendar.MONTH) + 1;
        int year = now.get(Calendar.YEAR);
        int day = now.get(Calendar.DAY_OF_MONTH);

        StringBuilder buffer = new StringBuilder();
        buffer.append("").append(year);

        if (month > 9)
            buffer.append(month);
        else
            buffer.append("0").append(month);

        if (day > 9)
            buffer.append(day);
        else
            buffer.append("0").append(day);


        return buffer.toString();
    }


    /**
     * Opens the games help page in whatever app handles web links.
     */
    public static void openGamesHelp(Context context) {
        String url = "https://www.wordbook.example/help/category/games";
        Uri uri = Uri.parse(url);
        Intent content = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(content);
    }

    /**
     * The check icon is added only when success is true; either way, the single OK button just
     * dismisses the dialog.
     */
    public static void showAlertDialog(Context context, String message, String title, boolean success) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertStyle)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());
        if (success)
            builder.setIcon(R.drawable.ic_checked);
        builder.show();
    }

    /**
     * No app is looked up first, so startActivity throws ActivityNotFoundException if nothing can
     * view the URL.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Only "en", in any case, is labelled English; every other code is labelled Hindi.
     */
    private static String languageName(String listLang) {
        return listLang.equalsIgnoreCase("en") ? "English" : "Hindi";
    }


    /**
     * The callback runs only from the two buttons: false for Cancel and true for OK. Closing the
     * dialog any other way calls neither.
     */
    public static void showConfirmDialog(Context context, String message, String title, Callback2<Boolean> callback) {
        new AlertDialog.Builder(context, R.style.AlertStyle)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("Cancel", (dialog, which) -> {
                    dialog.dismiss();
                    callback.accept(false);
                })
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    callback.accept(true);
                }).show();
    }

    /**
     * Works on a millisecond timestamp; the pattern follows android.text.format.DateFormat rules.
     */
    public static String formatWithPattern(long timeStamp, String pattern) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(timeStamp);
        return DateFormat.format(pattern, cal).toString();
    }

    /**
     * Takes a count of seconds and writes minutes:seconds, with seconds always two digits. For
     * example, 125 becomes "2:05"; minutes are not rolled into hours, so 3725 becomes "62:05".
     */
    public static String formatDuration(long second) {
        long minutes = second / 60,
                seconds = second % 60;
        return String.format("%d:%02d", minutes, seconds);
    }

    /**
     * Builds a PendingIntent that matches the one startClipboardService scheduled (same service
     * intent, request code 0), so the alarm can be cancelled. The PendingIntent itself is then
     * cancelled too. The service itself is not stopped here.
     */
    public static void cancelClipboardService(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent serviceIntent = new Intent(context, ClipBoardService.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    /**
     * Fills a new DisplayMetrics from the activity's default display.
     */
    public static DisplayMetrics getDisplayMetrics2(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * Refreshes the shared network state first, so that search gets a current connectivity flag.
     */
    public static void searchWord(Context context, String query, String src) {
        NetworkState.refreshNetworkState(context);
        search(context, query, NetworkState.isConnected(), src);
    }


    /**
     * Reads the chosen language from the "pelravo_cfg" preferences, defaulting to "hi". Online,
     * the query always goes on to searchOrTranslate. Offline, it goes on only when the dictionary
     * database files exist and the language is "hi"; otherwise a toast explains why nothing
     * happens.
     */
    public static void search(Context context, String query, boolean connected, String src) {

        SharedPreferences sharedPreferences = context.getSharedPreferences
                ("pelravo_cfg", Context.MODE_PRIVATE);

        String language = sharedPreferences.getString("whichLanguage", "hi");

        if (connected) {
            searchOrTranslate(context, query, language, src);
        } else {
            if (DictionaryDatabaseHelper.checkDatabaseFiles(context)) {
                if (!language.equals("hi")) {
                    Toast.makeText(context, context.getString(R.string.database_not_available_for_this_language)
                            + " '" + language + "' Language", Toast.LENGTH_SHORT).show();
                } else {
                    searchOrTranslate(context, query, language, src);
                }
            } else {
                Toast.makeText(context, context.getString(R.string.no_internet_for_search),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the query as an array of words rather than a single string. The source is always
     * tagged "cts" here, and the request goes out without an ACTION_SEARCH action.
     */
    private static void startSearchResults(Context context, String[] query, String language) {
        Intent searchIntent = new Intent(context, SearchResultActivity.class);
        searchIntent.putExtra("search_word", query);
        searchIntent.putExtra("nt", 0);
        searchIntent.putExtra("whichLanguage", language);
        searchIntent.putExtra("src", "cts");
        // FLAG_ACTIVITY_NEW_TASK lets these launches work from a Context that is not an Activity,
        // such as the clipboard service.
        searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(searchIntent);
    }

    /**
     * For the "cts" source, the query is split into distinct words and handed to
     * startSearchResults. Every other source sends the whole query string with ACTION_SEARCH and
     * keeps its own source tag.
     */
    private static void startSearch(Context context, String query, String language, String src) {
        if ("cts".equals(src)) {
            startSearchResults(context, splitWords(query), language);
        } else {
            Intent searchIntent = new Intent(context, SearchResultActivity.class);
            searchIntent.setAction(Intent.ACTION_SEARCH);
            searchIntent.putExtra("query", query);
            searchIntent.putExtra("nt", 0);
            searchIntent.putExtra("whichLanguage", language);
            searchIntent.putExtra("src", src);
            searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(searchIntent);
        }
    }

    /**
     * Passes the full, unsplit query to the translator.
     */
    private static void startTranslate(Context context, final String query) {
        Intent intent = new Intent(context, GoogleTranslateActivity.class);
        intent.putExtra("translate_text", query);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startRegistrationForResult(Fragment context) {
        // Request code 1 marks a registration result in the calling fragment's onActivityResult.
        context.startActivityForResult(new Intent(context.getContext(), RegistrationActivity.class), 1);
    }

    /**
     * Returns null unless the value, after trimming and ignoring case, is "update"; for example, "
     * Update " qualifies. Otherwise it returns a Play Store market intent for the package.
     */
    public static Intent buildUpdateIntent(String packageName, String value) {
        if (value == null || !value.trim().equalsIgnoreCase("update")) {
            return null;
        }


        try {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        } catch (ActivityNotFoundException e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
    }

    /**
     * Matches exact, case-sensitive menu labels; any other name, such as "history" in lowercase,
     * returns null, and callers must handle that.
     */
    public static BaseFragment createFragment(String fragmentName) {
        switch (fragmentName) {
            case "Vocabulary":
                return VocabularyFragment.newInstance();
            case "Favorites":
                return FavoriteListFragment.newInstance();
            case "Word of the Day":
                return WordFragment.newInstance();
            case "Quote of the Day":
                return QuoteListFragment.newInstance();
            case "Games":
                return QuizTypeFragment.newInstance();
            case "Remove Ads":
                return InAppPurchaseFragment.newInstance();
            case "Browse Dictionary":
                return BrowseFragment.newInstance();
            case "Contribute":
                return ReviewPronounFragment.newInstance();
            case "History":
                return HistoryFragment.newInstance();
            default:
                return null;
        }
    }

    /**
     * Shows the language list in a bottom sheet. The three string arrays are read in parallel by
     * index, so the flavour and colour arrays must be at least as long as the languages array.
     */
    public static void showLanguagePicker(final Context context, final SharedPreferences preferences, Callback2<Boolean> callback) {
        NetworkState.refreshNetworkState(context);
        final List<LanguageEntry> languages = new ArrayList<>();
        Resources resources = context.getResources();
        String[] langById = resources.getStringArray(R.array.languages);
        String[] langCodeById = resources.getStringArray(R.array.flavours);
        String[] langColorById = resources.getStringArray(R.array.flavours_color);

        for (int i = 0; i < langById.length; i++) {
            languages.add(new LanguageEntry(langById[i], langCodeById[i], langColorById[i]));
        }

        final View parent = LayoutInflater.from(context).inflate(R.layout.language_bottom_sheet, null);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);

        RecyclerView recyclerView = parent.findViewById(R.id.language_rv);
        // The click handler receives the chosen language code and compares it with the previous
        // "whichLanguage" value, so that the callback can report whether the choice changed.
        LanguageAdapter languageAdapter = new LanguageAdapter(context, languages, (data) -> {
            String oldLang = preferences.getString("whichLanguage", "hi");
            // Offline, with the dictionary database present, only "hi" can be chosen; any other
            // choice shows an alert and leaves the preference and callback untouched. Offline
            // without the database files, the choice is saved normally.
            if (!NetworkState.isConnected() && DictionaryDatabaseHelper.checkDatabaseFiles(context) && !data.equals("hi")) {
                showAlertDialog(context, context.getString(R.string.database_not_available_for_this_language)
                        + " '" + data + "' Language", context.getString(R.string.language), false);
                bottomSheetDialog.cancel();
            } else {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("whichLanguage", data);
                editor.apply();
                if (callback != null) {
                    // The callback gets true when the user picked the language that was already
                    // set, and false when it changed.
                    callback.accept(data.equals(oldLang));
                }
                bottomSheetDialog.cancel();
            }

        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(languageAdapter);

        bottomSheetDialog.setContentView(parent);
        bottomSheetDialog.show();


    }

    /**
     * Classifies a single character by its Unicode block; for example, a Tamil letter gives "ta".
     * A character outside every block makes of return null, which String.valueOf turns into
     * "null", so the result is "en".
     */
    public static String getCharLanguage(char ch) {
        return languageCodeForName(String.valueOf(Character.UnicodeBlock.of(ch)));
    }


    /**
     * Clears all stored preferences except four game time ids and the trial flag. The values must
     * be read before clear() and written back after it, or they would be lost.
     */
    public static void updateRegistration(AppPreferences preferences) {
        long antsynTimeId = preferences.getAntsynTimeId();
        long wordGuessTimeId = preferences.getWordGuessTimeId();
        long spellbeeTimeId = preferences.getSpellbeeTimeId();
        long pictureGameTimeId = preferences.getPictureGameTimeId();
        boolean trial = preferences.isTrial();
        preferences.clear();

        // save settings id here
        preferences.setAntsynTimeId(antsynTimeId);
        preferences.setWordGuessTimeId(wordGuessTimeId);
        preferences.setSpellbeeTimeId(spellbeeTimeId);
        preferences.setPictureGameTimeId(pictureGameTimeId);
        preferences.setTrial(trial);
    }

    /**
     * Converts sp to pixels with the current display metrics and doubles the result; for example,
     * 10 sp at a scaled density of 2 gives 20 px, and the method returns 40.
     */
    public static int scaledDimension(float dimension, Context context) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dimension, context.getResources().getDisplayMetrics()) * 2.0f);
    }

    /**
     * Deletes the two dictionary database files from the resolved directory, ignoring whether each
     * delete succeeds, and then resets DATABASE_STATUS to 0.
     */
    public static void deleteDatabases(Context context, SharedPreferences sharedPreferences) {
        String databaseDirPath = DictionaryDatabaseHelper.resolveDatabasePath(context, sharedPreferences);
        File file1 = new File(databaseDirPath, "sk1.db");
        file1.delete();
        File file2 = new File(databaseDirPath, "sk2.db");
        file2.delete();

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("DATABASE_STATUS", 0);
        editor.apply();
    }

    /**
     * An unset status reads as 0, the same value deleteDatabases writes, so "never downloaded" and
     * "deleted" look alike.
     */
    public static int getDatabaseStatus(SharedPreferences preferences) {
        return preferences.getInt("DATABASE_STATUS", 0);
    }

    /**
     * If a Google account is signed in, this signs it out asynchronously and reports true on
     * success and false on failure. With no account it reports true at once, so the callback may
     * run before this method returns or later on the listener thread.
     */
    public static void checkRegistration(Callback2<Boolean> callback, Context context) {
        if (GoogleSignInHelper.getLastSignedInAccount(context) != null) {
            GoogleSignInHelper.getClient(context).signOut()
                    .addOnSuccessListener(aVoid -> {
                        callback.accept(true);
                    })
                    .addOnFailureListener(e -> {
                        callback.accept(false);
                    });
        } else {
            callback.accept(true);
        }
    }

    /**
     * Normalizes the query, splits it on spaces and newlines, and appends each non-empty word
     * through SpannedTextBuilder in the given colour. The empty check skips the blank tokens left
     * by doubled spaces.
     */
    public static void setHighlightedText(String query, TextView tv, int color) {
        String[] words = normalizeQuery(query).split("[ \n]");
        SpannedTextBuilder spanTxt = new SpannedTextBuilder();
        for (int i = 0; i < words.length; ++i) {
            String w = words[i];
            if (!TextUtils.isEmpty(w)) {
                spanTxt.appendWord(w, tv.getContext(), color);
            }
        }

        tv.setText(spanTxt.build());
        // LinkMovementMethod is needed for clickable spans in a TextView to respond to taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Like setHighlightedText, with the colour given as a colour resource: every word of the text
     * becomes a link that looks it up.
     */
    public static void setClickableText(String text, TextView tv, int colorRes) {
        setHighlightedText(text, tv, ContextCompat.getColor(tv.getContext(), colorRes));
    }

    /** Translation is offered where the build's language is one the translator supports. */
    public static boolean isTranslateEnabled() {
        return isLanguageSupported();
    }

    /**
     * The "Synonyms: " label uses the theme's bodyText colour and each non-empty synonym uses the
     * secondary colour. Both are resolved from the given context's theme, while the spans are
     * built with the TextView's context.
     */
    public static void showSynonyms(Context context, ArrayList<String> synonyms, TextView tv) {
        SpannedTextBuilder spanTxt = new SpannedTextBuilder();
        spanTxt.appendColored("Synonyms: ", tv.getContext(), AdUiHelper.resolveThemeAttr(context.getTheme(), R.attr.bodyText).data);
        for (int i = 0; i < synonyms.size(); ++i) {
            String w = synonyms.get(i);
            if (!TextUtils.isEmpty(w)) {
                spanTxt.appendWordInList(w, tv.getContext(), AdUiHelper.resolveThemeAttr(context.getTheme(), R.attr.secondary).data);
            }
        }

        tv.setText(spanTxt.build());
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns null for a null array and "" for an empty one. Every word is followed by a space, so
     * ["a", "b"] gives "a b " with a trailing space.
     */
    public static String joinWords(String[] words) {
        if (words == null) return null;
        int wordCount = words.length;
        String query = "";
        for (int j = 0; j < wordCount; j++) {
            query += words[j] + " ";
        }
        return query;
    }

    /**
     * No reports false. OK reports true. The neutral button also reports true, but first stores
     * the "always translate" preference, so searchOrTranslate skips this dialog from then on.
     */
    public static void confirmLongText(Context context, Callback2<Boolean> result) {
        new AlertDialog.Builder(context, R.style.AlertStyle)
                .setTitle(context.getString(R.string.long_text_title))
                .setMessage(context.getString(R.string.long_text_message))
                .setNegativeButton("No", (dialog, which) -> {
                    dialog.dismiss();
                    result.accept(false);
                })
                .setNeutralButton(context.getString(R.string.always), (dialog, which) -> {
                    dialog.dismiss();
                    AppPreferences.getInstance(context).enableGoogleTranslateAlways();
                    result.accept(true);
                })
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    result.accept(true);
                }).show();
    }

    public static void setTranslateOnClick(View view, String query) {
        // When translation is unsupported, the method returns without changing the view's
        // visibility or click listener.
        if (!isLanguageSupported()) return;
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(v -> {
            GoogleTranslateActivity.start(view.getContext(), query);
        });

    }

    /**
     * Visibility depends only on isLanguageSupported; the network state is not checked.
     */
    public static void setVisibleIfInternet(View view) {
        if (isLanguageSupported()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }


    /**
     * Each call builds a new client. It logs full request and response bodies and uses a 10-second
     * limit for each of connect, write and read.
     */
    public static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor interceptor =
                new HttpLoggingInterceptor();

        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client =
                new OkHttpClient.Builder()
                        .addInterceptor(interceptor)
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .build();

        return client;
    }

    /**
     * A single-language list is labelled by its one code. Otherwise the code is split on "-" and
     * the first two parts are labelled, so "en-hi" becomes "English-Hindi"; a code without a "-"
     * would throw ArrayIndexOutOfBoundsException there.
     */
    public static String languagePairLabel(Vocab vocab) {
        if (vocab.getNumLang() == 1) {
            return languageName(vocab.getListLang());
        } else {
            String[] langs = vocab.getListLang().split("-");
            return languageName(langs[0]).concat("-" + languageName(langs[1]));
        }
    }

    /**
     * Takes seconds, not milliseconds, and multiplies by 1000 before formatting as day, short
     * month name and four-digit year.
     */
    public static String formatDateDdMmmYyyy(long timeInSeconds) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(timeInSeconds * 1000);
        return DateFormat.format("dd MMM yyyy", cal).toString();
    }

    /**
     * Takes milliseconds and gives the same result as formatWithPattern for the same arguments.
     */
    public static String formatDateWithPattern(long ms, String pattern) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(ms);
        return DateFormat.format(pattern, cal).toString();
    }

    /**
     * Codes 1, 2, 4, 5 and 6 all map to 1, code 3 maps to 2, and any other code falls through to
     * 0.
     */
    public static int categoryForCode(int code) {
        switch (code) {
            case 4:
            case 2:
                return 1;
            case 1:
            case 5:
            case 6:
                return 1;
            case 3:
                return 2;
        }
        return 0;
    }


}
