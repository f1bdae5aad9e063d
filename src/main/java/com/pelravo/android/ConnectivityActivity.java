package com.pelravo.android;

import android.content.BroadcastReceiver;

import com.pelravo.android.util.NetworkState;

/**
 * An activity told when the connection comes or goes while it is started (AudioRecordingActivity
 * switches between its online and offline views).
 */
public class ConnectivityActivity extends ThemedActivity {

    private BroadcastReceiver connectivityReceiver;

    @Override
    protected void onStart() {
        super.onStart();
        connectivityReceiver = NetworkState.watch(this, this::onConnectivityChanged);
    }

    @Override
    protected void onStop() {
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
        super.onStop();
    }

    /** Called with the new state after each change; NetworkState already holds it. */
    public void onConnectivityChanged(boolean connected) {
    }
}
