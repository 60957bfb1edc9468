/*
 * Holds one address result as plain text fields with getters and setters and no checks, so every
 * field is null until set.
 */
package com.valvavo.classes;

/**
 * One address search result: the formatted address, its parts, coordinates and place id.
 */
public class Address {

    private String formattedAddress;
    private String street;
    private String route;
    private String city;
    private String state;
    private String country;
    /**
     * Pin code kept as text, so leading zeros survive.
     */
    private String pincode;
    /**
     * Coordinates are text, matching the String pickup latitude and longitude that
     * SharedPreferenceClass saves.
     */
    private String latitude;
    private String longitude;
    /**
     * The place id is kept as given; SharedPreferenceClass has a matching pickup gplace id entry.
     */
    private String gplaceId;

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getGplaceId() {
        return gplaceId;
    }

    public void setGplaceId(String gplaceId) {
        this.gplaceId = gplaceId;
    }
}
