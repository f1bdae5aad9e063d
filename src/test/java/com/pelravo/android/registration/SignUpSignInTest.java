package com.pelravo.android.registration;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.R;
import com.pelravo.android.util.AppPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up on the Register tab and sign-in on the Login tab, from the menu's account button. */
public class SignUpSignInTest extends AppTestBase {

    private static final String EMAIL = "asha@example.com";
    private static final String PASSWORD = "s3cret-pass";

    @Test
    public void signUpThenActivateThenSignIn() {
        RegistrationActivity activity = openAccountScreen();
        View register = page(activity, RegistrationFragment2.class);
        type(register, R.id.user_name, "Asha");
        type(register, R.id.user_email, EMAIL);
        type(register, R.id.user_password, PASSWORD);
        type(register, R.id.user_confirm_password, PASSWORD);
        ((CheckBox) register.findViewById(R.id.cb_term_and_condition)).setChecked(true);
        click(register, R.id.btn_registration);

        // The wait dialog shows first; the server's answer replaces it.
        await(() -> dialogMessage() != null && dialogMessage().startsWith("Registration successful"));
        // The stub server keeps the member, so the test can check what the sign-up sent.
        ServerState.Member member = server.state.memberByEmail(EMAIL);
        assertEquals("Asha", member.name);
        assertEquals(PASSWORD, member.password);
        // Dismissed so the next dialogMessage() read comes from the login flow, not from this
        // dialog.
        ShadowDialog.getLatestDialog().dismiss();

        // Not yet activated: the login offers the activation link, which the user asks for.
        View login = page(activity, LoginFragment.class);
        type(login, R.id.user_email, EMAIL);
        type(login, R.id.user_password, PASSWORD);
        click(login, R.id.btn_login);
        await(() -> activity.getString(R.string.email_not_confirmed).equals(dialogMessage()));
        // The positive button asks for the activation link. The dialog it opens is prefilled with
        // the email typed at login.
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        AlertDialog emailDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(EMAIL, ((TextView) emailDialog.findViewById(R.id.tie_email)).getText().toString());
        emailDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // activated is set by the stub server once the activation request arrives. Waiting on it
        // also waits for the app's reply dialog.
        await(() -> member.activated && dialogMessage() != null && dialogMessage().contains("activated"));
        ShadowDialog.getLatestDialog().dismiss();

        click(login, R.id.btn_login);
        // A successful login finishes the screen with RESULT_OK and stores the session from the
        // server's answer.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AppPreferences preferences = AppPreferences.getInstance(context);
        assertTrue(preferences.isLoggedIn());
        assertEquals(member.token, preferences.getJwt());
        assertEquals(member.id, preferences.getMemberId());
        assertEquals(EMAIL, preferences.getUserEmail());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        server.state.addMember(EMAIL, PASSWORD, "Asha");
        RegistrationActivity activity = openAccountScreen();
        View login = page(activity, LoginFragment.class);

        click(login, R.id.btn_login);
        // The checks run email first, then password: an empty email, then "asha@" with no domain,
        // then an empty password.
        assertEquals(activity.getString(R.string.empty_email), error(login, R.id.user_email));
        type(login, R.id.user_email, "asha@");
        click(login, R.id.btn_login);
        assertEquals(activity.getString(R.string.invalid_email), error(login, R.id.user_email));
        type(login, R.id.user_email, EMAIL);
        click(login, R.id.btn_login);
        assertEquals(activity.getString(R.string.empty_password), error(login, R.id.user_password));
        // Each of these failed locally: the authenticate path never reached the server.
        assertTrue(server.requests().stream().noneMatch(r -> r.path.equals("api/v1/authenticate")));

        type(login, R.id.user_password, "wrong-pass");
        click(login, R.id.btn_login);
        // A wrong password does reach the server. Its refusal shows as a snackbar, and the screen
        // stays open.
        awaitSnackbar(activity, "Invalid email or password");
        assertFalse(activity.isFinishing());
        assertFalse(AppPreferences.getInstance(context).isLoggedIn());

        // The Register tab: passwords that differ, then terms not accepted, send nothing.
        View register = page(activity, RegistrationFragment2.class);
        click(register, R.id.btn_registration);
        // On the Register tab the name is checked first.
        assertEquals(activity.getString(R.string.empty_name), error(register, R.id.user_name));
        type(register, R.id.user_name, "Ravi");
        type(register, R.id.user_email, "ravi@example.com");
        type(register, R.id.user_password, "one");
        type(register, R.id.user_confirm_password, "two");
        click(register, R.id.btn_registration);
        // "one" and "two" differ, so the mismatch is refused before any request.
        awaitSnackbar(activity, activity.getString(R.string.pass_not_matched));
        type(register, R.id.user_confirm_password, "one");
        click(register, R.id.btn_registration);
        // The terms box is still unchecked at this point.
        awaitSnackbar(activity, activity.getString(R.string.accept_terms_and_condition));
        // An email already registered is refused with the server's message.
        type(register, R.id.user_email, EMAIL);
        ((CheckBox) register.findViewById(R.id.cb_term_and_condition)).setChecked(true);
        click(register, R.id.btn_registration);
        awaitSnackbar(activity, "This email is already registered");
        // The refused attempts registered no member under the other email.
        assertNull(server.state.memberByEmail("ravi@example.com"));
    }

