package com.pelravo.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pelravo.android.widget.model.QuoteAndWordItem;

/**
 * The user's account, purchase, game and setting values, kept in the shared "pelravo_cfg" file
 * (the file AppModule, CommonUtils and the search classes also use). One instance per process.
 */
public class AppPreferences {

    /**
     * The same file name is used by other classes, LocaleUtils among them; renaming it here splits
     * values they share.
     */
    private static final String PREFS_NAME = "pelravo_cfg";

    // Account
    private static final String KEY_LOGGED_IN = "logged_in";
    /**
     * These strings are stored on devices; changing one leaves existing values unread under the
     * old key.
     */
    private static final String KEY_MEMBER_ID = "member_id";
    private static final String KEY_JWT = "jwt";
    private static final String KEY_JWT_EXPIRATION = "jwt_expiration";
    private static final String KEY_GID = "gid";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_USER_NAME = "user_name";
    // Purchases
    private static final String KEY_PREMIUM_USER = "premium_user";
    private static final String KEY_SUBSCRIPTION_EXPIRATION = "subscription_expiration_time";
    private static final String KEY_PURCHASE_PRODUCT_ID = "purchase_product_id";
    private static final String KEY_TRIAL = "trial";
    // Games
    private static final String KEY_ANTSYN_TIME_ID = "antsyn_time_id";
    private static final String KEY_WORD_GUESS_TIME_ID = "word_guess_time_id";
    private static final String KEY_SPELLBEE_TIME_ID = "spellbee_time_id";
    private static final String KEY_PICTURE_GAME_TIME_ID = "picture_game_time_id";
    private static final String KEY_VIBRATE = "vibrate";
    private static final String KEY_PRACTICE_FIRST_LAUNCH = "practice_first_launch";
    // Settings
    private static final String KEY_COPY_TO_TRANSLATE = "copy_to_translate";
    private static final String KEY_COPY_TO_TRANSLATE_FEATURE = "copy_to_translate_feature";
    private static final String KEY_NOTIFICATION_SHOWN = "notification_shown";
    // The home-screen widget shows the quote; isQuoteWidgetVisible and setQuizzWidgetVisible are
    // two names for this one switch.
    private static final String KEY_QUOTE_WIDGET_VISIBLE = "quote_widget_visible";
    private static final String KEY_DARK_THEME = "dark_theme";
    private static final String KEY_GOOGLE_TRANSLATE_ALWAYS = "google_translate_always";
    // Read in sp by DefinitionListFragment
    private static final String KEY_INDIC_FONT_SIZE = "indicFontSize";
    private static final String KEY_CONTENT_FONT_SIZE = "contentFontSize";
    private static final String KEY_LANGUAGE_ID = "language_id";
    /**
     * Used only as the default when no language id was ever stored.
     */
    private static final int HINDI_LANGUAGE_ID = 7;
    // Widget and push
    private static final String KEY_DAILY_RESULT = "daily_result";
    private static final String KEY_FIREBASE_TOKEN = "firebase_token";

    /** What clear() removes: the signed-in user's data. Device settings stay. */
    private static final String[] USER_KEYS = {
            KEY_LOGGED_IN, KEY_MEMBER_ID, KEY_JWT, KEY_JWT_EXPIRATION, KEY_GID, KEY_SESSION_ID,
            KEY_USER_EMAIL, KEY_USER_NAME, KEY_PREMIUM_USER, KEY_SUBSCRIPTION_EXPIRATION,
            KEY_PURCHASE_PRODUCT_ID, KEY_TRIAL, KEY_ANTSYN_TIME_ID, KEY_WORD_GUESS_TIME_ID,
            KEY_SPELLBEE_TIME_ID, KEY_PICTURE_GAME_TIME_ID
    };

    private static AppPreferences instance;

