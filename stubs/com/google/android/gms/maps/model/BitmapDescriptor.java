/*
 * Stand-in for the Google Maps Android SDK (play-services-maps), which needs the Google Play
 * services app that no machine here has. Only the members the app calls.
 */
package com.google.android.gms.maps.model;

/**
 * A marker's image: the drawable resource it is made from.
 */
public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
