/*
 * Stand-in for the Google Maps Android SDK (play-services-maps), which needs the Google Play
 * services app that no machine here has. Only the members the app calls.
 */
package com.google.android.gms.maps.model;

/**
 * A marker on the map, at its options' position with their icon.
 */
public final class Marker {

    private final LatLng position;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
    }
}
