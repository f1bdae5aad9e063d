/*
 * Runs the email/password and Google sign-in screen, plus its password reset and activation-email
 * dialogs. Requests go out through the injected RegistrationManager, and answers come back as
 * EventBus events: RegisterResultEvent for sign-in and ActivationEvent for reset or activation
 * mail, received only between onStart and onStop. The shared progressDialog is shown before each
 * request and dismissed when the matching event or Google result arrives. A completed sign-in
 * stores the session in AppPreferences and finishes the host activity with RESULT_OK.
 */
package com.pelravo.android.registration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.registration.model.ActivationEvent;
import com.pelravo.android.registration.model.GmailAccountDetails;
import com.pelravo.android.registration.model.RegisterResultEvent;
import com.pelravo.android.registration.model.RegistrationResponse;
import com.pelravo.android.registration.model.UserDetails;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginFragment extends RegistrationFragment implements View.OnClickListener {

    private final String tag = LoginFragment.class.getSimpleName();

    private TextView loginButton;
    private TextView googleLoginButton;

    private EditText emailField, passwordField;

    private ProgressDialog progressDialog;
    private FirebaseAnalytics firebaseAnalytics;
    private TextView forgotPasswordView;
    /**
     * Flipped by the show-password icon; false means the field masks its text.
     */
    private boolean passwordVisible = false;
    private ImageView showPasswordIcon;
    private GoogleSignInClient googleSignInClient;
    /**
     * Request code for the Google sign-in activity; onActivityResult compares against it to pick
     * out that result.
     */
    private int googleSignInRequestCode = 1;

    /**
     * Filled by LoginFragment_MembersInjector with the same RegistrationManager that the inherited
     * presenter field receives.
     */
    @Inject
    RegistrationManager presenter2;


    private void initGoogleSignIn() {
        googleSignInClient = GoogleSignInHelper.getClient(getContext());
    }

    /**
     * Guarded by both checks, so calling it when the dialog was never created, never shown or
     * already closed does nothing; many event paths call it without knowing the dialog's state.
     */
    private void dismissProgress() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Not cancelable, so back cannot close it; only dismissProgress does.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.logging));
        progressDialog.setCancelable(false);
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    /**
     * Reports success to the calling activity with an empty result Intent and RESULT_OK, then
     * finishes that activity, so the whole registration screen closes.
     */
    private void onLoginSuccess() {
        Toast.makeText(getContext(), getString(R.string.logging_successfully), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void setClickListeners() {
        googleLoginButton.setOnClickListener(this);
        forgotPasswordView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);

    }

    /**
     * The isShowing check makes a repeated call while the dialog is up do nothing.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void startGoogleSignIn() {
        progressDialog.setMessage(getString(R.string.please_wait));
        showProgress();
        // Made unclickable so a second tap cannot launch another sign-in activity;
        // handleSignInResult makes it clickable again.
        googleLoginButton.setClickable(false);
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, googleSignInRequestCode);
    }

    /**
     * Checks run in order and stop at the first failure, so only one error is shown: empty email,
     * then an email not matching Patterns.EMAIL_ADDRESS, then an empty password.
     */
    private void attemptLogin() {


        if(isEmailEmpty()) {
            emailField.setError(getString(R.string.empty_email));
        } else if(isEmailInvalid()) {
            emailField.setError(getString(R.string.invalid_email));
        } else if(!isPasswordEntered()) {
            passwordField.setError(getString(R.string.empty_password));
        } else if(!isEmailEmpty() && !isEmailInvalid() && isPasswordEntered()) {
            hideKeyboard();
            // With no network, no request is sent and no progress dialog is shown.
            if(CommonUtils.isNetworkAvailable(getContext())) {
                AppPreferences preferences = AppPreferences.getInstance(getContext());
                showProgress();
                // Both email and password are trimmed, so leading or trailing spaces in the
                // password are not sent.
                UserDetails userDetails = new UserDetails(emailField.getText().toString().trim(), passwordField.getText().toString().trim());
                // Purchase state from preferences goes along with the credentials: paid is 1 for a
                // premium user and 0 otherwise, plus the subscription expiry time and product id.
                userDetails.setPaid(preferences.isPremiumUser() ? 1 : 0);
                userDetails.setExpTime(preferences.getSubscriptionExpirationTime());
                userDetails.setProduct_id(preferences.getPurchaseProductId());
                // The answer arrives later as a RegisterResultEvent in registerResponse.
                presenter2.signIn(userDetails, getContext());
            } else {
                CommonUtils.showSimpleSnackbar(getContext(), getString(R.string.check_internet_connection));
            }
        }
    }

    /**
     * matches() tests the whole text, so an address with extra characters around it counts as
     * invalid.
     */
    private boolean isEmailInvalid() {
        return !Patterns.EMAIL_ADDRESS.matcher(emailField.getText()).matches();
    }

    private boolean isEmailEmpty() {
        return TextUtils.isEmpty(emailField.getText());
    }

    private boolean isPasswordEntered() {
        return !TextUtils.isEmpty(passwordField.getText());
    }

    private void bindViews(View view) {
        showPasswordIcon = view.findViewById(R.id.iv_show_pass);
        forgotPasswordView = view.findViewById(R.id.forget_pass);
        googleLoginButton = view.findViewById(R.id.btn_google_login);
        passwordField = view.findViewById(R.id.user_password);
        emailField = view.findViewById(R.id.user_email);
        loginButton = view.findViewById(R.id.btn_login);
    }

    /**
     * The answer comes back as an ActivationEvent handled by memberActivationResult.
     */
    private void resendActivationEmail(String email) {
        UserDetails userDetails = new UserDetails(email);
        presenter2.activateMember(userDetails, getContext());
    }

    /**
     * Same path as resendActivationEmail; memberActivationResult tells the two apart through
     * isActivation.
     */
    private void requestPasswordReset(String email) {
        UserDetails userDetails = new UserDetails(email);
        presenter2.forgotPassword(userDetails, getContext());
    }

    /**
     * Next opens the email dialog with forgotPassword false, so submitting it resends the
     * activation email rather than a reset link.
     */
    private void showActivationDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertStyle);
        builder.setTitle(getString(R.string.activate_account));
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.next), (dialog, which) -> showForgotPasswordDialog(getString(R.string.activation_link_email), getString(R.string.activation_link), false));
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After inflating, members are injected from the application's registration component;
        // this has to happen before any click, since every request goes through presenter2.
        // bindViews must also run before setClickListeners, which uses the bound views.
        View view = inflater.inflate(R.layout.fragment_log_in, container, false);
        ((PelravoApplication) getActivity().getApplicationContext()).getRegistrationComponent().injectLoginFragment(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        initProgressDialog();
        bindViews(view);
        setClickListeners();
        initGoogleSignIn();
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Handles both activation and password reset answers, with isActivation picking the branch. A
     * successful response shows the server's message in an alert, anything else shows the event's
     * message in a snackbar; only a successful activation logs an analytics event.
     */
    @Subscribe
    public void memberActivationResult(ActivationEvent activationEvent) {
        dismissProgress();
        if(activationEvent != null) {
            RegistrationResponse registrationResponse = activationEvent.getResponse();
            if(activationEvent.isActivation()) {
                if(registrationResponse != null && registrationResponse.isSuccess()) {
                    CommonUtils.showAlertDialog(getContext(), registrationResponse.getMessage(), getString(R.string.activation_link), true);
                    Bundle bundle = new Bundle();
                    firebaseAnalytics.logEvent(getString(R.string.activate_acc), bundle);
                } else {
                    CommonUtils.showSimpleSnackbar(getContext(), activationEvent.getMessage());
                }
            } else {
                hideKeyboard();
                if(registrationResponse != null && registrationResponse.isSuccess()) {
                    CommonUtils.showAlertDialog(getContext(), registrationResponse.getMessage(), getString(R.string.reset_password_link), true);
                } else {
                    CommonUtils.showSimpleSnackbar(getContext(), activationEvent.getMessage());
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:attemptLogin();break;
            case R.id.btn_google_login:
                // Network is checked before launching Google sign-in and before opening the reset
                // dialog, so neither starts offline.
                if (CommonUtils.isNetworkAvailable(getContext())) {
                    startGoogleSignIn();
                } else {
                    CommonUtils.showSimpleSnackbar(getContext(),getString(R.string.check_internet_connection));
                }
                    break;
            case R.id.forget_pass:
                if(CommonUtils.isNetworkAvailable(getContext())) {
                    showForgotPasswordDialog(getString(R.string.reset_password), getString(R.string.reset_password_title), true);
                } else {
                    CommonUtils.showSimpleSnackbar(getContext(), getString(R.string.check_internet_connection));
                }
                break;
            case R.id.iv_show_pass:
                // PasswordTransformationMethod masks the text, HideReturnsTransformationMethod
                // shows it, and the icon is swapped to match the new state.
                if (passwordVisible) { //visible
                    passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPasswordIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_hide_pass));
                    passwordVisible = false;
                } else {
                    passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPasswordIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_view_pass));
                    passwordVisible = true;
                }
                // Puts the cursor back at the end of the text after the transformation change.
                passwordField.setSelection(passwordField.getText().length());
                break;
        }
    }

    /**
     * Only events marked as login requests are processed; any other RegisterResultEvent, or a null
     * one, just closes the progress dialog.
     */
    @Subscribe
    public void registerResponse(RegisterResultEvent event) {
        if(event != null && event.isLoginRequest()) {
            handleRegisterResponse(event);
        } else {
            dismissProgress();
        }

    }

    /**
     * Closing the dialog here keeps it from staying attached to the window of a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgress();
    }

    /**
     * Registering in onStart and unregistering in onStop means events posted while the fragment is
     * stopped do not reach these handlers.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Serves both password reset (forgotPassword true) and activation resend (false), prefilled
     * with the login email when one was typed.
     */
    private void showForgotPasswordDialog(String message, String title, boolean forgotPassword) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertStyle);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setCancelable(true);
        View v = getLayoutInflater().inflate(R.layout.forgot_pass_layout, null);
        builder.setView(v);
        TextInputEditText tie_email = v.findViewById(R.id.tie_email);
        if(emailField.getText() != null && !emailField.getText().toString().isEmpty()) {
            tie_email.setText(emailField.getText().toString());
        }
        // The listener is left null here and attached in onShowListener, because a listener set
        // through the builder closes the dialog after every click, even when the email is invalid.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());

        final AlertDialog alertDialog = builder.create();

        // getButton returns the button only once the dialog is shown, so the listener is set here;
        // the dialog then stays open until validateAndSubmitEmail dismisses it.
        alertDialog.setOnShowListener(dialog -> {
            Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setOnClickListener(v1 -> validateAndSubmitEmail(tie_email, forgotPassword, dialog));
        });
        alertDialog.show();
    }

    /**
     * Same checks as the login email, empty first and then the pattern. Only valid input closes
     * the dialog, shows progress and sends the request.
     */
    private void validateAndSubmitEmail(TextInputEditText tie_email, boolean forgotPassword, DialogInterface dialog) {
        if (TextUtils.isEmpty(tie_email.getText())) {
            tie_email.setError(getString(R.string.empty_email));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(tie_email.getText()).matches()) {
            tie_email.setError(getString(R.string.invalid_email));
        } else {
            dialog.dismiss();
            progressDialog.setMessage(getString(R.string.please_wait));
            showProgress();
            if (forgotPassword) {
                requestPasswordReset(tie_email.getText() != null ? tie_email.getText().toString() : "");
            } else {
                resendActivationEmail(tie_email.getText() != null ? tie_email.getText().toString() : "");
            }
        }
    }

    /**
     * Any result with this request code is passed on, including a cancelled or failed sign-in,
     * which makes the task fail and is reported by handleSignInResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == googleSignInRequestCode){
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
        }
    }

    /**
     * getResult throws ApiException when sign-in failed, which shows a failure toast. On success
     * the account is converted and sent to signInWithGmail. The progress dialog is closed in both
     * cases.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        googleLoginButton.setClickable(true);
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            dismissProgress();
            presenter2.signInWithGmail(getContext(),toGmailAccountDetails(account));
        } catch (ApiException e) {
            dismissProgress();
            Toast.makeText(getContext(), getString(R.string.sign_in_failed),Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * A null account yields an empty details object. The granted and requested scope sets are
     * stored as JSON text produced by Gson.
     */
    private GmailAccountDetails toGmailAccountDetails(GoogleSignInAccount account) {
        GmailAccountDetails accountDetails = new GmailAccountDetails();
        if(account != null) {
            accountDetails.setId(account.getId());
            accountDetails.setIdToken(account.getIdToken());
            accountDetails.setEmail(account.getEmail());
            accountDetails.setGivenName(account.getGivenName());
            accountDetails.setDisplayName(account.getDisplayName());
            // String.valueOf gives the text "null" when the account has no photo Uri.
            accountDetails.setPhotoUrl(String.valueOf(account.getPhotoUrl()));
            accountDetails.setExpired(account.isExpired());
            accountDetails.setFamilyName(account.getFamilyName());
            accountDetails.setGeneratedScope(new Gson().toJson(account.getGrantedScopes()));
            accountDetails.setRequestedScope(new Gson().toJson(account.getRequestedScopes()));
            accountDetails.setServerAuthCode(account.getServerAuthCode());
        }
        return accountDetails;
    }

    /**
     * Three outcomes. A successful response with an empty JWT triggers a second signIn using the
     * returned session id. A successful response with any other JWT, null included, is saved and
     * closes the screen. A missing response means failure, shown as the activation dialog or a
     * snackbar. A present response on an unsuccessful event does nothing here.
     */
    private void handleRegisterResponse(RegisterResultEvent event) {
        if (event == null) return;
        RegistrationResponse response = event.getResponse();
        if (response != null) {
            if (event.isSuccess()) {
                AppPreferences preferences = AppPreferences.getInstance(getContext());
                // Calling equals on the literal means a null JWT does not throw; it goes to the
                // saving branch instead.
                if(("").equals(response.getJwt())) {
                    UserDetails userDetails = new UserDetails();
                    // The follow-up request carries only the session id and purchase data, with no
                    // email or password; its answer comes back through registerResponse again
                    // while the progress dialog is still shown.
                    userDetails.setSessionId(response.getSessionId());
                    userDetails.setPaid(preferences.isPremiumUser() ? 1: 0);
                    userDetails.setExpTime(preferences.getSubscriptionExpirationTime());
                    userDetails.setProduct_id(preferences.getPurchaseProductId());
                    presenter2.signIn(userDetails, getContext());
                } else {
                    dismissProgress();
                    // The response's screen name is stored as the user name, and the response's
                    // user name is stored as the email.
                    preferences.setUserName(response.getScreenName());
                    preferences.setUserEmail(response.getUserName());
                    preferences.setLoggedIn(true);
                    preferences.setJwt(response.getJwt());
                    preferences.setGid(response.getGid());
                    preferences.setMemberId(response.getMemberId());
                    preferences.setSessionId(response.getSessionId());
                    preferences.setJwtExpiration(response.getJwtExpiration());
                    onLoginSuccess();
                }

            }
        } else {
            dismissProgress();
            // A message equal, ignoring case, to the email_not_confirmed string opens the
            // activation dialog instead of a snackbar.
            if(event.getMessage().equalsIgnoreCase(getString(R.string.email_not_confirmed))) {
                showActivationDialog(event.getMessage());
            } else {
                // Any other failure also signs out of the Google client before the message is
                // shown.
                GoogleSignInHelper.getClient(getContext()).signOut();
                CommonUtils.showSimpleSnackbar(getContext(), event.getMessage());
            }
        }
    }
}
