/*
 * An Android screen that collects the item part of a shipment whose recipient and address arrive
 * as intent extras. onCreate builds item-type buttons from locally stored types. Picking one
 * reveals the image section and rebuilds the weight options for that type. Picking a weight
 * reveals the shipment-type section and posts a price request; the first usable response fills the
 * shipment-type buttons, and each later shipment-type choice asks for the price again. The
 * quantity buttons rescale the shown price as unit price times count. The done action validates
 * the fields, needs a nonzero price, stores the shipment in the local database and returns to
 * PendingShipmentsActivity.
 */
package com.valvavo.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.valvavo.R;
import com.valvavo.adapters.ShipmentsAdapter;
import com.valvavo.classes.Item;
import com.valvavo.classes.Valvavo;
import com.valvavo.classes.SharedPreferenceClass;
import com.valvavo.classes.Shipment;
import com.valvavo.database.DBShipments;
import com.valvavo.extras.urlEndPoints;
import com.valvavo.logging.L;
import com.valvavo.network.VolleySingleton;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemDetailsActivity extends AppCompatActivity implements ImageChooserListener {

    /**
     * Chosen item type id, 0 until a type is picked; it goes into every price request and into the
     * stored shipment.
     */
    private int itemTypeId = 0;
    /**
     * Starts at 1, so a price request sent after a weight is picked but before any shipment type
     * is picked carries shipment type 1.
     */
    private int shipmentTypeId = 1;
    /**
     * Set from the checked weight button's id; reset to 0 whenever the item type changes, because
     * the weight options are rebuilt for the new type.
     */
    private int weightTypeId;

    private String pincode, country, state, city, street, route, deliveryTypeId, placeId, deliveryLat;
    private String recipientName, recipientContact, deliveryLong, imagePath, originalImagePath, smallThumbnailPath;
    private TextView addImage, selectWeight;
    private EditText itemDescription, valueOfItem, quantity;

    private ScrollView scrollView;
    private LinearLayout shippingTypeLinearLayout, itemDetailsLinearLayout, weightTypeLinearLayout, shipmentTypeDetails, addItemImage;
    private ImageView itemImage, addQuantity, removeQuantity;
    private TextInputLayout itemDescriptionText, valueOfItemText;
    private Intent intent;
    private RelativeLayout priceProgress;
    private RadioGroup weightTypeRadioGroup, shipmentTypeRadioGroup;

    /**
     * Becomes 1 only after a chosen image has been shown; validationCheck refuses to pass while it
     * is 0.
     */
    private int setImage = 0;
    /**
     * Set to 1 once the user picks a shipment type; with the next flag it keeps
     * parseCheckPriceJsonData from building the shipment-type buttons a second time.
     */
    private int isPriceLoadedOnce = 0;
    private int isShipmentTypeAlreadyLoaded = 0;
    /**
     * Gets the one shipment built by the done action, and that list is what insertShipment and the
     * adapter receive.
     */
    private ArrayList<Shipment> shipmentArrayList = new ArrayList<>();
    private String encodedImage;
    private ImageChooserManager imageChooserManager;
    private ArrayList<Item> itemTypeArrayList = new ArrayList<>();
    private ArrayList<Item> shipmentTypeArrayList = new ArrayList<>();
    private ArrayList<Item> weightTypeArrayList = new ArrayList<>();
    /**
     * Unit price from the last price response; the displayed price is this value times the
     * quantity, and it is reset to 0.0 on a failed request or an item type change.
     */
    Double price = 0.0;
    private String itemType = "";
    private String deliveryType = "";
    private String weightType = "";
    private String shipmentType = "";
    private Bitmap myBitmap;
    private SharedPreferenceClass preferenceClass;
    private TextView weightUnit, weightValue, calculatedPrice;

    private PendingShipmentsActivity activity;
    private ShipmentsAdapter mShipmentAdapter;

    private Toolbar toolbar;
    float scale;
    int dpAsPixels;
    /**
     * JPEG bytes of the chosen thumbnail, set in onImageChosen and saved with the shipment.
     */
    byte[] byteArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_details);


        hideKeyboard();
        // initialize must run before onClick and before any use of calculatedPrice or
        // preferenceClass below, because it looks up those views and creates the preferences
        // object.
        initialize();
        onClick();

        // Logs the delivery type id read from the intent in initialize.
        L.m(deliveryTypeId);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Item details");
        setSupportActionBar(toolbar);


        scale = getResources().getDisplayMetrics().density;
        // Converts 10 dp to whole pixels, rounding to the nearest: density 1.5 gives 10 * 1.5 +
        // 0.5 = 15.5, which is cut to 15.
        dpAsPixels = (int) (10 * scale + 0.5f);

        calculatedPrice.setText(String.valueOf(price));


        // Item types come from the local database. The group is built in code so it holds one
        // button per active type.
        itemTypeArrayList = Valvavo.getWritableDatabase().readDeliveryType(DBShipments.ITEM_TYPE);
        // rb holds the last button made. It outlives the loop and is copied into finalRb for the
        // listener.
        RadioButton rb = null;
        RadioGroup rg = new RadioGroup(this);
        rg.setOrientation(RadioGroup.HORIZONTAL);
        rg.setGravity(Gravity.CENTER_HORIZONTAL);
        rg.setPadding(0, dpAsPixels, dpAsPixels, dpAsPixels);

        Drawable documentIconColor = getResources().getDrawable(R.drawable.document_icon_color);
        Drawable parcelIconColor = getResources().getDrawable(R.drawable.parcel_icon_color);
        Drawable goodsIconColor = getResources().getDrawable(R.drawable.goods_icon_color);

        // For an inactive entry no button is made, and rb still points at the previous button, so
        // the styling steps below just run again on that button.
        for (int i = 0; i < itemTypeArrayList.size(); i++) {
            if (itemTypeArrayList.get(i).getActive() == 1) {
                rb = new RadioButton(this);
                rg.addView(rb);
                rb.setText(itemTypeArrayList.get(i).getCode());
                // The button id is the type's database id, so getCheckedRadioButtonId later
                // returns the item type id directly.
                rb.setId(itemTypeArrayList.get(i).getId());
                // Ids 1, 2 and 3 each get their own top icon; any other active id gets a button
                // with text only.
                if (itemTypeArrayList.get(i).getId() == 1) {
                    rb.setCompoundDrawablesWithIntrinsicBounds(null, documentIconColor, null, null);
                } else if (itemTypeArrayList.get(i).getId() == 2) {
                    rb.setCompoundDrawablesWithIntrinsicBounds(null, parcelIconColor, null, null);
                } else if (itemTypeArrayList.get(i).getId() == 3) {
                    rb.setCompoundDrawablesWithIntrinsicBounds(null, goodsIconColor, null, null);
                }
            }
            if (rb != null) {
                rb.setAllCaps(true);
            }

            // No button is made until an active type is read.
            if (rb == null) {
                continue;
            }
            rb.setGravity(Gravity.CENTER);
            // Removing the radio circle leaves the icon and text as the whole visible button.
            rb.setButtonDrawable(null);
            // Lollipop and newer get the full 10 dp of side padding; older versions get half.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rb.setPadding(dpAsPixels, 0, dpAsPixels, 0);
            } else {
                rb.setPadding(dpAsPixels / 2, 0, dpAsPixels / 2, 0);
            }
        }
        itemDetailsLinearLayout.addView(rg);

        // All weight types are read once here; setWeightTypeRadioGroup filters them by the chosen
        // item type each time.
        weightTypeArrayList = Valvavo.getWritableDatabase().readWeightType();

        // Starts empty. parseCheckPriceJsonData fills it from the first price response and adds it
        // to the layout only then.
        shipmentTypeRadioGroup = new RadioGroup(this);
        shipmentTypeRadioGroup.setOrientation(RadioGroup.VERTICAL);
        shipmentTypeRadioGroup.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
        // finalRb is null only when no active item type was read. In that case rg has no buttons,
        // so the listener below cannot fire.
        final RadioButton finalRb = rb;


        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reveals the image section with a slide-in once any item type is chosen.
                addItemImage.setVisibility(View.VISIBLE);
                slideInFromBottom();
                addItemImage.requestFocus();

                // Takes the text of the checked button as the item type name that is stored with
                // the shipment.
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton radio_button = (RadioButton) group.getChildAt(i);
                    if (radio_button.isChecked()) {
                        L.t(getApplicationContext(), radio_button.getText().toString() + " selected");
                        itemType = radio_button.getText().toString();
                    }
                }
                if (finalRb != null) {
                    // The checked id is the database id set on the button, so it is the item type
                    // id itself.
                    itemTypeId = group.getCheckedRadioButtonId();
                    L.m(itemTypeId + "");
                    // The weight and price of the previous item type no longer apply.
                    weightTypeId = 0;
                    price = 0.0;
                    calculatedPrice.setText(String.valueOf(price));
                    // Builds a new weight group for this item type. Until a weight is picked, no
                    // price is requested.
                    setWeightTypeRadioGroup();
                }
            }
        });

        shipmentTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Shipment-type button ids are the "id" values from the price response.
                shipmentTypeId = group.getCheckedRadioButtonId();
                L.m(shipmentTypeId + "");
                // The flag is set before the request, so the reply only updates the price and does
                // not add the shipment-type buttons again.
                isPriceLoadedOnce = 1;
                sendPriceJsonRequest();
            }
        });
    }

    @Override
    public void onResume() {
        // Session expires after 30 minutes
        if ((System.currentTimeMillis() - preferenceClass.getCurrentTime()) > 1800000L) {
            Intent i = new Intent(this, LauncherActivity.class);
            startActivity(i);
            finish();
        }
        super.onResume();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The done action saves the shipment only when validation passes and the displayed price
        // is nonzero.
        if (id == R.id.action_done) {
            if (validationCheck()) {


                // The price text is tested against "0" and "0.0". String.valueOf(0.0) yields
                // "0.0", which is what the code writes whenever no price is known.
                if (!(calculatedPrice.getText().toString().contentEquals("0") || calculatedPrice.getText().toString().contentEquals("0.0"))) {

                    Shipment shipment = new Shipment();
                    shipment.setRecipientName(recipientName);
                    shipment.setRecipientContact(recipientContact);
                    shipment.setCity(city);
                    shipment.setState(state);
                    shipment.setStreetNo(street);
                    shipment.setRoute(route);
                    shipment.setPostalCode(pincode);
                    shipment.setItemQuantity(quantity.getText().toString());
                    shipment.setItemType(itemType);
                    // Needs the deliveryTypeId extra to be a numeric string; a missing or
                    // non-numeric extra throws NumberFormatException here.
                    shipment.setDeliveryTypeId(Integer.parseInt(deliveryTypeId));
                    shipment.setDeliveryType(deliveryTypeId);
                    shipment.setLatitude(deliveryLat);
                    shipment.setLongitude(deliveryLong);
                    shipment.setPlaceId(placeId);
                    shipment.setCountry(country);
                    shipment.setItemTypeId(itemTypeId);
                    shipment.setWeightTypeId(weightTypeId);
                    shipment.setShipmentTypeId(shipmentTypeId);
                    // Stores the displayed total, which is unit price times quantity, not the unit
                    // price.
                    shipment.setItemPrice(Double.parseDouble(calculatedPrice.getText().toString()));
                    shipment.setItemDescription(itemDescription.getText().toString());
                    shipment.setItemValue(valueOfItem.getText().toString());
                    // Validation guarantees setImage is 1, and onImageChosen sets byteArr before
                    // it schedules that flag.
                    shipment.setImage(byteArr);

                    shipmentArrayList.add(shipment);
                    Valvavo.getWritableDatabase().insertShipment(shipmentArrayList, false);
                    // The adapter gets the application context, the activity field and the list
                    // that holds only the new shipment.
                    mShipmentAdapter = new ShipmentsAdapter(this.getApplicationContext(), activity);
                    mShipmentAdapter.setShipmentArrayList(shipmentArrayList);
                    Intent intent = new Intent(ItemDetailsActivity.this, PendingShipmentsActivity.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, an existing PendingShipmentsActivity in the
                    // task is brought forward and the activities above it are cleared.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                    finish();

                } else {
                    // Shown when the displayed price is zero; the OK button only closes the
                    // dialog.
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setMessage("The price of the shipment is less than minimum order value");
                    alert.setCancelable(false);
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alert.show();
                }
            }
            // The done event counts as handled whether or not validation passed.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void setWeightTypeRadioGroup() {
        // Removes the group for the previous item type, so switching types replaces the weight
        // options instead of stacking them.
        weightTypeLinearLayout.removeAllViews();

        weightTypeRadioGroup = new RadioGroup(this);
        weightTypeRadioGroup.setOrientation(RadioGroup.VERTICAL);
        weightTypeRadioGroup.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
        for (int i = 0; i < weightTypeArrayList.size(); i++) {
            // Keeps only active weight types that belong to the chosen item type; each button id
            // is the weight type id.
            if (weightTypeArrayList.get(i).getActive() == 1 && weightTypeArrayList.get(i).getItem_type_id() == itemTypeId) {
                RadioButton weightTypeRadioButton = new RadioButton(this);
                weightTypeRadioGroup.addView(weightTypeRadioButton);
                // Item type 3 shows the title as it is; every other item type puts "upto " in
                // front of it.
                if (itemTypeId != 3) {
                    weightTypeRadioButton.setText("upto " + weightTypeArrayList.get(i).getTitle());
                } else {
                    weightTypeRadioButton.setText(weightTypeArrayList.get(i).getTitle());
                }
                weightTypeRadioButton.setId(weightTypeArrayList.get(i).getId());
            }
        }


        weightTypeLinearLayout.addView(weightTypeRadioGroup);
        // Picking a weight reveals the shipment-type section and requests a price with the current
        // item, weight and shipment type ids.
        weightTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                shipmentTypeDetails.setVisibility(View.VISIBLE);
                fadeIn();
                shipmentTypeDetails.requestFocus();
                weightTypeId = group.getCheckedRadioButtonId();
                L.m(weightTypeId + "");
                sendPriceJsonRequest();
            }
        });


    }


    /**
     * Joins the base API address, the shipment path and the price path constants.
     */
    public String getPriceRequestUrl() {
        return urlEndPoints.KEY_UAT_BASE_URL_API + urlEndPoints.KEY_SHIPMENT + urlEndPoints.KEY_PRICE;
    }


    /**
     * Posts {"payload": {...}, "token": ...} to the price endpoint. The delivery type here comes
     * from the preferences, not from the intent extra. The progress view is hidden when a response
     * or an error arrives.
     */
    public void sendPriceJsonRequest() {
        // The progress view stays visible until the response or error callback hides it.
        priceProgress.setVisibility(View.VISIBLE);
        JSONObject priceObject = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pickup_pin", preferenceClass.getPickupPincode());
            jsonObject.put("delivery_type_id", preferenceClass.getDeliveryTypeId());
            jsonObject.put("item_type_id", itemTypeId);
            jsonObject.put("weight_type_id", weightTypeId);
            jsonObject.put("shipment_type_id", shipmentTypeId);
            priceObject.put("payload", jsonObject);
            priceObject.put("token", preferenceClass.getAccessToken());
            L.m(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestQueue requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                getPriceRequestUrl(),
                priceObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        priceProgress.setVisibility(View.GONE);
                        parseCheckPriceJsonData(jsonObject);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        priceProgress.setVisibility(View.GONE);
                        // The price shown belongs to the previous choices, so it is dropped.
                        price = 0.0;
                        calculatedPrice.setText(String.valueOf(price));
                        // Timeouts, missing connection and other network errors all get the
                        // connectivity message. Auth and server errors ask the user to sign in
                        // again. Parse errors are only logged, and any other error type shows
                        // nothing.
                        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                            L.T(getApplicationContext(), "Something is wrong with the internet connectivity. Please try again");
                        } else if (volleyError instanceof AuthFailureError || volleyError instanceof ServerError) {
                            L.T(getApplicationContext(), "Oops something is wrong. Please logout and sign in");
                        } else if (volleyError instanceof NetworkError) {
                            L.T(getApplicationContext(), "Something is wrong with the internet connectivity. Please try again");
                        } else if (volleyError instanceof ParseError) {
                            L.m(volleyError.getMessage());
                        }
                    }
                }
        ) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Only passes through to the default JSON parsing.
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley's default getHeaders returns an empty immutable map, so it is swapped for
                // a HashMap before the Cookie header is put.
                Map<String, String> headers = super.getHeaders();
                if (headers == null || headers.equals(Collections.emptyMap())) {
                    headers = new HashMap<>();
                }
                // Sends the cookie kept in the preferences with every price request.
                headers.put("Cookie", preferenceClass.getCookie());
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    public void parseCheckPriceJsonData(JSONObject response) {
        // A null or empty response changes nothing, so the previous price stays on screen.
        if (response != null && response.length() > 0) {
            try {
                // The price is read under the same constant that forms the last part of the
                // request address.
                price = response.getDouble(urlEndPoints.KEY_PRICE);
                // Shipment-type buttons are built only for the first response that gets here and
                // only before the user has picked a shipment type. Adding the same group to a
                // layout a second time would throw IllegalStateException, because the group
                // already has a parent.
                if (isPriceLoadedOnce != 1 && isShipmentTypeAlreadyLoaded != 1) {
                    JSONArray availableShipmentType = response.getJSONArray("availabe_shipment_types");
                    for (int i = 0; i < availableShipmentType.length(); i++) {
                        JSONObject availableShipmentTypeObject = availableShipmentType.getJSONObject(i);

                        RadioButton shipmentTypeRadioButton = new RadioButton(this);
                        shipmentTypeRadioGroup.addView(shipmentTypeRadioButton);
                        shipmentTypeRadioButton.setId(availableShipmentTypeObject.getInt("id"));
                        shipmentTypeRadioButton.setText(availableShipmentTypeObject.getString("title"));
                    }
                    shippingTypeLinearLayout.addView(shipmentTypeRadioGroup);
                    isShipmentTypeAlreadyLoaded = 1;
                }
                // A nonzero unit price is multiplied by the quantity: 50.0 with quantity 3 shows
                // "150.0". A zero price shows "0.0".
                if (price != 0.0) {
                    Double quantityValue = Double.parseDouble(quantity.getText().toString());
                    calculatedPrice.setText(String.valueOf(price * quantityValue));
                } else {
                    calculatedPrice.setText(price.toString());
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up every view used elsewhere and copies the address and recipient extras into fields;
     * getStringExtra gives null for any extra that is absent.
     */
    public void initialize() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        shipmentTypeDetails = (LinearLayout) findViewById(R.id.shipmentTypeDetails);
        addItemImage = (LinearLayout) findViewById(R.id.addItemImage);

        intent = getIntent();
        recipientName = intent.getStringExtra("recipientName");
        recipientContact = intent.getStringExtra("recipientContact");
        city = intent.getStringExtra("city");
        state = intent.getStringExtra("state");
        country = intent.getStringExtra("country");
        pincode = intent.getStringExtra("pincode");
        street = intent.getStringExtra("street");
        route = intent.getStringExtra("route");
        deliveryLat = intent.getStringExtra("latitude");
        deliveryLong = intent.getStringExtra("longitude");
        placeId = intent.getStringExtra("gPlaceId");
        deliveryTypeId = intent.getStringExtra("deliveryTypeId");


        selectWeight = (TextView) findViewById(R.id.selectWeight);
        addImage = (TextView) findViewById(R.id.addImage);
        itemImage = (ImageView) findViewById(R.id.item_image);
        itemDescriptionText = (TextInputLayout) findViewById(R.id.item_description_text_input_layout);
        valueOfItemText = (TextInputLayout) findViewById(R.id.item_value_text_input_layout);
        itemDescription = (EditText) findViewById(R.id.item_description_edit_text);
        quantity = (EditText) findViewById(R.id.quantity);
        addQuantity = (ImageView) findViewById(R.id.add_quantity);
        removeQuantity = (ImageView) findViewById(R.id.remove_quantity);
        valueOfItem = (EditText) findViewById(R.id.item_value_edit_text);
        itemDetailsLinearLayout = (LinearLayout) findViewById(R.id.itemDetailsLinearLayout);
        weightTypeLinearLayout = (LinearLayout) findViewById(R.id.weightTypeRadioButton);
        shippingTypeLinearLayout = (LinearLayout) findViewById(R.id.shippingTypeLinearLayout);

        // The preferences object is created here, so it exists before onResume and before any
        // price request reads the token, cookie or pickup pincode.
        preferenceClass = new SharedPreferenceClass(getApplicationContext());
        calculatedPrice = (TextView) findViewById(R.id.calculatedPrice);

        priceProgress = (RelativeLayout) findViewById(R.id.price_progress_wheel);
    }

    public void onClick() {
        // Asks whether to take the image with the camera or pick it from the gallery; either way
        // the result reaches onImageChosen.
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(ItemDetailsActivity.this);
                alert.setTitle("Choose item image");
                alert.setMessage(R.string.selectImage);
                alert.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        snapImage();
                    }
                });
                alert.setNegativeButton("Gallery", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        chooseImage();
                    }
                });
                alert.show();
            }
        });

        addQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the quantity and price text as they are shown; the quantity field must
                // hold an integer.
                int count = Integer.parseInt(quantity.getText().toString());
                Double currentPrice = Double.parseDouble(calculatedPrice.getText().toString());
                // Quantity is capped at 100. A price label showing zero stays zero, so no total
                // appears before a price is known: with unit price 40.0, going from 2 to 3 shows
                // "120.0".
                if (count < 100) {
                    count++;
                    quantity.setText(String.valueOf(count));
                    if (currentPrice != 0.0) {
                        calculatedPrice.setText(String.valueOf(count * price));
                    }
                }
            }
        });

        removeQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.parseInt(quantity.getText().toString());
                Double currentPrice = Double.parseDouble(calculatedPrice.getText().toString());
                // Quantity never drops below 1. The total is recomputed from the unit price, not
                // from the old total.
                if (count > 1) {
                    count--;
                    quantity.setText(String.valueOf(count));
                    if (currentPrice != 0.0) {
                        calculatedPrice.setText(String.valueOf(price * count));
                    }
                }

            }
        });

    }

    public Boolean validationCheck() {
        // Errors of an earlier check go; the first failing field gets its own again.
        itemDescriptionText.setErrorEnabled(false);
        valueOfItemText.setErrorEnabled(false);
        if (itemDescription.getText().length() == 0) {
            // The scroll is posted so it runs after pending layout, when the error field's
            // getBottom has its real value.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, itemDescriptionText.getBottom());
                }
            });
            itemDescriptionText.setErrorEnabled(true);
            itemDescriptionText.setError("Please provide an item description");
        } else if (valueOfItem.getText().length() == 0) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, valueOfItemText.getBottom());
                }
            });
            valueOfItemText.setErrorEnabled(true);
            valueOfItemText.setError("Please provide value of item");
        } else if (setImage == 0) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("Please provide an item image");
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alert.show();
        } else {
            return true;
        }
        return false;
    }

    public void chooseImage() {
        // Request code 291 goes to the chooser and is matched again in onActivityResult; a failure
        // in choose is only printed, and setImage stays 0.
        imageChooserManager = new ImageChooserManager(this, 291);
        imageChooserManager.setImageChooserListener(this);
        try {
            imageChooserManager.choose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void snapImage() {
        // Same as chooseImage but with request code 294, the camera code matched in
        // onActivityResult.
        imageChooserManager = new ImageChooserManager(this, 294);
        imageChooserManager.setImageChooserListener(this);
        try {
            imageChooserManager.choose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onImageChosen(ChosenImage image) {

        // Keeps the three file paths from the chooser; only the thumbnail is decoded and used.
        imagePath = image.getFileThumbnail();
        originalImagePath = image.getFilePathOriginal();
        smallThumbnailPath = image.getFileThumbnailSmall();
        myBitmap = BitmapFactory.decodeFile(image.getFileThumbnail());

        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
        // Compresses the thumbnail to JPEG at quality 100; the bytes are saved with the shipment
        // and their Base64 form is logged.
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArray);
        byteArr = byteArray.toByteArray();
        encodedImage = Base64.encodeToString(byteArr, Base64.NO_WRAP);
        Log.d("Data", encodedImage);
        myBitmap = BitmapFactory.decodeFile(image.getFileThumbnail());

        // The bitmap and flag are set through runOnUiThread, so the view changes happen on the UI
        // thread even when this callback arrives on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                itemImage.setImageBitmap(myBitmap);
                setImage = 1;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 291: pick from gallery, 294: capture with camera
        if (resultCode == Activity.RESULT_OK && (requestCode == 291 || requestCode == 294)) {
            imageChooserManager.submit(requestCode, data);
        }
    }

    /**
     * Chooser errors are ignored; setImage stays 0, so validation will still ask for an image.
     */
    @Override
    public void onError(String s) {
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation first. YES returns to PendingShipmentsActivity without
        // saving, and NO just closes the dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Cancel shipment");
        alert.setMessage("Are you sure?");
        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                Intent intent = new Intent(ItemDetailsActivity.this, PendingShipmentsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                finish();
            }
        });
        alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.show();
    }


    private void hideKeyboard() {
        // Hides the soft keyboard only when some view has focus; without a focused view there is
        // no window token to pass.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void slideInFromBottom() {
        // Slides the image section in using the appcompat bottom slide-in animation.
        Animation tvAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_bottom);
        addItemImage.startAnimation(tvAnim);
    }

    public void fadeIn() {
        // Fades the shipment-type section in using the appcompat fade-in animation.
        Animation tvAnim = AnimationUtils.loadAnimation(this, R.anim.abc_fade_in);
        shipmentTypeDetails.startAnimation(tvAnim);
    }

    public void zoomIn() {
        // Builds a scale animation from zero to full size around the view's centre, lasting 500 ms
        // and keeping its final state.
        ScaleAnimation scal = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scal.setDuration(500);
        scal.setFillAfter(true);

    }
}
