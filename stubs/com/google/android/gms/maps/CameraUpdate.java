/*
 * Stand-in for the Google Maps Android SDK (play-services-maps), which needs the Google Play
 * services app that no machine here has. Only the members the app calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A move of the camera: the new position made from the one the map has.
 */
public abstract class CameraUpdate {

    abstract CameraPosition apply(CameraPosition current);
}
