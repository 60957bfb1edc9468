/*
 * Drives ItemDetailsActivity with an intent that carries a recipient address in the same extras
 * DeliveryAddressSearchActivity sends. Before each test, the launcher is run through to
 * TrackShipments, which fills the lookup tables that the item, weight and shipping radio buttons
 * are drawn from. A pickup pincode and a delivery type are also saved. Choosing options gets a
 * per-item price from the server into calculatedPrice, and the quantity multiplies it. Done
 * validates the form in turn, stores a pending shipment in DBShipments and opens
 * PendingShipmentsActivity. The helpers click options by id, wait for prices and answer the image
 * chooser.
 */
package com.valvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvavo.activities.ItemDetailsActivity;
import com.valvavo.activities.LauncherActivity;
import com.valvavo.activities.PendingShipmentsActivity;
import com.valvavo.activities.TrackShipments;
import com.valvavo.classes.Shipment;
import com.valvavo.classes.Item;
import com.valvavo.classes.Valvavo;
import com.valvavo.extras.urlEndPoints;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ItemDetailsTest extends AppTest {

    /**
     * Reassigned when a test reopens the screen, so the helpers always act on the latest instance.
     */
    private ItemDetailsActivity activity;

    @Before
    public void openItemDetails() {
        // Running the launcher first fills the lookup tables that the screen reads when it opens.
        open(LauncherActivity.class);
        follow(TrackShipments.class);
        preferences.savePickupPincode("700016");
        preferences.saveDeliveryTypeId("1");
        Intent intent = new Intent(app, ItemDetailsActivity.class).putExtra("recipientName", "Ananya Sen")
                .putExtra("recipientContact", "9830012345").putExtra("city", "Kolkata").putExtra("state", "West Bengal")
                .putExtra("pincode", "700069").putExtra("street", "Metro Building").putExtra("route", "Esplanade")
                .putExtra("latitude", "22.5645").putExtra("longitude", "88.3518").putExtra("gPlaceId", "kol-esplanade")
                .putExtra("country", "India").putExtra("deliveryTypeId", "1");
        activity = open(ItemDetailsActivity.class, intent);
    }

    /**
     * Each option container holds its RadioGroup as its first child. The buttons inside use the
     * lookup row id as their view id, so findViewById(2) on the item types picks item type 2, as
     * the stored shipment later shows.
     */
    private RadioGroup group(int container) {
        return (RadioGroup) ((ViewGroup) activity.findViewById(container)).getChildAt(0);
    }

    /**
     * The price arrives asynchronously, so after the click this polls until calculatedPrice shows
     * exactly the expected string.
     */
    private void check(int container, int id, String price) {
        group(container).findViewById(id).performClick();
        waitFor("the price " + price, () -> price.equals(text(activity, R.id.calculatedPrice)));
    }

    /**
     * Writes a 40 by 30 red JPEG named parcel.jpg into the folder, creating the folder if needed.
     * It serves as both the gallery pick and the camera's output.
     */
    private static File picture(File folder) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        folder.mkdirs();
        File file = new File(folder, "parcel.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Answers the image chooser's request with RESULT_OK and waits for the image to show. */
    private void chooseImage(String source, Intent result) throws Exception {
        activity.findViewById(R.id.addImage).performClick();
        AlertDialog dialog = waitForDialog(activity.getString(R.string.selectImage));
        // "Camera" presses the positive button, and any other source the negative one.
        dialog.getButton(source.equals("Camera") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        // A one-element array lets the polling lambda keep the matching request between polls.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor("the " + source, () -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            // screens started without a request code come first
            started[0] = next != null && next.requestCode >= 0 ? next : started[0];
            return started[0] != null;
        });
        ShadowActivity.IntentForResult request = started[0];
        // A null result takes the camera path. The request names an output Uri in EXTRA_OUTPUT, so
        // a picture is written into that folder, renamed onto the exact path, and answered with an
        // empty intent.
        if (result == null) {
            Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            File taken = picture(new File(output.getPath()).getParentFile());
            taken.renameTo(new File(output.getPath()));
            result = new Intent();
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        // Clearing the started activities keeps the chooser's intents from being taken later as a
        // screen opened by the activity.
        shadowOf(app).clearNextStartedActivities();
        ImageView image = activity.findViewById(R.id.item_image);
        // The image shows only after the result has been handled, so this waits for a drawable.
        waitFor("the item image", () -> image.getDrawable() != null);
    }

    @Test
    public void aPricedItemWithAnImageIsKeptAsAPendingShipment() throws Exception {
        RadioGroup itemTypes = group(R.id.itemDetailsLinearLayout);
        // Three item types come from the synced table. After item type 2 is picked, only its two
        // weights are offered.
        assertEquals(3, itemTypes.getChildCount());
        itemTypes.findViewById(2).performClick();
        RadioGroup weights = group(R.id.weightTypeRadioButton);
        assertEquals(2, weights.getChildCount());
        assertEquals("upto 5 kg", ((TextView) weights.getChildAt(1)).getText().toString());
        check(R.id.weightTypeRadioButton, 4, "120.0");
        assertEquals(2, group(R.id.shippingTypeLinearLayout).getChildCount());
        // Weight 4 prices the item at 120.0, and shipping type 2 raises it to 180.0.
        check(R.id.shippingTypeLinearLayout, 2, "180.0");

        activity.findViewById(R.id.add_quantity).performClick();
        assertEquals("2", text(activity, R.id.quantity));
        // The total is the per-item price times the quantity: 180.0 × 2 = 360.0.
        assertEquals("360.0", text(activity, R.id.calculatedPrice));

        // The gallery path answers with a file Uri as the intent's data.
        chooseImage("Gallery", new Intent().setData(Uri.fromFile(picture(app.getCacheDir()))));
        type(activity, R.id.item_description_edit_text, "Books");
        type(activity, R.id.item_value_edit_text, "1500");
        shadowOf(activity).clickMenuItem(R.id.action_done);

        follow(PendingShipmentsActivity.class);
        ArrayList<Shipment> pending = Valvavo.getWritableDatabase().readShipments();
        assertEquals(1, pending.size());
        Shipment shipment = pending.get(0);
        // The stored price is the total for the quantity, 360.0, not the per-item 180.0.
        assertEquals(360.0, shipment.getItemPrice(), 0);
        assertEquals("2", shipment.getItemQuantity());
        assertEquals(2, shipment.getItemTypeId());
        assertEquals(4, shipment.getWeightTypeId());
        assertEquals(2, shipment.getShipmentTypeId());
        // The delivery type comes from the intent extra and preferences saved before the test, not
        // from an option on this screen.
        assertEquals(1, shipment.getDeliveryTypeId());
        assertEquals("Ananya Sen", shipment.getRecipientName());
        assertEquals("kol-esplanade", shipment.getPlaceId());
        assertEquals("Books", shipment.getItemDescription());
        assertTrue(shipment.getImage().length > 0);
    }

    @Test
    public void theQuantityStaysBetweenOneAndAHundredAndRecomputesTheTotal() {
        group(R.id.itemDetailsLinearLayout).findViewById(1).performClick();
        check(R.id.weightTypeRadioButton, 2, "50.0");
        // The quantity does not go below 1 or above 100. Removing at 1 keeps 1, and adding at 100
        // keeps 100.
        activity.findViewById(R.id.remove_quantity).performClick();
        assertEquals("1", text(activity, R.id.quantity));
        type(activity, R.id.quantity, "100");
        activity.findViewById(R.id.add_quantity).performClick();
        assertEquals("100", text(activity, R.id.quantity));
        activity.findViewById(R.id.remove_quantity).performClick();
        assertEquals("99", text(activity, R.id.quantity));
        // The total is recomputed as 50.0 × 99 = 4950.0.
        assertEquals("4950.0", text(activity, R.id.calculatedPrice));
    }

    @Test
    public void doneNeedsADescriptionAValueAnImageAndAPrice() throws Exception {
        // Done checks description, value, image and price in that order. Each step fixes one of
        // them and clicks again to reach the next check.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        assertEquals("Please provide an item description",
                ((TextInputLayout) activity.findViewById(R.id.item_description_text_input_layout)).getError());
        type(activity, R.id.item_description_edit_text, "Books");
        shadowOf(activity).clickMenuItem(R.id.action_done);
        assertEquals("Please provide value of item", ((TextInputLayout) activity.findViewById(R.id.item_value_text_input_layout)).getError());
        type(activity, R.id.item_value_edit_text, "1500");
        shadowOf(activity).clickMenuItem(R.id.action_done);
        waitForDialog("Please provide an item image").dismiss();

        // a photo from the camera, and no weight chosen: no price
        chooseImage("Camera", null);
        shadowOf(activity).clickMenuItem(R.id.action_done);
        // With a price of 0 the minimum order dialog stops the save, so nothing is stored and no
        // screen is opened.
        waitForDialog("The price of the shipment is less than minimum order value");
        assertEquals(0, Valvavo.getWritableDatabase().readShipments().size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anotherItemTypeOrAFailedPriceRequestDropsThePriceShown() {
        group(R.id.itemDetailsLinearLayout).findViewById(1).performClick();
        check(R.id.weightTypeRadioButton, 2, "50.0");
        group(R.id.itemDetailsLinearLayout).findViewById(2).performClick();
        // Changing the item type clears the price shown, even though a weight had been priced.
        assertEquals("0.0", text(activity, R.id.calculatedPrice));

        check(R.id.weightTypeRadioButton, 4, "120.0");
        // Pointing the base URL at a path the server lacks makes the next price request fail.
        urlEndPoints.KEY_UAT_BASE_URL_API = server.url() + "missing/";
        group(R.id.weightTypeRadioButton).findViewById(3).performClick();
        waitFor("the price request to fail", () -> activity.findViewById(R.id.price_progress_wheel).getVisibility() == View.GONE);
        // After the failure the wheel hides, the price falls back to 0.0 and a toast asks the user
        // to sign in again.
        assertEquals("0.0", text(activity, R.id.calculatedPrice));
        assertEquals("Oops something is wrong. Please logout and sign in", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInactiveFirstItemTypeGetsNoButton() {
        // The first row never gets setActive and the second is set to 1. Inserting with true
        // replaces the synced item types before the screen is reopened with the same intent.
        Item inactive = new Item(), parcel = new Item();
        inactive.setId(1);
        inactive.setCode("Document");
        inactive.setName("Documents");
        parcel.setId(2);
        parcel.setCode("Parcel");
        parcel.setName("Parcels");
        parcel.setActive(1);
        Valvavo.getWritableDatabase().insertItemType(new ArrayList<>(java.util.Arrays.asList(inactive, parcel)), true);
        activity = open(ItemDetailsActivity.class, activity.getIntent());
        // Only the active row gets a button.
        assertEquals(1, group(R.id.itemDetailsLinearLayout).getChildCount());
    }

    @Test
    public void backAsksBeforeLeavingForThePendingShipments() {
        // Back first asks for confirmation, and its positive button opens the pending shipments.
        activity.onBackPressed();
        waitForDialog("Are you sure?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        follow(PendingShipmentsActivity.class);
    }
}
