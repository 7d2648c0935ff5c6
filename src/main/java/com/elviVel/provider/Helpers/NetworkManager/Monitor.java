package com.elviVel.provider.Helpers.NetworkManager;

/**
 * Monitor for determining the network type connectivity status and measurement
 * from the device.
 */
public interface Monitor extends LifecycleListener {

    /**
     * An interface for respond to connectivity updates callbacks.
     */
   public interface ConnectivityListener {

        /**
         * Method for performing action when connectivity state changed.
         *
         * @param isConnected false/true depending on whether it is connected or not.
         * @param isMetered   false/true depending on whether the connection is metered or not.
         */
        void onConnectivityChanged(int statusConstant,boolean isConnected, boolean isMetered);
    }
}
