package com.pelravo.android;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's screens shown in MainActivity's content frame (and of the game screens), and
 * of AddToFavDialog. It is a DialogFragment so that a subclass can also be shown as a dialog; when
 * it is added to a container it behaves as a plain fragment.
 */
public class BaseFragment extends DialogFragment {

    /** Told when this fragment, shown as a dialog, is dismissed. */
    protected DialogCallback dialogCallback;

    /**
     * Asked by the host on a back press: true lets the back press go on (closing the screen),
     * false means the fragment has handled it.
     */
    public boolean shouldExitOnBack() {
        return true;
    }

    /** Reloads what the screen shows, e.g. when the connection comes back. */
    public void refresh() {
    }
}
