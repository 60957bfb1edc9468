/*
 * Holds URL prefixes and endpoint path segments as public static strings that are joined into
 * request URLs. None of the fields is final, so any code can reassign them at runtime, and a read
 * returns whatever value was last assigned.
 */
package com.valvavo.extras;

public class urlEndPoints {

    //google static keys
    public  static  String KEY_GEOCODE_URL = "https://maps.googleapis.com/maps/api/geocode/json?latlng=";
    /**
     * The geocode URL ends in latlng=, and the Geocoding API expects latitude and longitude
     * separated by a comma, for example 12.5,77.6.
     */
    public static String KEY_COMMA=",";
    public static String KEY_SENSOR = "&sensor=true";
    public static String KEY_AUTOCOMPLETE_API = "https://maps.googleapis.com/maps/api/geocode/json?address=";

    // base  Url
    public static String KEY_BASE_URL = "https://192.168.1.11/valvavo/public/";
    // api base url
    public static String KEY_UAT_BASE_URL_API = "https://www.shipping-app.example/api/v1/";
    // local machine api url
    public static String KEY_LOCALHOST_UAT_BASE_URL_API = "https://192.168.1.11/valvavo/public/api/v1/";
    // public url
    public static String KEY_UAT_BASE_URL = "https://www.shipping-app.example/";

    // api endpoints
    public static String KEY_TEST_URL ="test";
    public static String KEY_LOGIN = "login";
    public static String KEY_TOKEN = "csrf";
    public static String KEY_DATABASE_SYNC = "sync";
    /**
     * Ends in a slash, so an id or another segment can be appended directly, for example
     * shipment/42.
     */
    public static String KEY_SHIPMENT = "shipment/";
    public static String KEY_HISTORY = "history";
    public static String KEY_PRICE = "price";
    public static String KEY_CHECKPIN = "checkpin";
    public static String KEY_BOOK_SHIPMENTS = "bookshipments";
    /**
     * Starts with a slash, so it is appended to a preceding segment rather than straight after a
     * base URL.
     */
    public static String KEY_FACEBOOK = "/fb";
    public static String KEY_LOGOUT = "logout";
    public static String KEY_SIGNUP = "signup";
    public static String KEY_UPDATE_PROFILE = "/update";
    public static String KEY_PROFILE = "profile";
    public static String KEY_RESEND_EMAIl = "verify_email";
    public static String KEY_VERIFY_PHONE = "verify_phone";
    public static String KEY_VERIFY_PHONE_OTP = "verify_phone_otp";
    public static String KEY_FORGOT_PASSWORD = "forgot";
}
