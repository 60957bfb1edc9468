/*
 * Shows the signed-in customer's shipments, fetched from the server, in a list, with separate
 * views for loading, no connection and no shipments. onCreate sets up the toolbar and calls
 * initialize, which finds the views and reads the locally stored pending shipments. It then wires
 * the add and try-again taps and posts a Volley request whose reply is parsed into Shipment
 * objects and handed to TrackShipmentsAdapter. The views, the preferences and the pending list are
 * fields these steps share, so initialize must run before onClick and before any request. onResume
 * sends the user back to LauncherActivity once the stored time is more than half an hour old.
 */
package com.valvavo.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvavo.R;
import com.valvavo.adapters.TrackShipmentsAdapter;
import com.valvavo.classes.Valvavo;
import com.valvavo.classes.SharedPreferenceClass;
import com.valvavo.classes.Shipment;
import com.valvavo.extras.urlEndPoints;
import com.valvavo.logging.L;
import com.valvavo.network.VolleySingleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackShipments extends AppCompatActivity {

    private Toolbar toolbar;
    private JSONArray shipmentListArray;
    /**
     * Scratch fields that parseJsonResponse overwrites for each shipment before copying them into
     * a new Shipment; afterwards they hold the last parsed shipment's values.
     */
    private String itemQuantity, recipientContact, recipientName, city, streetNo, route, state, postalCode, imageURL, shipmentID, shipmentStatus, itemPrice;
    /**
     * shipmentArrayList is set from each server reply; pendingShipmentArrayList starts empty and
     * is replaced in initialize by the shipments read from the local database.
     */
    private ArrayList<Shipment> shipmentArrayList, pendingShipmentArrayList = new ArrayList<>();
    private SharedPreferenceClass preferenceClass;
    private TextView tryAgain, addShipmentTextView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private TrackShipmentsAdapter mTrackShipmentAdapter;
    private RelativeLayout progressWheel, noInternet, noShipments, shipmentAdd;
    private TrackShipments activity;
    private Intent intent;
    int firstVisibleItem, visibleItemCount, totalItemCount, pastVisiblesItems;
    private int previousTotal = 0;
    /**
     * Stays true until the list is first scrolled to its last row, and nothing in this class sets
     * it back to true.
     */
    private boolean loading = true;
    private int visibleThreshold = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_shipments);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Track shipments");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        hideKeyboard();

        // initialize must come first: onClick sets listeners on views that initialize finds, and
        // the request uses progressWheel and preferenceClass.
        initialize();
        onClick();

        // The pending list was read from the database in initialize; this text is set only when
        // that list is empty, which is the same case in which the add tap opens PickupActivity.
        if (pendingShipmentArrayList.isEmpty()) {
            addShipmentTextView.setText("Add new shipment");
        }

        // Volley delivers the reply through the main thread's message queue, so the listener runs
        // after onCreate returns, by which time mTrackShipmentAdapter below is set.
        sendTrackShipmentsJsonRequest();

        mRecyclerView = (RecyclerView) findViewById(R.id.track_shipments_recycler_view);
        mTrackShipmentAdapter = new TrackShipmentsAdapter(getApplicationContext(), activity);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mTrackShipmentAdapter);

        addShipmentTextView = (TextView) findViewById(R.id.shipmentAddText);
        //TODO: Pagination for Recycler view
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = linearLayoutManager.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                if (loading) {
                    // The last row is on screen when the first visible position plus the visible
                    // count reaches the item count, e.g. 5 rows shown from position 15 of 20 gives
                    // 20 >= 20; loading then turns false, so this log fires once.
                    if ( visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        loading = false;
                        Log.v("...", "Last Item Wow !");
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {

        //Session time out - 30 mins
        if((System.currentTimeMillis() - preferenceClass.getCurrentTime())>1800000L){
            // Example: a stored time 31 minutes old gives 1860000 ms, which is over 1800000, so
            // the launcher opens and this activity finishes. preferenceClass is set in onCreate,
            // which runs before onResume.
            Intent i = new Intent(this, LauncherActivity.class);
            startActivity(i);
            finish();
        }
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_track_shipments, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, including the up arrow enabled in onCreate, is handled by the base class.
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }


    public void initialize() {
        tryAgain = (TextView) findViewById(R.id.try_again);

        noInternet = (RelativeLayout) findViewById(R.id.no_internet);
        // Read once here, so shipments saved after this point do not change the add button's
        // target until the activity is created again.
        pendingShipmentArrayList = Valvavo.getWritableDatabase().readShipments();
        preferenceClass = new SharedPreferenceClass(getApplicationContext());
        progressWheel = (RelativeLayout) findViewById(R.id.progress_wheel);
        noShipments = (RelativeLayout) findViewById(R.id.noShipments);
        shipmentAdd = (RelativeLayout) findViewById(R.id.shipmentAdd);
        addShipmentTextView = (TextView) findViewById(R.id.shipmentAddText);
    }

    public void onClick() {

        shipmentAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no locally pending shipment the add tap starts at PickupActivity; otherwise
                // it goes straight to DeliveryAddressSearchActivity.
                if (pendingShipmentArrayList.isEmpty()) {
                    intent = new Intent(TrackShipments.this, PickupActivity.class);
                } else {
                    intent = new Intent(TrackShipments.this, DeliveryAddressSearchActivity.class);
                }
                startActivity(intent);
            }
        });
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds and queues a fresh request and shows the progress wheel again.
                sendTrackShipmentsJsonRequest();
            }
        });
    }

    //TODO: Handle status codes
    /**
     * This method returns the URL for fetching existing or pending shipments
     *
     * @return track shipments API URL
     */
    public String getTrackShipmentsURL() {
        // The URL is the three urlEndPoints constants joined in order, with no separators added.
        return urlEndPoints.KEY_UAT_BASE_URL_API + urlEndPoints.KEY_SHIPMENT + urlEndPoints.KEY_HISTORY;
    }

    /**
     * This method sends a JSON object to get the list of track shipments
     */
    public void sendTrackShipmentsJsonRequest() {

        progressWheel.setVisibility(View.VISIBLE);
        // The body sent is {"payload": {"customer_id": ...}, "token": ...}. A JSONException while
        // building it is only printed, and the request is still sent with whatever was put.
        JSONObject trackShipment = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {

        jsonObject.put("customer_id", preferenceClass.getCustomerId());
        trackShipment.put("payload", jsonObject);
        trackShipment.put("token", preferenceClass.getAccessToken());

        } catch (JSONException e) {
           e.printStackTrace();
        }

        RequestQueue requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        // A POST with the JSON body; the anonymous subclass below adds the session cookie as a
        // header.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, getTrackShipmentsURL(), trackShipment,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressWheel.setVisibility(View.GONE);
                        // An answer after a failed try replaces the no-internet view.
                        noInternet.setVisibility(View.GONE);
                        L.m(response.toString());

                        // A reply without a usable shipments array parses to an empty list, which
                        // shows the no-shipments view and leaves the adapter's list as it was.
                        shipmentArrayList = parseJsonResponse(response);
                        L.m(shipmentArrayList.toString());
                        if (shipmentArrayList.isEmpty()) {
                            noShipments.setVisibility(View.VISIBLE);
                        } else {
                            noShipments.setVisibility(View.GONE);
                            mTrackShipmentAdapter.setShipmentArrayList(shipmentArrayList);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The wheel is hidden on any error. An error type not named below, such as a plain
                // VolleyError, leaves the no-internet view as it was.
                if (progressWheel.getVisibility() == View.VISIBLE) {
                    progressWheel.setVisibility(View.GONE);
                }
                // NoConnectionError is a subclass of NetworkError, so it is taken by this first
                // branch. Every branch shows the same no-internet view, with its try again.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    noInternet.setVisibility(View.VISIBLE);
                } else if (error instanceof AuthFailureError) {
                    noInternet.setVisibility(View.VISIBLE);
                } else if (error instanceof ServerError) {
                    noInternet.setVisibility(View.VISIBLE);
                } else if (error instanceof NetworkError) {
                    noInternet.setVisibility(View.VISIBLE);
                } else if (error instanceof ParseError) {
                    noInternet.setVisibility(View.VISIBLE);
                }
            }
        }) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                // Volley's base getHeaders returns an immutable empty map, so it is swapped for a
                // HashMap before the cookie is put; a non-empty map from super is changed in
                // place.
                if (headers == null
                        || headers.equals(Collections.emptyMap())) {
                    headers = new HashMap<String, String>();
                }
                headers.put("Cookie", preferenceClass.getCookie());
                return headers;
            }
        };

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * This method parses the response on the basis of JSON Object
     *
     * @param response This is the response received from the server
     * @return arrayList of shipment objects
     */
    public ArrayList<Shipment> parseJsonResponse(JSONObject response) {

        // A null response or one with no keys skips parsing and returns this empty list.
        ArrayList<Shipment> shipmentArrayList = new ArrayList<>();

        if (response != null && response.length() > 0) {

            try {
                // A missing key here or in any shipment throws JSONException, and a price or id that
                // is not a number throws NumberFormatException; the catch below then returns only
                // the shipments parsed before the failing one.
                shipmentListArray = response.getJSONArray("shipments");

                for (int i = 0; i < shipmentListArray.length(); i++) {
                    JSONObject shipmentObject = shipmentListArray.getJSONObject(i);
                    // Keys map to fields as read here: delivery_city fills state and
                    // delivery_locality fills city.
                    streetNo = shipmentObject.getString("delivery_street_number");
                    route = shipmentObject.getString("delivery_route");
                    state = shipmentObject.getString("delivery_city");
                    city = shipmentObject.getString("delivery_locality");
                    postalCode = shipmentObject.getString("delivery_postal_code");
                    imageURL = shipmentObject.getString("item_image");
                    itemQuantity = shipmentObject.getString("item_qty");
                    shipmentStatus = shipmentObject.getString("status");
                    recipientName = shipmentObject.getString("deliver_to");
                    recipientContact = shipmentObject.getString("delivery_tos_phone_no");
                    itemPrice = shipmentObject.getString("price");
                    shipmentID = shipmentObject.getString("id");

                    Shipment current = new Shipment();
                    current.setImageURL(imageURL);
                    current.setCity(city);
                    current.setPostalCode(postalCode);
                    current.setState(state);
                    current.setStreetNo(streetNo);
                    current.setRoute(route);
                    current.setItemQuantity(itemQuantity);
                    current.setRecipientName(recipientName);
                    current.setRecipientContact(recipientContact);
                    // price must be a decimal string, e.g. "12.50" gives 12.5, and id must fit in
                    // an int.
                    current.setItemPrice(Double.parseDouble(itemPrice));
                    current.setShipmentStatusMessage(shipmentStatus);
                    current.setItemId(Integer.parseInt(shipmentID));
                    shipmentArrayList.add(current);
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return shipmentArrayList;
    }

    /**
     * Method to hide the keyboard
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            // hideSoftInputFromWindow needs a window token, so nothing is done when no view has
            // focus.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
