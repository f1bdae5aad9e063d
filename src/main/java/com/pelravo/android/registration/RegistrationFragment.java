package com.pelravo.android.registration;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.pelravo.android.util.AdUiHelper;

import javax.inject.Inject;

/**
 * Base class for the registration pages. It holds the injected RegistrationManager and offers a
 * keyboard helper.
 */
public class RegistrationFragment extends Fragment {

    @Inject
    RegistrationManager presenter;

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
    }


    @Override
    public void y0() {
        super.y0();
    }

    @Override
    public void z0() {
        super.z0();
    }

    public void hideKeyboard(){
        AdUiHelper.hideKeyboard(o());
    }

}
