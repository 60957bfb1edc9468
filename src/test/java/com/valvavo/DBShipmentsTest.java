/*
 * Checks DBShipments, the database got from Valvavo.getWritableDatabase(), under Robolectric.
 * Pending shipments go through insertShipment, readShipments and deleteShipments. The item,
 * shipment and weight lookup tables are written with a clear flag and read back through a selector
 * constant or readWeightType. A failed insert must not block later writes. Each test builds rows
 * with the two factories, writes them, then compares what reads back field by field.
 */
package com.valvavo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.valvavo.classes.Item;
import com.valvavo.classes.Shipment;
import com.valvavo.classes.Valvavo;
import com.valvavo.database.DBShipments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The local cache that item details, pending shipments and payment rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DBShipmentsTest {

    /**
     * Fills every Shipment field, and only the recipient and price vary, so rows can be told apart
     * by those two. The three-byte image is compared byte for byte after the round trip.
     */
    static Shipment shipment(String recipient, double price) {
        Shipment shipment = new Shipment();
        shipment.setRecipientName(recipient);
        shipment.setRecipientContact("9830012345");
        shipment.setStreetNo("Metro Building");
        shipment.setRoute("Esplanade");
        shipment.setState("West Bengal");
        shipment.setCity("Kolkata");
        shipment.setCountry("India");
        shipment.setPostalCode("700069");
        shipment.setItemQuantity("2");
        shipment.setItemType("");
        shipment.setDeliveryType("1");
        shipment.setLatitude("22.5645");
        shipment.setLongitude("88.3518");
        shipment.setPlaceId("kol-esplanade");
        shipment.setItemTypeId(2);
        shipment.setWeightTypeId(3);
        shipment.setDeliveryTypeId(1);
        shipment.setShipmentTypeId(1);
        shipment.setItemPrice(price);
        shipment.setItemValue("500");
        shipment.setItemDescription("Books");
        shipment.setImage(new byte[]{1, 2, 3});
        return shipment;
    }

    /**
     * Builds a lookup row whose name is the code plus "s", so "Document" gets "Documents". The
     * active flag passes through as given, so an inactive row (0) can be stored beside active
     * ones.
     */
    private static Item type(int id, String code, int active) {
        Item item = new Item();
        item.setId(id);
        item.setCode(code);
        item.setName(code + "s");
        item.setActive(active);
        return item;
    }

    @Test
    public void pendingShipmentsAreKeptWithEveryFieldUntilDeleted() {
        DBShipments database = Valvavo.getWritableDatabase();
        // With false the rows are appended, so both shipments stay, and readShipments returns them
        // in insertion order, which the index-0 checks below rely on.
        database.insertShipment(new ArrayList<>(Collections.singletonList(shipment("Ananya Sen", 140.0))), false);
        database.insertShipment(new ArrayList<>(Collections.singletonList(shipment("Rahul Mehta", 60.0))), false);

        ArrayList<Shipment> stored = database.readShipments();
        assertEquals(2, stored.size());
        Shipment first = stored.get(0);
        assertEquals("Ananya Sen", first.getRecipientName());
        assertEquals("West Bengal", first.getState());
        assertEquals("Kolkata", first.getCity());
        assertEquals("700069", first.getPostalCode());
        assertEquals(2, first.getItemTypeId());
        assertEquals(3, first.getWeightTypeId());
        assertEquals(140.0, first.getItemPrice(), 0);
        assertArrayEquals(new byte[]{1, 2, 3}, first.getImage());

        // With true the stored shipments are cleared before the insert, which is why the newest
        // one reads back at index 0.
        database.insertShipment(new ArrayList<>(Collections.singletonList(shipment("Priya Iyer", 80.0))), true);
        assertEquals("Priya Iyer", database.readShipments().get(0).getRecipientName());
        database.deleteShipments();
        assertEquals(0, database.readShipments().size());
    }

    @Test
    public void lookupTablesAreReplacedWhenClearedAndReadByTheirSelector() {
        DBShipments database = Valvavo.getWritableDatabase();
        database.insertItemType(new ArrayList<>(Collections.singletonList(type(1, "Old", 1))), false);
        // The clearing insert drops the earlier id-1 row, so two item types remain rather than
        // three. The inactive row is stored and read back with active 0, not filtered out.
        database.insertItemType(new ArrayList<>(java.util.Arrays.asList(type(1, "Document", 1), type(3, "Goods", 0))), true);
        database.insertShipmentType(new ArrayList<>(Collections.singletonList(type(2, "Express", 1))), true);
        // Weight rows use item_type_id and title instead of code and name, linking each weight to
        // an item type by id. They are read through readWeightType, not the selector.
        Item weight = new Item();
        weight.setId(4);
        weight.setItem_type_id(3);
        weight.setTitle("5 kg");
        weight.setActive(1);
        database.insertWeightType(new ArrayList<>(Collections.singletonList(weight)), true);

        ArrayList<Item> itemTypes = database.readDeliveryType(DBShipments.ITEM_TYPE);
        assertEquals(2, itemTypes.size());
        assertEquals("Document", itemTypes.get(0).getCode());
        assertEquals(0, itemTypes.get(1).getActive());
        // any selector but delivery and item type reads the shipment types
        assertEquals("Express", database.readDeliveryType(DBShipments.WEIGHT_TYPE).get(0).getCode());
        // No delivery types were inserted, so that selector gives an empty list instead of falling
        // back to another table.
        assertEquals(0, database.readDeliveryType(DBShipments.DELIVERY_TYPE).size());
        Item storedWeight = database.readWeightType().get(0);
        assertEquals(3, storedWeight.getItem_type_id());
        assertEquals("5 kg", storedWeight.getTitle());
    }

    @Test
    public void aFailedInsertEndsItsTransactionSoLaterWritesAreCommitted() {
        DBShipments database = Valvavo.getWritableDatabase();
        Shipment withoutImage = shipment("Ananya Sen", 140.0);
        withoutImage.setImage(null);
        try {
            // Binding the null image throws IllegalArgumentException partway through the insert.
            // The rest of the test checks that this leaves no transaction open.
            database.insertShipment(new ArrayList<>(Collections.singletonList(withoutImage)), false);
            fail("a shipment needs an image");
        } catch (IllegalArgumentException expected) {
            // bindBlob refuses null
        }
        database.insertShipment(new ArrayList<>(Collections.singletonList(shipment("Rahul Mehta", 60.0))), false);
        // A second DBShipments on the application context sees only committed rows. The count is 1
        // because the rejected shipment was not stored and the following insert was committed.
        assertEquals(1, new DBShipments(RuntimeEnvironment.getApplication()).readShipments().size());
    }
}
