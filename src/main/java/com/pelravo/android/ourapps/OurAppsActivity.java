/*
 * Shows a scrolling list of related apps. start() launches the activity, and onCreate sets up the
 * toolbar with an up arrow that acts as back. onCreate then builds the entries with loadApps() and
 * hands them to a ProductAdapter on the RecyclerView. loadApps fills the apps field through addApp
 * and returns that same field, so the activity and the adapter share one list object.
 */
package com.pelravo.android.ourapps;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.R;
import com.pelravo.android.ThemedActivity;

import java.util.ArrayList;

public class OurAppsActivity extends ThemedActivity {
    private RecyclerView recyclerProducts;
    /**
     * Filled only through addApp, and starts empty for each activity instance.
     */
    ArrayList<AppInfo> apps = new ArrayList<>();
    private Toolbar toolbar;
    private ProductAdapter productAdapter;

    /** Opens the list of the publisher's other apps. */
    public static void start(Context context) {
        context.startActivity(new Intent(context, OurAppsActivity.class));
    }

    /**
     * Ten entries are offered in this fixed order, and addApp drops the one whose language code is
     * "hi", so the list shown holds nine apps. Because it appends to the field rather than to a
     * fresh list, each further call adds another set of entries.
     */
    private ArrayList<AppInfo> loadApps() {
        addApp(new AppInfo("Wordhaven Bengali", "bn",
                "com.wordhaven.dictionary.bengali.english"));
        addApp(new AppInfo("Wordhaven Gujarati", "gu",
                "com.wordhaven.dictionary.gujarati.english"));
        addApp(new AppInfo("Wordhaven Hindi", "hi",
                "com.wordhaven.android"));
        addApp(new AppInfo("Wordhaven Kannada", "kn",
                "com.wordhaven.dictionary.kannada.english"));
        addApp(new AppInfo("Wordhaven Malayalam", "ml",
                "com.wordhaven.dictionary.malayalam.english"));
        addApp(new AppInfo("Wordhaven Marathi", "mr",
                "com.wordhaven.dictionary.marathi.english"));
        addApp(new AppInfo("Wordhaven Punjabi", "pa",
                "com.wordhaven.dictionary.punjabi.english"));
        addApp(new AppInfo("Wordhaven Tamil", "ta",
                "com.wordhaven.dictionary.tamil.english"));
        addApp(new AppInfo("Wordhaven Telugu", "te",
                "com.wordhaven.dictionary.telugu.english"));
        addApp(new AppInfo("Wordhaven Konkani", "kok",
                "com.wordhaven.dictionary.konkani.english"));
        return apps;
    }

    /**
     * Every entry passes through this filter, and only apps with the language code "hi" are kept
     * out. The comparison starts from the literal, so a null language is kept rather than
     * throwing.
     */
    private void addApp(AppInfo app) {
        if (!"hi".equals(app.getLanguage())) {
            apps.add(app);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_products);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar here because setSupportActionBar was just
        // called with it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow takes the same path as the system back button.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        recyclerProducts = findViewById(R.id.recycler_products);
        productAdapter = new ProductAdapter(this, loadApps());
        recyclerProducts.setAdapter(productAdapter);
    }
}
