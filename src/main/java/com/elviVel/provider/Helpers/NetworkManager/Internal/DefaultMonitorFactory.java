/*
 * Picks which Monitor to build: a DefaultMonitor given the context, listener and type when the app
 * holds the network-state permission, otherwise a NoopMonitor whose start and stop calls do
 * nothing.
 */
package com.elviVel.provider.Helpers.NetworkManager.Internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.elviVel.provider.Helpers.NetworkManager.Monitor;
import com.elviVel.provider.Helpers.NetworkManager.MonitorFactory;

/**
 * The default factory for monitors.
 */
public class DefaultMonitorFactory implements MonitorFactory {
    public static final String ACCESS_NETWORK_PERMISSION = Manifest.permission.ACCESS_NETWORK_STATE;

    @Override
    public Monitor create(Context context, int type, Monitor.ConnectivityListener listener) {
        boolean hasPermission = ContextCompat.checkSelfPermission(context,
                ACCESS_NETWORK_PERMISSION) == PackageManager.PERMISSION_GRANTED;
        // The permission is checked again on every create call, so a grant made later affects only
        // monitors created after it.
        return hasPermission ? new DefaultMonitor(context, listener, type) : new NoopMonitor();
    }
}
