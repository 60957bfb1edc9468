/*
 * Wraps one private SharedPreferences file named valvavo_preferences, with a key constant per
 * stored value and a save/get pair over each. Strings go through saveString and getString and
 * default to "". The session start time is a long defaulting to 0, and the phone-verified flag
 * defaults to "0". Every save uses apply, so a value is readable at once in this process while the
 * disk write finishes later. Instances made on different screens all read the same file.
 */
package com.valvavo.classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved values in one preferences file: the session, the device's location, the pickup
 * address and the delivery check. Unsaved strings read as "".
 */
public class SharedPreferenceClass {

    /**
     * Changing this name points every instance at a new, empty file, so all saved values would
     * read as their defaults.
     */
    private static final String PREFERENCES_NAME = "valvavo_preferences";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_COOKIE = "cookie";
    private static final String KEY_CUSTOMER_ID = "customer_id";
    private static final String KEY_CURRENT_TIME = "current_time";
    private static final String KEY_CURRENT_LATITUDE = "current_latitude";
    private static final String KEY_CURRENT_LONGITUDE = "current_longitude";
    private static final String KEY_PHONE_NO_VERIFIED = "phone_no_verified";
    private static final String KEY_PICKUP_STREET = "pickup_street";
    private static final String KEY_PICKUP_ROUTE = "pickup_route";
    private static final String KEY_PICKUP_CITY = "pickup_city";
    private static final String KEY_PICKUP_STATE = "pickup_state";
    private static final String KEY_PICKUP_COUNTRY = "pickup_country";
    private static final String KEY_PICKUP_PINCODE = "pickup_pincode";
    private static final String KEY_PICKUP_LATITUDE = "pickup_latitude";
    private static final String KEY_PICKUP_LONGITUDE = "pickup_longitude";
    private static final String KEY_PICKUP_GPLACE_ID = "pickup_gplace_id";
    private static final String KEY_DELIVERY_PINCODE = "delivery_pincode";
    private static final String KEY_DELIVERY_TYPE_ID = "delivery_type_id";

    private SharedPreferences sharedPreferences;

    public SharedPreferenceClass(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private void saveString(String key, String value) {
        // apply writes to memory now and to disk in the background, and reports no failure.
        sharedPreferences.edit().putString(key, value).apply();
    }

    private String getString(String key) {
        // Missing keys read as "" rather than null, so callers can put or concatenate the value
        // without a null check.
        return sharedPreferences.getString(key, "");
    }

    public String getAccessToken() {
        // Read into the token field of the sync and verify-phone request bodies.
        return getString(KEY_ACCESS_TOKEN);
    }

    public String getCookie() {
        // Sent as the Cookie header of those same requests.
        return getString(KEY_COOKIE);
    }

    public String getCustomerId() {
        return getString(KEY_CUSTOMER_ID);
    }

    /**
     * The time the session started, in milliseconds; 0 before any session.
     */
    public void saveCurrentTime(long currentTime) {
        sharedPreferences.edit().putLong(KEY_CURRENT_TIME, currentTime).apply();
    }

    public long getCurrentTime() {
        // Screens subtract this from the clock, so the 0 default makes a never-started session
        // count as expired.
        return sharedPreferences.getLong(KEY_CURRENT_TIME, 0);
    }

    public void saveCurrentLatitude(String latitude) {
        saveString(KEY_CURRENT_LATITUDE, latitude);
    }

    public String getCurrentLatitude() {
        return getString(KEY_CURRENT_LATITUDE);
    }

    public void saveCurrentLongitude(String longitude) {
        saveString(KEY_CURRENT_LONGITUDE, longitude);
    }

    public String getCurrentLongitude() {
        return getString(KEY_CURRENT_LONGITUDE);
    }

    /**
     * "1" once the phone number is verified, "0" until then.
     */
    public void savePhoneNoVerified(String phoneNoVerified) {
        saveString(KEY_PHONE_NO_VERIFIED, phoneNoVerified);
    }

    public String getPhoneNoVerified() {
        // Defaults to "0", not "", so an unset flag reads as not verified.
        return sharedPreferences.getString(KEY_PHONE_NO_VERIFIED, "0");
    }

    public void savePickupStreet(String street) {
        saveString(KEY_PICKUP_STREET, street);
    }

    public String getPickupStreet() {
        return getString(KEY_PICKUP_STREET);
    }

    /**
     * The pickup address box is saved as the pickup street, so both read the same value.
     */
    public String getPickupAddress() {
        return getString(KEY_PICKUP_STREET);
    }

    public void savePickupRoute(String route) {
        saveString(KEY_PICKUP_ROUTE, route);
    }

    public String getPickupRoute() {
        return getString(KEY_PICKUP_ROUTE);
    }

    public void savePickupCity(String city) {
        saveString(KEY_PICKUP_CITY, city);
    }

    public String getPickupCity() {
        return getString(KEY_PICKUP_CITY);
    }

    public void savePickupState(String state) {
        saveString(KEY_PICKUP_STATE, state);
    }

    public void savePickupCountry(String country) {
        saveString(KEY_PICKUP_COUNTRY, country);
    }

    public void savePickupPincode(String pincode) {
        saveString(KEY_PICKUP_PINCODE, pincode);
    }

    public String getPickupPincode() {
        return getString(KEY_PICKUP_PINCODE);
    }

    public void savePickupLatitude(String latitude) {
        saveString(KEY_PICKUP_LATITUDE, latitude);
    }

    public String getPickupLatitude() {
        return getString(KEY_PICKUP_LATITUDE);
    }

    public void savePickupLongitude(String longitude) {
        saveString(KEY_PICKUP_LONGITUDE, longitude);
    }

    public String getPickupLongitude() {
        return getString(KEY_PICKUP_LONGITUDE);
    }

    public void savePickupGplaceId(String gplaceId) {
        saveString(KEY_PICKUP_GPLACE_ID, gplaceId);
    }

    public String getPickupGplaceId() {
        return getString(KEY_PICKUP_GPLACE_ID);
    }

    public void saveDeliveryPincode(String pincode) {
        saveString(KEY_DELIVERY_PINCODE, pincode);
    }

    /**
     * The id is stored as text, while Shipment keeps its delivery type id as an int.
     */
    public void saveDeliveryTypeId(String deliveryTypeId) {
        saveString(KEY_DELIVERY_TYPE_ID, deliveryTypeId);
    }

    public String getDeliveryTypeId() {
        return getString(KEY_DELIVERY_TYPE_ID);
    }
}
