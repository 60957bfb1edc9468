/*
 * Exercises PaymentMethod, opened with a totalPrice extra after PendingShipmentsTest stores two
 * pending shipments. Confirm books them with the server only once preferences mark the phone
 * verified. A successful booking empties the pending table and lists the shipments in
 * TrackShipments. A refused booking keeps them and returns to PendingShipmentsActivity.
 */
package com.valvavo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.valvavo.activities.PaymentMethod;
import com.valvavo.activities.PendingShipmentsActivity;
import com.valvavo.activities.ProfileActivity;
import com.valvavo.activities.TrackShipments;
import com.valvavo.classes.Valvavo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PaymentMethodTest extends AppTest {

    /**
     * Opens the screen with the total as a double extra, which it shows behind a rupee sign.
     */
    private PaymentMethod pay(double total) {
        return open(PaymentMethod.class, new Intent(app, PaymentMethod.class).putExtra("totalPrice", total));
    }

    @Test
    public void confirmBooksEveryPendingShipmentAndTracksThem() {
        PendingShipmentsTest.keepTwoPendingShipments();
        // The value "1" marks the phone verified. Without it, opening the screen asks for
        // verification first.
        preferences.savePhoneNoVerified("1");
        PaymentMethod payment = pay(200.0);
        assertEquals("₹ 200.0", text(payment, R.id.totalPrice));
        payment.findViewById(R.id.confirmPayment).performClick();
        // The dialog counts the booked shipments, and its positive button leads on to tracking.
        waitForDialog("2 shipments booked").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        TrackShipments track = follow(TrackShipments.class);
        assertEquals(0, Valvavo.getWritableDatabase().readShipments().size());
        RecyclerView list = track.findViewById(R.id.track_shipments_recycler_view);
        // With the two booked shipments the list grows to seven rows.
        waitFor("the booked shipments", () -> list.getAdapter().getItemCount() == 7);
        // Price/item is the stored price divided by the quantity: 60.0 / 2 = 30.0.
        assertEquals("Shipment ID = 7 | Rahul Mehta | Metro Building, Esplanade, West Bengal- 700069, Kolkata | Qty : 2"
                + " | Price/item : ₹ 30.0 | Booked and waiting for pickup", rowText(row(list, 0)));
    }

    @Test
    public void anUnverifiedPhoneIsSentToBeVerifiedFirstAndThenConfirms() {
        PendingShipmentsTest.keepTwoPendingShipments();
        // A controller is used instead of open, so the same instance can be paused and resumed
        // after verification. setup brings it to the resumed state, where the unverified dialog
        // appears.
        ActivityController<PaymentMethod> controller = Robolectric.buildActivity(PaymentMethod.class,
                new Intent(app, PaymentMethod.class).putExtra("totalPrice", 200.0)).setup();
        waitForDialog("Mobile number not verified").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        follow(ProfileActivity.class);

        preferences.savePhoneNoVerified("1");
        // After the flag is saved, resuming and confirming books the shipments, so the
        // verification is read again rather than only when the screen opens.
        controller.pause().resume().get().findViewById(R.id.confirmPayment).performClick();
        waitForDialog("2 shipments booked");
    }

    @Test
    public void aRefusedBookingSaysWhyAndGoesBackToThePendingShipments() {
        PendingShipmentsTest.keepTwoPendingShipments();
        preferences.savePhoneNoVerified("1");
        // Paying 150.0 against a 200.0 total makes the booking fail with the dialog below.
        pay(150.0).findViewById(R.id.confirmPayment).performClick();
        waitForDialog("The amount paid does not match the shipments' total of 200.0")
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        follow(PendingShipmentsActivity.class);
        // Both shipments stay pending after the refusal.
        assertEquals(2, Valvavo.getWritableDatabase().readShipments().size());
    }

    @Test
    public void withNothingPendingPaymentGoesBackToThePendingShipments() {
        // Even with the phone verified, an empty pending table sends the screen straight back to
        // the pending shipments.
        preferences.savePhoneNoVerified("1");
        pay(0.0);
        follow(PendingShipmentsActivity.class);
    }
}
