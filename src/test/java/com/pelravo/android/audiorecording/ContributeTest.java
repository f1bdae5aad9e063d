package com.pelravo.android.audiorecording;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.pelravo.android.AppTestBase;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.registration.RegistrationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContributeTest extends AppTestBase {

    @Test
    public void signInThenPermissionsThenTabs() {
        ServerState.Member member = server.state.addMember("asha@example.com", "secret1", "Asha");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_menu).performClick();
        await(() -> main.findViewById(R.id.btn_record) != null);
        main.findViewById(R.id.btn_record).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        shadowOf(main).clearNextStartedActivities();
        AudioRecordingActivity audio = Robolectric.buildActivity(AudioRecordingActivity.class, next).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> true);
        ShadowActivity.IntentForResult login = shadowOf(audio).getNextStartedActivityForResult();
        assertEquals(RegistrationActivity.class.getName(), login.intent.getComponent().getClassName());

        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, login.intent).setup().get();
        ((EditText) registration.findViewById(R.id.user_email)).setText("asha@example.com");
        ((EditText) registration.findViewById(R.id.user_password)).setText("secret1");
        registration.findViewById(R.id.btn_login).performClick();
        await(registration::isFinishing);
        shadowOf(audio).receiveResult(login.intent, shadowOf(registration).getResultCode(), shadowOf(registration).getResultIntent());

        ShadowActivity.PermissionsRequest request = shadowOf(audio).getLastRequestedPermission();
        assertEquals(861, request.requestCode);
        shadowOf(audio.getApplication()).grantPermissions(request.requestedPermissions);
        audio.onRequestPermissionsResult(861, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        await(() -> true);

        TabLayout tabs = audio.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        Fragment shown = audio.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof ReviewPronounFragment);
        TextView message = audio.findViewById(R.id.tv_message);
        await(() -> message.getText().length() > 0);
        System.err.println("MSG " + message.getText());
    }
}
