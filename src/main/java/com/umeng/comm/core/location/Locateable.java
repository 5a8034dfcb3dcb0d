package com.umeng.comm.core.location;

import android.content.Context;
import android.location.Location;

import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;

/** Finds the device's location; the listener gets null when there is none. */
public interface Locateable {
    void requestLocation(Context context, SimpleFetchListener<Location> listener);
}
