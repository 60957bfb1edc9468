/*
 * Runs LauncherActivity against the test server. It syncs delivery, shipment, item and weight
 * types into DBShipments, saves the current time in preferences and opens TrackShipments, whose
 * list loads the shipment history.
 */
package com.valvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.valvavo.activities.LauncherActivity;
import com.valvavo.activities.TrackShipments;
import com.valvavo.classes.Item;
import com.valvavo.classes.Valvavo;
import com.valvavo.database.DBShipments;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class LauncherTest extends AppTest {

    @Test
    public void startSyncsTheFourLookupTablesAndOpensTrackShipments() {
        // Taken before the launch, so the saved time is shown to come from this run.
        long before = System.currentTimeMillis();
        open(LauncherActivity.class);
        TrackShipments track = follow(TrackShipments.class);
        DBShipments database = Valvavo.getWritableDatabase();
        // The counts match what the server returns: 2 delivery types, 3 shipment types, 7 weights,
        // and the third weight links to item type 2.
        assertEquals(2, database.readDeliveryType(DBShipments.DELIVERY_TYPE).size());
        assertEquals(3, database.readDeliveryType(DBShipments.SHIPMENT_TYPE).size());
        ArrayList<Item> itemTypes = database.readDeliveryType(DBShipments.ITEM_TYPE);
        assertEquals("Parcel", itemTypes.get(1).getCode());
        assertEquals(7, database.readWeightType().size());
        assertEquals(2, database.readWeightType().get(2).getItem_type_id());
        assertTrue(preferences.getCurrentTime() >= before);
        RecyclerView list = track.findViewById(R.id.track_shipments_recycler_view);
        // The history arrives asynchronously, so this waits for its 5 rows.
        waitFor("the history", () -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void withoutTheServerTheStartSaysSoAndKeepsTheTablesCachedBefore() {
        open(LauncherActivity.class);
        follow(TrackShipments.class);
        // With the server stopped, the second start shows the connectivity toast but still opens
        // TrackShipments.
        server.stop();
        open(LauncherActivity.class);
        follow(TrackShipments.class);
        assertEquals("Something is wrong with the internet connectivity. Please try again", ShadowToast.getTextOfLatestToast());
        // The three item types from the first sync are still there, so a failed sync leaves the
        // tables as they were.
        assertEquals(3, Valvavo.getWritableDatabase().readDeliveryType(DBShipments.ITEM_TYPE).size());
    }
}
