/*
 * A process-wide singleton that holds the application context. monitor() creates a monitor through
 * the factory, starts it at once and keeps it. stop() stops every kept monitor and forgets them.
 */
package com.elviVel.provider.Helpers.NetworkManager;

import android.content.Context;

import com.elviVel.provider.Helpers.NetworkManager.Internal.DefaultMonitorFactory;
import com.elviVel.provider.Helpers.NetworkManager.Internal.Util;

import java.util.HashSet;
import java.util.Set;

/** Watches the network: each monitor reports connectivity changes to its listener until stop(). */
public class Tovuti {
    private static Tovuti tovuti;
    private final Context context;
    private final MonitorFactory monitorFactory = new DefaultMonitorFactory();
    private final Set<Monitor> monitors = new HashSet<>();

    private Tovuti(Context context) {
        // Keeping the application context avoids holding on to the activity that first called
        // from().
        this.context = context.getApplicationContext();
    }

    public static synchronized Tovuti from(Context context) {
        if (tovuti == null) {
            tovuti = new Tovuti(context);
        }
        return tovuti;
    }

    public Tovuti monitor(int connectionType, Monitor.ConnectivityListener listener) {
        Monitor monitor = monitorFactory.create(context, connectionType, listener);
        monitors.add(monitor);
        monitor.onStart();
        return this;
    }

    public void stop() {
        for (Monitor monitor : Util.getSnapshot(monitors)) {
            monitor.onStop();
        }
        // After stop(), monitor() can be called again to start new monitors.
        monitors.clear();
    }
}
