/*
 * Tests the map-based pickup screen. A pickup can be chosen by searching, by panning the map so
 * its centre is geocoded, or by typing. openMap opens the screen and waits until its map is ready.
 * search types a query and waits for an exact suggestion count. Picking a suggestion or tapping
 * the pin saves coordinates and a place id into preferences, and confirming also needs a pincode
 * and a landmark. The last test turns location off and checks the dialog that leads to the system
 * location settings.
 */
package com.valvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.valvavo.activities.DeliveryAddressSearchActivity;
import com.valvavo.activities.PickupActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PickupTest extends AppTest {

    /**
     * The full address the screen shows for the Esplanade place, whether it is reached by search
     * or by geocoding the map centre.
     */
    private static final String ESPLANADE = "Metro Building, Esplanade, Kolkata, West Bengal 700069, India";

    private PickupActivity openMap() {
        PickupActivity pickup = open(PickupActivity.class);
        // The wait happens here, so every test starts with the map delivered.
        map(pickup);
        return pickup;
    }

    private static GoogleMap map(PickupActivity pickup) {
        // A one-element array lets the lambda hand the map out, since captured locals must be
        // effectively final.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) pickup.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // getMapAsync posts its callback to the main looper instead of running it inside the call,
        // so the map only appears after waiting.
        waitFor("the map", () -> map[0] != null);
        return map[0];
    }

    /**
     * Waits for the exact row count instead of a progress wheel. That way a leftover list from an
     * earlier search cannot satisfy the wait.
     */
    private static RecyclerView search(PickupActivity pickup, String text, int suggestions) {
        type(pickup, R.id.addressText, text);
        RecyclerView list = pickup.findViewById(R.id.recyclerView);
        // the suggestions and the footer under them
        waitFor(suggestions + " suggestions", () -> list.getAdapter().getItemCount() == suggestions + 1);
        // the footer under them is drawn
        assertTrue(row(list, list.getAdapter().getItemCount() - 1).getHeight() > 0);
        return list;
    }

    @Test
    public void theOnlySuggestionOfASearchIsPickedAndConfirmedAsThePickup() {
        PickupActivity pickup = openMap();
        // Clicking the only suggestion fills the address and pincode fields. It also saves
        // coordinates and place id before anything is confirmed.
        clickRow(search(pickup, "Esplanade", 1), 0);

        assertEquals(ESPLANADE, text(pickup, R.id.addressText));
        assertEquals("700069", text(pickup, R.id.pincodeText));
        assertEquals("22.5645", preferences.getPickupLatitude());
        assertEquals("88.3518", preferences.getPickupLongitude());
        assertEquals("kol-esplanade", preferences.getPickupGplaceId());

        // the camera has moved to the place: its pin confirms it
        pickup.findViewById(R.id.locationMarkertext).performClick();
        // The landmark must be filled in, or confirming is refused, as the last validation test
        // shows.
        type(pickup, R.id.landmarkText, "Opposite the metro gate");
        pickup.findViewById(R.id.confirmPickup).performClick();
        // Confirming saves the address as the street and the landmark as the route.
        assertEquals(ESPLANADE, preferences.getPickupStreet());
        assertEquals("Opposite the metro gate", preferences.getPickupRoute());
        assertEquals("700069", preferences.getPickupPincode());
        follow(DeliveryAddressSearchActivity.class);
    }

    @Test
    public void theFirstOfSeveralSuggestionsIsTheOneShownAndSaved() {
        PickupActivity pickup = openMap();
        // Kolkata only: Howrah and the places outside the city are left out
        clickRow(search(pickup, "WestBengal", 6), 0);
        // Row 0 of the six suggestions is Apeejay House, so the first suggestion is the one
        // applied.
        assertEquals("Apeejay House, Park Street, Kolkata, West Bengal 700016, India", text(pickup, R.id.addressText));
        assertEquals("22.5535", preferences.getPickupLatitude());
        assertEquals("88.352", preferences.getPickupLongitude());
        assertEquals("kol-park-street", preferences.getPickupGplaceId());
    }

    @Test
    public void aNewSearchReplacesTheSuggestionsOfTheLastOne() {
        PickupActivity pickup = openMap();
        search(pickup, "Apeejay", 1);
        // Park Street yields 2 suggestions, so the earlier Apeejay one is gone. Row 1 is the
        // area-level Park Street place.
        clickRow(search(pickup, "Park Street", 2), 1);
        assertEquals("Park Street, Kolkata, West Bengal, India", text(pickup, R.id.addressText));
        assertEquals("kol-park-street-area", preferences.getPickupGplaceId());
    }

    @Test
    public void panningOverAKilometreGeocodesTheCentreAndThePinSavesIt() {
        PickupActivity pickup = openMap();
        GoogleMap map = map(pickup);
        // A short move of the camera, which leaves the address field empty.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(22.5540, 88.3525)));
        // Running the main looper's pending work first ensures the empty address is checked after
        // anything the move posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(pickup, R.id.addressText));

        // From 22.5540 to 22.5650 is 0.011 degrees of latitude, about 1.2 km at roughly 111 km per
        // degree. This move is over a kilometre, so the new centre is geocoded.
        map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(22.5650, 88.3520)));
        waitFor("the centre's address", () -> ESPLANADE.equals(text(pickup, R.id.addressText)));
        assertEquals("700069", text(pickup, R.id.pincodeText));

        // Tapping the pin text hides the marker and shows the confirm layout. It saves the centre,
        // with 22.5650 stored as "22.565".
        pickup.findViewById(R.id.locationMarkertext).performClick();
        assertEquals(View.GONE, pickup.findViewById(R.id.locationMarker).getVisibility());
        assertEquals(View.VISIBLE, pickup.findViewById(R.id.confirmPickupLayout).getVisibility());
        assertEquals("22.565", preferences.getPickupLatitude());
        assertEquals("88.352", preferences.getPickupLongitude());
    }

    @Test
    public void confirmNeedsAnAddressASixCharacterPincodeAndALandmark() {
        PickupActivity pickup = openMap();
        View confirm = pickup.findViewById(R.id.confirmPickup);
        // With nothing typed, the address check fails first.
        confirm.performClick();
        assertEquals("Please provide a pickup address", ShadowToast.getTextOfLatestToast());
        type(pickup, R.id.addressText, "Apeejay House, Park Street, Kolkata");
        // "70001" has only five characters, so the pincode check fails next.
        type(pickup, R.id.pincodeText, "70001");
        confirm.performClick();
        assertEquals("Pincode must contain 6 digits", ShadowToast.getTextOfLatestToast());
        type(pickup, R.id.pincodeText, "700016");
        confirm.performClick();
        assertEquals("Please provide a landmark", ShadowToast.getTextOfLatestToast());
        // After three refusals, no next screen was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withLocationServicesOffTheMapAsksToEnableThem() {
        // A first screen is opened and finished while location is still on. Only then is location
        // turned off on the shadow LocationManager, so the second open finds it disabled.
        openMap().finish();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(false);
        open(PickupActivity.class);
        AlertDialog dialog = waitForDialog("Please enable location services");
        assertEquals("Location Services Disabled", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The settings screen is started from the dialog's positive button and can arrive later,
        // so the test waits for it before reading its action.
        waitFor("the location settings", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
