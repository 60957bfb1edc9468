/*
 * Verifies the user's mobile number by sending five digits to the server. The digits come either
 * from the text field or from the last five digits of an incoming call's number. onCreate
 * registers a call-state listener and wires the verify button. The button path validates the field
 * and then posts, while the listener posts on its own when a missed call's number, without its
 * last five digits, equals the "otpStart" extra. Both paths share substring: the listener fills it
 * while the phone rings, and the request method prefers it over the typed text. A "success" status
 * marks the phone verified and closes the screen.
 */
package com.valvavo.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvavo.R;
import com.valvavo.classes.SharedPreferenceClass;
import com.valvavo.extras.urlEndPoints;
import com.valvavo.logging.L;
import com.valvavo.network.VolleySingleton;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPVerification extends AppCompatActivity {

    private TextInputLayout OTP_text_input_layout;
    private EditText OTP_edit_text;
    private Button verifyMobile;
    private SharedPreferenceClass preferenceClass;
    private RelativeLayout OTPVerificationLayout;
    private Toolbar toolbar;
    /**
     * Full number of the latest ringing call. The part before its last five digits is compared
     * with OTPStart when the phone goes idle.
     */
    private String missedCallNo = "";
    private Intent intent;
    /**
     * Prefix read from the "otpStart" intent extra in initialize; getStringExtra gives null when
     * the extra is absent.
     */
    private String OTPStart = "";
    private String mobileNo;
    /**
     * Last five characters of the ringing number, set in CALL_STATE_RINGING and cleared to null at
     * every idle, so it only overrides the field during a call.
     */
    private String substring;
    /**
     * Static, so these flags are shared by every instance of the activity rather than kept per
     * screen. At idle, ring true with callReceived false means the call rang and was never
     * answered.
     */
    static boolean ring = false;
    static boolean callReceived = false;
    private String otp_start = "";
    private TeleListener teleListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverification);
        // The listener is registered here and removed with LISTEN_NONE in onDestroy, so call
        // states are only watched while this activity exists. TeleListener is an inner class, so
        // it reads and writes this instance's fields directly.
        TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        teleListener = new TeleListener();
        TelephonyMgr.listen(teleListener,PhoneStateListener.LISTEN_CALL_STATE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Verify mobile");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        initialize();
        onClick();
    }

    @Override
    public void onResume() {
        // 1800000 ms is 30 minutes. If more than that has passed since the time stored in
        // preferences, the launcher is opened and this screen finishes. preferenceClass is already
        // set here because initialize runs in onCreate, which precedes onResume.
        if(System.currentTimeMillis()-preferenceClass.getCurrentTime()>1800000L){
            Intent i = new Intent(OTPVerification.this,LauncherActivity.class);
            startActivity(i);
            finish();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).listen(teleListener,PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }



    /**
     * Must run before onClick() and before any request, because it sets the views, OTPStart and
     * preferenceClass that all later calls use.
     */
    public void initialize()
    {
        intent = getIntent();
        OTPStart = intent.getStringExtra("otpStart");
        OTP_text_input_layout = (TextInputLayout) findViewById(R.id.OTP_text_input_layout);
        OTP_edit_text = (EditText) findViewById(R.id.OTP__edit_text);
        verifyMobile = (Button) findViewById(R.id.verfyPhoneNoButton);
        preferenceClass = new SharedPreferenceClass(getApplicationContext());
        OTPVerificationLayout = (RelativeLayout) findViewById(R.id.OTPVerificationLayout);
    }

    public void onClick()
    {
        verifyMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts only when the field is non-empty. Inside the request the field text may
                // still be replaced by call digits in substring.
                if(validationCheck())
                sendOTPVerificationJSONRequest();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_otpverification, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }
    public String getOTPVerificationUrl()
    {
        return urlEndPoints.KEY_UAT_BASE_URL_API+urlEndPoints.KEY_VERIFY_PHONE_OTP;
    }

    /**
     * Builds {"token": access token, "payload": {"last_5_digit": field text}} and posts it with
     * the session cookie. A reply goes to parseVerifyPhoneNo, and a failure becomes a snackbar
     * chosen by error type. The listener also calls this method while the phone is idling, before
     * it clears substring, so the call's digits are the ones sent.
     */
    public void sendOTPVerificationJSONRequest()
    {
        // digits taken from the missed call number override the typed ones
        if(substring!=null && substring.length()!=0)
            OTP_edit_text.setText(substring);
        JSONObject OTPVerifyObject = new JSONObject();
        JSONObject digitObject = new JSONObject();
        try {
            digitObject.put("last_5_digit",OTP_edit_text.getText());
            OTPVerifyObject.put("payload",digitObject);
            OTPVerifyObject.put("token",preferenceClass.getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, getOTPVerificationUrl(), OTPVerifyObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseVerifyPhoneNo(response);
                Log.e("response",response.toString());
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Timeout, no-connection and other network errors share one message;
                        // server and parse errors share another. Any other VolleyError type shows
                        // nothing.
                        if(error instanceof TimeoutError || error instanceof NoConnectionError){
                            Snackbar.make(OTPVerificationLayout,"Something is wrong with the internet connection",Snackbar.LENGTH_LONG).show();
                        }else if(error instanceof AuthFailureError){
                            Snackbar.make(OTPVerificationLayout,"Oops something is wrong. Please logout and sign in",Snackbar.LENGTH_LONG).show();
                        }else if(error instanceof ServerError){
                            Snackbar.make(OTPVerificationLayout,"We are facing problems in connecting to our servers. Just chill and try after some time :)",Snackbar.LENGTH_LONG).show();
                        }else if(error instanceof NetworkError){
                            Snackbar.make(OTPVerificationLayout,"Something is wrong with the internet connection",Snackbar.LENGTH_LONG).show();
                        }else if(error instanceof ParseError){
                            Snackbar.make(OTPVerificationLayout,"We are facing problems in connecting to our servers. Just chill and try after some time :)",Snackbar.LENGTH_LONG).show();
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
                // Volley's base getHeaders returns an immutable empty map, so it is swapped for a
                // HashMap before the cookie is added; put on the immutable map would throw.
                Map<String,String> headers = super.getHeaders();
                if(headers == null || headers.equals(Collections.emptyMap())){
                    headers = new HashMap<>();
                }
                headers.put("Cookie",preferenceClass.getCookie());
                return headers;
            }
        };

        // 6000 ms timeout with zero retries, so Volley sends the verification POST once and a
        // timeout goes straight to the error listener.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
            6000,
            0,
           DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }
    public void parseVerifyPhoneNo(JSONObject response)
    {
        // A null or empty response is ignored without any message. A reply with no "status" key
        // makes getString throw; the exception is only printed.
        if(response!=null && response.length()>0){
            try {
                String status = response.getString("status");
                if(response.has("keymatch")){
                    response.getString("keymatch");
                }
                if(status.contentEquals("success")){
                    Snackbar.make(OTPVerificationLayout,"Congratulations! your mobile has been verified", Snackbar.LENGTH_LONG).show();
                    // Stores "1". PaymentMethod compares this flag with "0" before it lets a
                    // booking be confirmed.
                    preferenceClass.savePhoneNoVerified("1");
                    L.T(getApplicationContext(),"Phone no verified successfully");
                    finish();
                }else{
                    Snackbar.make(OTPVerificationLayout,"You have provided incorrect digits. Please check and try again",Snackbar.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    public Boolean validationCheck()
    {
        Boolean valid = true;
        // The error is cleared first, so a message left by an earlier empty submit disappears once
        // digits are entered.
        OTP_text_input_layout.setErrorEnabled(false);
        if (OTP_edit_text.getText().length() == 0) {
            OTP_text_input_layout.setErrorEnabled(true);
            OTP_text_input_layout.setError("Please enter the digits");
            valid = false;
        }
        return valid;
    }
    class TeleListener extends PhoneStateListener {
        /**
         * RINGING records the number and its last five digits, OFFHOOK marks the call answered,
         * and IDLE decides whether to verify and then resets everything.
         */
        public void onCallStateChanged(int state, String incomingNumber){
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // a missed call whose number starts with the expected prefix verifies the phone
                    if (ring == true && callReceived == false) {
                        L.m(OTPStart);
                        Log.i("hello", missedCallNo.substring(0, Math.max(0, missedCallNo.length() - 5)));
                        // Example: with "otpStart" "01234" and ringing number "0123456789", the
                        // prefix is "01234". It matches, so the request sends "56789" from
                        // substring. Numbers of five or fewer characters give an empty prefix.
                        if (OTPStart.contentEquals(missedCallNo.substring(0, Math.max(0, missedCallNo.length() - 5)))) {
                            L.T(getApplicationContext(), "Verifying OTP");
                            sendOTPVerificationJSONRequest();
                        }
                    }
                    // The call is over: the next one starts afresh, and its number no longer
                    // replaces the typed digits.
                    ring = false;
                    callReceived = false;
                    substring = null;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // An answered call sets this, so the following IDLE skips verification.
                    callReceived = true;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    ring = true;
                    missedCallNo = incomingNumber;
                    // Math.max keeps the start index at zero for numbers shorter than five
                    // characters, so the whole number is used.
                    substring = incomingNumber.substring(Math.max(incomingNumber.length() - 5, 0));
                    break;
            }
        }
    }
}
