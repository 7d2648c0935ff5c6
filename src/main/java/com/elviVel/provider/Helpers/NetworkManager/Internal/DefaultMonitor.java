/*
 * Registers a receiver for connectivity broadcasts between onStart and onStop. On each broadcast
 * it reads the active network. It reports that network's type, whether it counts as connected for
 * the wanted type, and whether it is metered.
 */
package com.elviVel.provider.Helpers.NetworkManager.Internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elviVel.provider.Helpers.NetworkManager.Monitor;

/** Tells its listener of every connectivity change of the given network type (-1: any). */
public class DefaultMonitor implements Monitor {
    private final Context context;
    private final ConnectivityListener listener;
    private final int type;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            report();
        }
    };
    /**
     * Prevents registering twice and prevents unregistering a receiver that was never registered;
     * that second case throws.
     */
    private boolean registered;

    public DefaultMonitor(Context context, ConnectivityListener listener, int type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void onStart() {
        if (!registered) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    @Override
    public void onStop() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    private void report() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Counts as connected only when a network is active, connected and of the wanted type. For
        // example, with type TYPE_WIFI while mobile data is active, the result is false.
        boolean connected = info != null && info.isConnected() && (type == -1 || info.getType() == type);
        // With no active network, the reported type is -1.
        listener.onConnectivityChanged(info == null ? -1 : info.getType(), connected, manager.isActiveNetworkMetered());
    }
}
