package com.pelravo.android.home;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.pelravo.android.util.AppPreferences;

/**
 * Base of the home area's pages (MenuFragment): gives them the user's preferences once attached.
 */
public class BaseHomeFragment extends Fragment {

    protected AppPreferences preferences;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Null before onAttach, so pages may read it only from onCreate on.
        preferences = AppPreferences.getInstance(context);
    }
}
