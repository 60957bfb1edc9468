/*
 * Final booking step: shows the total price passed in and, on confirm, posts every locally stored
 * shipment to the server in one request. initialize loads the shipment list from the local
 * database and the total from the intent. onResume then leaves for another screen if the session
 * has expired or the list is empty; otherwise it calls onClick, which either asks for phone
 * verification or wires the confirm button. The button calls bookShipmentJsonRequest, which builds
 * one booking object per shipment plus payment fields. parseBookShipmentData then offers tracking
 * on success or returns to pending shipments. The progress wheel's visibility is the in-flight
 * guard shared by these methods.
 */
package com.valvavo.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvavo.R;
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

public class PaymentMethod extends AppCompatActivity {

    private TextView totalPrice,confirmPayment;
    private SharedPreferenceClass preferenceClass;
    /**
     * Read from the "totalPrice" extra. It is shown in the header and sent as total_paid_price;
     * the per-shipment prices are sent separately.
     */
    private Double totalBookingPrice;
    private Intent intent;
    private JSONObject pickupAddressObject,deliveryAddressObject,bookingDataObject;
    private JSONArray bookingDataArray;
    /**
     * Scratch fields overwritten on each loop pass in bookShipmentJsonRequest; after the loop they
     * hold the last shipment's values.
     */
    private String deliveryStreet,deliveryRoute,deliveryCity,deliveryState,deliveryCountry,deliveryPincode,deliveryPlaceId,deliveryLat,deliveryLong,recipientName,recipientContact,itemDescription,itemValue,itemQty,encodedImage;
    private Boolean booked;
    private String message;
    private int deliveryTypeId,weightTypeId,itemTypeId,shipmentTypeId;
    /**
     * Visible while a booking request is outstanding. The confirm handler reads it to refuse a
     * second tap, and both reply paths hide it.
     */
    private RelativeLayout progressWheel;
    private Double itemPrice;
    private byte[] image;
    private Toolbar toolbar;
    /**
     * Replaced in initialize by the list read from the database; the empty initializer only covers
     * the time before that.
     */
    private ArrayList<Shipment> shipmentArrayList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);
        initialize();
        // initialize must run first, because it sets totalBookingPrice and the views. Example: a
        // total of 250.0 shows as the R.string.Rs text, a space and "250.0", using Double.toString
        // formatting.
        totalPrice.setText(getResources().getString(R.string.Rs)+" "+totalBookingPrice.toString());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Choose payment method");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_payment_method, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }
    public void onResume(){
        super.onResume();
        // 1800000 ms is 30 minutes. Expiry is checked before the empty list, so an expired session
        // goes to the launcher even when no shipments remain.
        if(System.currentTimeMillis()-preferenceClass.getCurrentTime()>1800000L){
            Intent i = new Intent(PaymentMethod.this,LauncherActivity.class);
            startActivity(i);
            finish();
        }else if(shipmentArrayList!=null && shipmentArrayList.isEmpty()){
            Intent intent = new Intent(PaymentMethod.this,PendingShipmentsActivity.class);
            startActivity(intent);
            finish();
        }else{
            // checked again on each return, so a phone verified in the profile can confirm
            onClick();
        }
    }
    public void initialize()
    {
        // Read once in onCreate and not reloaded in onResume, so shipments stored after this
        // activity was created are not in this booking.
        shipmentArrayList = Valvavo.getWritableDatabase().readShipments();

        //get the total price of the booking
        intent = getIntent();
        // Bundle.getDouble returns 0.0 when the "totalPrice" key is missing.
        totalBookingPrice = getIntent().getExtras().getDouble("totalPrice");
        preferenceClass = new SharedPreferenceClass(getApplicationContext());
        confirmPayment = (TextView) findViewById(R.id.confirmPayment);
        totalPrice = (TextView) findViewById(R.id.totalPrice);
        progressWheel = (RelativeLayout) findViewById(R.id.progress_wheel_payment);
    }
    public void onClick()
    {
        // Only the exact string "0" counts as unverified; any other stored value, such as the "1"
        // saved after verification, lets the confirm button be wired. While unverified, the button
        // gets no listener from this call.
        if(preferenceClass.getPhoneNoVerified().contentEquals("0")){
            //show dialog to verify phone No
            AlertDialog.Builder alert = new AlertDialog.Builder(PaymentMethod.this);
            alert.setMessage("Mobile number not verified");
            // The dialog cannot be dismissed by back or an outside touch. Its Verify button starts
            // the profile screen without finishing this one.
            alert.setCancelable(false);
            alert.setPositiveButton("Verify", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(PaymentMethod.this,ProfileActivity.class);
                    startActivity(intent);
                }
            });
            alert.show();
        }else {
            confirmPayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // one booking at a time: the wheel shows until its reply
                    if(progressWheel.getVisibility()!=View.VISIBLE){
                        bookShipmentJsonRequest();
                    }
                }
            });
        }
    }
    public String getbookShipmentRequestURL()
    {
        return urlEndPoints.KEY_UAT_BASE_URL_API+urlEndPoints.KEY_SHIPMENT+urlEndPoints.KEY_BOOK_SHIPMENTS;
    }
    /**
     * Shows the wheel, then builds and posts {"token", "payload": {booking_data,
     * paid_by_customer_id, paymentgateway_id, total_paid_price, payment_status}}. booking_data
     * holds one object per stored shipment, in list order.
     */
    public void bookShipmentJsonRequest()
    {
        progressWheel.setVisibility(View.VISIBLE);
        if(shipmentArrayList.isEmpty()){
            L.T(getApplicationContext(),"No shipments found");
        }else{
            bookingDataArray = new JSONArray();
            for(int i =0;i<shipmentArrayList.size();i++){
                deliveryStreet = shipmentArrayList.get(i).getStreetNo();
                deliveryRoute = shipmentArrayList.get(i).getRoute();
                deliveryCity = shipmentArrayList.get(i).getCity();
                deliveryState = shipmentArrayList.get(i).getState();
                deliveryCountry = shipmentArrayList.get(i).getCountry();
                deliveryPincode = shipmentArrayList.get(i).getPostalCode();
                deliveryPlaceId = shipmentArrayList.get(i).getPlaceId();
                deliveryLat =  shipmentArrayList.get(i).getLatitude();
                deliveryLong =  shipmentArrayList.get(i).getLongitude();
                deliveryTypeId = shipmentArrayList.get(i).getDeliveryTypeId();
                itemTypeId = shipmentArrayList.get(i).getItemTypeId();
                weightTypeId = shipmentArrayList.get(i).getWeightTypeId();
                shipmentTypeId = shipmentArrayList.get(i).getShipmentTypeId();
                itemPrice = shipmentArrayList.get(i).getItemPrice();
                itemDescription = shipmentArrayList.get(i).getItemDescription();
                itemValue =  shipmentArrayList.get(i).getItemValue();
                itemQty = shipmentArrayList.get(i).getItemQuantity();
                image = shipmentArrayList.get(i).getImage();
                recipientName = shipmentArrayList.get(i).getRecipientName();
                recipientContact = shipmentArrayList.get(i).getRecipientContact();
                // NO_WRAP keeps the Base64 image on one line, so the JSON string carries no
                // embedded line breaks.
                encodedImage = Base64.encodeToString(image,Base64.NO_WRAP);
                L.m(deliveryTypeId + "pagla");
                //adding the json objects
                pickupAddressObject = new JSONObject();
                deliveryAddressObject = new JSONObject();
                bookingDataObject = new JSONObject();
                try {
                    // The pickup address is read from preferences and is the same for every
                    // shipment in the batch; only the delivery address and item fields vary.
                    pickupAddressObject.put("street_number", preferenceClass.getPickupStreet());
                    pickupAddressObject.put("route", preferenceClass.getPickupRoute());
                    pickupAddressObject.put("postal_code", preferenceClass.getPickupPincode());
                    pickupAddressObject.put("lon", preferenceClass.getPickupLongitude());
                    pickupAddressObject.put("lat", preferenceClass.getPickupLatitude());
                    pickupAddressObject.put("locality", preferenceClass.getPickupCity());
                    pickupAddressObject.put("city", "Kolkata");
                    pickupAddressObject.put("country", "India");
                    pickupAddressObject.put("gplaceId", preferenceClass.getPickupGplaceId());
                    deliveryAddressObject.put("street_number", deliveryStreet);
                    deliveryAddressObject.put("route", deliveryRoute);
                    deliveryAddressObject.put("postal_code", deliveryPincode);
                    deliveryAddressObject.put("lon", deliveryLong);
                    deliveryAddressObject.put("lat", deliveryLat);
                    deliveryAddressObject.put("locality", deliveryCity);
                    deliveryAddressObject.put("city", deliveryState);
                    deliveryAddressObject.put("country", deliveryCountry);
                    deliveryAddressObject.put("gplaceId", deliveryPlaceId);
                    bookingDataObject.put("pickup_address", pickupAddressObject);
                    bookingDataObject.put("delivery_address", deliveryAddressObject);
                    bookingDataObject.put("delivery_type", deliveryTypeId);
                    bookingDataObject.put("deliver_to", recipientName);
                    bookingDataObject.put("delivery_tos_phone_no", recipientContact);
                    bookingDataObject.put("item_description_text", itemDescription);
                    bookingDataObject.put("item_image", encodedImage);
                    bookingDataObject.put("item_qty", itemQty);
                    bookingDataObject.put("item_type", itemTypeId);
                    bookingDataObject.put("item_value", itemValue);
                    bookingDataObject.put("selected_shipment_type", shipmentTypeId);
                    bookingDataObject.put("total_price", itemPrice);
                    bookingDataObject.put("weight_type", weightTypeId);
                    // put(i, …) writes slot i directly. If building one shipment's object throws,
                    // its slot stays unset and the next put pads it with null.
                    bookingDataArray.put(i,bookingDataObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONObject payloadObject,bookShipmentCheckObject;
            payloadObject = new JSONObject();
            bookShipmentCheckObject = new JSONObject();
            try {
                payloadObject.put("booking_data",bookingDataArray);
                payloadObject.put("paid_by_customer_id",preferenceClass.getCustomerId());
                // The gateway id and payment status are fixed values here; only the total and
                // customer id vary per booking.
                payloadObject.put("paymentgateway_id",1);
                payloadObject.put("total_paid_price",totalBookingPrice);
                payloadObject.put("payment_status","paid");
                bookShipmentCheckObject.put("token",preferenceClass.getAccessToken());
                bookShipmentCheckObject.put("payload",payloadObject);
                L.m(payloadObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestQueue requestQueue = VolleySingleton.getsInstance().getRequestQueue();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,getbookShipmentRequestURL(), bookShipmentCheckObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("response",response.toString());
                    parseBookShipmentData(response);
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Hiding the wheel lets the confirm button accept another tap after a
                            // failed request.
                            if(progressWheel.getVisibility()==View.VISIBLE){
                                progressWheel.setVisibility(View.GONE);
                            }
                            // Connectivity errors ask the user to retry. Auth, server and parse
                            // errors all show the sign-in-again message, and other types show only
                            // the hidden wheel.
                            if(error instanceof TimeoutError || error instanceof  NoConnectionError){
                                L.T(getApplicationContext(),"Something is wrong with the internet connectivity. Please try again");
                            }else if(error instanceof AuthFailureError){
                                L.T(getApplicationContext(),"Oops something is wrong. Please logout and sign in");
                            }else if(error instanceof ServerError){
                                L.T(getApplicationContext(),"Oops something is wrong. Please logout and sign in");
                            }else if(error instanceof NetworkError){
                                L.T(getApplicationContext(),"Something is wrong with the internet connectivity. Please try again");
                            }else if(error instanceof ParseError){
                                L.T(getApplicationContext(),"Oops something is wrong. Please logout and sign in");
                            }
                        }
                    }
            ) {

                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    return super.parseNetworkResponse(response);
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String> headers = super.getHeaders();
                    // As with the verification request, the immutable empty map from Volley is
                    // replaced before the cookie is added.
                    if(headers == null || headers.equals(Collections.emptyMap())){
                        headers = new HashMap<>();
                    }
                    headers.put("Cookie",preferenceClass.getCookie());
                    return headers;
                }
            };
            // 15000 ms timeout with zero retries, so Volley never resends the booking POST by
            // itself; a timeout reaches the error listener and re-enables the button.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    15000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        }
    }
    public void parseBookShipmentData(JSONObject response)
    {
        // Hidden first, so the wheel clears on every successful reply, including empty ones and
        // ones that fail to parse.
        progressWheel.setVisibility(View.GONE);
        if(response !=null && response.length()>0){
            try {
                // Both "booked" and "msg" are required. A missing key throws JSONException and
                // leads to the toast in the catch block.
                booked = response.getBoolean("booked");
                message = response.getString("msg");
                if(booked){
                    //account for shipment being booked
                    if(shipmentArrayList.size()!=0){
                        // The booked list is written back to the database with the flag true
                        // before the dialog appears. The dialog's button then deletes all stored
                        // shipments and opens tracking with FLAG_ACTIVITY_CLEAR_TOP.
                        Valvavo.getWritableDatabase().insertShipment(shipmentArrayList,true);
                    }
                    AlertDialog.Builder alert = new AlertDialog.Builder(PaymentMethod.this);
                    alert.setMessage(message);
                    alert.setCancelable(false)
                            .setPositiveButton("Track Shipment", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Valvavo.getWritableDatabase().deleteShipments();
                                    Intent intent = new Intent(PaymentMethod.this,TrackShipments.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            })
                            .show();

                }else {
                    // When the booking is refused, the stored shipments are kept. The server's
                    // message is shown, and OK returns to the pending list with
                    // FLAG_ACTIVITY_CLEAR_TOP.
                    AlertDialog.Builder alert = new AlertDialog.Builder(PaymentMethod.this);
                    alert.setMessage(message);
                    alert.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(PaymentMethod.this,PendingShipmentsActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                L.T(getApplicationContext(),"Oops something is wrong. Please logout and sign in");
            }
            }
    }
}
