/*
 * Tests the pending-shipments screen against shipments stored straight into the local database.
 * keepTwoPendingShipments stores two unpaid shipments. The first test checks the list rows, the
 * summed total and that proceeding hands that total to the payment screen. The second checks where
 * the add-another button leads.
 */
package com.valvavo;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.valvavo.activities.DeliveryAddressSearchActivity;
import com.valvavo.activities.PaymentMethod;
import com.valvavo.activities.PendingShipmentsActivity;
import com.valvavo.classes.Valvavo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class PendingShipmentsTest extends AppTest {

    /**
     * Both shipments go in one insert, at 140.0 and 60.0, so the screen's total should be their
     * sum.
     */
    static void keepTwoPendingShipments() {
        Valvavo.getWritableDatabase().insertShipment(new ArrayList<>(Arrays.asList(
                DBShipmentsTest.shipment("Ananya Sen", 140.0), DBShipmentsTest.shipment("Rahul Mehta", 60.0))), false);
    }

    @Test
    public void listsThePendingShipmentsWithTheirTotalAndProceedsToPayIt() {
        keepTwoPendingShipments();
        PendingShipmentsActivity pending = open(PendingShipmentsActivity.class);
        RecyclerView list = pending.findViewById(R.id.pending_shipments_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 holds the second shipment inserted, so the list keeps the order of the insert.
        assertEquals("Rahul Mehta | Metro Building, Esplanade, West Bengal- 700069, Kolkata | Qty : 2 | ₹ 60.0",
                rowText(row(list, 1)));
        // 140.0 + 60.0 = 200.0, shown after the rupee sign.
        assertEquals("₹ 200.0", text(pending, R.id.totalPrice));

        pending.findViewById(R.id.proceedToPayment).performClick();
        PaymentMethod payment = follow(PaymentMethod.class);
        // A delta of 0 demands the exact sum. A missing extra would read as the default 0 and
        // fail.
        assertEquals(200.0, payment.getIntent().getDoubleExtra("totalPrice", 0), 0);
    }

    @Test
    public void addAnotherShipmentOpensTheDeliveryAddressSearch() {
        open(PendingShipmentsActivity.class).findViewById(R.id.addAnotherShipment).performClick();
        follow(DeliveryAddressSearchActivity.class);
    }
}
