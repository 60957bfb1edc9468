/*
 * Drives DeliveryAddressSearchActivity against the test server. Text typed in the search box
 * fetches address suggestions into a RecyclerView that ends in a footer row, and clicking a
 * suggestion fills the address fields. Proceed validates the form, checks the pincode with the
 * server, and then either opens ItemDetailsActivity with the address as extras or shows a refusal
 * dialog. pickSuggestion prepares what Proceed needs: a saved pickup pincode, a chosen suggestion,
 * and a recipient name and contact.
 */
package com.valvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvavo.activities.DeliveryAddressSearchActivity;
import com.valvavo.activities.ItemDetailsActivity;
import com.valvavo.activities.PendingShipmentsActivity;

import org.junit.Test;

public class DeliveryAddressSearchTest extends AppTest {

    /**
     * Searches, picks the first suggestion and types the recipient, leaving the screen ready for
     * Proceed. The pickup pincode is saved before the activity opens.
     */
    private DeliveryAddressSearchActivity pickSuggestion(String search) {
        preferences.savePickupPincode("700016");
        DeliveryAddressSearchActivity activity = open(DeliveryAddressSearchActivity.class);
        type(activity, R.id.deliveryAddressSearch, search);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A count of 2 is the single suggestion plus the footer row, which sits at the adapter's
        // last position.
        waitFor("the only suggestion", () -> list.getAdapter().getItemCount() == 2);
        // the footer under them is drawn
        assertTrue(row(list, list.getAdapter().getItemCount() - 1).getHeight() > 0);
        // Picking row 0 fills street, city and pincode from the suggestion, so after the recipient
        // and contact are typed, no field fails validation.
        clickRow(list, 0);
        type(activity, R.id.recipient_edit_text, "Rahul Mehta");
        type(activity, R.id.contactNumber_edit_text, "9820054321");
        return activity;
    }

    @Test
    public void aPickedAddressThatTheServerServesOpensItemDetails() {
        DeliveryAddressSearchActivity activity = pickSuggestion("Bandra");
        assertEquals("Linking Square", text(activity, R.id.street_edit_text));
        assertEquals("Mumbai", text(activity, R.id.city_edit_text));
        assertEquals("400050", text(activity, R.id.pincode_edit_text));

        // Proceed passes the address parts on as extras, including the route, coordinates, place
        // id and country, which have no edit field on this screen.
        activity.findViewById(R.id.proceedTo).performClick();
        Intent intent = follow(ItemDetailsActivity.class).getIntent();
        assertEquals("Rahul Mehta", intent.getStringExtra("recipientName"));
        assertEquals("9820054321", intent.getStringExtra("recipientContact"));
        assertEquals("Maharashtra", intent.getStringExtra("state"));
        assertEquals("Bandra West", intent.getStringExtra("route"));
        assertEquals("19.0596", intent.getStringExtra("latitude"));
        assertEquals("mum-bandra", intent.getStringExtra("gPlaceId"));
        assertEquals("India", intent.getStringExtra("country"));
        // out of the city
        assertEquals("2", intent.getStringExtra("deliveryTypeId"));
        // The delivery type is saved to preferences as well as sent as an extra.
        assertEquals("2", preferences.getDeliveryTypeId());
    }

    @Test
    public void aNewSearchReplacesTheSuggestionsAndEachGivesOnlyItsOwnParts() {
        DeliveryAddressSearchActivity activity = open(DeliveryAddressSearchActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View progress = activity.findViewById(R.id.progress_wheel);
        type(activity, R.id.deliveryAddressSearch, "Apeejay");
        // Waiting for the wheel to hide as well as for the rows keeps the second search from
        // starting while the first request is still pending.
        waitFor("the first search", () -> progress.getVisibility() == View.GONE && list.getAdapter().getItemCount() == 2);
        type(activity, R.id.deliveryAddressSearch, "Park Street");
        // The request URL follows the latest text, with the space encoded as %20.
        assertTrue(activity.getRequestUrl().endsWith("address=Park%20Street"));
        // Three rows are two suggestions plus the footer, and they replace the first search's rows
        // instead of being added to them.
        waitFor("the second search", () -> progress.getVisibility() == View.GONE && list.getAdapter().getItemCount() == 3);
        clickRow(list, 1);
        assertEquals("Kolkata", text(activity, R.id.city_edit_text));
        // Fields are filled only from the picked suggestion, so parts it lacks stay empty.
        assertEquals("", text(activity, R.id.street_edit_text));
        assertEquals("", text(activity, R.id.pincode_edit_text));

        // a place in no country is not offered
        type(activity, R.id.deliveryAddressSearch, "Bay of");
        waitFor("the third search", () -> progress.getVisibility() == View.GONE);
        // Only the footer row is left.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void anAddressTheServerDoesNotServeGetsItsMessage() {
        // After the server refuses the pincode, the dialog names it, the loader is hidden again
        // and no screen is started.
        DeliveryAddressSearchActivity activity = pickSuggestion("Howrah");
        activity.findViewById(R.id.proceedTo).performClick();
        waitForDialog("Sorry, we do not deliver to 711101 yet");
        assertEquals(View.GONE, activity.findViewById(R.id.checkPinLoader).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void proceedChecksRecipientContactPincodeAndCityInTurn() {
        DeliveryAddressSearchActivity activity = open(DeliveryAddressSearchActivity.class);
        int[] fields = {R.id.recipient_edit_text, R.id.contactNumber_edit_text, R.id.pincode_edit_text};
        String[] values = {"Rahul Mehta", "9820054321", "400050"};
        int[] layouts = {R.id.recipient_input_layout, R.id.contactNumber_input_layout, R.id.pincode_text_input_layout,
                R.id.city_text_input_layout};
        String[] errors = {"Please provide recipient name", "Contact no must contain 10 digits",
                "Pincode must contain 6 digits", "City cannot be left blank"};
        // Proceed stops at the first invalid field. Each pass clicks, checks error i, then fills
        // field i so the next click moves on to the next check. The city has no entry in fields,
        // so the last pass only checks its error, and no activity starts.
        for (int i = 0; i < layouts.length; i++) {
            activity.findViewById(R.id.proceedTo).performClick();
            assertEquals(errors[i], ((TextInputLayout) activity.findViewById(layouts[i])).getError());
            if (i < fields.length) {
                type(activity, fields[i], values[i]);
            }
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backOpensThePendingShipments() {
        // Back leads to the pending shipments list.
        open(DeliveryAddressSearchActivity.class).onBackPressed();
        follow(PendingShipmentsActivity.class);
    }
}