    private final Context applicationContext;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private AppPreferences(Context context) {
        // The application context, so the singleton keeps no activity alive.
        applicationContext = context.getApplicationContext();
        preferences = applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so threads calling at the same moment share one instance.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        // A new application (a new process, or a new test) gets a new instance.
        if (instance == null || instance.applicationContext != context.getApplicationContext()) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    /**
     * Signs the user out: removes the account, purchase and game values (callers that keep some,
     * like CommonUtils.updateRegistration, read them first and write them back).
     */
    public void clear() {
        // One editor for all removals, so the keys disappear together in a single apply. Keys
        // outside USER_KEYS, such as the theme, font sizes and Firebase token, survive sign-out.
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }

    // ---- Account ----

    public boolean isLoggedIn() {
        return preferences.getBoolean(KEY_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        // apply changes the in-memory value at once and writes the file in the background; a read
        // right after sees the new value, but a process killed before the write may lose it.
        preferences.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    public long getMemberId() {
        // 0 means no member id is stored; clear() returns it to that.
        return preferences.getLong(KEY_MEMBER_ID, 0L);
    }

    public void setMemberId(long memberId) {
        preferences.edit().putLong(KEY_MEMBER_ID, memberId).apply();
    }

    /** Sent as "Bearer " + jwt. */
    public String getJwt() {
        // Empty, not null, before sign-in and after clear().
        return preferences.getString(KEY_JWT, "");
    }

    public void setJwt(String jwt) {
        preferences.edit().putString(KEY_JWT, jwt).apply();
    }

    public void setJwtExpiration(long jwtExpiration) {
        preferences.edit().putLong(KEY_JWT_EXPIRATION, jwtExpiration).apply();
    }

    public void setGid(String gid) {
        preferences.edit().putString(KEY_GID, gid).apply();
    }

    public String getSessionId() {
        return preferences.getString(KEY_SESSION_ID, "");
    }

    public void setSessionId(String sessionId) {
        preferences.edit().putString(KEY_SESSION_ID, sessionId).apply();
    }

    public String getUserEmail() {
        return preferences.getString(KEY_USER_EMAIL, "");
    }

    public void setUserEmail(String userEmail) {
        preferences.edit().putString(KEY_USER_EMAIL, userEmail).apply();
    }

    public void setUserName(String userName) {
        preferences.edit().putString(KEY_USER_NAME, userName).apply();
    }

    // ---- Purchases ----

    public boolean isPremiumUser() {
        return preferences.getBoolean(KEY_PREMIUM_USER, false);
    }

    public void setPremiumUser(boolean premiumUser) {
        preferences.edit().putBoolean(KEY_PREMIUM_USER, premiumUser).apply();
    }

    /** No ads are shown to premium users. */
    public boolean isAdFree() {
        // Premium status alone decides; the subscription expiration time is not consulted here.
        return isPremiumUser();
    }

    /** Milliseconds since the epoch; 0 when there is no subscription. */
    public long getSubscriptionExpirationTime() {
        return preferences.getLong(KEY_SUBSCRIPTION_EXPIRATION, 0L);
    }

    public void setSubscriptionExpirationTime(long expirationTime) {
        preferences.edit().putLong(KEY_SUBSCRIPTION_EXPIRATION, expirationTime).apply();
    }

    public String getPurchaseProductId() {
        return preferences.getString(KEY_PURCHASE_PRODUCT_ID, "");
    }

    public void setPurchaseProductId(String productId) {
        preferences.edit().putString(KEY_PURCHASE_PRODUCT_ID, productId).apply();
    }

    public boolean isTrial() {
        return preferences.getBoolean(KEY_TRIAL, false);
    }

    public void setTrial(boolean trial) {
        preferences.edit().putBoolean(KEY_TRIAL, trial).apply();
    }

    // ---- Games ----

    public long getAntsynTimeId() {
        // 0 until a round of this game is stored; clear() resets all four game ids to 0.
        return preferences.getLong(KEY_ANTSYN_TIME_ID, 0L);
    }

    public void setAntsynTimeId(long timeId) {
        preferences.edit().putLong(KEY_ANTSYN_TIME_ID, timeId).apply();
    }

    public long getWordGuessTimeId() {
        return preferences.getLong(KEY_WORD_GUESS_TIME_ID, 0L);
    }

    public void setWordGuessTimeId(long timeId) {
        preferences.edit().putLong(KEY_WORD_GUESS_TIME_ID, timeId).apply();
    }

    public long getSpellbeeTimeId() {
        return preferences.getLong(KEY_SPELLBEE_TIME_ID, 0L);
    }

    public void setSpellbeeTimeId(long timeId) {
        preferences.edit().putLong(KEY_SPELLBEE_TIME_ID, timeId).apply();
    }

    public long getPictureGameTimeId() {
        return preferences.getLong(KEY_PICTURE_GAME_TIME_ID, 0L);
    }

    public void setPictureGameTimeId(long timeId) {
        preferences.edit().putLong(KEY_PICTURE_GAME_TIME_ID, timeId).apply();
    }

    public boolean isVibrate() {
        // Vibration is on until the user turns it off.
        return preferences.getBoolean(KEY_VIBRATE, true);
    }

    public void setVibrate(boolean vibrate) {
        preferences.edit().putBoolean(KEY_VIBRATE, vibrate).apply();
    }

    public void setPracticeFirstLaunch(boolean firstLaunch) {
        preferences.edit().putBoolean(KEY_PRACTICE_FIRST_LAUNCH, firstLaunch).apply();
    }

    // ---- Settings ----

    /** The user's copy-to-translate switch. */
    public boolean isCopyToTranslate() {
        return preferences.getBoolean(KEY_COPY_TO_TRANSLATE, false);
    }

    public void setCopyToTranslate(boolean copyToTranslate) {
        preferences.edit().putBoolean(KEY_COPY_TO_TRANSLATE, copyToTranslate).apply();
    }

    /** Whether the copy-to-translate feature is offered at all (the remote config flag). */
    public boolean isCopyToTranslateFeature() {
        return preferences.getBoolean(KEY_COPY_TO_TRANSLATE_FEATURE, false);
    }

    public void setCopyToTranslateFeature(boolean enabled) {
        preferences.edit().putBoolean(KEY_COPY_TO_TRANSLATE_FEATURE, enabled).apply();
    }

    public boolean isNotificationShown() {
        return preferences.getBoolean(KEY_NOTIFICATION_SHOWN, false);
    }

    /**
     * Writes the same key isNotificationShown reads, despite the different spelling.
     */
    public void setNotificationShow(boolean shown) {
        preferences.edit().putBoolean(KEY_NOTIFICATION_SHOWN, shown).apply();
    }

    public boolean isQuoteWidgetVisible() {
        // Visible by default.
        return preferences.getBoolean(KEY_QUOTE_WIDGET_VISIBLE, true);
    }

    public void setQuizzWidgetVisible(boolean visible) {
        preferences.edit().putBoolean(KEY_QUOTE_WIDGET_VISIBLE, visible).apply();
    }

    public boolean isDarkTheme() {
        return preferences.getBoolean(KEY_DARK_THEME, false);
    }

    public void setDarkTheme(boolean darkTheme) {
        preferences.edit().putBoolean(KEY_DARK_THEME, darkTheme).apply();
    }

    /** Long queries go to translation without asking. */
    public boolean isGoogleTranslateAlways() {
        return preferences.getBoolean(KEY_GOOGLE_TRANSLATE_ALWAYS, false);
    }

    /**
     * Only ever sets true, and clear() keeps it since the key is not in USER_KEYS.
     */
    public void enableGoogleTranslateAlways() {
        preferences.edit().putBoolean(KEY_GOOGLE_TRANSLATE_ALWAYS, true).apply();
    }

    /** Font size in sp for Indic words. */
    public void setIndicFontSize(float size) {
        // Readers of this key must use getFloat; SharedPreferences throws ClassCastException when
        // a key is read as another type.
        preferences.edit().putFloat(KEY_INDIC_FONT_SIZE, size).apply();
    }

    /** Font size in sp for definitions. */
    public void setContentFontSize(float size) {
        preferences.edit().putFloat(KEY_CONTENT_FONT_SIZE, size).apply();
    }

    /**
     * The dictionary's own id of its language: 7 for this build's Hindi, the language whose
     * pronunciations users record (menu record button, the Record tab). Not the translation
     * model's language number of CommonUtils.getHindiLanguageId (22 for Hindi).
     */
    public int getLanguageId() {
        // Falls back to 7 when the key was never written.
        return preferences.getInt(KEY_LANGUAGE_ID, HINDI_LANGUAGE_ID);
    }

    // ---- Widget and push ----

    /** The last daily quote and word, for the widget; null before the first load. */
    public QuoteAndWordItem getDailyResult() {
        // Null as the default, so a missing entry is told apart from stored JSON.
        String json = preferences.getString(KEY_DAILY_RESULT, null);
        // Text Gson cannot parse makes this throw JsonSyntaxException instead of returning null.
        return json == null ? null : gson.fromJson(json, QuoteAndWordItem.class);
    }

    public void setDailyResult(QuoteAndWordItem item) {
        // Gson writes the text null for a null item, which reads back as null.
        preferences.edit().putString(KEY_DAILY_RESULT, gson.toJson(item)).apply();
    }

    public String getFirebaseToken() {
        // Empty until a token is stored; not in USER_KEYS, so it survives sign-out.
        return preferences.getString(KEY_FIREBASE_TOKEN, "");
    }

    public void setFirebaseToken(String token) {
        preferences.edit().putString(KEY_FIREBASE_TOKEN, token).apply();
    }
}
