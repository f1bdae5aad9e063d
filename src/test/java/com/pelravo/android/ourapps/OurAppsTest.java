package com.pelravo.android.ourapps;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OurAppsTest extends AppTestBase {

    @Test
    public void listsTheOtherAppsWithTheirStoreLinks() {
        MainActivity main = fromMenu(R.id.btn_apps);
        // The menu's intent is kept; opening again through nav_more must target the same screen.
        Intent fromMenu = shadowOf(main).getNextStartedActivity();
        click(main, R.id.nav_more);
        click(main, R.id.btn_apps);
        assertEquals(fromMenu.getComponent(), shadowOf(main).getNextStartedActivity().getComponent());

        OurAppsActivity apps = start(OurAppsActivity.class, fromMenu);
        RecyclerView products = apps.findViewById(R.id.recycler_products);
        List<String> names = new ArrayList<>();
        // Only rows currently laid out are counted, so all nine must be on screen.
        for (int i = 0; i < products.getChildCount(); i++) names.add(text(products.getChildAt(i), R.id.tv_app_name));
        assertEquals(Arrays.asList("Wordhaven Bengali", "Wordhaven Gujarati", "Wordhaven Kannada", "Wordhaven Malayalam",
                "Wordhaven Marathi", "Wordhaven Punjabi", "Wordhaven Tamil", "Wordhaven Telugu", "Wordhaven Konkani"), names);

        // Row 1 is the Gujarati app; its icon opens its Play Store page by package id.
        products.getChildAt(1).findViewById(R.id.iv_app_icon).performClick();
        Intent store = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.wordhaven.dictionary.gujarati.english", store.getDataString());
    }
}
