/*
 * Groups JSON field names into two sets: ServiceKeys holds user, shipment, delivery, item and
 * status field names, and GoogleMaps holds field names and address component types found in
 * Geocoding API results.
 */
package com.valvavo.extras;

public interface Keys {
    /**
     * Interface fields are implicitly public, static and final, so each key is a compile-time
     * constant that is copied into every place that uses it.
     */
    public interface ServiceKeys{
        String KEY_DELIVERY_TYPE_ID = "delivery_type_id";
        /**
         * Has the same value as KEY_ITEM_PRICE, so both constants address the one price field.
         */
        String KET_PRICE = "price";
        String KEY_STATUS = "status";
        String KEY_DELIVERY_TYPE = "delivery_type";
        String KEY_EMAIL = "email";
        String KEY_CODE = "code";
        String KEY_DELIVER_TO = "deliver_to";
        String KEY_AVAILABLE_SHIPMENT_TYPE = "availabe_shipment_types";
        String KEY_DELIVERY_STREET_NO="delivery_street_number";
        String KEY_ID = "id";
        String KEY_DELIVERY_ROUTE="delivery_route";
        String KEY_DELIVERY_CITY = "delivery_city";
        String KEY_USER = "user";
        String KEY_USER_ID = "user_id";
        String KEY_DATA = "data";
        String KEY_EMAIL_VERIFIED = "email_verified";
        String KEY_ERROR_CODE = "error_code";
        String KEY_ERROR_MESSAGE = "error_msg";
        String KEY_MESSAGE = "msg";
        String KEY_SITE_URL = "site_url";
        String KEY_TITLE = "title";
        String KEY_KEYMATCH = "keymatch";
        String KEY_CAN_ASK_FOR_PICKUP = "can_ask_for_pickup";
        String KEY_NAME = "name";
        String KEY_LOGIN_STATUS = "logged";
        String KEY_REDIRECT_URL = "redirectUrl";
        String KEY_SHOW_OTP_INPUT = "showOTPinput";
        String KEY_DELIVERY_PHONE_NO = "delivery_tos_phone_no";
        String KEY_LOGGED_IN_USER = "loggedinUser";
        String KEY_SHIPMENTS = "shipments";
        /**
         * Has the same value as KEY_STATUS, so the two constants address the same status field and
         * work the same in any lookup.
         */
        String KEY_SHIPMENT_STATUS = "status";
        String KEY_LAST_NAME = "lname";
        String KEY_PHONE_NO = "phone_no";
        String KEY_FIRST_NAME = "fname";
        String KEY_GENDER = "sex";
        String KEY_USER_TYPE = "user_type";
        String KEY_USER_TYPE_OBJECT= "user_type_object";
        String KEY_PROFILE_PIC= "profile_pic";
        String KEY_SHARE_TEXT= "share_text";
        String KEY_CONTACT_US_NO = "contact_us_no";
        String KEY_ITEM_TYPE= "item_type";
        String KEY_OTP_START= "otp_start";
        String KEY_PHONE_NO_VERIFIED= "phone_no_verified";
        String KEY_ITEM_TYPE_ID= "item_type_id";
        String KEY_ITEM_IMAGE= "item_image";
        String KEY_DELIVERY_COUNTRY= "delivery_country";
        String KEY_ITEM_QUANTITY= "item_qty";
        String KEY_WEIGHT= "weight";
        String KEY_WEIGHT_TYPE= "weight_type";
        String KEY_SHIPMENT_TYPE= "shipment_type";
        String KEY_ITEM_PRICE= "price";
        String KEY_AVAILABLE= "available";
        String KEY_NOT_AVAILABLE= "notavailable";
        String KEY_BOOKED= "booked";
        String KEY_DELIVERY_POSTAL_CODE= "delivery_postal_code";
        String KEY_DELIVERY_LOCALITY = "delivery_locality" ;
        String KEY_ACTIVE = "active" ;



    }
    /**
     * A Geocoding response holds a results array, and each entry carries address_components,
     * geometry with a location of lat and lng, formatted_address, place_id and types.
     */
    public interface GoogleMaps{
        String KEY_RESULTS = "results";
        String  KEY_LATITUDE = "lat";
        String  KEY_LONGITUDE = "lng";
        String KEY_GEOMETRY = "geometry";
        String KEY_POSTAL_CODE = "postal_code";
        /**
         * In Geocoding results administrative_area_level_1 is the component type for the first
         * division below country, such as a state.
         */
        String KEY_STATE = "administrative_area_level_1";
        String KEY_LOCATION = "location";
        String KEY_FORMATTED_ADDRESS = "formatted_address";
        String KEY_PREMISE = "premise";
        String KEY_CITY = "locality";
        String KEY_COUNTRY = "country";
        /**
         * Matches the sublocality_level_2 component type.
         */
        String KEY_ROUTE = "sublocality_level_2";
        String KEY_ADDRESS_COMPONENTS = "address_components";
        String KEY_LONG_NAME = "long_name";
        String KEY_PLACE_ID = "place_id";
        /**
         * Each address component has a types array of type strings such as locality, country or
         * postal_code, which the type keys above are compared against.
         */
        String KEY_TYPES = "types";
    }


}
