/*
 * Shows a Hindi and an English word, each beside a heart button that marks or unmarks the word as
 * a favorite in the injected FavoritesRepository. newInstance stores both words as arguments and
 * shows the dialog; onCreate injects the repository and reads the words back, then onViewCreated
 * binds the views, sets each heart from the stored state and wires the clicks. A heart click
 * toggles that word and redraws the heart from the toggle's result, while closing dismisses the
 * dialog and onDismiss notifies the target fragment's DialogCallback.
 */
package com.pelravo.android.home;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelravo.android.BaseFragment;
import com.pelravo.android.DialogCallback;
import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.favorites.FavoritesRepository;
import com.pelravo.android.history.model.WordEntry;

import javax.inject.Inject;

public class AddToFavDialog extends BaseFragment implements View.OnClickListener {

    public static final String TAG = AddToFavDialog.class.getSimpleName();
    private String hindiWord, englishWord;
    @BindView(R.id.tv_hindi)
    TextView tvHindi;
    @BindView(R.id.tv_english)
    TextView tvEnglish;
    @BindView(R.id.ib_hindi)
    ImageButton ibHindi;
    @BindView(R.id.ib_english)
    ImageButton ibEnglish;
    @BindView(R.id.tv_close)
    TextView tvClose;

    @Inject
    FavoritesRepository favorites;

    /**
     * The "HINDI" and "ENGLISH" keys must match the ones read in onCreate, or the words come back
     * null; the dialog is already showing, with a null tag, when it is returned.
     */
    public static AddToFavDialog newInstance(FragmentManager fragmentManager, String hindiWord, String englishWord) {
        AddToFavDialog dialog = new AddToFavDialog();
        Bundle args = new Bundle();
        args.putString("HINDI", hindiWord);
        args.putString("ENGLISH", englishWord);
        dialog.setArguments(args);
        dialog.show(fragmentManager, null);
        return dialog;
    }

    /**
     * Null or empty words get the border icon without querying the repository, so "" never reaches
     * isFavorite; otherwise a word the repository already holds gets the solid heart.
     */
    private int getFavoriteIcon(String word) {
        if (TextUtils.isEmpty(word))
            return R.drawable.ic_favorite_border;
        return favorites.isFavorite(word) ? R.drawable.ic_favorite_solid : R.drawable.ic_favorite_border;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The dismiss callback comes from getTargetFragment() by cast, so the target fragment must
        // implement DialogCallback or attaching throws ClassCastException.
        dialogCallback = (DialogCallback) getTargetFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PelravoApplication) requireActivity().getApplicationContext()).getAppComponent().inject(this);
        hindiWord = getArguments().getString("HINDI");
        englishWord = getArguments().getString("ENGLISH");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_add_to_fav, null);
    }

    @Override
    public void onClick(View view) {
        // Each heart click builds a fresh WordEntry and sets the icon from what toggleFavorite
        // returns, true meaning solid, so the heart follows the repository rather than the
        // previous icon; clicks on an empty word are ignored.
        switch (view.getId()) {
            case R.id.ib_english:
                if (!TextUtils.isEmpty(englishWord)) {
                    WordEntry word = new WordEntry(englishWord);
                    ibEnglish.setImageResource(favorites.toggleFavorite(word) ? R.drawable.ic_favorite_solid : R.drawable.ic_favorite_border);
                }
                break;
            case R.id.ib_hindi:
                if (!TextUtils.isEmpty(hindiWord)) {
                    WordEntry word = new WordEntry(hindiWord);
                    ibHindi.setImageResource(favorites.toggleFavorite(word) ? R.drawable.ic_favorite_solid : R.drawable.ic_favorite_border);
                }
                break;
            case R.id.tv_close:
                dismiss();
                break;
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {

        String tag = TAG;
        super.onDismiss(dialog);
        // Reports this class's TAG and true to the callback taken in onAttach, which is null when
        // there is no target fragment.
        if (dialogCallback != null) dialogCallback.onDialogDismissed(tag, true);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the lines below, which all use the view fields.
        ButterKnife.bind(this, view);
        ibHindi.setImageResource(getFavoriteIcon(hindiWord));
        ibEnglish.setImageResource(getFavoriteIcon(englishWord));
        tvHindi.setText(hindiWord);
        tvEnglish.setText(englishWord);
        ibEnglish.setOnClickListener(this);
        ibHindi.setOnClickListener(this);
        tvClose.setOnClickListener(this);
    }
}
