package com.valvavo.activities;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valvavo.classes.SharedPreferenceClass;

/**
 * Base of the map screen. On create it saves the device's last known location as the current
 * latitude and longitude, which the map then centres on.
 */
public class LocationUtils extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            SharedPreferenceClass preferenceClass = new SharedPreferenceClass(getApplicationContext());
            preferenceClass.saveCurrentLatitude(String.valueOf(location.getLatitude()));
            preferenceClass.saveCurrentLongitude(String.valueOf(location.getLongitude()));
        }
    }
}
