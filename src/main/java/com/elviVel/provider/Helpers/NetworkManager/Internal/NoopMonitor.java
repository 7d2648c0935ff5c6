package com.elviVel.provider.Helpers.NetworkManager.Internal;

import com.elviVel.provider.Helpers.NetworkManager.Monitor;

/**
 * A monitor that does nothing (for use when no network permissions
 * are available).
 */
public class NoopMonitor implements Monitor {

    /**
     * Never calls a ConnectivityListener, so callers receive no connectivity updates.
     */
    @Override
    public void onStart() {
        // no-op
    }

    @Override
    public void onStop() {
        // no-op
    }
}
