/*
 * A plain holder with getters and setters; it neither checks nor derives any value. DBShipments
 * returns lists of it from readShipments. The address fields mirror Address under other names
 * (streetNo, postalCode, placeId), and the lookup choices are kept both as display text and as int
 * ids. itemPrice is the value PendingShipmentsActivity adds up for its total.
 */
package com.valvavo.classes;

/**
 * One shipment: a pending one kept in DBShipments, or a booked one from the server's history.
 */
public class Shipment {

    /**
     * Defaults to 0 until set, like every int id below.
     */
    private int itemId;
    private String recipientName;
    private String recipientContact;
    private String streetNo;
    private String route;
    private String state;
    private String city;
    private String country;
    private String postalCode;
    private String latitude;
    private String longitude;
    private String placeId;
    /**
     * Quantity is text, so any arithmetic on it needs parsing first.
     */
    private String itemQuantity;
    /**
     * Display text for the item and delivery types, kept apart from the int ids further down.
     */
    private String itemType;
    private String deliveryType;
    private int itemTypeId;
    private int weightTypeId;
    private int deliveryTypeId;
    private int shipmentTypeId;
    /**
     * Boxed, so it is null until set; PendingShipmentsActivity unboxes it when adding to the
     * total.
     */
    private Double itemPrice;
    private String itemValue;
    private String itemDescription;
    /**
     * The array is stored and returned as the same object, so changing it after set or get changes
     * this shipment's image too.
     */
    private byte[] image;
    private String imageURL;
    private String shipmentStatusMessage;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientContact() {
        return recipientContact;
    }

    public void setRecipientContact(String recipientContact) {
        this.recipientContact = recipientContact;
    }

    public String getStreetNo() {
        return streetNo;
    }

    public void setStreetNo(String streetNo) {
        this.streetNo = streetNo;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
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

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(String itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public int getItemTypeId() {
        return itemTypeId;
    }

    public void setItemTypeId(int itemTypeId) {
        this.itemTypeId = itemTypeId;
    }

    public int getWeightTypeId() {
        return weightTypeId;
    }

    public void setWeightTypeId(int weightTypeId) {
        this.weightTypeId = weightTypeId;
    }

    public int getDeliveryTypeId() {
        return deliveryTypeId;
    }

    public void setDeliveryTypeId(int deliveryTypeId) {
        this.deliveryTypeId = deliveryTypeId;
    }

    public int getShipmentTypeId() {
        return shipmentTypeId;
    }

    public void setShipmentTypeId(int shipmentTypeId) {
        this.shipmentTypeId = shipmentTypeId;
    }

    public Double getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(Double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getShipmentStatusMessage() {
        return shipmentStatusMessage;
    }

    public void setShipmentStatusMessage(String shipmentStatusMessage) {
        this.shipmentStatusMessage = shipmentStatusMessage;
    }
}
