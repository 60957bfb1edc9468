/*
 * Tests the Track shipments screen against the test server. The first test checks five booked
 * shipments with their status texts and images. Other tests cover the add-shipment button with and
 * without pending local shipments, a customer with no shipments, and the no-internet view
 * recovering once a new server answers. The last test feeds parseJsonResponse directly.
 */
package com.valvavo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.valvavo.activities.DeliveryAddressSearchActivity;
import com.valvavo.activities.PickupActivity;
import com.valvavo.activities.TrackShipments;
import com.valvavo.classes.Shipment;
import com.valvavo.classes.Valvavo;
import com.valvavo.extras.urlEndPoints;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

import server.StubServer;

public class TrackShipmentsTest extends AppTest {

    /**
     * Waits for an exact adapter count, since the list fills only after the server answers.
     */
    private static void waitForRows(RecyclerView list, int rows) {
        waitFor(rows + " rows", () -> list.getAdapter().getItemCount() == rows);
    }

    @Test
    public void listsTheBookedShipmentsWithTheirStatusAndAddsAShipmentFromThePickupMap() {
        TrackShipments track = open(TrackShipments.class);
        RecyclerView list = track.findViewById(R.id.track_shipments_recycler_view);
        // Five shipments come back for the default customer.
        waitForRows(list, 5);
        assertEquals("Shipment ID = 5 | Meera Bose | 9, Ballygunge, West Bengal- 700019, Kolkata | Qty : 1"
                + " | Price/item : ₹ 55.0 | Booked and waiting for pickup", rowText(row(list, 0)));
        String[] statuses = {"Booked and waiting for pickup", "Shipment picked", "Packaging complete", "Shipment shipped", "Shipment delivered"};
        // Five statuses map to four images: picked and packaging complete share order_status_one.
        int[] images = {R.drawable.order_status_zero, R.drawable.order_status_one, R.drawable.order_status_one,
                R.drawable.order_status_two, R.drawable.order_status_complete};
        for (int i = 0; i < 5; i++) {
            View row = row(list, i);
            assertEquals(statuses[i], text(row, R.id.statusMessage));
            ImageView status = row.findViewById(R.id.trackShipmentStatus);
            // getCreatedFromResId tells which drawable resource the status image was made from.
            assertEquals(images[i], shadowOf(status.getDrawable()).getCreatedFromResId());
        }

        assertEquals("Add new shipment", text(track, R.id.shipmentAddText));
        track.findViewById(R.id.shipmentAdd).performClick();
        follow(PickupActivity.class);
    }

    @Test
    public void withPendingShipmentsAddShipmentGoesOnToTheDeliveryAddress() {
        // A single pending shipment stored locally changes the button's label and where it leads.
        Valvavo.getWritableDatabase().insertShipment(new ArrayList<>(Collections.singletonList(DBShipmentsTest.shipment("Ananya Sen", 40.0))), false);
        TrackShipments track = open(TrackShipments.class);
        // The label is "Add shipment" here, against "Add new shipment" with no pending shipments.
        assertEquals("Add shipment", text(track, R.id.shipmentAddText));
        track.findViewById(R.id.shipmentAdd).performClick();
        follow(DeliveryAddressSearchActivity.class);
    }

    @Test
    public void aCustomerWithoutShipmentsSeesTheNoShipmentsView() {
        // Writing the customer id straight into the app's preferences file selects a customer
        // whose list comes back empty.
        app.getSharedPreferences("valvavo_preferences", Context.MODE_PRIVATE).edit().putString("customer_id", "42").commit();
        TrackShipments track = open(TrackShipments.class);
        View noShipments = track.findViewById(R.id.noShipments);
        waitFor("the no shipments view", () -> noShipments.getVisibility() == View.VISIBLE);
        // Once the empty answer arrives, the progress wheel is hidden.
        assertEquals(View.GONE, track.findViewById(R.id.progress_wheel).getVisibility());
    }

    @Test
    public void withoutTheServerTheNoInternetViewTriesAgain() throws Exception {
        // With the server stopped, the request fails and the no-internet view appears.
        server.stop();
        TrackShipments track = open(TrackShipments.class);
        View noInternet = track.findViewById(R.id.no_internet);
        waitFor("the no internet view", () -> noInternet.getVisibility() == View.VISIBLE);

        // The new server may listen at another address, so the base URL field is pointed at it
        // before trying again.
        server = StubServer.start();
        urlEndPoints.KEY_UAT_BASE_URL_API = server.apiUrl();
        track.findViewById(R.id.try_again).performClick();
        waitForRows(track.findViewById(R.id.track_shipments_recycler_view), 5);
        assertEquals(View.GONE, noInternet.getVisibility());
    }

    @Test
    public void aShipmentWithoutAPriceEndsTheListInsteadOfCrashing() throws Exception {
        // Single quotes are accepted by org.json's parser. The two %s slots take the id and the
        // price.
        String shipment = "{'id': %s, 'price': %s, 'status': 'waiting_for_pickup', 'deliver_to': 'Ananya Sen',"
                + " 'delivery_tos_phone_no': '9830012345', 'delivery_street_number': '14', 'delivery_route': 'Park Street',"
                + " 'delivery_city': 'West Bengal', 'delivery_locality': 'Kolkata', 'delivery_postal_code': '700016',"
                + " 'item_image': '', 'item_qty': 1}";
        // Shipment 2 has a price of 40, and shipment 1, listed second, has a null price.
        JSONObject response = new JSONObject("{'shipments': [" + String.format(shipment, 2, 40) + ", "
                + String.format(shipment, 1, "null") + "]}");
        ArrayList<Shipment> shipments = open(TrackShipments.class).parseJsonResponse(response);
        // Parsing ends at the priceless shipment, so only the one before it, id 2, is returned.
        assertEquals(1, shipments.size());
        assertEquals(2, shipments.get(0).getItemId());
    }
}
