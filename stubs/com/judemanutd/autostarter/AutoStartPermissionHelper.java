// Stand-in for AutoStarter's AutoStartPermissionHelper (com.github.judemanutd:autostarter): this device has no maker's auto-start settings.
package com.judemanutd.autostarter;

import android.content.Context;

/** Opens a phone maker's own auto-start settings where there are any; a plain Android device has none. */
public final class AutoStartPermissionHelper {

    private static final AutoStartPermissionHelper INSTANCE = new AutoStartPermissionHelper();

    private AutoStartPermissionHelper() {
    }

    public static AutoStartPermissionHelper getInstance() {
        return INSTANCE;
    }

    /** Whether the device has auto-start settings to open: none here. */
    public boolean isAutoStartPermissionAvailable(Context context) {
        return false;
    }

    /** Opens the auto-start settings; answers whether it could: there are none to open. */
    public boolean getAutoStartPermission(Context context) {
        return false;
    }
}
