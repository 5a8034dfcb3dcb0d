/*
 * Picks, among the last-known fixes of the enabled providers, the one with the newest timestamp
 * and hands it to the listener at once on the calling thread. The listener gets null when there is
 * no location service, no provider has a fix, or access is refused.
 */
package com.umeng.comm.core.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;

/** The newest last-known location of the system's providers (null without permission or fix). */
public class DefaultLocationImpl implements Locateable {

    @Override
    public void requestLocation(Context context, SimpleFetchListener<Location> listener) {
        Location best = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            try {
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    // Only a strictly newer time replaces the current best, so when two times are
                    // equal the provider listed first wins.
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            } catch (SecurityException e) {
                // A fix kept before the permission error is dropped, so the listener gets null
                // rather than a partial pick.
                best = null;
            }
        }
        listener.onComplete(best);
    }
}
