package com.valvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.valvavo.activities.DeliveryAddressSearchActivity;
import com.valvavo.activities.ItemDetailsActivity;
import com.valvavo.activities.LauncherActivity;
import com.valvavo.activities.OTPVerification;
import com.valvavo.activities.PaymentMethod;
import com.valvavo.activities.PendingShipmentsActivity;
import com.valvavo.activities.PickupActivity;
import com.valvavo.activities.PickupAddressSearchActivity;
import com.valvavo.activities.PriceEstimator;
import com.valvavo.activities.ProfileActivity;
import com.valvavo.activities.TrackShipments;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

public class ScreensTest extends AppTest {

    private static final Map<Class<? extends Activity>, String> TITLES = new LinkedHashMap<>();

    static {
        TITLES.put(TrackShipments.class, "Track shipments");
        TITLES.put(PickupActivity.class, "Set Pickup Location");
        TITLES.put(PickupAddressSearchActivity.class, "Where to pickup?");
        TITLES.put(DeliveryAddressSearchActivity.class, "Where to deliver?");
        TITLES.put(ItemDetailsActivity.class, "Item details");
        TITLES.put(PendingShipmentsActivity.class, "Pending shipments");
        TITLES.put(PaymentMethod.class, "Choose payment method");
        TITLES.put(ProfileActivity.class, "Verify mobile");
        TITLES.put(OTPVerification.class, "Verify mobile");
    }

    private static Intent intentFor(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("totalPrice", 0.0).putExtra("otpStart", "");
    }

    @Test
    public void priceEstimatorOpensWithItsToolbarTitle() {
        PriceEstimator estimator = open(PriceEstimator.class);
        assertEquals("Price estimator", ((Toolbar) estimator.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void everyScreenOpensWithItsLayoutOnceTheSessionHasStarted() {
        for (Map.Entry<Class<? extends Activity>, String> screen : TITLES.entrySet()) {
            Activity activity = open(screen.getKey(), intentFor(screen.getKey()));
            assertEquals(screen.getKey().getSimpleName(), screen.getValue(),
                    ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        }
    }

    @Test
    public void aScreenResumedOverThirtyMinutesAfterTheStartGoesBackToTheLauncher() {
        preferences.saveCurrentTime(System.currentTimeMillis() - 31 * 60 * 1000L);
        for (Class<? extends Activity> screen : TITLES.keySet()) {
            shadowOf(app).clearNextStartedActivities();
            Activity activity = open(screen, intentFor(screen));
            assertEquals(screen.getSimpleName(), LauncherActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
