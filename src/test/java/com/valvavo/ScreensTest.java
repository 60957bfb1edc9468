/*
 * Checks two things across the screens. The price estimator shows its toolbar title, and every
 * screen in SCREENS sends the user back to the launcher and finishes when it resumes with a saved
 * time over thirty minutes old. Each screen is opened with the same intent from intentFor.
 */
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

import java.util.Arrays;
import java.util.List;

public class ScreensTest extends AppTest {

    /** Every screen that checks the session when it resumes. */
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(TrackShipments.class,
            PickupActivity.class, PickupAddressSearchActivity.class, DeliveryAddressSearchActivity.class,
            ItemDetailsActivity.class, PendingShipmentsActivity.class, PaymentMethod.class, ProfileActivity.class,
            OTPVerification.class);

    /**
     * Every screen gets both extras, a totalPrice of 0.0 and an empty otpStart, so screens that
     * read either one open with a value.
     */
    private static Intent intentFor(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("totalPrice", 0.0).putExtra("otpStart", "");
    }

    @Test
    public void priceEstimatorOpensWithItsToolbarTitle() {
        PriceEstimator estimator = open(PriceEstimator.class);
        assertEquals("Price estimator", ((Toolbar) estimator.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void aScreenResumedOverThirtyMinutesAfterTheStartGoesBackToTheLauncher() {
        // 31 * 60 * 1000 = 1,860,000 ms before now, one minute past thirty minutes. The L suffix
        // keeps the arithmetic in long.
        preferences.saveCurrentTime(System.currentTimeMillis() - 31 * 60 * 1000L);
        for (Class<? extends Activity> screen : SCREENS) {
            // Clearing first ensures the started activity checked below came from this screen, not
            // from an earlier pass of the loop.
            shadowOf(app).clearNextStartedActivities();
            Activity activity = open(screen, intentFor(screen));
            // The screen's simple name is the assertion message, so a failure names the screen
            // that did not redirect.
            assertEquals(screen.getSimpleName(), LauncherActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
