package com.pelravo.android;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.LocaleUtils;

/**
 * An activity in the app's light or dark theme. The dark theme (AppTheme.Dark) is applied before
 * the views are created when the settings' dark switch is on, or when the mode chosen in
 * ThemeSettings asks for it now (dark, the custom dark hours, or auto with the system in night
 * mode). A change applies to activities created after it.
 */
public class ThemedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDarkTheme(this)) {
            setTheme(R.style.AppTheme_Dark);
        }
        super.onCreate(savedInstanceState);
    }

    public static boolean isDarkTheme(Context context) {
        return AppPreferences.getInstance(context).isDarkTheme()
                || LocaleUtils.getInstance(context).isDarkThemeNow(context);
    }
}
