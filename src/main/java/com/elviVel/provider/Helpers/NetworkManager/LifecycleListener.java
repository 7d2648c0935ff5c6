package com.elviVel.provider.Helpers.NetworkManager;

/**
 * An interface used for responding to lifecycle callbacks.
 */
public interface LifecycleListener {

    /**
     * A method to be called by the lifecycle component during start.
     */
    void onStart();

    /**
     * A method to be called by the lifecycle component during stop.
     */
    void onStop();
}
