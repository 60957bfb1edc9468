/*
 * Base for Robolectric tests of the app. Before each test, startHost launches a StubServer,
 * rewrites the urlEndPoints base URLs to it, grants the permissions and plants a GPS last known
 * location. It then stamps a session start so screens pass their 30-minute check, and after each
 * test the server stops. The static helpers drive the screens: waitFor spins the main looper until
 * a condition holds, follow picks up and opens the next started activity, and the view helpers lay
 * out lists, read row text and type into fields.
 */
package com.valvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvavo.classes.SharedPreferenceClass;
import com.valvavo.extras.urlEndPoints;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Runs the app as its host does: the stand-in server on loopback with the urlEndPoints settings
 * pointed at it, the app's permissions granted, a last known location in Kolkata with location
 * services on, and a session started now.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Park Street, Kolkata */
    public static final double LATITUDE = 22.5535, LONGITUDE = 88.3520;

    protected StubServer server;
    protected Application app;
    protected SharedPreferenceClass preferences;

    @Before
    public void startHost() throws Exception {
        server = startHost(LATITUDE, LONGITUDE);
        app = RuntimeEnvironment.getApplication();
        preferences = new SharedPreferenceClass(app);
        // Without this stamp getCurrentTime gives 0, and any screen's onResume would jump to
        // LauncherActivity.
        preferences.saveCurrentTime(System.currentTimeMillis());
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /** Sets the host up; the start example shares it. */
    public static StubServer startHost(double latitude, double longitude) throws Exception {
        StubServer server = StubServer.start();
        // These static fields are assigned here, so every URL built after this, such as
        // getDatabaseSyncUrl, reaches the server.
        urlEndPoints.KEY_UAT_BASE_URL_API = server.apiUrl();
        urlEndPoints.KEY_GEOCODE_URL = server.geocodeUrl();
        urlEndPoints.KEY_AUTOCOMPLETE_API = server.autocompleteUrl();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider gets a location, and LocationUtils asks GPS first, so it finds
        // this one without the network fallback.
        shadowOf(locationManager).setLocationEnabled(true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        return server;
    }

    /** Runs the main looper until the condition holds, for ten seconds at the most. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // 10000 ms from now; the condition is tested before the deadline, so one already true
        // returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Idling the main looper delivers posted work such as Volley responses; the short
            // sleep gives the network threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the screen that the app starts next and opens it as the app asked. */
    public static <T extends Activity> T follow(Class<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        // peek leaves the intent in place; getNextStartedActivity below then takes it, so the
        // following call sees the next one.
        waitFor(screen.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A different screen started next fails the test here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building with the app's own intent carries its extras, e.g. otpStart, into the opened
        // screen; setup runs it through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The message of the dialog shown last, once it shows. */
    protected static AlertDialog waitForDialog(String message) {
        // Only a showing dialog whose message equals the text exactly ends the wait.
        waitFor("a dialog saying " + message, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && message.equals(dialogMessage(ShadowDialog.getLatestDialog())));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String dialogMessage(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        // Dialogs without the standard message view give null, which never equals a message.
        return message == null ? null : message.getText().toString();
    }

    /** Lays the list out on a tall screen and gives its row at position. */
    public static View row(RecyclerView list, int position) {
        // 20000 px tall so the RecyclerView lays out and binds many rows at once; a position
        // outside the laid-out rows has no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts a row shows, joined with " | ". */
    public static String rowText(View row) {
        // Buttons and EditTexts are TextViews too, so their text is collected.
        if (row instanceof TextView) {
            return ((TextView) row).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (!(row instanceof ViewGroup)) {
            return "";
        }
        ViewGroup group = (ViewGroup) row;
        for (int i = 0; i < group.getChildCount(); i++) {
            String child = rowText(group.getChildAt(i));
            if (!child.isEmpty()) {
                // Empty texts are skipped so separators don't double: children "A", "" and "B"
                // give "A | B".
                text.append(text.length() == 0 ? "" : " | ").append(child);
            }
        }
        return text.toString();
    }

    protected static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /**
     * Sets the text directly with no key events, so text watchers fire but key listeners don't.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
