package com.pelravo.android.audiorecording;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.pelravo.android.R;
import com.pelravo.android.registration.RegistrationActivity;
import com.pelravo.android.util.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.ServerState;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContributeTest extends ContributeTestBase {
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    @Test
    public void signInThenAllowTheMicrophoneThenTheTabs() {
        // Registered with the server but not signed in, so the screen first asks the user to sign
        // in.
        server.state.addMember("asha@example.com", "secret1", "Asha");
        AudioRecordingActivity audio = openContribute();
        assertEquals(audio.getString(R.string.login_for_contribute), dialogMessage());
        tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult login = shadowOf(audio).getNextStartedActivityForResult();
        assertEquals(RegistrationActivity.class.getName(), login.intent.getComponent().getClassName());
        // 132 is the screen's request code for sign-in.
        assertEquals(132, login.requestCode);

        RegistrationActivity registration = start(RegistrationActivity.class, login.intent);
        ((EditText) registration.findViewById(R.id.user_email)).setText("asha@example.com");
        ((EditText) registration.findViewById(R.id.user_password)).setText("secret1");
        // No await here: the wait below runs the looper until the login reply finishes the screen.
        registration.findViewById(R.id.btn_login).performClick();
        await(registration::isFinishing);
        // Gives the registration's result back to the contribute screen, as the system does on
        // return.
        shadowOf(audio).receiveResult(login.intent, shadowOf(registration).getResultCode(), shadowOf(registration).getResultIntent());

        ShadowActivity.PermissionsRequest request = shadowOf(audio).getLastRequestedPermission();
        // 861 is the permission request code, asked only after sign-in succeeds.
        assertEquals(861, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // No tabs until both permissions are granted.
        assertTrue(tabTitles(audio).isEmpty());
        // Granted in the shadow as well as reported in the callback, so any later permission check
        // agrees.
        grantPermissions();
        audio.onRequestPermissionsResult(861, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        await(() -> true);

        // These are the tabs' tags, not their shown labels.
        assertEquals(Arrays.asList("Review", "Record", "Dashboard"), tabTitles(audio));
        assertTrue(shown(audio) instanceof ReviewPronounFragment);
        // A fresh server has nothing to review.
        await(() -> audio.getString(R.string.no_items_for_audio).equals(text(audio, R.id.tv_message)));
        selectTab(audio, "Dashboard");
        assertTrue(shown(audio) instanceof DashboardFragment);
    }

    @Test
    public void refusingAGateClosesTheScreen() {
        AudioRecordingActivity audio = openContribute();
        // Saying no to the sign-in prompt closes the screen.
        tapDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(audio.isFinishing());

        audio = openContribute();
        tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult login = shadowOf(audio).getNextStartedActivityForResult();
        // Coming back from sign-in without signing in closes it too.
        shadowOf(audio).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(audio.isFinishing());

        // Signed in but nothing granted, so the prompt comes. One denied permission out of two is
        // enough to refuse.
        signIn("asha@example.com", "Asha");
        audio = openContribute();
        assertEquals(861, shadowOf(audio).getLastRequestedPermission().requestCode);
        audio.onRequestPermissionsResult(861, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertTrue(audio.isFinishing());
    }

    @Test
    public void offlineShowsOnlyTheMessage() {
        signIn("asha@example.com", "Asha");
        grantPermissions();
        // Signed in and permissions granted, so only the network keeps the tabs away.
        goOffline();
        AudioRecordingActivity audio = openContribute();
        assertEquals(View.VISIBLE, audio.findViewById(R.id.tv_error).getVisibility());
        assertTrue(text(audio, R.id.tv_error).contains("offline"));
        assertEquals(View.GONE, audio.findViewById(R.id.tabs).getVisibility());
        assertEquals(View.GONE, audio.findViewById(R.id.container).getVisibility());
    }

    @Test
    public void aSessionWithoutTokenIsRenewedFirst() {
        ServerState.Member asha = server.state.addMember("asha@example.com", "secret1", "Asha");
        grantPermissions();
        AppPreferences preferences = AppPreferences.getInstance(context);
        // Signed in with a session but no token: the screen first exchanges the session for a
        // token at api/v1/authenticate.
        preferences.setLoggedIn(true);
        preferences.setSessionId("kept-session");
        // The server knows this session as Asha's.
        server.state.sessions.put("kept-session", asha.email);

        AudioRecordingActivity audio = openContribute();
        await(() -> asha.token.equals(preferences.getJwt()));
        assertEquals(Arrays.asList("Review", "Record", "Dashboard"), tabTitles(audio));
        assertTrue(sent("api/v1/authenticate").stream().anyMatch(r -> r.text().contains("kept-session")));

        // A session the server has forgotten: the screen says so instead of showing the tabs.
        preferences.setJwt("");
        preferences.setSessionId("forgotten");
        AudioRecordingActivity refused = openContribute();
        await(() -> refused.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        assertEquals(refused.getString(R.string.something_went_wrong), text(refused, R.id.tv_error));
        assertTrue(tabTitles(refused).isEmpty());
        // The failed renewal leaves the token empty.
        assertEquals("", preferences.getJwt());
    }
}
