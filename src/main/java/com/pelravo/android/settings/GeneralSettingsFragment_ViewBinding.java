/*
 * Connects GeneralSettingsFragment to its layout. The constructor looks up each required view by
 * id, casts it and stores it in the matching fragment field, then loads the fragment's string
 * fields from resources through the source view's context. unbind clears every view reference it
 * set, so the fragment must call it once, in onDestroyView, and must not use the fields
 * afterwards.
 */
package com.pelravo.android.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelravo.android.R;

/**
 * Returned to the fragment as its Unbinder by ButterKnife.bind; it keeps the fragment only until
 * unbind.
 */
public class GeneralSettingsFragment_ViewBinding implements Unbinder {
    private GeneralSettingsFragment target;

    /**
     * The source view must be the inflated settings layout; the strings are read from the same
     * context's resources, so they follow its locale.
     */
    public GeneralSettingsFragment_ViewBinding(GeneralSettingsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given class, so a layout edit must keep each of these ids and types. The quoted
        // field name appears only in that error message.
        target.mDownloadDictionaryButton = Utils.findRequiredViewAsType(source, R.id.download_dictionary_button, "field 'mDownloadDictionaryButton'", AppCompatImageButton.class);
        target.mDownloadDictionaryTitle = Utils.findRequiredViewAsType(source, R.id.download_dictionary_title, "field 'mDownloadDictionaryTitle'", TextView.class);
        target.mOfflineSearchSetting = Utils.findRequiredViewAsType(source, R.id.search_offline_selection, "field 'mOfflineSearchSetting'", TextView.class);
        target.mDictionaryDownloadProgress = Utils.findRequiredViewAsType(source, R.id.dictionary_download_progressbar, "field 'mDictionaryDownloadProgress'", ProgressBar.class);
        target.mVersionTextView = Utils.findRequiredViewAsType(source, R.id.version_text, "field 'mVersionTextView'", TextView.class);
        target.mSearchBoxSwitchButton = Utils.findRequiredViewAsType(source, R.id.search_box_switch_button, "field 'mSearchBoxSwitchButton'", SwitchCompat.class);
        target.mCopyToTranslateSwitchButton = Utils.findRequiredViewAsType(source, R.id.copy_to_translate_switch_button, "field 'mCopyToTranslateSwitchButton'", SwitchCompat.class);
        target.copyToTranslateCL = Utils.findRequiredViewAsType(source, R.id.copy_to_translate_cl, "field 'copyToTranslateCL'", ConstraintLayout.class);
        // The font-size row is bound as a plain View, so any view type can carry this id.
        target.mLlFontSize = Utils.findRequiredView(source, R.id.ll_adjust_font_size, "field 'mLlFontSize'");
        target.mTvTitleSearchOffline = Utils.findRequiredViewAsType(source, R.id.tv_title_search_offline, "field 'mTvTitleSearchOffline'", TextView.class);
        target.mTvTitleQuickSearch = Utils.findRequiredViewAsType(source, R.id.quick_search_title, "field 'mTvTitleQuickSearch'", TextView.class);
        target.mTvContentQuickSearch = Utils.findRequiredViewAsType(source, R.id.content_display_search_box, "field 'mTvContentQuickSearch'", TextView.class);
        target.mTvTitleCopyToTranslate = Utils.findRequiredViewAsType(source, R.id.copy_to_translate_text_view, "field 'mTvTitleCopyToTranslate'", TextView.class);
        target.mTvContentCopyToTranslate = Utils.findRequiredViewAsType(source, R.id.content_copy_to_translate, "field 'mTvContentCopyToTranslate'", TextView.class);
        target.mTvTitleFontSize = Utils.findRequiredViewAsType(source, R.id.tv_title_font_size, "field 'mTvTitleFontSize'", TextView.class);
        target.mTvContentFontSize = Utils.findRequiredViewAsType(source, R.id.tv_content_font_size, "field 'mTvContentFontSize'", TextView.class);
        target.mTvTitleQuoteWidget = Utils.findRequiredViewAsType(source, R.id.tv_title_quote_of_the_day, "field 'mTvTitleQuoteWidget'", TextView.class);
        target.mLLayoutQuoteOfTheDay = Utils.findRequiredViewAsType(source, R.id.ll_quote_of_the_day, "field 'mLLayoutQuoteOfTheDay'", LinearLayout.class);
        target.switchCompatQuoteWidget = Utils.findRequiredViewAsType(source, R.id.switch_quote_widget, "field 'switchCompatQuoteWidget'", SwitchCompat.class);
        target.mTvContentQuoteWidget = Utils.findRequiredViewAsType(source, R.id.tv_content_quote_of_the_day, "field 'mTvContentQuoteWidget'", TextView.class);
        target.mLL_change_theme = Utils.findRequiredViewAsType(source, R.id.ll_enable_dark_theme, "field 'mLL_change_theme'", LinearLayout.class);
        target.switchTheme = Utils.findRequiredViewAsType(source, R.id.switch_theme, "field 'switchTheme'", SwitchCompat.class);



        // The context comes from the bound view, which ties the strings to the fragment's current
        // configuration.
        Context context = source.getContext();
        Resources res = context.getResources();
        // Each string is read once at bind time, so a locale change takes effect only on the next
        // bind.
        target.errorStoragePermission = res.getString(R.string.access_storage_error);
        target.downloadOfflineDictionaryTitle = res.getString(R.string.pref_title_download_offline_dictionary);
        target.downloadingOfflineDictionaryTitle = res.getString(R.string.pref_title_downloading_offline_dictionary);
        target.deleteOfflineDictionaryTitle = res.getString(R.string.pref_title_delete_offline_dictionary);
        target.deleteOfflineDictionaryQuestion = res.getString(R.string.delete_offline_dictionary_alert);
        target.yes = res.getString(R.string.yes);
        target.no = res.getString(R.string.no);
        target.cancel = res.getString(R.string.cancel);
        target.ok = res.getString(R.string.ok);
        target.noInternetForDownloading = res.getString(R.string.no_internet_dictionary_download);
        target.downloadSizeAlert = res.getString(R.string.download_size_alert);
        target.offlineOptionsTitle = res.getString(R.string.pref_title_search_offline);
        target.appVersionInfo = res.getString(R.string.app_version);


    }

    /**
     * Drops the target first, so a second call fails with IllegalStateException instead of
     * silently clearing fields again.
     */
    @Override
    public void unbind() {
        GeneralSettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are cleared; the string fields set in the constructor keep their
        // values.
        target.mDownloadDictionaryButton = null;
        target.mDownloadDictionaryTitle = null;
        target.mOfflineSearchSetting = null;
        target.mDictionaryDownloadProgress = null;
        target.mVersionTextView = null;
        target.mSearchBoxSwitchButton = null;
        target.mCopyToTranslateSwitchButton = null;
        target.copyToTranslateCL = null;
        target.mLlFontSize = null;
        target.mTvTitleSearchOffline = null;
        target.mTvTitleQuickSearch = null;
        target.mTvContentQuickSearch = null;
        target.mTvTitleCopyToTranslate = null;
        target.mTvContentCopyToTranslate = null;
        target.mTvTitleFontSize = null;
        target.mTvContentFontSize = null;
        target.mTvTitleQuoteWidget = null;
        target.mLLayoutQuoteOfTheDay = null;
        target.switchCompatQuoteWidget = null;
        target.mTvContentQuoteWidget = null;
        target.mLL_change_theme = null;
        target.switchTheme = null;
    }
}
