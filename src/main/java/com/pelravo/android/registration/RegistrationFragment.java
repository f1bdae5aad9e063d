/*
 * Base fragment for the registration screens: holds the injected RegistrationManager and offers
 * hideKeyboard, which passes the host activity to AdUiHelper.
 */
package com.pelravo.android.registration;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.pelravo.android.util.AdUiHelper;

import javax.inject.Inject;

public class RegistrationFragment extends Fragment {

    /**
     * Package-private so the injector in the same package can assign it directly.
     */
    @Inject
    RegistrationManager presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void hideKeyboard(){
        AdUiHelper.hideKeyboard(getActivity());
    }

}
