/*
 * Bottom sheet that collects a name, description and language for a new vocabulary list and sends
 * it to the injected VocabRepository. onCreate injects the repository, onCreateView binds the
 * form, and onViewCreated asks a logged-out user to log in. A click validates the form, builds a
 * PostMultiList or PostUniList, sends it and disables the button. The sheet listens on the default
 * EventBus between onStart and onStop, and onInsertList either closes the sheet or re-enables the
 * button. Every dismissal reports true to the caller's callback.
 */
package com.pelravo.android.vocabulary;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelravo.android.Callback2;
import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.vocabulary.model.PostList;
import com.pelravo.android.vocabulary.model.PostMultiList;
import com.pelravo.android.vocabulary.model.PostUniList;
import com.pelravo.android.vocabulary.payload.ListResult;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CreateListDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Set by VocabularyComponent through the call in onCreate. onViewCreated and onClick both read
     * it, so it must be injected before the view exists.
     */
    @Inject
    VocabRepository vocabularyService;

    private View rootView;
    private TextView titleView;

    private EditText nameEdit,descriptionEdit;
    private RadioGroup languageGroup;
    private TextView createButton;
    private CheckBox multilingualCheckBox;
    /**
     * Replaced on each click by a multi- or single-language list. This starting instance is never
     * passed to the repository.
     */
    private PostList newList=new PostList();
    /**
     * Only tested for emptiness in setupLanguageOptions. Null or "" makes the language choice
     * visible, and any other value changes the title instead.
     */
    private String listKey;
    /**
     * Called from onDismiss with true on every dismissal, including the closes done by
     * onInsertList and the login prompt.
     */
    private Callback2<Boolean> dismissCallback;


    /**
     * The system re-creates a showing sheet with this constructor: the key and the caller's
     * callback are gone, so it opens as a plain new-list sheet.
     */
    public CreateListDialogFragment() {
        this(null, (Boolean dismissed) -> { });
    }

    /**
     * A null or empty listKey keeps the language choice visible. dismissCallback must not be null,
     * because onDismiss calls it without a check.
     */
    public CreateListDialogFragment(String listKey, Callback2<Boolean> dismissCallback){

        this.listKey=listKey;
        this.dismissCallback=dismissCallback;

    }

    /**
     * Labels the two radio buttons and keeps the checkbox text in step with the chosen language.
     * radio_l1 gives English-Hindi, and any other checked id gives Hindi-English.
     */
    private void setupLanguageOptions() {

        RadioButton radioButton = languageGroup.findViewById(R.id.radio_l1);
        radioButton.setText("English");
        radioButton = languageGroup.findViewById(R.id.radio_l2);
        radioButton.setText("Hindi");
        multilingualCheckBox.setText("Enable multilingual (English-Hindi)");

        languageGroup.setOnCheckedChangeListener((RadioGroup radioGroup, int i) -> 
                {
                    if (i == R.id.radio_l1) {
                        multilingualCheckBox.setText("Enable multilingual (English-Hindi)");
                    } else {
                        multilingualCheckBox.setText("Enable multilingual (Hindi-English)");
                    }
                }
        );

        // The language group is made visible only for an empty key. Otherwise its visibility stays
        // as the layout sets it, and only the title text changes.
        if (TextUtils.isEmpty(listKey)) {
            languageGroup.setVisibility(View.VISIBLE);

        }
        else {
            titleView.setText("Create New List");
        }

    }


    // Fully expands the sheet once the dialog is shown so the keyboard does not cover the inputs.
    private void expandBottomSheet() {
        // Any exception here, such as a null dialog or window, is swallowed, and the sheet keeps
        // its default height.
        try {

            Dialog dialog = getDialog();
            Window window = dialog.getWindow();
            // ADJUST_RESIZE shrinks the window when the soft keyboard opens instead of letting the
            // keyboard overlap the sheet.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            dialog.setOnShowListener((DialogInterface dialogInterface) ->
                {
                    Handler handler = new Handler();
                    // The zero-delay post runs the expansion on a later pass of the main loop,
                    // after the show listener has returned.
                    handler.postDelayed(() -> {
                            BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

                            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                            BottomSheetBehavior<FrameLayout> bottomSheetBehaviour = BottomSheetBehavior.from(bottomSheet);
                            bottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }, 0);
                }
            );
        } catch (Exception ignored) {
        }
    }

    /**
     * Shown from onViewCreated when the repository reports no login.
     */
    private void showLoginPrompt() {

        // Confirming opens the registration; either answer closes the sheet.
        AdUiHelper.showConfirmDialog(getContext(), getString(R.string.log_in), getString(R.string.log_in_for_list),
                getString(R.string.log_in), (Boolean confirmed) -> { if (confirmed) CommonUtils.openRegistration(getContext()); dismiss(); }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the dialog attaches the returned view.
        rootView = inflater.inflate(R.layout.layout_create_list,null);

        nameEdit=rootView.findViewById(R.id.edit_name);
        descriptionEdit=rootView.findViewById(R.id.edit_des);
        languageGroup = rootView.findViewById(R.id.radio_lang);
        createButton = rootView.findViewById(R.id.btn_create);
        titleView = rootView.findViewById(R.id.tv_title);
        multilingualCheckBox = rootView.findViewById(R.id.check_multilingual);

        createButton.setOnClickListener(this);

        setupLanguageOptions();

        // The sheet is forced open only below API 21; newer versions keep the default sheet
        // behaviour.
        if(Build.VERSION.SDK_INT<21){
            expandBottomSheet();
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null here because the fragment is attached before onCreate. The
        // application's vocabulary component fills vocabularyService.
        PelravoApplication application=(PelravoApplication) getActivity().getApplicationContext();
        application.getVocabularyComponent().injectVocabEditActivity(this);

    }

    @Override
    public void onClick(View view){
        // An offline click stops before anything is built or sent, and the button stays enabled.
        if(!CommonUtils.isNetworkAvailable(getContext())){
            Toast.makeText(getContext(),"Device is offline!",Toast.LENGTH_SHORT).show();
            return;
        }
        multilingualCheckBox.isChecked();
        // The checkbox decides the concrete list class. The same checkbox state picks the insert
        // call below, so the casts there match this choice.
        if(multilingualCheckBox.isChecked()){
            newList= new PostMultiList();
        }else{
            newList=new PostUniList();
        }

        // Both inputs are trimmed, so a name of only spaces becomes empty and fails the check
        // below. For example, "  Verbs " is stored as "Verbs".
        String name = nameEdit.getText().toString().trim();
        String des = descriptionEdit.getText().toString().trim();

        newList.setListName(name);
        newList.setListDes(des);

        String lang;
        // getCheckedRadioButtonId returns -1 when nothing is checked, and that case falls to the
        // Hindi branch. For example, radio_l1 with the box ticked gives "en-hi", and radio_l2
        // unticked gives "hi".
        if (languageGroup.getCheckedRadioButtonId() == R.id.radio_l1) {
            lang = multilingualCheckBox.isChecked() ? "en-hi" : "en";

        } else {
            lang = multilingualCheckBox.isChecked() ? "hi-en" : "hi";
        }
        newList.setListLang(lang);


        newList.setListType(0);
        newList.setListRef("");

        // The name check runs after the list is filled, so a failed check leaves newList built but
        // unsent. The next click rebuilds it.
        if (TextUtils.isEmpty(newList.getListName())) {
            nameEdit.requestFocus();
            nameEdit.setError("Empty!");
            return;
        }

        if(multilingualCheckBox.isChecked()){
            vocabularyService.insertMultiList((PostMultiList)newList);
        }else{
            vocabularyService.insertUniList((PostUniList)newList);
        }
        // The button stays disabled until onInsertList receives a ListResult, which blocks a
        // second insert while one is pending.
        Toast.makeText(getContext(),"Processing..",Toast.LENGTH_SHORT).show();
        createButton.setEnabled(false);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback runs before the base dismissal and always receives true. VocabularyFragment
        // uses it to reload its private lists.
        dismissCallback.accept(true);
        super.onDismiss(dialog);
    }



    /**
     * Receives ListResult events only while registered, which is between onStart and onStop. An
     * enabled result closes the sheet. Any other result shows its title and lets the user try
     * again.
     */
    @Subscribe
    public void onInsertList(ListResult obj){
        if(obj.isEnabled()){
            Toast.makeText(getContext(),"New list created",Toast.LENGTH_SHORT).show();
            dismiss();
        }else{
            createButton.setEnabled(true);
            Toast.makeText(getContext(),obj.getTitle(),Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop.
        EventBus.getDefault().register(this);
    }



    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the injection in onCreate, so vocabularyService is already set. A logged-out
        // user sees the prompt over the empty form.
        if (!vocabularyService.isLoggedIn()) {
        showLoginPrompt();
        }

    }
}
