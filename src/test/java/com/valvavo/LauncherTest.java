package com.valvavo;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.valvavo.activities.LauncherActivity;
import com.valvavo.activities.TrackShipments;
import com.valvavo.classes.Valvavo;
import com.valvavo.database.DBShipments;

import org.junit.Test;

public class LauncherTest extends AppTest {

    @Test
    public void startSyncsTheLookupTablesAndOpensTrackShipments() {
        open(LauncherActivity.class);
        TrackShipments track = follow(TrackShipments.class);
        assertEquals(3, Valvavo.getWritableDatabase().readDeliveryType(DBShipments.ITEM_TYPE).size());
        RecyclerView list = track.findViewById(R.id.track_shipments_recycler_view);
        waitFor("the history", () -> list.getAdapter().getItemCount() == 4);
    }
}
