/*
 * Shows a dialog where the user picks one of the theme boxes and, for the custom mode, an hour
 * range on a slider, then saves the choice through LocaleUtils. onCreate loads prefs, onCreateView
 * inflates and binds the view fields, and onViewCreated restores the stored mode and hours and
 * wires the listeners; that order must hold because each step reads what the one before it set.
 * Clicks highlight a box, and saveChanges reads the highlighted box back through getThemeMode.
 */
package com.pelravo.android.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelravo.android.Callback;
import com.pelravo.android.R;
import com.pelravo.android.util.FeatureFlags;
import com.pelravo.android.util.LocaleUtils;
import com.pelravo.android.view.BoxTextView;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class ThemeSettings extends DialogFragment implements View.OnClickListener, RangeSeekBar.OnRangeSeekBarChangeListener<Integer> {

    private static final String TAG = ThemeSettings.class.getSimpleName();

    /**
     * Null when the dialog is built through the no-arg constructor, which the fragment framework
     * uses when it recreates the dialog; saveChanges then skips the callback.
     */
    private final Callback<Boolean> resultCallback;
    @BindView(R.id.box_light)
    BoxTextView boxLight;
    @BindView(R.id.box_dark)
    BoxTextView boxDark;
    @BindView(R.id.box_auto)
    BoxTextView boxAuto;
    @BindView(R.id.box_custom)
    BoxTextView boxCustom;
    @BindView(R.id.edit_from)
    TextView editFrom;
    @BindView(R.id.edit_to)
    TextView editTo;
    @BindView(R.id.seek_bar)
    RangeSeekBar<Integer> seekBar;
    @BindView(R.id.ll_seekbar)
    View viewSeekBar;
    @BindView(R.id.btn_cancel)
    View btnCancel;
    @BindView(R.id.btn_save)
    View btnSave;
    @BindView(R.id.tv_theme_time)
    TextView tvThemeTime;
    LocaleUtils prefs;
    /**
     * These defaults last only until onViewCreated loads the stored hours, and it does that only
     * when auto theme is not supported.
     */
    private int fromHour = 18;
    private int toHour = 9;

    public ThemeSettings() {
        this(null);
    }

    public ThemeSettings(Callback<Boolean> resultCallback) {
        this.resultCallback = resultCallback;
    }

    public static ThemeSettings showDialog(FragmentManager fragmentManager, Callback<Boolean> resultCallback) {
        ThemeSettings fragment = new ThemeSettings(resultCallback);
        fragment.setCancelable(true);
        fragment.show(fragmentManager, TAG);
        return fragment;
    }

    /**
     * Maps the highlighted box to the stored code: 0 dark, 2 custom, 3 auto, and 1 light, which is
     * also the result when no box is selected. The checks run in that order, so dark wins if two
     * boxes were flagged.
     */
    private int getThemeMode() {
        if (boxDark.isBoxSelected()) return 0;
        else if (boxCustom.isBoxSelected()) return 2;
        else if (boxAuto.isBoxSelected()) return 3;
        return 1;   //  Light theme
    }

    /**
     * Hours 0 through 12 get AM and 13 through 23 get PM.
     */
    public static String getAmPmSuffix(Integer hour) {
        return hour <= 12 ? "AM" : "PM";
    }

    /**
     * Builds a label with no space before the suffix: 18 gives 18 % 12 = 6 and PM, so "6PM", and 9
     * gives "9AM"; both 0 and 12 print the number 12.
     */
    public static String formatHour(Integer hour) {
        return ((hour % 12 == 0) ? "12" : hour % 12) + getAmPmSuffix(hour);
    }

    /**
     * The mode is written before the range check, so an invalid custom range returns with the new
     * mode already stored, the dialog still open and no callback.
     */
    private void saveChanges() {
        prefs.setThemeMode(getThemeMode());
        if (getThemeMode() == 2) {
            // The range counts as set only when both labels are non-blank. The labels are filled
            // by onViewCreated or by slider moves.
            if (!TextUtils.isEmpty(editFrom.getText().toString().trim()) && !TextUtils.isEmpty(editTo.getText().toString().trim())) {
                // The saved hours come from the fields, not from the label text; the labels only
                // decide whether the save goes ahead.
                prefs.setFromHour(fromHour);
                prefs.setToHour(toHour);
            } else {
                Toast.makeText(getContext(), "Please select valid time range!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(getContext(), "Changes saved successfully", Toast.LENGTH_SHORT).show();
        if (resultCallback != null) {
            resultCallback.onResult(true);
        }
        dismiss();
    }

    /**
     * Highlights only the box for the given code and clears the others. setBackground also sets
     * each box's selected flag, which getThemeMode reads. Codes other than 0, 2 and 3 fall to the
     * light branch, and only custom shows the slider row.
     */
    private void selectThemeMode(int themeMode) {
        switch (themeMode) {
            case 0:   // Dark mode
                viewSeekBar.setVisibility(View.GONE);
                boxDark.setBackground(true);
                boxCustom.setBackground(false);
                boxAuto.setBackground(false);
                boxLight.setBackground(false);
                break;
            case 2: //   Custom theme mode
                boxDark.setBackground(false);
                boxCustom.setBackground(true);
                boxAuto.setBackground(false);
                boxLight.setBackground(false);
                viewSeekBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                viewSeekBar.setVisibility(View.GONE);
                boxDark.setBackground(false);
                boxCustom.setBackground(false);
                boxAuto.setBackground(true);
                boxLight.setBackground(false);
                break;
            default:
            case 1:   //  Light theme mode
                viewSeekBar.setVisibility(View.GONE);
                boxDark.setBackground(false);
                boxCustom.setBackground(false);
                boxAuto.setBackground(false);
                boxLight.setBackground(true);
                break;
        }
    }

    /**
     * Ids that match none of the four boxes hit no case, so onClick can pass button ids here with
     * no effect.
     */
    private void onBoxSelected(int viewId) {
        switch (viewId) {
            case R.id.box_dark:
                viewSeekBar.setVisibility(View.GONE);
                selectThemeMode(0);
                break;
            case R.id.box_auto:
                viewSeekBar.setVisibility(View.GONE);
                selectThemeMode(3);
                break;
            case R.id.box_custom:
                selectThemeMode(2);
                viewSeekBar.setVisibility(View.VISIBLE);
                break;
            case R.id.box_light:
                viewSeekBar.setVisibility(View.GONE);
                selectThemeMode(1);
                break;
        }
    }

    /**
     * Positions become hours by adding 18 and wrapping at 24, so position 0 is 18, 6 is 0 and 15
     * is 9. Thumbs at 2 and 13 give fromHour 20 and toHour 7, labelled 8PM and 7AM.
     */
    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bounds, Integer minValue, Integer maxValue) {
        // Slider positions are hours counted from 6 PM
        fromHour = (minValue + 18) % 24;
        toHour = (maxValue + 18) % 24;
        editFrom.setText(formatHour(fromHour));
        editTo.setText(formatHour(toHour));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prefs must be set here because onViewCreated and saveChanges read it.
        prefs = LocaleUtils.getInstance(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding fills every @BindView field; onViewCreated and all click handling dereference
        // those fields, so this must run first.
        View rootView = inflater.inflate(R.layout.layout_theme_setting_popup, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Every click goes through onBoxSelected first, so the buttons reach the switch below only
        // after matching no box id.
        onBoxSelected(v.getId());
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_save:
                saveChanges();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnCancel.setOnClickListener(this::onClick);
        btnSave.setOnClickListener(this::onClick);
        selectThemeMode(prefs.getThemeMode());

        boxAuto.setOnClickListener(this::onClick);
        boxCustom.setOnClickListener(this::onClick);
        boxLight.setOnClickListener(this::onClick);
        boxDark.setOnClickListener(this::onClick);

        // Only one of the auto and custom boxes is offered: auto when the feature flag reports
        // support, and otherwise custom with its slider.
        if(FeatureFlags.isAutoThemeSupported()) {
            boxAuto.setVisibility(View.VISIBLE);
            boxCustom.setVisibility(View.GONE);
        } else {
            // Sixteen positions, 0 to 15, cover 18:00 through 09:00 under the mapping in
            // onRangeSeekBarValuesChanged.
            seekBar.setRangeValues(0, 15);
            // This is the inverse of onRangeSeekBarValuesChanged. Stored 20 gives 2, and stored 7
            // gives 7 + 24 - 18 = 13. Stored hours 10 to 17 give 16 to 23, which is outside the
            // slider range.
            int maxValue = prefs.getToHour() >= 18 ? prefs.getToHour() - 18 : prefs.getToHour() + 24 - 18;
            int minValue = prefs.getFromHour() >= 18 ? prefs.getFromHour() - 18 : prefs.getFromHour() + 24 - 18;
            seekBar.setSelectedMaxValue(maxValue);
            seekBar.setSelectedMinValue(minValue);

            seekBar.setOnRangeSeekBarChangeListener(this::onRangeSeekBarValuesChanged);

            // Loading the stored hours and filling both labels lets a save without any slider move
            // pass the non-blank check and write the same hours back.
            this.fromHour = prefs.getFromHour();
            this.toHour = prefs.getToHour();
            editFrom.setText(formatHour(prefs.getFromHour()));
            editTo.setText(formatHour(prefs.getToHour()));

            boxAuto.setVisibility(View.GONE);
            boxCustom.setVisibility(View.VISIBLE);
        }

    }
}
