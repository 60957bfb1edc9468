/*
 * A plain holder filled by LauncherActivity from the sync answer and passed in lists to the
 * DBShipments insert calls. Each parser sets only the fields its table has, leaving the rest null
 * or 0.
 */
package com.valvavo.classes;

/**
 * One row of a lookup table: delivery, shipment and item types use code and name, weight types
 * item_type_id and title.
 */
public class Item {

    private int id;
    private String code;
    private String name;
    /**
     * Active comes from the JSON as an int, not a boolean.
     */
    private int active;
    private int item_type_id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getItem_type_id() {
        return item_type_id;
    }

    public void setItem_type_id(int item_type_id) {
        this.item_type_id = item_type_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
