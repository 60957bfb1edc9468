/*
 * Starts the app: on create it stamps the session start time, then posts the stored access token
 * and cookie to the sync endpoint. A successful answer is parsed into the four lookup tables of
 * DBShipments before TrackShipments opens. Delivery, shipment and item types go through
 * parseTypes, and weight types are read inline. A failed request shows a toast and opens
 * TrackShipments all the same. Either way the launcher finishes, and the other screens come back
 * here when their 30-minute session check fails, which stamps a fresh start time.
 */
package com.valvavo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvavo.classes.Item;
import com.valvavo.classes.SharedPreferenceClass;
import com.valvavo.classes.Valvavo;
import com.valvavo.database.DBShipments;
import com.valvavo.extras.Keys;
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

/**
 * The start: begins the session, syncs the delivery, shipment, item and weight types from the
 * server into DBShipments, then opens Track shipments.
 */
public class LauncherActivity extends AppCompatActivity {

    /**
     * Created in onCreate before anything reads it; the request body, the Cookie header and the
     * time stamp all go through it.
     */
    private SharedPreferenceClass preferenceClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceClass = new SharedPreferenceClass(getApplicationContext());
        // Every screen ends the session 30 minutes after this time
        preferenceClass.saveCurrentTime(System.currentTimeMillis());
        // Sent after the time is saved, so the session has already started when the next screen
        // checks it.
        sendDatabaseSyncJsonRequest();
    }

    public String getDatabaseSyncUrl() {
        // The base is read at every call, so assigning a new urlEndPoints.KEY_UAT_BASE_URL_API, as
        // AppTest does, redirects the next request.
        return urlEndPoints.KEY_UAT_BASE_URL_API + urlEndPoints.KEY_DATABASE_SYNC;
    }

    /**
     * Posts {"token": ...}. Without an answer the tables cached before are kept.
     */
    public void sendDatabaseSyncJsonRequest() {
        JSONObject syncObject = new JSONObject();
        try {
            // An unsaved token reads as "", so the body is then {"token": ""} rather than lacking
            // the key.
            syncObject.put("token", preferenceClass.getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request runs on Volley's shared queue, and both listeners are called back on the
        // main thread, where starting an activity is allowed.
        RequestQueue requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, getDatabaseSyncUrl(), syncObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Parsing runs first, so the insert calls have returned before
                        // TrackShipments is started.
                        parseSyncJsonData(response);
                        openTrackShipments();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.T(getApplicationContext(), "Something is wrong with the internet connectivity. Please try again");
                // A failed sync still moves on, with whatever the tables held before.
                openTrackShipments();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                // Volley's base Request returns an immutable empty map, which would throw on put,
                // so it is swapped for a HashMap first.
                if (headers == null || headers.equals(Collections.emptyMap())) {
                    headers = new HashMap<>();
                }
                // With no saved cookie the header is sent with an empty value.
                headers.put("Cookie", preferenceClass.getCookie());
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Replaces each cached lookup table with the one in the answer.
     */
    public void parseSyncJsonData(JSONObject response) {
        DBShipments database = Valvavo.getWritableDatabase();
        try {
            // The tables are written in this order; if a later key is missing or malformed, the
            // JSONException skips the remaining inserts while the earlier ones have already run.
            database.insertDeliveryType(parseTypes(response.getJSONArray(Keys.ServiceKeys.KEY_DELIVERY_TYPE)), true);
            database.insertShipmentType(parseTypes(response.getJSONArray(Keys.ServiceKeys.KEY_SHIPMENT_TYPE)), true);
            database.insertItemType(parseTypes(response.getJSONArray(Keys.ServiceKeys.KEY_ITEM_TYPE)), true);

            JSONArray weightTypeArray = response.getJSONArray(Keys.ServiceKeys.KEY_WEIGHT_TYPE);
            ArrayList<Item> weightTypeArrayList = new ArrayList<>();
            // Weight types carry item_type_id and title instead of code and name, so they can't go
            // through parseTypes.
            for (int i = 0; i < weightTypeArray.length(); i++) {
                JSONObject weightTypeObject = weightTypeArray.getJSONObject(i);
                Item item = new Item();
                item.setId(weightTypeObject.getInt(Keys.ServiceKeys.KEY_ID));
                item.setItem_type_id(weightTypeObject.getInt(Keys.ServiceKeys.KEY_ITEM_TYPE_ID));
                item.setTitle(weightTypeObject.getString(Keys.ServiceKeys.KEY_TITLE));
                item.setActive(weightTypeObject.getInt(Keys.ServiceKeys.KEY_ACTIVE));
                weightTypeArrayList.add(item);
            }
            database.insertWeightType(weightTypeArrayList, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a delivery, shipment or item type table: id, code, name and active.
     */
    private ArrayList<Item> parseTypes(JSONArray typeArray) throws JSONException {
        // Any row missing a field throws out of the loop, so a table is passed on whole or not at
        // all; an empty array gives an empty list.
        ArrayList<Item> itemArrayList = new ArrayList<>();
        for (int i = 0; i < typeArray.length(); i++) {
            JSONObject typeObject = typeArray.getJSONObject(i);
            Item item = new Item();
            item.setId(typeObject.getInt(Keys.ServiceKeys.KEY_ID));
            item.setCode(typeObject.getString(Keys.ServiceKeys.KEY_CODE));
            item.setName(typeObject.getString(Keys.ServiceKeys.KEY_NAME));
            item.setActive(typeObject.getInt(Keys.ServiceKeys.KEY_ACTIVE));
            itemArrayList.add(item);
        }
        return itemArrayList;
    }

    public void openTrackShipments() {
        startActivity(new Intent(LauncherActivity.this, TrackShipments.class));
        // finish removes the launcher, so Back from TrackShipments does not return to it and run
        // the sync again.
        finish();
    }
}
