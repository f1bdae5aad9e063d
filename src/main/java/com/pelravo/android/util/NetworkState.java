package com.pelravo.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelravo.android.Callback2;

/**
 * The last known connection state, read by the repositories and screens without a Context.
 * PelravoApplication refreshes it at start and, through watch(), whenever the connectivity
 * broadcast arrives; callers that are about to go online may refresh it themselves.
 */
public final class NetworkState {

    /** No active network. */
    public static final int TYPE_NONE = -1;

    /**
     * volatile because the broadcast thread writes and other threads read without locks; the two
     * fields change separately, so a reader may briefly see one new and one old.
     */
    private static volatile boolean connected;
    // ConnectivityManager's type: 0 (TYPE_MOBILE), 1 (TYPE_WIFI), ... or TYPE_NONE.
    private static volatile int networkType = TYPE_NONE;

    private NetworkState() {
    }

    public static boolean isConnected() {
        return connected;
    }

    /** 0 on mobile data, 1 on Wi-Fi (the "search_offline" modes 1 and 2), -1 when offline. */
    public static int getNetworkType() {
        return networkType;
    }

    @SuppressWarnings("deprecation")
    public static void refreshNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is deprecated from API 29 but still answers; null means no active
        // network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        connected = info != null && info.isConnected();
        // connected is true only when info is non-null, so getType is never called on null.
        networkType = connected ? info.getType() : TYPE_NONE;
    }

    /**
     * Registers a receiver for connectivity changes on the given context: each change refreshes
     * the state and then, if a listener is given, tells it whether the device is connected. The
     * sticky broadcast delivered at registration only refreshes. Unregister the returned receiver
     * with {@code context.unregisterReceiver} when done.
     */
    @SuppressWarnings("deprecation")
    public static BroadcastReceiver watch(Context context, Callback2<Boolean> listener) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                refreshNetworkState(receiverContext);
                // The sticky broadcast delivered on registration reports the current state, not a
                // change, so the listener is not told.
                if (listener != null && !isInitialStickyBroadcast()) {
                    listener.accept(connected);
                }
            }
        };
        // The receiver lives as long as the given context; an activity must unregister it before
        // it is destroyed.
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return receiver;
    }
}
