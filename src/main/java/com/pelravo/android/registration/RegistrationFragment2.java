/*
 * Registration form screen: it collects name, email, password, password confirmation and a terms
 * checkbox, validates them in a fixed order, and hands a UserDetails to the injected
 * RegistrationManager. onCreate subscribes the fragment to the default EventBus. onCreateView
 * injects the manager, binds the views and wires up clicks. The register button checks the network
 * and then runs attemptRegistration. The outcome arrives later as a RegisterResultEvent in
 * registerResponse, which closes the progress dialog and shows the result. Two flags track whether
 * each password field is shown as plain text.
 */
package com.pelravo.android.registration;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.registration.model.UserDetails;
import com.pelravo.android.registration.model.RegisterResultEvent;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegistrationFragment2 extends RegistrationFragment implements View.OnClickListener {

    /**
     * Assigned by the registration component inside onCreateView, so it is null until the view has
     * been built.
     */
    @Inject
    RegistrationManager registrationManager;
    private TextView termsText;
    private EditText emailInput;
    private CheckBox termsCheckBox;
    private EditText nameInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private ImageView showPasswordButton;
    private ImageView showConfirmPasswordButton;
    private TextView registerButton;
    /**
     * Created once per view in initProgressDialog. It is not cancelable, so it stays up until
     * registerResponse dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Toggle state for each show/hide icon. Both fields start hidden and each flag flips on every
     * tap in onClick.
     */
    private boolean passwordVisible = false;
    private boolean confirmPasswordVisible = false;
    private FirebaseAnalytics analytics;

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.registering));
        progressDialog.setCancelable(false);
    }

    /**
     * Exact comparison of the raw text with no trimming, so "abc" and "abc " do not match.
     */
    private boolean passwordsMatch() {
        return passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString());
    }

    public static RegistrationFragment2 newInstance() {
        return new RegistrationFragment2();
    }

    private void setListeners() {
        showPasswordButton.setOnClickListener(this);
        showConfirmPasswordButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    /**
     * The guard stops a second register tap during a pending request from calling show on a dialog
     * that is already visible.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Checks stop at the first failure, so only one error appears at a time, in this order: name,
     * empty email, email format, password, confirmation, then match. A mismatch hides the keyboard
     * and shows a snackbar instead of setting a field error. The terms checkbox is looked at only
     * after every field passes. If it is unchecked, a snackbar appears and nothing is sent.
     */
    private void attemptRegistration() {
        if (isNameEmpty()) {
            nameInput.setError(getString(R.string.empty_name));
            return;
        }
        if (isEmailEmpty()) {
            emailInput.setError(getString(R.string.empty_email));
            return;
        } else if (isEmailInvalid()) {
            emailInput.setError(getString(R.string.invalid_email));
            return;
        }
        if (!isFieldFilled(passwordInput)) {
            passwordInput.setError(getString(R.string.empty_password));
            return;
        }
        if (!isFieldFilled(confirmPasswordInput)) {
            confirmPasswordInput.setError(getString(R.string.empty_password));
            return;
        }
        if (!isPasswordValid()) {

            hideKeyboard();
            CommonUtils.showSimpleSnackbar(getContext(), getString(R.string.pass_not_matched));
            return;
        }

        if (!isNameEmpty() && (!isEmailEmpty() && !isEmailInvalid())) {
            if (isFieldFilled(passwordInput) && isFieldFilled(confirmPasswordInput) && isPasswordValid()) {
                hideKeyboard();
                if (termsCheckBox.isChecked()) {
                    // Name, email and password are trimmed before sending. The email fills both
                    // the first and the fourth UserDetails argument.
                    String name = nameInput.getText().toString().trim();
                    String email = emailInput.getText().toString().trim();
                    String password = passwordInput.getText().toString().trim();
                    // The dialog is shown before the call is queued, so it is already visible
                    // while the request runs.
                    showProgress();
                    registrationManager.register(new UserDetails(email, password, name, email), getContext());
                } else {
                    CommonUtils.showSimpleSnackbar(getContext(), getString(R.string.accept_terms_and_condition));
                }
            }
        }

    }

    private boolean isEmailInvalid() {
        // Matches the whole text against Android's built-in email pattern. Empty text would also
        // fail here, but the emptiness check runs first so the user gets the more specific
        // message.
        return !Patterns.EMAIL_ADDRESS.matcher(emailInput.getText()).matches();

    }


    private boolean isEmailEmpty() {
        return TextUtils.isEmpty(emailInput.getText());
    }

    private boolean isNameEmpty() {
        return TextUtils.isEmpty(nameInput.getText());
    }


    /**
     * True only when both fields are non-empty and equal. After the earlier checks in
     * attemptRegistration, only the match part can still fail.
     */
    private boolean isPasswordValid() {

        return isFieldFilled(passwordInput) && isFieldFilled(confirmPasswordInput) && passwordsMatch();
    }

    private boolean isFieldFilled(EditText editText) {
        return !TextUtils.isEmpty(editText.getText());
    }


    private void bindViews(View fragmentView) {
        emailInput = fragmentView.findViewById(R.id.user_email);
        nameInput = fragmentView.findViewById(R.id.user_name);
        showPasswordButton = fragmentView.findViewById(R.id.iv_show_pass);
        showConfirmPasswordButton = fragmentView.findViewById(R.id.iv_show_confirm_pass);
        passwordInput = fragmentView.findViewById(R.id.user_password);
        confirmPasswordInput = fragmentView.findViewById(R.id.user_confirm_password);
        termsText = fragmentView.findViewById(R.id.tv_terms_condition);
        registerButton = fragmentView.findViewById(R.id.btn_registration);
        termsCheckBox = fragmentView.findViewById(R.id.cb_term_and_condition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_user_registration, container, false);
        ((PelravoApplication) getActivity().getApplicationContext()).getRegistrationComponent().injectRegistrationFragment(this);
        analytics = FirebaseAnalytics.getInstance(getContext());
        // initProgressDialog needs a context. bindViews must run before setListeners and
        // setTermsText, because both use the bound views.
        initProgressDialog();
        bindViews(fragmentView);
        setListeners();
        setTermsText(termsText);
        return fragmentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here ties the subscription to the fragment instance rather than to its view,
        // which onCreateView rebuilds.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onClick(View v) {
        // Each password toggle flips its flag, swaps the transformation method and icon, and then
        // puts the caret after the last character.
        switch (v.getId()) {
            case R.id.iv_show_pass:
                if (passwordVisible) {
                    hidePassword(showPasswordButton, passwordInput);
                    passwordVisible = false;
                } else {
                    showPassword(showPasswordButton, passwordInput);
                    passwordVisible = true;
                }
                moveCursorToEnd(passwordInput);
                break;
            case R.id.iv_show_confirm_pass:
                if (confirmPasswordVisible) {
                    hidePassword(showConfirmPasswordButton, confirmPasswordInput);
                    confirmPasswordVisible = false;
                } else {
                    showPassword(showConfirmPasswordButton, confirmPasswordInput);
                    confirmPasswordVisible = true;
                }
                moveCursorToEnd(confirmPasswordInput);
                break;
            case R.id.btn_registration:
                // Connectivity is checked before any validation, so an offline user sees only the
                // connection message, even when fields are empty.
                if (registrationManager.isNetworkAvailable()) {
                    attemptRegistration();
                } else {
                    CommonUtils.showSimpleSnackbar(getContext(), getString(R.string.check_internet_connection));
                }
                break;
        }
    }


    /**
     * Receives every RegisterResultEvent posted on the default bus and closes the dialog for each
     * of them. Only events whose isLogin() is false are passed on for display. The manager's
     * register builds its events with last argument false, while signIn and signInWithGmail pass
     * true.
     */
    @Subscribe
    public void registerResponse(RegisterResultEvent registerResultEvent) {
        // The null check covers an event that arrives before onCreateView has created the dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (!registerResultEvent.isLogin()) {
            handleRegistrationResponse(registerResultEvent);
        }
    }

    /**
     * The bus subscription is held from onCreate until onDestroy, so results posted while the
     * fragment is stopped still arrive.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showPassword(ImageView imageView, EditText editText) {
        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // Shows the ic_view_pass icon while the text is visible; hidePassword restores
        // ic_hide_pass.
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_view_pass));
    }

    private void setTermsText(TextView termsText) {
        // The string resource is parsed as HTML, and LinkMovementMethod makes any links in it
        // tappable.
        termsText.setText(Html.fromHtml(getString(R.string.terms_and_condition)));
        termsText.setClickable(true);
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void moveCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    private void hidePassword(ImageView imageView, EditText editText) {
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_hide_pass));
    }


    /**
     * A success with a response shows the activation dialog and logs the member id. A failure that
     * still has a response shows its message. Error events (response null) show their message.
     */
    private void handleRegistrationResponse(RegisterResultEvent registerResultEvent) {
        if (registerResultEvent != null && registerResultEvent.getRegistrationResponse() != null) {
            if (registerResultEvent.isSuccess()) {
                CommonUtils.showAlertDialog(getContext(), registerResultEvent.getMessage(), getString(R.string.activation_link), true);
                Bundle bundle = new Bundle();
                // The member id is turned into text with String.valueOf and logged under the
                // user_registration event, keyed by the member_id string resource.
                bundle.putString(getString(R.string.member_id), String.valueOf(registerResultEvent.getRegistrationResponse().getMemberId()));
                analytics.logEvent(getString(R.string.user_registration), bundle);
            } else {
                CommonUtils.showSimpleSnackbar(getContext(), registerResultEvent.getMessage());
            }
        } else if (registerResultEvent != null) {
            CommonUtils.showSimpleSnackbar(getContext(), registerResultEvent.getMessage());
        } else {
            // Reached only for a null event, so the generic error string stands in for a missing
            // message.
            CommonUtils.showSimpleSnackbar(getContext(), getString(R.string.something_went_wrong));
        }
    }
}
