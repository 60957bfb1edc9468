/*
 * Runs the whole start against a host at AppTest's coordinates. It launches LauncherActivity,
 * follows it to the Track shipments screen and waits until that screen has rows, the no-shipments
 * view or the no-internet view. It prints the toolbar title, each row's text and, in brackets,
 * whichever of those views and the add-shipment button are visible.
 */
package com.valvavo;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.valvavo.activities.LauncherActivity;
import com.valvavo.activities.TrackShipments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * The start, as the app's host runs it: the README's start command runs this, the test run leaves
 * it out. Prints what Track shipments shows once the start has brought the user there.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // This class does not extend AppTest, so it starts and stops its own host through
        // AppTest's static helpers.
        StubServer server = AppTest.startHost(AppTest.LATITUDE, AppTest.LONGITUDE);
        try {
            // setup drives the launcher through its lifecycle. follow then takes the
            // TrackShipments screen the launcher started.
            Robolectric.buildActivity(LauncherActivity.class).setup();
            TrackShipments track = AppTest.follow(TrackShipments.class);
            RecyclerView list = track.findViewById(R.id.track_shipments_recycler_view);
            View noShipments = track.findViewById(R.id.noShipments);
            View noInternet = track.findViewById(R.id.no_internet);
            // Any of three outcomes ends the wait: at least one row, the no-shipments view or the
            // no-internet view.
            AppTest.waitFor("the shipments", () -> list.getAdapter().getItemCount() > 0
                    || noShipments.getVisibility() == View.VISIBLE || noInternet.getVisibility() == View.VISIBLE);
            System.out.println("== " + ((Toolbar) track.findViewById(R.id.toolbar)).getTitle() + " ==");
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                System.out.println(AppTest.rowText(AppTest.row(list, i)));
            }
            // Only the visible views among these three are printed, each by its text in brackets.
            for (View view : new View[]{noShipments, noInternet, track.findViewById(R.id.shipmentAdd)}) {
                if (view.getVisibility() == View.VISIBLE) {
                    System.out.println("[" + AppTest.rowText(view) + "]");
                }
            }
        } finally {
            // Stopping the server in finally frees the host even when a wait or assertion fails.
            server.stop();
        }
    }
}
