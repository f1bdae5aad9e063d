/*
 * Binds SearchResultActivity's pager from R.id.container, failing if that view is missing or of
 * another type, and loads the no-internet message from resources. unbind clears the pager once and
 * throws if it is called again.
 */
package com.pelravo.android.search;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelravo.android.R;

public class SearchResultActivity_ViewBinding implements Unbinder {
  private SearchResultActivity target;

  public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
      target.noInternetError = source.getContext()
              .getResources()
              .getString(R.string.no_internet_and_offline_dictionary_error);
  }

  @Override
  public void unbind() {
    SearchResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
