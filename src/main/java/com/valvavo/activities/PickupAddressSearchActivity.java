/*
 * Lets the user search for a pickup address, keeps only results in Kolkata, India, and copies the
 * chosen one into an editable form and shared preferences. Typing more than one character sets
 * enteredText and calls sendJsonRequest, whose reply clears and refills the shared
 * addressArrayList through parseJSONResponse before handing it to the adapter. Tapping a row calls
 * itemClicked, which reveals the manual form with a slide animation and saves the row's fields.
 * The proceed button runs validationCheck and, if it passes, opens DeliveryAddressSearchActivity.
 * onCreate must call initialize before onClick and onSearchTextChanged, because both attach
 * listeners to views that initialize looks up.
 */
package com.valvavo.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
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
 * Implements the adapter's ClickListener so that taps on result rows arrive in itemClicked.
 */
public class PickupAddressSearchActivity extends AppCompatActivity implements AddressSearchAdapter.ClickListener {

    private RelativeLayout progressWheel;
    /**
     * Holds the last query longer than one character; getRequestUrl reads it when building the
     * request.
     */
    private String enteredText;
    private AddressSearchAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextInputLayout cityText, stateText, pincodeText, streetText;
    private EditText cityName, stateName, pincodeNo, street;
    private SharedPreferenceClass preferenceClass;
    private List<Address> mModels;
    private RelativeLayout proceedToNextStep;
    private LinearLayout addressManual;
    private EditText pickupAddressSearch;
    private JSONArray addressComponents;
    private int noOfResults;
    private Address address;
    /**
     * Scratch values that parseJSONResponse overwrites while walking results and copies into each
     * Address; route is also overwritten by itemClicked with the picked row's route.
     */
    private String pickupPincode, gPlaceId, pickupLat, pickupLong, city,
            state, pincode, country, currentCountry, currentGplaceId, formattedAddress
            , route, premise, longitude, latitude, long_name;
    private JSONObject locationObject, geometryObject;
    private JSONArray typesArray;
    /**
     * Holds the Kolkata results of the latest reply; the text watcher filters it, and itemClicked
     * indexes it by the tapped position.
     */
    private ArrayList<Address> addressArrayList = new ArrayList<>();
    /**
     * Becomes 1 after the first out-of-area toast, so that toast shows at most once for this
     * activity instance.
     */
    private int pickupToastVisible = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_address_search);
        // Must run before the next two calls, which dereference views that initialize assigns.
        initialize();
        onClick();
        onSearchTextChanged();

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Stays hidden until the query passes the length threshold in the text watcher.
        mRecyclerView.setVisibility(View.GONE);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new AddressSearchAdapter(getApplicationContext(), this);
        // Routes row taps back to this activity's itemClicked.
        mAdapter.setClickListener(PickupAddressSearchActivity.this);
        mRecyclerView.setAdapter(mAdapter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Where to pickup?");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    public void onResume(){
        // Go back to the launcher once more than 30 minutes have passed since the saved time
        if (System.currentTimeMillis() - preferenceClass.getCurrentTime() > 1800000) {
            // The launcher is started and this screen finished, so pressing back cannot return to
            // the expired form.
            Intent i = new Intent(this, LauncherActivity.class);
            startActivity(i);
            finish();
        }
        // Called on both paths, because Android requires super.onResume from every onResume.
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pickup_address_search, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * Attaches the watcher that drives the whole search; onCreate calls it once.
     */
    public void onSearchTextChanged() {
        pickupAddressSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Two or more characters start a fetch; a query of zero or one character skips the
                // request but still runs the local filter below.
                if (s.length() > 1){
                    // A new search hides any form left open by an earlier pick, with the slide-out
                    // animation.
                    if (addressManual.getVisibility()==View.VISIBLE) {
                        addressManual.setVisibility(View.GONE);
                        slideOutBottom();
                    }
                    mRecyclerView.setVisibility(View.VISIBLE);
                    enteredText = s.toString();
                    sendJsonRequest();
                }
                // Narrows the results already held by substring before the new reply arrives, so
                // the list reacts on every keystroke.
                final List<Address> filteredModelList = filter(addressArrayList, s.toString());
                mAdapter.animateTo(filteredModelList);
                // Keeps the best match in view after the list changes.
                mRecyclerView.scrollToPosition(0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Depends on enteredText having been set by the text watcher before sendJsonRequest runs.
     */
    public String getRequestUrl() {
        // The query is encoded, so "Park St" is sent as "Park%20St".
        return urlEndPoints.KEY_AUTOCOMPLETE_API.concat(Uri.encode(enteredText));
    }

    public void sendJsonRequest() {
        // Every keystroke past the threshold queues another request, and each reply replaces the
        // shared list's contents.
        progressWheel.setVisibility(View.VISIBLE);
        // Uses the app-wide queue from VolleySingleton instead of a queue per request.
        RequestQueue requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.GET,
                        getRequestUrl(),
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                // The wheel is hidden on success here and on each handled error
                                // type below.
                                progressWheel.setVisibility(View.GONE);
                                // Parsing must come before handing the list to the adapter. The
                                // list holds this search's results alone.
                                addressArrayList.clear();
                                parseJSONResponse(jsonObject);
                                Log.e("response", jsonObject.toString());
                                // The adapter receives the refilled list only after parsing has
                                // finished.
                                mAdapter.setAddressArrayList(addressArrayList);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // NoConnectionError is caught here before the broader NetworkError
                                // branch. Every branch hides the progress wheel and shows the toast.
                                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                                    progressWheel.setVisibility(View.GONE);
                                    L.T(getApplicationContext(), "Something is wrong with the internet connectivity. Please try again");
                                } else if (volleyError instanceof AuthFailureError) {
                                    progressWheel.setVisibility(View.GONE);
                                    L.T(getApplicationContext(), "Something is wrong with the internet connectivity. Please try again");
                                } else if (volleyError instanceof ServerError) {
                                    progressWheel.setVisibility(View.GONE);
                                    L.T(getApplicationContext(), "Something is wrong with the internet connectivity. Please try again");
                                } else if (volleyError instanceof NetworkError) {
                                    progressWheel.setVisibility(View.GONE);
                                    L.T(getApplicationContext(), "Something is wrong with the internet connectivity. Please try again");
                                } else if (volleyError instanceof ParseError) {
                                    progressWheel.setVisibility(View.GONE);
                                    L.T(getApplicationContext(), "Something is wrong with the internet connectivity. Please try again");
                                }
                            }
                        }
                );
        // A 2000 ms timeout with 0 retries: a reply slower than about two seconds fails once with
        // TimeoutError and is not sent again.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Reads response.results and appends one Address per result whose country is India and city is
     * Kolkata. A null or empty response adds nothing.
     */
    private void parseJSONResponse(JSONObject response) {
        if (response != null && response.length() > 0) {
            try {
                // A missing results key throws JSONException, caught below, and the list stays
                // empty.
                JSONArray resultArray = response.getJSONArray("results");
                if (resultArray.length() > 0) {
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject resultListObject = resultArray.getJSONObject(i);
                        // A result without formatted_address, address_components or place_id
                        // throws and ends the whole loop; results added before it stay in the
                        // list.
                        formattedAddress = resultListObject.getString("formatted_address");
                        addressComponents = resultListObject.getJSONArray("address_components");
                        gPlaceId = resultListObject.getString("place_id");
                        // Each result starts without components of its own.
                        city = country = state = pincode = premise = route = null;
                        // A top-level location is read first; geometry.location, when present, is
                        // read afterwards and so takes precedence.
                        if (resultListObject.has("location")) {
                            if (!resultListObject.isNull("location")) {
                                locationObject = resultListObject.getJSONObject("location");
                                if (locationObject.has("lat")) {
                                    if (!locationObject.isNull("lat")) {
                                        // getString returns a number in text form, so a lat of
                                        // 22.57 is stored as "22.57".
                                        latitude = locationObject.getString("lat");
                                    }
                                }
                                if (locationObject.has("lng")) {
                                    if (!locationObject.isNull("lng")) {
                                        longitude = locationObject.getString("lng");
                                    }
                                }
                            }
                        }
                        if (resultListObject.has("geometry")) {
                            if (!resultListObject.isNull("geometry")) {
                                geometryObject = resultListObject.getJSONObject("geometry");
                                if (geometryObject.has("location")) {
                                    if (!geometryObject.isNull("location")) {
                                        locationObject = geometryObject.getJSONObject("location");
                                        if (locationObject.has("lat")) {
                                            if (!locationObject.isNull("lat")) {
                                                latitude = locationObject.getString("lat");
                                            }
                                        }
                                        if (locationObject.has("lng")) {
                                            if (!locationObject.isNull("lng")) {
                                                longitude = locationObject.getString("lng");
                                            }
                                        }
                                    }
                                }
                            }
                        }


                        // A result without one of these components leaves its field null, so a
                        // result without locality or country fails the check below.
                        if (addressComponents.length() > 0) {
                            for (int j = 0; j < addressComponents.length(); j++) {
                                JSONObject addressComponentsObject = addressComponents.getJSONObject(j);
                                typesArray = addressComponentsObject.getJSONArray("types");
                                // Only the first entry of types decides the category, so a
                                // component typed ["locality", "political"] sets city.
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
                                    // Premise has no null check, unlike the components above.
                                    premise = addressComponentsObject.getString("long_name");
                                } else if (typesArray.getString(0).contentEquals("sublocality_level_2")) {
                                    // The sublocality_level_2 name is what is stored as route.
                                    route = addressComponentsObject.getString("long_name");
                                }
                            }
                        }

                        // Only addresses in Kolkata, India are offered for pickup
                        if ("India".equals(country) && "Kolkata".equals(city)) {
                            // A new Address is built for each match, so entries in the list never
                            // share an object.
                            address = new Address();
                            address.setFormattedAddress(formattedAddress);
                            address.setCity(city);
                            address.setCountry(country);
                            address.setPincode(pincode);
                            address.setState(state);
                            // The premise value is stored as the street, which itemClicked later
                            // puts in the street box.
                            address.setStreet(premise);
                            address.setRoute(route);
                            address.setLatitude(latitude);
                            address.setLongitude(longitude);
                            address.setGplaceId(gPlaceId);
                            addressArrayList.add(address);
                        } else {
                            // The toast shows once per activity, even when many later results fall
                            // outside Kolkata.
                            if (pickupToastVisible != 1) {
                                L.T(getApplicationContext(), "Currently providing pickups in Kolkata only");
                                pickupToastVisible = 1;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Results parsed before the failure remain in addressArrayList, and onResponse
                // still passes them to the adapter.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns, in their original order, the models whose formatted address contains the query,
     * ignoring case. For example, "park" keeps "Park Street, Kolkata", and an empty query keeps
     * every model.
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
     * Reads the tapped row from addressArrayList by position, fills the form, and saves the values
     * through SharedPreferenceClass for later screens.
     */
    @Override
    public void itemClicked(View view, int position) {
        // Hides the keyboard first so that the form sliding in is not covered.
        hideKeyboard();
        // Reveals and animates the form only if it is hidden, so repeated taps do not replay the
        // animation.
        if (addressManual.getVisibility()==View.GONE) {
            addressManual.setVisibility(View.VISIBLE);
            slideInFromBottom();
        }
        String city = addressArrayList.get(position).getCity();
        String state = addressArrayList.get(position).getState();
        String pincode = addressArrayList.get(position).getPincode();
        String addressRoute = addressArrayList.get(position).getRoute();
        String currentStreet = addressArrayList.get(position).getStreet();
        pickupLat = addressArrayList.get(position).getLatitude();
        pickupLong = addressArrayList.get(position).getLongitude();
        currentGplaceId = addressArrayList.get(position).getGplaceId();
        currentCountry = addressArrayList.get(position).getCountry();
        L.m(pickupLat + " " + pickupLong + " " + currentGplaceId);
        // Place id and coordinates are saved without a null check; the remaining fields are
        // written only when non-null, so a missing value leaves the earlier text and stored value
        // in place.
        preferenceClass.savePickupGplaceId(currentGplaceId);
        preferenceClass.savePickupLatitude(pickupLat);
        preferenceClass.savePickupLongitude(pickupLong);
        if (city != null) {
            cityName.setText(city);
            preferenceClass.savePickupCity(city);
        }
        if (state != null) {
            stateName.setText(state);
            preferenceClass.savePickupState(state);
        }
        if (currentCountry != null) {
            Log.e("country", currentCountry);
            preferenceClass.savePickupCountry(currentCountry);
        }
        if (pincode != null) {
            pincodeNo.setText(pincode);
            preferenceClass.savePickupPincode(pincode);
        }
        if (currentStreet != null) {
            street.setText(currentStreet);
            preferenceClass.savePickupStreet(currentStreet);
        }
        if (addressRoute != null) {
            // Kept only in the route field; it is logged but not written to preferences.
            route = addressRoute;
            L.m(route);
        }
    }

    /**
     * Looks up every view that other methods use and creates the preference helper; it must run
     * after setContentView, or findViewById returns null.
     */
    public void initialize() {
        addressManual = (LinearLayout) findViewById(R.id.addressManual);
        pickupAddressSearch = (EditText) findViewById(R.id.pickupAddressSearch);
        proceedToNextStep = (RelativeLayout) findViewById(R.id.proceedTo);
        cityText = (TextInputLayout) findViewById(R.id.city_text_input_layout);
        stateText = (TextInputLayout) findViewById(R.id.state_text_input_layout);
        pincodeText = (TextInputLayout) findViewById(R.id.pincode_text_input_layout);
        streetText = (TextInputLayout) findViewById(R.id.street_text_input_layout);
        cityName = (EditText) findViewById(R.id.city_edit_text);
        stateName = (EditText) findViewById(R.id.state_edit_text);
        pincodeNo = (EditText) findViewById(R.id.pincode_edit_text);
        street = (EditText) findViewById(R.id.street_edit_text);
        progressWheel = (RelativeLayout) findViewById(R.id.progress_wheel1);
        preferenceClass = new SharedPreferenceClass(getApplicationContext());
    }

    /**
     * Wires the proceed button to validation and navigation to the delivery screen.
     */
    public void onClick() {
        proceedToNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast only warns the user; validation below still runs whether or not the
                // form is visible.
                if (addressManual.getVisibility()==View.GONE) {
                    L.T(getApplicationContext(),"Please provide your pickup area before proceeding");
                }
                if (validationCheck()) {
                    Intent intent = new Intent(PickupAddressSearchActivity.this, DeliveryAddressSearchActivity.class);
                    // CLEAR_TOP together with finish() removes this screen from the back stack
                    // once the user moves on.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }

            }
        });

    }

    /**
     * Clears earlier errors, then checks pincode length before city, so only the first failing
     * field shows an error. A pincode "70001" of 5 characters fails and leaves the city unchecked.
     * Only the length is tested, not whether the characters are digits.
     */
    public Boolean validationCheck() {
        pincodeText.setErrorEnabled(false);
        cityText.setErrorEnabled(false);
        if (pincodeNo.getText().length() != 6) {
            pincodeText.setErrorEnabled(true);
            pincodeText.setError("Pincode must contain 6 digits");
        } else if (cityName.getText().length() == 0) {
            cityText.setErrorEnabled(true);
            cityText.setError("City cannot be left blank");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Plays only the animation; callers set addressManual's visibility themselves.
     */
    public void slideInFromBottom(){
        Animation tvAnim;
        tvAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_bottom);
        addressManual.startAnimation(tvAnim);
    }

    public void slideOutBottom(){
        Animation tvAnim;
        tvAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_bottom);
        addressManual.startAnimation(tvAnim);
    }
    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
