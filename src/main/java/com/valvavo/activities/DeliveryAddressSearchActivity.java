/*
 * Lets the user pick a delivery address, then asks the server whether delivery to it is possible
 * before moving on. Typing two or more characters sends a GET to the autocomplete endpoint, and
 * the reply is parsed into addressArrayList for the adapter. A tap on a suggestion reaches
 * itemClicked, which fills the manual form and the deliveryLat, deliveryLong, currentGplaceId,
 * currentCountry and route fields. The proceed button validates the form, stores the pincode and
 * POSTs the pickup and delivery addresses. If the reply says available, ItemDetailsActivity opens
 * with the form values as extras.
 */
package com.valvavo.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvavo.R;
import com.valvavo.adapters.AddressSearchAdapter;
import com.valvavo.classes.Address;
import com.valvavo.classes.MyLinearLayoutManager;
import com.valvavo.classes.SharedPreferenceClass;
import com.valvavo.extras.urlEndPoints;
import com.valvavo.logging.L;
import com.valvavo.network.VolleySingleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the adapter's click listener, so taps on suggestions arrive at itemClicked
 * with the row position.
 */
public class DeliveryAddressSearchActivity extends AppCompatActivity implements AddressSearchAdapter.ClickListener {
    /**
     * Scratch values rewritten by parseJSONResponse for each result, plus the text sent to
     * autocomplete and the error text from the pincode reply.
     */
    private String enteredText, premise,latitude,longitude,country,city,pincode,state,gPlaceId,errorMsg;
    /**
     * Values of the tapped suggestion (coordinates, place id, country), set in itemClicked and
     * reused in the pincode request and the extras; deliveryTypeId comes from the pincode reply.
     */
    private String deliveryLat,deliveryLong,formattedAddress,currentCountry,currentGplaceId,deliveryTypeId;
    private JSONObject locationObject, geometryObject;
    private JSONArray addressComponents;
    private EditText deliveryAddressSearch,cityName,stateName,pincodeNo,street,contactNumber,recipientName;
    private LinearLayout addressManual;
    private RecyclerView mRecyclerView;
    private AddressSearchAdapter mAdapter;
    private Address address;
    private RelativeLayout proceedToNextStep,progressWheel,checkPinLoader;
    private TextInputLayout cityText, stateText, pincodeText, streetText,recipientNameText, contactNumberText;
    /**
     * Number of results read from one reply, capped at three.
     */
    private int noOfResults;
    private SharedPreferenceClass preferenceClass;
    /**
     * Boxed flag from the pincode reply; it is unboxed in the if test, so it must be assigned
     * before that test.
     */
    private Boolean available;
    private JSONArray typesArray;
    /**
     * Starts as "" and is sent as is when no tapped suggestion had a sublocality_level_2 part.
     * Parsing resets and rewrites it for each result, so a search reply arriving after a tap
     * replaces the value the tap set.
     */
    private String route="";
    /**
     * Suggestions of the latest autocomplete reply only; the adapter gets this list and
     * itemClicked indexes into it by row position.
     */
    private ArrayList<Address> addressArrayList = new ArrayList<Address>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_address_main);
        // initialize must run first, because onClick and onSearchTextChanged attach listeners to
        // the views it looks up.
        initialize();
        onClick();
        onSearchTextChanged();
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Suggestions stay hidden until the user types two or more characters.
        mRecyclerView.setVisibility(View.GONE);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new AddressSearchAdapter(getApplicationContext(), this);
        mAdapter.setClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Where to deliver?");
        setSupportActionBar(toolbar);


    }

    @Override
    public void onResume() {
        long current = System.currentTimeMillis();
        long lastActivity = preferenceClass.getCurrentTime();

        // A gap of more than 1800000 ms (30 minutes) since the time stored in preferences sends
        // the user to LauncherActivity and closes this screen; super.onResume still runs in both
        // cases.
        if ((current - lastActivity) > 1800000) {
            Intent i = new Intent(this, LauncherActivity.class);
            startActivity(i);
            finish();
        }
        super.onResume();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_delivery_address_search, menu);
        return true;
    }


    public void initialize() {
        addressManual = (LinearLayout) findViewById(R.id.addressManual);
        deliveryAddressSearch = (EditText) findViewById(R.id.deliveryAddressSearch);
        proceedToNextStep = (RelativeLayout) findViewById(R.id.proceedTo);
        cityText = (TextInputLayout) findViewById(R.id.city_text_input_layout);
        stateText = (TextInputLayout) findViewById(R.id.state_text_input_layout);
        pincodeText = (TextInputLayout) findViewById(R.id.pincode_text_input_layout);
        streetText = (TextInputLayout) findViewById(R.id.street_text_input_layout);
        cityName = (EditText) findViewById(R.id.city_edit_text);
        stateName = (EditText) findViewById(R.id.state_edit_text);
        pincodeNo = (EditText) findViewById(R.id.pincode_edit_text);
        street = (EditText) findViewById(R.id.street_edit_text);
        recipientNameText = (TextInputLayout) findViewById(R.id.recipient_input_layout);
        recipientName = (EditText) findViewById(R.id.recipient_edit_text);
        contactNumberText = (TextInputLayout) findViewById(R.id.contactNumber_input_layout);
        contactNumber = (EditText) findViewById(R.id.contactNumber_edit_text);
        progressWheel = (RelativeLayout) findViewById(R.id.progress_wheel);
        preferenceClass = new SharedPreferenceClass(getApplicationContext());
        checkPinLoader=(RelativeLayout) findViewById(R.id.checkPinLoader);
    }

    public void onClick() {
        proceedToNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a hint when no suggestion has been tapped yet; the validation below runs
                // either way.
                if (addressManual.getVisibility() == View.GONE) {
                    L.T(getApplicationContext(), "Please provide your delivery area before proceeding");
                }
                if(validationCheck()) {
                    // The pincode is saved before the server answers, so it stays stored even when
                    // delivery turns out not to be available.
                    preferenceClass.saveDeliveryPincode(pincodeNo.getText().toString());
                    sendPincodeCheckJsonRequest();

                }

            }
        });
    }


    public void onSearchTextChanged() {
        deliveryAddressSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Two or more characters trigger a search: "P" sends nothing, "Pa" sends a
                // request, and each further keystroke sends another. Typing also slides the manual
                // form away if it was showing.
                if (s.length() > 1) {
                    if (addressManual.getVisibility() == View.VISIBLE) {
                        addressManual.setVisibility(View.GONE);
                        slideOutBottom();
                    }
                    mRecyclerView.setVisibility(View.VISIBLE);
                    enteredText = s.toString();
                    sendJsonRequest();
                }

                // Filters the suggestions already held from the previous reply by a
                // case-insensitive substring match; the reply to the request just sent later
                // replaces the adapter's list through setAddressArrayList.
                final List<Address> filteredModelList = filter(addressArrayList, s.toString());
                mAdapter.animateTo(filteredModelList);
                mRecyclerView.scrollToPosition(0);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public String getPincodeRequestUrl() {
        return urlEndPoints.KEY_UAT_BASE_URL_API + urlEndPoints.KEY_SHIPMENT + urlEndPoints.KEY_CHECKPIN;
    }

    /**
     * Builds {token, payload: {pickup_address, delivery_address}}, with pickup fields from
     * preferences and delivery fields from the form and the tapped suggestion. The loader stays up
     * until a reply or a matched error hides it.
     */
    public void sendPincodeCheckJsonRequest() {
        checkPinLoader.setVisibility(View.VISIBLE);
        JSONObject pickupAddressObject = new JSONObject();
        JSONObject deliveryAddressObject = new JSONObject();
        JSONObject payloadObject = new JSONObject();
        final JSONObject pincodeCheckObject = new JSONObject();
        try {
            pickupAddressObject.put("street_number",preferenceClass.getPickupStreet());
            pickupAddressObject.put("route",preferenceClass.getPickupRoute());
            pickupAddressObject.put("postal_code",preferenceClass.getPickupPincode());
            pickupAddressObject.put("lon",preferenceClass.getPickupLongitude());
            pickupAddressObject.put("lat",preferenceClass.getPickupLatitude());
            pickupAddressObject.put("locality",preferenceClass.getPickupCity());
            // The city and country of the pickup address are fixed strings, not read from
            // preferences.
            pickupAddressObject.put("city","Kolkata");
            pickupAddressObject.put("country","India");
            pickupAddressObject.put("gplaceId",preferenceClass.getPickupGplaceId());

            deliveryAddressObject.put("street_number",street.getText().toString());
            deliveryAddressObject.put("route",route);
            deliveryAddressObject.put("postal_code",pincodeNo.getText().toString());
            deliveryAddressObject.put("lon",deliveryLong);
            deliveryAddressObject.put("lat",deliveryLat);
            deliveryAddressObject.put("locality",cityName.getText().toString());
            // The delivery "city" key takes the state field's text, while "locality" takes the
            // city field.
            deliveryAddressObject.put("city",stateName.getText().toString());
            deliveryAddressObject.put("country",currentCountry);
            deliveryAddressObject.put("gplaceId",currentGplaceId);

            payloadObject.put("pickup_address",pickupAddressObject);
            payloadObject.put("delivery_address",deliveryAddressObject);

            pincodeCheckObject.put("token",preferenceClass.getAccessToken());
            pincodeCheckObject.put("payload",payloadObject);
        }catch (JSONException e){
            e.printStackTrace();
        }
        RequestQueue requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, getPincodeRequestUrl(), pincodeCheckObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The loader is hidden before parsing, so a reply that fails to parse still clears
                // it.
                checkPinLoader.setVisibility(View.GONE);
                L.m(pincodeCheckObject.toString());
                Log.e("response", response.toString());
                parsePincodeJsonData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts and connection failures get a connectivity message; auth, server and
                // parse failures ask the user to log out and sign in.
                if (error instanceof com.android.volley.TimeoutError || error instanceof NoConnectionError) {
                    checkPinLoader.setVisibility(View.GONE);
                    L.T(getApplicationContext(), "Something is wrong with the internet connectivity. Please try again");
                } else if (error instanceof AuthFailureError) {
                    L.T(getApplicationContext(), "Oops something is wrong. Please logout and sign in");
                    checkPinLoader.setVisibility(View.GONE);
                } else if (error instanceof ServerError) {
                    L.T(getApplicationContext(), "Oops something is wrong. Please logout and sign in");
                    checkPinLoader.setVisibility(View.GONE);
                } else if (error instanceof NetworkError) {
                    L.T(getApplicationContext(), "Something is wrong with the internet connectivity. Please try again");
                    checkPinLoader.setVisibility(View.GONE);
                } else if (error instanceof ParseError) {
                    L.T(getApplicationContext(), "Oops something is wrong. Please logout and sign in");
                    checkPinLoader.setVisibility(View.GONE);
                }

            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley's default getHeaders returns an immutable empty map, so it is swapped for
                // a HashMap before the cookie is added; putting into the empty map would throw.
                Map<String, String> headers = super.getHeaders();

                if (headers == null
                        || headers.equals(Collections.emptyMap())) {
                    headers = new HashMap<String, String>();
                }
                headers.put("Cookie", preferenceClass.getCookie());
                return headers;
            }
        };
        // A 3000 ms timeout with no retries, so a slow server surfaces as a TimeoutError after a
        // single try.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);


    }

    /**
     * Reads available, error_msg and delivery_type_id; a missing key throws JSONException, which
     * is logged and leaves the user with no dialog. The delivery type is saved whatever the
     * availability.
     */
    public void parsePincodeJsonData(JSONObject response){
        if (response != null && response.length() > 0) {
            try{
               available=response.getBoolean("available");
                errorMsg=response.getString("error_msg");
                deliveryTypeId=response.getString("delivery_type_id");
                preferenceClass.saveDeliveryTypeId(deliveryTypeId);
                // When available, gotoItemDetails runs and validates again; otherwise the server's
                // error_msg is shown in a dialog whose OK button only dismisses it.
                if(available){
                    gotoItemDetails();
                }else{
                    AlertDialog.Builder alert = new AlertDialog.Builder(DeliveryAddressSearchActivity.this);
                    alert.setMessage(errorMsg);
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alert.show();
                }

            }catch(JSONException e){
                e.printStackTrace();
            }

        }
    }


    /**
     * The entered text is appended to the autocomplete URL encoded, so "Park Street" is sent as
     * "Park%20Street".
     */
    public String getRequestUrl() {
        return urlEndPoints.KEY_AUTOCOMPLETE_API.concat(Uri.encode(enteredText));
    }

    public void onBackPressed(){
        // super.onBackPressed finishes this activity, then PendingShipmentsActivity is started.
        super.onBackPressed();
        startActivity(new Intent(this,PendingShipmentsActivity.class));
    }


    /**
     * Sends a GET to the autocomplete URL built from enteredText. Replies are not matched to the
     * text that produced them, so whichever reply arrives last fills the list.
     */
    public void sendJsonRequest() {
        progressWheel.setVisibility(View.VISIBLE);
        RequestQueue requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, getRequestUrl(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressWheel.setVisibility(View.GONE);
                // The list holds this search's results alone.
                addressArrayList.clear();
                // A reply with no results, or none in India, leaves the list empty, and the
                // adapter then gets an empty list.
                parseJSONResponse(response);
                Log.e("response", response.toString());
                mAdapter.setAddressArrayList(addressArrayList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof com.android.volley.TimeoutError || error instanceof NoConnectionError) {
                    progressWheel.setVisibility(View.GONE);
                    L.T(getApplicationContext(), "Something is wrong with the internet connectivity. Please try againss");
                } else if (error instanceof AuthFailureError) {
                    progressWheel.setVisibility(View.GONE);
                    L.T(getApplicationContext(), "Oops something is wrong. Please logout and sign in");
                } else if (error instanceof ServerError) {
                    progressWheel.setVisibility(View.GONE);
                    L.T(getApplicationContext(), "Oops something is wrong. Please logout and sign in");
                } else if (error instanceof NetworkError) {
                    progressWheel.setVisibility(View.GONE);
                    L.T(getApplicationContext(), "Something is wrong with the internet connectivity. Please try againss");
                } else if (error instanceof ParseError) {
                    progressWheel.setVisibility(View.GONE);
                    L.T(getApplicationContext(), "Oops something is wrong. Please logout and sign in");
                }

            }
        });
        // A 9000 ms timeout with no retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(9000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Reads at most three entries of "results": 5 results give noOfResults 3, 2 give 2, and 0 adds
     * nothing.
     */
    private void parseJSONResponse(JSONObject response) {
        if (response != null && response.length() > 0) {
            try {
                JSONArray resultArray = response.getJSONArray("results");
                if (resultArray.length() > 0) {
                    if (resultArray.length() > 3) {
                        noOfResults = 3;
                    } else {
                        noOfResults = resultArray.length();
                    }

                    for (int i = 0; i < noOfResults; i++) {

                        JSONObject resultListObject = resultArray.getJSONObject(i);

                        formattedAddress = resultListObject.getString("formatted_address");
                        addressComponents = resultListObject.getJSONArray("address_components");
                        gPlaceId=resultListObject.getString("place_id");
                        // Each result starts without components; route keeps its "" start.
                        city = country = state = pincode = premise = null;
                        route = "";

                        // Coordinates come from a top-level "location" object if there is one; a
                        // "geometry.location" object, read afterwards, overrides them.
                        if (resultListObject.has("location") && !resultListObject.isNull("location")) {
                            locationObject = resultListObject.getJSONObject("location");
                            if (locationObject.has("lat") && !locationObject.isNull("lat")) {
                                latitude = locationObject.getString("lat");
                            }
                            if (locationObject.has("lng") && !locationObject.isNull("lng")) {
                                longitude = locationObject.getString("lng");
                            }
                        }

                        if (resultListObject.has("geometry") && !resultListObject.isNull("geometry")) {
                            geometryObject = resultListObject.getJSONObject("geometry");
                            if (geometryObject.has("location") && !geometryObject.isNull("location")) {
                                locationObject = geometryObject.getJSONObject("location");
                                if (locationObject.has("lat") && !locationObject.isNull("lat")) {
                                    latitude = locationObject.getString("lat");
                                }
                                if (locationObject.has("lng") && !locationObject.isNull("lng")) {
                                    longitude = locationObject.getString("lng");
                                }
                            }
                        }

                        // A result missing one of these components leaves its field null, or
                        // route "".
                        if (addressComponents.length() > 0) {
                            for (int j = 0; j < addressComponents.length(); j++) {
                                JSONObject addressComponentsObject = addressComponents.getJSONObject(j);
                                typesArray = addressComponentsObject.getJSONArray("types");

                                // Each component is classified only by the first entry of its
                                // types array, so a component whose matching type comes second is
                                // ignored.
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
                                    // The premise value becomes the suggestion's street.
                                    premise = addressComponentsObject.getString("long_name");
                                } else if(typesArray.getString(0).contentEquals("sublocality_level_2")) {
                                    route = addressComponentsObject.getString("long_name");
                                }
                            }
                        }
                        // Only results whose country is "India" are added.
                        if("India".equals(country)) {
                            address = new Address();
                            address.setFormattedAddress(formattedAddress);
                            address.setCity(city);
                            address.setCountry(country);
                            address.setPincode(pincode);
                            address.setState(state);
                            address.setStreet(premise);
                            address.setRoute(route);
                            address.setLatitude(latitude);
                            address.setLongitude(longitude);
                            address.setGplaceId(gPlaceId);
                            // Results that are left out still count toward the three, so a reply
                            // can yield fewer than three suggestions.
                            addressArrayList.add(address);
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse failure stops the loop, and results added before it stay in the list.
                e.printStackTrace();
            }
        }

    }

    /**
     * Called from parsePincodeJsonData when the reply says available. Validation runs again, and
     * the extras combine the form text with route, coordinates, place id and country from the last
     * tap and the delivery type from the reply. finish removes this screen from the back stack.
     */
    public void gotoItemDetails() {
            if (validationCheck()) {
                final Intent intent = new Intent(this, ItemDetailsActivity.class);
                intent.putExtra("recipientName", recipientName.getText().toString());
                intent.putExtra("recipientContact", contactNumber.getText().toString());
                intent.putExtra("city", cityName.getText().toString());
                intent.putExtra("state", stateName.getText().toString());
                intent.putExtra("pincode", pincodeNo.getText().toString());
                intent.putExtra("street", street.getText().toString());
                intent.putExtra("route", route);
                intent.putExtra("latitude", deliveryLat);
                intent.putExtra("longitude", deliveryLong);
                intent.putExtra("gPlaceId", currentGplaceId);
                intent.putExtra("country", currentCountry);
                intent.putExtra("deliveryTypeId", deliveryTypeId);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }


    /**
     * Case-insensitive substring match on the formatted address; an empty query keeps every entry,
     * and the order is preserved.
     */
    private List<Address> filter(List<Address> models, String query) {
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
     * Fills the manual form from the tapped suggestion. A null city, state, pincode or street
     * leaves the existing text in place.
     */
    @Override
    public void itemClicked(View view, final int position) {
        hideKeyboard();
        // The form slides in only on the first tap; later taps just refill it.
        if (addressManual.getVisibility() == View.GONE) {
            addressManual.setVisibility(View.VISIBLE);
            slideInFromBottom();
        }
        String city = addressArrayList.get(position).getCity();
        String state = addressArrayList.get(position).getState();
        String pincode = addressArrayList.get(position).getPincode();
        String currentStreet = addressArrayList.get(position).getStreet();
        String addressRoute = addressArrayList.get(position).getRoute();
        // Coordinates, place id and country are copied into fields without a null check, so every
        // tap replaces them, unlike the form text below.
        deliveryLat=addressArrayList.get(position).getLatitude();
        deliveryLong=addressArrayList.get(position).getLongitude();
        currentGplaceId=addressArrayList.get(position).getGplaceId();
        currentCountry=addressArrayList.get(position).getCountry();
        L.m(deliveryLat+" "+deliveryLong);

        if (city != null) {
            cityName.setText(city);
        }
        if (state != null) {
            stateName.setText(state);
        }
        if (country != null) {
            Log.e("country",currentCountry);
        }
        if (pincode != null) {
            pincodeNo.setText(pincode);
        }
        if (currentStreet != null) {
            street.setText(currentStreet);
        }
        // The tapped route replaces the shared field used in the pincode request and the extras.
        if(addressRoute!=null){
            route=addressRoute;
            L.m(route);
        }
        // The list is hidden after a tap; the next search of two or more characters shows it
        // again.
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Checks fields in the order name, contact, pincode, city and flags only the first failure: an
     * empty name with a 5-digit contact marks just the name. Lengths must match exactly, 10
     * characters for the contact and 6 for the pincode, so "70001" fails. Street and state are not
     * checked.
     */
    public Boolean validationCheck() {
        Boolean status = true;
        // Errors of an earlier check go; the first failing field gets its own again.
        recipientNameText.setErrorEnabled(false);
        contactNumberText.setErrorEnabled(false);
        pincodeText.setErrorEnabled(false);
        cityText.setErrorEnabled(false);
        if (recipientName.getText().length() == 0) {
            recipientNameText.requestFocus();
            recipientName.requestFocus();
            recipientNameText.setErrorEnabled(true);
            recipientNameText.setError("Please provide recipient name");
            status = false;
        } else if (contactNumber.getText().length() != 10) {
            contactNumberText.requestFocus();
            contactNumber.requestFocus();
            contactNumberText.setErrorEnabled(true);
            contactNumberText.setError("Contact no must contain 10 digits");
            status = false;
        } else if (pincodeNo.getText().length() != 6) {
            pincodeText.requestFocus();
            pincodeNo.requestFocus();
            pincodeText.setErrorEnabled(true);
            pincodeText.setError("Pincode must contain 6 digits");
            status = false;
        } else if (cityName.getText().length() == 0) {
            cityText.requestFocus();
            cityName.requestFocus();
            cityText.setErrorEnabled(true);
            cityText.setError("City cannot be left blank");
            status = false;
        }
        return status;
    }

    public void slideInFromBottom() {
        // Both animations play on the form, while visibility is set by the callers.
        Animation tvAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_bottom);
        addressManual.startAnimation(tvAnim);
    }

    public void slideOutBottom() {
        Animation tvAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_bottom);
        addressManual.startAnimation(tvAnim);
    }

    private void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }
}
