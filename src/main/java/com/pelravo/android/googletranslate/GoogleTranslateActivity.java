package com.pelravo.android.googletranslate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.pelravo.android.R;
import com.pelravo.android.ThemedActivity;

/**
 * The translate screen: the text given in the "translate_text" extra (editable) and its
 * translation, English to Hindi or Hindi to English as the text's script says. A given text is
 * translated at once; Translate translates the edited text, Copy puts the translation on the
 * clipboard.
 */
public class GoogleTranslateActivity extends ThemedActivity implements TranslateView, View.OnClickListener {

    public static final String EXTRA_TEXT = "translate_text";

    private EditText sourceText;
    private TextView translationView;
    private ProgressBar progressBar;
    private Button translateButton;
    private Button copyButton;
    private TranslatePresenter presenter;

    public static void start(Context context, String text) {
        Intent intent = new Intent(context, GoogleTranslateActivity.class);
        intent.putExtra(EXTRA_TEXT, text);
        // A non-Activity context needs a new task for startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_translate);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Up acts as Back.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        sourceText = findViewById(R.id.et_translate_text);
        translationView = findViewById(R.id.tv_translation);
        progressBar = findViewById(R.id.pb_translate);
        translateButton = findViewById(R.id.btn_do_translate);
        copyButton = findViewById(R.id.btn_copy_translation);
        translateButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);

        // Made and started before the extra is handled, since translate() below uses the
        // presenter; start() leaves Translate enabled.
        presenter = new TranslatePresenter(this, this);
        presenter.start();

        String text = getIntent().getStringExtra(EXTRA_TEXT);
        // Without a text, the screen waits for the Translate button.
        if (!TextUtils.isEmpty(text)) {
            sourceText.setText(text);
            translate();
        }
    }

    @Override
    protected void onDestroy() {
        // A pending call is cancelled, so its answer never reaches these views.
        presenter.stop();
        super.onDestroy();
    }

    private void translate() {
        String text = sourceText.getText().toString();
        // Blank text does nothing here, not even a failure message.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        // Offline, the message takes the translation's place and no call is made.
        if (!presenter.isOnline()) {
            translationView.setText(R.string.internet_msg);
            return;
        }
        // "unknown" both ways lets the server choose English to Hindi, or Hindi to English, from
        // the script.
        presenter.translate(text, "unknown", "unknown");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_do_translate) {
            translate();
        } else if (v.getId() == R.id.btn_copy_translation) {
            presenter.copyToClipboard(translationView.getText().toString());
        }
    }

    @Override
    public void onSaved(Boolean result) {
        // Unboxed; the presenter only ever passes true or false.
        Toast.makeText(this, result ? R.string.translation_copied : R.string.translation_not_copied, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        translateButton.setEnabled(!loading);
    }

    @Override
    public void showResult(String source, String translation) {
        translationView.setText(translation);
        // Copy shows only once there is a translation; onLoadFailed hides it again.
        copyButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFailed() {
        translationView.setText(R.string.translation_failed);
        copyButton.setVisibility(View.GONE);
    }
}
