package com.elviVel.provider.Helpers.NetworkManager;

import android.content.Context;

/**
 * A factory class for creating an appropriate monitor for the current
 * platform/environment/application.
 */
public interface MonitorFactory {

    /**
     * Return an appropriate monitor.
     *
     * @param context  The application context.
     * @param listener The listener to notify with changes in network connectivity.
     */
    Monitor create(Context context, int type, Monitor.ConnectivityListener listener);
}
