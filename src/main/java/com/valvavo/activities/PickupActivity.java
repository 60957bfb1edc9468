/*
 * Runs the pickup-location screen. It starts the map on the coordinates saved in preferences and
 * lets the user either pan and pin the map centre or type an address that sends an autocomplete
 * request. The results are kept only for one city and shown in a list. Reverse geocoding of the
 * current coordinates fills the address and pincode boxes. Confirming validates three fields,
 * saves them to preferences and opens DeliveryAddressSearchActivity. The camera listener, the
 * autocomplete parser and onMapReady all write currentLatitude/currentLongitude, and getRequestUrl
 * reads them, while pickupLocationSet decides whether camera moves are acted on.
 */
package com.valvavo.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valvavo.R;
import com.valvavo.adapters.AddressSearchAdapter;
import com.valvavo.classes.Address;
import com.valvavo.classes.MyLinearLayoutManager;
import com.valvavo.classes.SharedPreferenceClass;
import com.valvavo.extras.urlEndPoints;
import com.valvavo.logging.L;
import com.valvavo.network.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the map's ready callback and as the click listener of the address list adapter, so
 * both getMapAsync and the adapter call back into this activity.
 */
public class PickupActivity extends LocationUtils
        implements OnMapReadyCallback,AddressSearchAdapter.ClickListener{

    /**
     * Scratch fields written while parsing responses; the autocomplete parser nulls the component
     * fields before each result so that one result's values do not carry into the next.
     */
    private String city,country,state,route,premise,pincode,gPlaceId;
    /**
     * Reference point for the distance checks in the camera listener; it moves only when that
     * listener sends a geocode request.
     */
    private Double previousLatitude,previousLongitude;

    private GoogleMap mMap;
    private Address mAddress;
    private RecyclerView mRecyclerView;
    private AddressSearchAdapter mAdapter;
    /**
     * Holds the results of the latest autocomplete response; filter() searches it and itemClicked
     * reads from it by position.
     */
    private ArrayList<Address> addressArrayList = new ArrayList<>();
    private EditText address,pincodeText,landmarkText;
    private TextView pickupMarker;
    private LinearLayout markerLayout,confirmPickupLayout,addressBox;
    private JSONArray addressComponents,typesArray;
    /**
     * latLng is the device position read in onMapReady; center and lastCenterLatLng follow every
     * camera move; pickedLatLng is the chosen autocomplete result.
     */
    private LatLng center,latLng,lastCenterLatLng,pickedLatLng;
    private JSONObject locationObject,geometryObject;
    private int pickupToastVisible = 0;
    private Button confirmPickupButton;
    /**
     * Shared by both parsers, so it holds whichever response was parsed last.
     */
    String formattedAddress;
    private String enteredText;
    /**
     * True once the user has pinned the centre; while it is true, camera moves skip the distance
     * checks until the current-location button clears it.
     */
    private Boolean pickupLocationSet = false;
    /**
     * Set when the address box becomes empty; autocomplete requests are sent only while it is
     * true.
     */
    private Boolean isAddressTextEmpty = false;
    private String pickupLat, pickupLong;
    private SharedPreferenceClass preferenceClass;
    private ImageView currentLocationButton;
    private String currentGplaceId;
    protected Location mLastLocation;
    /**
     * Coordinates as strings, used to build the geocode URL; they are also saved as the pickup
     * point when the marker is pinned.
     */
    String currentLatitude; String currentLongitude;
    private Toolbar toolbar;
    private Double x,y;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup);
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs later and reads preferenceClass and the address and pincode boxes, so
        // initialize() has to stay in onCreate.
        mapFragment.getMapAsync(this);
        // Initialize all views from the xml layout
        initialize();

        // call all onclick methods on all button and layouts
        onClick();

        //call text changed listener
        onSearchTextChanged();
        // The watcher added above uses mRecyclerView and mAdapter, so both are created here before
        // the user can type.
        mRecyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        // The list stays hidden until the address text is non-empty and shorter than 16
        // characters.
        mRecyclerView.setVisibility(View.GONE);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new AddressSearchAdapter(getApplicationContext(),PickupActivity.this);
        // Routes list taps to itemClicked below.
        mAdapter.setClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Set Pickup Location");
        setSupportActionBar(toolbar);
        // getSupportActionBar() is null-checked before the up arrow is enabled.
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onResume(){
        // 1800000 ms is 30 minutes. If more time than that has passed since the time stored in
        // preferences, the launcher screen is started and this one finishes. The code after this
        // still runs, down to super.onResume.
        if ((System.currentTimeMillis() - preferenceClass.getCurrentTime()) > 1800000) {
            Intent i = new Intent(PickupActivity.this, LauncherActivity.class);
            startActivity(i);
            finish();
        }
        // Checked on each resume. The dialog cannot be dismissed by back or outside taps, and
        // "Enable" opens the system location settings; returning from there resumes this screen,
        // so the check runs again.
        if(!isLocationEnabled(getApplicationContext())){
            AlertDialog.Builder alert = new AlertDialog.Builder(PickupActivity.this);
            alert.setTitle("Location Services Disabled");
            alert.setCancelable(false);
            alert.setMessage("Please enable location services");
            alert.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });
            alert.show();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Initialize all views and instances
     */
    public void initialize(){
        confirmPickupLayout = (LinearLayout)findViewById(R.id.confirmPickupLayout);
        // onResume uses preferenceClass, so this must run in onCreate before the first resume.
        preferenceClass = new SharedPreferenceClass(getApplicationContext());
        pickupMarker = (TextView)findViewById(R.id.locationMarkertext);
        markerLayout = (LinearLayout)findViewById(R.id.locationMarker);
        address = (EditText)findViewById(R.id.addressText);
        currentLocationButton = (ImageView)findViewById(R.id.current_location);
        addressBox = (LinearLayout)findViewById(R.id.addressBox);
        pincodeText = (EditText)findViewById(R.id.pincodeText);
        landmarkText = (EditText)findViewById(R.id.landmarkText);
        confirmPickupButton = (Button)findViewById(R.id.confirmPickup);
    }

    /**
     * All On click listeners are called from here
     */
    public void onClick(){
        currentLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // latLng is set only in onMapReady, so before the map is ready a tap opens the
                // location settings instead.
                if(latLng == null){
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }else{
                    // A hidden floating marker means a pin was set; showing it again and clearing
                    // the flag lets camera moves update the pickup once more.
                    if (markerLayout.getVisibility() == View.GONE) {
                        markerLayout.setVisibility(View.VISIBLE);
                        pickupLocationSet = false;
                        mMap.clear();
                    }
                    mMap.clear();
                    // The request is built from currentLatitude/currentLongitude, which hold the
                    // last camera centre and not latLng. The geocode therefore describes where the
                    // camera was when the button was tapped.
                    sendJsonRequest();
                    // clear() above removed every marker, so the current-location marker is added
                    // back before the camera animates to it at zoom 15.
                    mMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.current_location_marker)));
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).tilt(0).bearing(0).build();
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    // Shows the saved pickup address at once; the geocode response later replaces
                    // it with the formatted address.
                    address.setText(preferenceClass.getPickupAddress());
                }
            }
        });
        pickupMarker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // set pickup locationSet Boolean to true so that onCameraChange do not execute during
                // the operation
                pickupLocationSet = true;

                //hide the map marker
                markerLayout.setVisibility(View.GONE);
                // lastCenterLatLng is the last camera centre recorded by onCameraChange.
                mMap.addMarker(new MarkerOptions().position(lastCenterLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker)));
                // Zoom 16 here, one step closer than the zoom 15 used elsewhere, to frame the
                // pinned point.
                CameraPosition cameraPosition = new CameraPosition.Builder().target(lastCenterLatLng).zoom(16).tilt(0).bearing(0).build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                //Make the confirm pickup button visible
                if(confirmPickupLayout.getVisibility() == View.GONE){
                    confirmPickupLayout.setVisibility(View.VISIBLE);
                    slideInFromBottom();
                }
                // currentLatitude/currentLongitude are updated together with lastCenterLatLng in
                // onCameraChange, so the saved pickup matches the pinned point.
                preferenceClass.savePickupLatitude(currentLatitude);
                preferenceClass.savePickupLongitude(currentLongitude);
            }
        });
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the box take keyboard focus after it is tapped.
                address.setFocusableInTouchMode(true);
                if(confirmPickupLayout.getVisibility() == View.GONE){
                    confirmPickupLayout.setVisibility(View.VISIBLE);
                    slideInFromBottom();
                }
            }
        });
        confirmPickupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved unless all three checks in validationCheck pass.
                if(validationCheck()) {
                    preferenceClass.savePickupPincode(pincodeText.getText().toString());
                    preferenceClass.savePickupStreet(address.getText().toString());
                    // The landmark text is stored through savePickupRoute and the address text
                    // through savePickupStreet.
                    preferenceClass.savePickupRoute(landmarkText.getText().toString());
                    Intent intent = new Intent(PickupActivity.this, DeliveryAddressSearchActivity.class);
                    // CLEAR_TOP together with finish() keeps this screen from staying on the back
                    // stack behind the delivery screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Text changed search listener
     */
    public void onSearchTextChanged(){
        // setText calls made by code, such as the geocode response or itemClicked, also trigger
        // this watcher, not only typing.
        address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box hides the list and arms isAddressTextEmpty so the next typed
                // text sends a request.
                if (s.length() == 0 || s == "") {
                    isAddressTextEmpty = true;
                    if(mRecyclerView.getVisibility()==View.VISIBLE) {
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } else if (s.length() < 16) {
                    // Otherwise autocomplete is only sent for text shorter than 16 characters.
                    mRecyclerView.setVisibility(View.VISIBLE);
                    enteredText = s.toString();
                    // Nothing in this file sets the flag back to false. Once the box has been
                    // emptied, each later change under 16 characters sends a new request. Text of
                    // 16 characters or more leaves the list as it is.
                    if (isAddressTextEmpty) {
                        sendAutocompleteJsonRequest();
                    }
                }
                // Runs on every change, even for empty text. "park" keeps any result whose
                // formatted address contains "Park" in any case, and an empty query keeps all
                // results.
                final List<Address> filteredModelList = filter(addressArrayList, s.toString());
                mAdapter.animateTo(filteredModelList);
                // After the list changes, it is brought back to its first row.
                mRecyclerView.scrollToPosition(0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Maps are set from here. Location is read from the saved preferences
     * @param map
     */
    @Override
    public void onMapReady(final GoogleMap map) {
        // Stored so that the click handlers and the camera listener can reach the map.
        mMap = map;
        // The built-in my-location layer is off; a custom drawable marker marks the device
        // position instead.
        map.setMyLocationEnabled(false);
        currentLatitude = preferenceClass.getCurrentLatitude();
        currentLongitude = preferenceClass.getCurrentLongitude();
        try {
            // A failed parse is only printed here and leaves the reference point unset. The
            // unguarded parse on the next line throws on the same text.
            previousLatitude = Double.parseDouble(currentLatitude);
            previousLongitude = Double.parseDouble(currentLongitude);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        L.m(currentLatitude + "," + currentLongitude);
        latLng = new LatLng(Double.parseDouble(currentLatitude), Double.parseDouble(currentLongitude));
        map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.current_location_marker)));
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).tilt(0).bearing(0).build();
        // The first move centres the camera; the second applies zoom 15 with no tilt or bearing at
        // the same target.
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        // Prefills both boxes from preferences; setting the address text also triggers the search
        // watcher.
        address.setText(preferenceClass.getPickupAddress());
        pincodeText.setText(preferenceClass.getPickupPincode());
        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // The centre strings and lastCenterLatLng are updated on every move, even while a
                // pin is set.
                center = mMap.getCameraPosition().target;
                currentLatitude = String.valueOf(center.latitude);
                currentLongitude = String.valueOf(center.longitude);
                lastCenterLatLng = new LatLng(center.latitude,center.longitude);
                Log.e("Coordinates", String.valueOf(center.latitude) + "," + String.valueOf(center.longitude)+ String.valueOf(lastCenterLatLng));
                pickupMarker.setText(" Set your Location ");
                if (!pickupLocationSet) {
                    float[] distances = new float[1];
                    // Straight-line distance in metres from the current centre to the reference
                    // point, written into distances[0].
                    Location.distanceBetween(center.latitude, center.longitude, previousLatitude, previousLongitude, distances);
                    System.out.println("Distance: " + distances[0]);
                    // A pan of 150 m hides a visible confirm bar but sends nothing. A pan of 1200
                    // m also sends a geocode request and moves the reference point to the current
                    // centre, so the next request needs another 1000 m from there.
                    if (distances[0] > 100 && confirmPickupLayout.getVisibility() == View.VISIBLE) {
                        confirmPickupLayout.setVisibility(View.GONE);
                        slideOutTowardsBottom();

                    }
                    if (distances[0] > 1000) {
                        sendJsonRequest();
                        L.m("called");
                        previousLatitude = center.latitude;
                        previousLongitude = center.longitude;
                    }
                }
            }
        });
    }

    /**
     * HTTP request here for getting the address Components & formatted address Components
     */
    public void sendJsonRequest() {
        // Requests go through the shared queue returned by VolleySingleton.
        RequestQueue requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        // The URL is built when this call is made, from whatever currentLatitude/currentLongitude
        // hold at that moment.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, getRequestUrl(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                parseJsonResponse(jsonObject);
                // formattedAddress keeps its earlier value when a response has no results. It is
                // null only if no response has set it yet, in which case a placeholder is shown.
                if (formattedAddress == null) {
                    address.setText("Obtaining Address");
                } else {
                    address.setText(formattedAddress);
                }
                Log.e("error", jsonObject.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Timeout, no-connection and network errors pass the same message to L.T; auth,
                // server and parse errors are ignored here.
                if (volleyError instanceof TimeoutError) {
                    L.T(getApplicationContext(), "Something is wrong with the internet connectivity. Please try again");
                } else if (volleyError instanceof NoConnectionError) {
                    L.T(getApplicationContext(), "Something is wrong with the internet connectivity. Please try again");
                } else if (volleyError instanceof AuthFailureError) {

                } else if (volleyError instanceof ServerError) {

                } else if (volleyError instanceof NetworkError) {
                    L.T(getApplicationContext(), "Something is wrong with the internet connectivity. Please try again");
                } else if (volleyError instanceof ParseError) {

                }
            }
        });
        // Timeout of 1000 ms with zero retries, so a reply slower than one second ends in the
        // TimeoutError branch after one attempt.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * URL for request of Geocode Api here
     * @return
     */
    public String getRequestUrl() {
        // Joins the base geocode URL, the latitude, the comma constant, the longitude and the
        // sensor suffix. For example, "22.57" and "88.36" give base + "22.57" + comma + "88.36" +
        // suffix.
        return urlEndPoints.KEY_GEOCODE_URL + currentLatitude + urlEndPoints.KEY_COMMA + currentLongitude + urlEndPoints.KEY_SENSOR;
    }

    /**
     * Parse Json results from geocode Api
     * @param response
     */
    public void parseJsonResponse(JSONObject response) {
        // A null or empty object returns at once and leaves every field unchanged.
        if (response == null || response.length() <= 0) {
            return;
        } else {
            try {
                // A response without "results" throws JSONException, which is caught below after
                // printing, so the fields keep whatever was set before.
                JSONArray resultArray = response.getJSONArray("results");
                if (resultArray.length() > 0) {
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject resultListObject = resultArray.getJSONObject(0);
                        formattedAddress = resultListObject.getString("formatted_address");
                        addressComponents = resultListObject.getJSONArray("address_components");
                        gPlaceId = resultListObject.getString("place_id");
                        // The place id of the result is saved to preferences as the pickup place
                        // id.
                        preferenceClass.savePickupGplaceId(gPlaceId);
                    }
                    // Only the first entry of each component's types is compared, so a component
                    // listing postal_code second is not matched.
                    if (addressComponents.length() > 0) {
                        for (int j = 0; j < addressComponents.length(); j++) {
                            JSONObject addressComponentsObject = addressComponents.getJSONObject(j);
                            typesArray = addressComponentsObject.getJSONArray("types");
                            if (typesArray.getString(0).contentEquals("postal_code")) {
                                if (!addressComponentsObject.isNull("long_name")) {
                                    pincode = addressComponentsObject.getString("long_name");
                                }
                                // If long_name is null, the previous pincode value is written to
                                // the box. If no postal_code component exists, the box is not
                                // touched.
                                pincodeText.setText(pincode);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Autocomplete Url here
     * @return
     */
    public String getAutocompleteRequestUrl(){
        // enteredText is appended encoded, so "salt lake" is sent as "salt%20lake".
        return urlEndPoints.KEY_AUTOCOMPLETE_API.concat(Uri.encode(enteredText));
    }

    /**
     * HTTP request here for getting the address Components & formatted address Components
     * for Auto Complete Api
     */
    public void sendAutocompleteJsonRequest() {
        // Sends the current enteredText; the response replaces the list contents.
        RequestQueue requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, getAutocompleteRequestUrl(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // addressArrayList holds the accepted results of this search alone, and the
                // adapter receives the whole list.
                addressArrayList.clear();
                // The parser appends the accepted results to addressArrayList, which the next line
                // hands to the adapter.
                parseJSONResponse(jsonObject);
                Log.e("response", jsonObject.toString());
                mAdapter.setAddressArrayList(addressArrayList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Unlike sendJsonRequest, every listed error type passes the same message to L.T.
                if (volleyError instanceof TimeoutError) {
                    L.T(getApplicationContext(), "Something is wrong with the internet connectivity. Please try again");
                } else if (volleyError instanceof NoConnectionError) {
                    L.T(getApplicationContext(), "Something is wrong with the internet connectivity. Please try again");
                } else if (volleyError instanceof AuthFailureError) {
                    L.T(getApplicationContext(), "Something is wrong with the internet connectivity. Please try again");
                } else if (volleyError instanceof ServerError) {
                    L.T(getApplicationContext(), "Something is wrong with the internet connectivity. Please try again");
                } else if (volleyError instanceof NetworkError) {
                    L.T(getApplicationContext(), "Something is wrong with the internet connectivity. Please try again");
                } else if (volleyError instanceof ParseError) {
                    L.T(getApplicationContext(), "Something is wrong with the internet connectivity. Please try again");
                }
            }
        });
        // One attempt with a 1000 ms timeout, as in sendJsonRequest.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);

    }
    /**
     * Parse Json results from Autocomplete Api
     * @param response
     */
    private void parseJSONResponse(JSONObject response) {
        // Same guard as parseJsonResponse: a null or empty object adds nothing, and the list is
        // already empty.
        if (response == null || response.length() <= 0) {
            return;
        } else {
            try {
                JSONArray resultArray = response.getJSONArray("results");
                if (resultArray.length() > 0) {
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject resultListObject = resultArray.getJSONObject(i);
                        // These shared fields are overwritten for each result, so after the loop
                        // they hold the last result's values.
                        formattedAddress = resultListObject.getString("formatted_address");
                        addressComponents = resultListObject.getJSONArray("address_components");
                        gPlaceId = resultListObject.getString("place_id");
                        // Each result starts without components of its own.
                        city = country = state = pincode = premise = route = null;


                        // A top-level "location" is read first and "geometry.location" second, so
                        // when both exist the geometry values win. If neither exists, the
                        // coordinates of the previous result or the camera centre carry over.
                        // These writes also change the coordinates used by the next geocode
                        // request.
                        if (resultListObject.has("location") && !resultListObject.isNull("location")) {
                            locationObject = resultListObject.getJSONObject("location");
                            if (locationObject.has("lat") && !locationObject.isNull("lat")) {
                                currentLatitude = locationObject.getString("lat");
                            }
                            if (locationObject.has("lng") && !locationObject.isNull("lng")) {
                                currentLongitude = locationObject.getString("lng");
                            }
                        }
                        if (resultListObject.has("geometry") && !resultListObject.isNull("geometry")) {
                            geometryObject = resultListObject.getJSONObject("geometry");
                            if (geometryObject.has("location") && !geometryObject.isNull("location")) {
                                locationObject = geometryObject.getJSONObject("location");
                                if (locationObject.has("lat") && !locationObject.isNull("lat")) {
                                    currentLatitude = locationObject.getString("lat");
                                }
                                if (locationObject.has("lng") && !locationObject.isNull("lng")) {
                                    currentLongitude = locationObject.getString("lng");
                                }

                            }
                        }

                        // A result lacking one of the components below leaves its field null,
                        // and one without locality or country fails the city check below.
                        if (addressComponents.length() > 0) {
                            // Each component is matched on the first entry of its types only, and
                            // the if-else chain assigns at most one field per component.
                            for (int j = 0; j < addressComponents.length(); j++) {
                                JSONObject addressComponentsObject = addressComponents.getJSONObject(j);
                                typesArray = addressComponentsObject.getJSONArray("types");
                                if (typesArray.getString(0).contentEquals("locality")) {
                                    if (!addressComponentsObject.isNull("long_name")) {
                                        city = addressComponentsObject.getString("long_name");
                                    }
                                } else if (typesArray.getString(0).contentEquals("country")) {
                                    if (!addressComponentsObject.isNull("long_name")) {
                                        country = addressComponentsObject.getString("long_name");
                                    }
                                } else if (typesArray.getString(0).contentEquals("administrative_area_level_1")) {
                                    if (!addressComponentsObject.isNull("long_name")) {
                                        state = addressComponentsObject.getString("long_name");
                                    }
                                } else if (typesArray.getString(0).contentEquals("postal_code")) {
                                    if (!addressComponentsObject.isNull("long_name")) {
                                        pincode = addressComponentsObject.getString("long_name");
                                    }
                                } else if (typesArray.getString(0).contentEquals("premise")) {
                                    premise = addressComponentsObject.getString("long_name");
                                } else if (typesArray.getString(0).contentEquals("sublocality_level_2")) {
                                    route = addressComponentsObject.getString("long_name");
                                }
                            }
                        }
                        // Only addresses inside the serviced city are offered
                        if ("India".equals(country) && "Kolkata".equals(city)) {
                            // Street comes from the premise component and route from
                            // sublocality_level_2. The coordinates stay strings as read and are
                            // parsed later in itemClicked.
                            mAddress = new Address();
                            mAddress.setFormattedAddress(formattedAddress);
                            mAddress.setCity(city);
                            mAddress.setCountry(country);
                            mAddress.setPincode(pincode);
                            mAddress.setState(state);
                            mAddress.setStreet(premise);
                            mAddress.setRoute(route);
                            mAddress.setLatitude(currentLatitude);
                            mAddress.setLongitude(currentLongitude);
                            mAddress.setGplaceId(gPlaceId);
                            // Accepted results keep the order of the response.
                            addressArrayList.add(mAddress);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * FIlter on autocomplete text box
     * @param models
     * @param query
     * @return
     */
    private List<Address> filter(List<Address> models, String query) {
        // Both the query and each formatted address are lowercased, and a result is kept when its
        // address contains the query as a substring. A new list is returned and models is left
        // unchanged.
        query = query.toLowerCase();
        final List<Address> filteredModelList = new ArrayList<>();
        for (Address model : models) {
            final String text = model.getFormattedAddress().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Animation on confirm pickup button
     */
    public void slideInFromBottom() {
        // Plays only the slide-in animation; callers set the bar visible themselves before calling
        // this.
        Animation tvAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_bottom);
        confirmPickupLayout.startAnimation(tvAnim);
    }

    /**
     * Animation on confirm pickup button
     */
    public void slideOutTowardsBottom() {
        // The camera listener sets the bar to GONE before calling this, so the animation plays on
        // a view that is already hidden.
        Animation tvAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_bottom);
        confirmPickupLayout.startAnimation(tvAnim);
    }

    /**
     * To check whether Location and GPS is enabled or not
     * @param context
     * @return
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        String locationProviders;
        // From KitKat on, the location mode setting decides the result: a missing setting gives
        // false, and any mode other than off gives true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        }else{
            // Before KitKat, the allowed-providers string is read instead, and it is empty when no
            // provider is enabled.
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    @Override
    public void itemClicked(View view, int position) {
        // position indexes addressArrayList. The keyboard is hidden and the list closed before the
        // result is applied.
        hideKeyboard();
        confirmPickupLayout.setVisibility(View.VISIBLE);
        slideInFromBottom();
        mRecyclerView.setVisibility(View.GONE);
        pickupLat = addressArrayList.get(position).getLatitude();
        pickupLong = addressArrayList.get(position).getLongitude();
        // The result's coordinate strings are saved as the pickup point and then parsed into
        // pickedLatLng for the camera.
        preferenceClass.savePickupLatitude(pickupLat);
        preferenceClass.savePickupLongitude(pickupLong);
        String pincode = addressArrayList.get(position).getPincode();
        currentGplaceId = addressArrayList.get(position).getGplaceId();
        preferenceClass.savePickupGplaceId(currentGplaceId);
        pickedLatLng = new LatLng(Double.parseDouble(pickupLat), Double.parseDouble(pickupLong));
        CameraPosition cameraPosition = new CameraPosition.Builder().target(pickedLatLng).zoom(15).tilt(0).bearing(0).build();
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        // The animation ends on the chosen result at zoom 15. The camera listener then fires and,
        // if no pin is set, may hide the confirm bar or geocode when the result lies more than 100
        // m or 1000 m from the reference point.
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        // This setText runs the search watcher again, with the full formatted address as the
        // query.
        address.setText(addressArrayList.get(position).getFormattedAddress());
        // A result without a postal code leaves the current pincode text in place.
        if(pincode!=null) {
            pincodeText.setText(pincode);
        }
    }

    /**
     * Check the landmark address and Pincode validations
     * @return
     */
    public Boolean validationCheck(){
        // Checks run in order and only the first failure is reported through L.t. For example, an
        // address and landmark with pincode "70001" fail at the length check.
        if(address.getText().length() == 0){
            L.t(getApplicationContext(),"Please provide a pickup address");
        }else if(pincodeText.getText().length() != 6){
            L.t(getApplicationContext(), "Pincode must contain 6 digits");
        }else if(landmarkText.getText().length() == 0){
            L.t(getApplicationContext(), "Please provide a landmark");
        }else{
            return true;
        }
        return false;
    }

    /**
     * Method to hide the keyboard
     */
    private void hideKeyboard(){
        // With no focused view there is no window token to use, so nothing is done.
        View view = this.getCurrentFocus();
        if(view != null){
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