    @Test
    public void forgotPasswordSendsTheResetRequest() {
        ServerState.Member member = server.state.addMember(EMAIL, PASSWORD, "Asha");
        RegistrationActivity activity = openAccountScreen();
        View login = page(activity, LoginFragment.class);
        click(login, R.id.forget_pass);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An empty email in the reset dialog shows an error on the field instead of sending the
        // request.
        assertEquals(activity.getString(R.string.empty_email), ((EditText) dialog.findViewById(R.id.tie_email)).getError());
        ((EditText) dialog.findViewById(R.id.tie_email)).setText(EMAIL);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // passwordResets counts the reset requests the stub server received, so exactly one was
        // sent.
        await(() -> member.passwordResets == 1 && dialogMessage() != null && dialogMessage().contains("reset your password"));
    }

    /**
     * Google sign-in: the Google account picker (play-services-auth's SignInHubActivity) can't run
     * here, so the test answers the sign-in intent the button started with the result Intent
     * Google's picker gives (the account and its ID token), as the library reads it back.
     */
    @Test
    public void googleSignInSignsInTheGoogleAccount() throws Exception {
        RegistrationActivity activity = openAccountScreen();
        View login = page(activity, LoginFragment.class);

        click(login, R.id.btn_google_login);
        // The picker cannot run here, so the intent it would have received is captured and
        // answered by hand.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(picker);
        // A cancelled picker leads to a sign-in-failed toast.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, new Intent());
        await(() -> true);
        assertEquals(activity.getString(R.string.sign_in_failed), ShadowToast.getTextOfLatestToast());
        // The button is clickable again after the failure, so a second try is possible.
        assertTrue(login.findViewById(R.id.btn_google_login).isClickable());

        click(login, R.id.btn_google_login);
        picker = shadowOf(activity).getNextStartedActivityForResult();
        GoogleSignInAccount account = GoogleSignInAccount.zab(new JSONObject()
                .put("id", "g-4711").put("tokenId", "google-id-token").put("email", "meera@example.com")
                .put("displayName", "Meera Rao").put("givenName", "Meera").put("familyName", "Rao")
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("obfuscatedIdentifier", "g-4711").put("grantedScopes", new JSONArray().put("email")).toString());
        // The account and status go under the extra keys the library reads its result from.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        await(activity::isFinishing);

        // The stub server created the member from the Google account, keyed by its id as gid.
        ServerState.Member member = server.state.memberByEmail("meera@example.com");
        assertEquals("g-4711", member.gid);
        assertEquals("Meera Rao", member.name);
        AppPreferences preferences = AppPreferences.getInstance(context);
        assertTrue(preferences.isLoggedIn());
        assertEquals(member.token, preferences.getJwt());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** Home, then Menu, then the account button, as the user goes. */
    private static RegistrationActivity openAccountScreen() {
        RegistrationActivity activity = next(RegistrationActivity.class, fromMenu(R.id.btn_account));
        await(() -> true);
        return activity;
    }

    private static View page(RegistrationActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        // Fails the test when no fragment of that type is attached to the activity.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static String error(View page, int id) {
        CharSequence error = ((EditText) page.findViewById(id)).getError();
        // Null when no error is shown. toString() matters because assertEquals against a String
        // fails for a CharSequence of another class.
        return error == null ? null : error.toString();
    }

    /**
     * Waits for the snackbar with the text, then lets it time out as the user reads it. A snackbar
     * shown while another is up waits behind it, held only weakly by Material's SnackbarManager,
     * and is lost if garbage collected meanwhile (the next message would never show).
     */
    private static void awaitSnackbar(Activity activity, String text) {
        await(() -> text.equals(snackbar(activity)));
        // Three seconds outlasts both Snackbar durations (short 1.5 s, long 2.75 s), so the next
        // snackbar shows at once instead of waiting in the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** The text of the snackbar shown on the activity, or null. */
    static String snackbar(Activity activity) {
        TextView text = find(activity.getWindow().getDecorView(), R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static TextView find(View view, int id) {
        // A match needs both the id and a TextView, because the caller reads its text.
        if (view.getId() == id && view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The newest snackbar is the last child added.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                TextView found = find(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        // Null when no view in the tree has that id.
        return null;
    }
}
