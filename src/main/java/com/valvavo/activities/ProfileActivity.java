/*
 * Takes a mobile number, checks it is not empty, and posts it with the stored token and cookie to
 * the verify-phone endpoint. The answer is read for its OTP start value, which is handed to
 * OTPVerification in the otpStart extra; if that key is absent the stack trace is printed and the
 * screen stays. Timeouts and connection failures show a toast, while other request errors pass
 * silently. Like the other screens, onResume sends the user back to LauncherActivity once the
 * session is 30 minutes old.
 */
package com.valvavo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvavo.R;
import com.valvavo.classes.SharedPreferenceClass;
import com.valvavo.extras.Keys;
import com.valvavo.extras.urlEndPoints;
import com.valvavo.logging.L;
import com.valvavo.network.VolleySingleton;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where a mobile number is verified before booking: the server gives the number a missed call
 * and answers with the calling number's start, which OTPVerification checks.
 */
public class ProfileActivity extends AppCompatActivity {

    /**
     * Holds the error text for the number box; phoneNo is the EditText inside it.
     */
    private TextInputLayout phoneNoText;
    private EditText phoneNo;
    private Button verifyPhoneNo;
    private SharedPreferenceClass preferenceClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Verify mobile");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // initialize runs first because onClick attaches to the button it finds, and the click
        // handler uses preferenceClass.
        initialize();
        onClick();
    }

    @Override
    public void onResume() {
        //Session time out - 30 mins
        if ((System.currentTimeMillis() - preferenceClass.getCurrentTime()) > 1800000L) {
            Intent i = new Intent(this, LauncherActivity.class);
            startActivity(i);
            finish();
        }
        super.onResume();
    }

    public void initialize() {
        phoneNoText = (TextInputLayout) findViewById(R.id.phoneNo_text_input_layout);
        phoneNo = (EditText) findViewById(R.id.phoneNo_edit_text);
        verifyPhoneNo = (Button) findViewById(R.id.verifyPhoneNo);
        preferenceClass = new SharedPreferenceClass(getApplicationContext());
    }

    public void onClick() {
        verifyPhoneNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap that passes the check sends a new request.
                if (validationCheck()) {
                    sendVerifyPhoneJsonRequest();
                }
            }
        });
    }

    public String getVerifyPhoneUrl() {
        return urlEndPoints.KEY_UAT_BASE_URL_API + urlEndPoints.KEY_VERIFY_PHONE;
    }

    /**
     * Posts {"payload": {"phone_no": ...}, "token": ...}.
     */
    public void sendVerifyPhoneJsonRequest() {
        JSONObject verifyPhoneObject = new JSONObject();
        JSONObject phoneObject = new JSONObject();
        try {
            // The number goes as typed, spaces and prefix included; only emptiness is checked.
            phoneObject.put(Keys.ServiceKeys.KEY_PHONE_NO, phoneNo.getText().toString());
            verifyPhoneObject.put("payload", phoneObject);
            verifyPhoneObject.put("token", preferenceClass.getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, getVerifyPhoneUrl(), verifyPhoneObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseVerifyPhoneData(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only these three error kinds show the toast; server and parse errors end with no
                // message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof NetworkError) {
                    L.T(getApplicationContext(), "Something is wrong with the internet connectivity. Please try again");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                // super.getHeaders() in Volley returns Collections.emptyMap(), which can't take a
                // put, hence the new HashMap.
                if (headers == null || headers.equals(Collections.emptyMap())) {
                    headers = new HashMap<>();
                }
                headers.put("Cookie", preferenceClass.getCookie());
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Opens OTPVerification with the start of the number that gives the missed call.
     */
    public void parseVerifyPhoneData(JSONObject response) {
        try {
            Intent intent = new Intent(ProfileActivity.this, OTPVerification.class);
            // getString throws if the key is absent, so no screen opens then; a present value is
            // passed as text even if the server sent a number.
            intent.putExtra("otpStart", response.getString(Keys.ServiceKeys.KEY_OTP_START));
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Boolean validationCheck() {
        // Clearing first removes an earlier error once a number has been typed.
        phoneNoText.setErrorEnabled(false);
        // Only an empty box fails; any text, even a single space, passes.
        if (phoneNo.getText().length() == 0) {
            phoneNoText.setErrorEnabled(true);
            phoneNoText.setError("Please enter your mobile number");
            return false;
        }
        return true;
    }
}
