/*
 * Tests the pickup address form screen through a typed search. search types a query, waits for the
 * results and returns the suggestion list. Clicking a suggestion should fill the form fields and
 * save the pickup into preferences before proceeding. Places outside Kolkata are refused with a
 * toast, and proceeding is blocked until the pincode and city checks pass.
 */
package com.valvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;

import com.valvavo.activities.DeliveryAddressSearchActivity;
import com.valvavo.activities.PickupAddressSearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PickupAddressSearchTest extends AppTest {

    /**
     * Types the query into the search field, then waits for the progress wheel to leave the
     * visible state rather than for a row count. A refused search such as Howrah leaves only the
     * footer, so there is no count to wait for.
     */
    private static RecyclerView search(PickupAddressSearchActivity activity, String text) {
        type(activity, R.id.pickupAddressSearch, text);
        waitFor("the search", () -> activity.findViewById(R.id.progress_wheel1).getVisibility() != android.view.View.VISIBLE);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // the footer under them is drawn
        assertTrue(row(list, list.getAdapter().getItemCount() - 1).getHeight() > 0);
        return list;
    }

    @Test
    public void theOnlySuggestionOfASearchFillsTheFormAndIsSavedAsThePickup() {
        PickupAddressSearchActivity activity = open(PickupAddressSearchActivity.class);
        RecyclerView list = search(activity, "New Market");
        // One suggestion plus the footer row gives a count of 2.
        assertEquals(2, list.getAdapter().getItemCount());
        clickRow(list, 0);

        assertEquals("Hogg Market", text(activity, R.id.street_edit_text));
        assertEquals("Kolkata", text(activity, R.id.city_edit_text));
        assertEquals("West Bengal", text(activity, R.id.state_edit_text));
        assertEquals("700087", text(activity, R.id.pincode_edit_text));
        // The click alone saves the pickup into preferences, before proceed is pressed. The
        // latitude is kept as a string.
        assertEquals("Hogg Market", preferences.getPickupStreet());
        assertEquals("700087", preferences.getPickupPincode());
        assertEquals("Kolkata", preferences.getPickupCity());
        assertEquals("22.56", preferences.getPickupLatitude());
        assertEquals("kol-new-market", preferences.getPickupGplaceId());

        activity.findViewById(R.id.proceedTo).performClick();
        follow(DeliveryAddressSearchActivity.class);
    }

    @Test
    public void aNewSearchReplacesTheSuggestionsAndEachGivesOnlyItsOwnParts() {
        PickupAddressSearchActivity activity = open(PickupAddressSearchActivity.class);
        // Apeejay yields one suggestion. Park Street then yields 3 rows, two suggestions plus the
        // footer, so the earlier suggestion is replaced rather than appended.
        assertEquals(2, search(activity, "Apeejay").getAdapter().getItemCount());
        RecyclerView list = search(activity, "Park Street");
        assertEquals(3, list.getAdapter().getItemCount());
        clickRow(list, 1);
        assertEquals("Kolkata", text(activity, R.id.city_edit_text));
        // Row 1 is an area-level place with only a city, so the street and pincode fields stay
        // empty.
        assertEquals("", text(activity, R.id.street_edit_text));
        assertEquals("", text(activity, R.id.pincode_edit_text));
        assertEquals("kol-park-street-area", preferences.getPickupGplaceId());
    }

    @Test
    public void placesOutsideKolkataAreNotOffered() {
        PickupAddressSearchActivity activity = open(PickupAddressSearchActivity.class);
        RecyclerView list = search(activity, "Howrah");
        // The refusal is a toast, and the place never reaches the list.
        assertEquals("Currently providing pickups in Kolkata only", ShadowToast.getTextOfLatestToast());
        // the footer alone
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void proceedNeedsASixCharacterPincodeThenACity() {
        PickupAddressSearchActivity activity = open(PickupAddressSearchActivity.class);
        // With every field empty, one click shows the area toast and the pincode error together.
        activity.findViewById(R.id.proceedTo).performClick();
        assertEquals("Please provide your pickup area before proceeding", ShadowToast.getTextOfLatestToast());
        assertEquals("Pincode must contain 6 digits",
                ((TextInputLayout) activity.findViewById(R.id.pincode_text_input_layout)).getError());
        // "700016" has six characters, so the pincode check passes and the city check is the next
        // to fail.
        type(activity, R.id.pincode_edit_text, "700016");
        activity.findViewById(R.id.proceedTo).performClick();
        assertEquals("City cannot be left blank", ((TextInputLayout) activity.findViewById(R.id.city_text_input_layout)).getError());
        // Since the checks failed, no screen was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
