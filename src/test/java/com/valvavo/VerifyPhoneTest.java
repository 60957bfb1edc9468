/*
 * Tests phone verification by missed call. askForAMissedCall enters the phone number on the
 * profile screen and follows to the OTP screen. It checks that the screen was given the caller
 * number minus its last five digits. Verification then succeeds either by typing those five digits
 * or by the missed call itself reaching the shadow TelephonyManager. Other calls are ignored, a
 * destroyed screen stops listening, wrong digits are refused and empty inputs are asked for.
 */
package com.valvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.telephony.TelephonyManager;

import com.valvavo.activities.OTPVerification;
import com.valvavo.activities.ProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class VerifyPhoneTest extends AppTest {

    private static final String PHONE = "9830012345";

    private OTPVerification askForAMissedCall() {
        ProfileActivity profile = open(ProfileActivity.class);
        type(profile, R.id.phoneNo_edit_text, PHONE);
        profile.findViewById(R.id.verifyPhoneNo).performClick();
        OTPVerification otp = follow(OTPVerification.class);
        String caller = server.missedCallTo(PHONE);
        // otpStart is the caller number without its last five characters. A 13-character caller,
        // for example, passes its first 8.
        assertEquals(caller.substring(0, caller.length() - 5), otp.getIntent().getStringExtra("otpStart"));
        return otp;
    }

    private void waitForVerified(OTPVerification otp) {
        // The verified flag is kept as the string "1", and "0" while unverified.
        waitFor("the phone to be verified", () -> "1".equals(preferences.getPhoneNoVerified()));
        assertEquals("Phone no verified successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(otp.isFinishing());
    }

    @Test
    public void theTypedLastFiveDigitsOfTheMissedCallVerifyThePhone() {
        OTPVerification otp = askForAMissedCall();
        String caller = server.missedCallTo(PHONE);
        // Types exactly the five trailing digits that were left out of otpStart.
        type(otp, R.id.OTP__edit_text, caller.substring(caller.length() - 5));
        otp.findViewById(R.id.verfyPhoneNoButton).performClick();
        waitForVerified(otp);
    }

    /** A call from number that rings, is answered or not, and ends. */
    private void call(String number, boolean answered) {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing is the first state for every call. Going off-hook only for an answered one
        // separates missed calls from answered ones.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        if (answered) {
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, number);
        }
        // The idle state with an empty number ends the call.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
    }

    @Test
    public void theMissedCallItselfVerifiesThePhone() {
        OTPVerification otp = askForAMissedCall();
        call(server.missedCallTo(PHONE), false);
        waitForVerified(otp);
    }

    @Test
    public void aHiddenOrAnsweredCallLeavesTheMissedCallToVerify() {
        OTPVerification otp = askForAMissedCall();
        // A call with no number and an answered call from another number come first. Neither
        // verifies the phone, and the later missed call still does.
        call("", false);
        call("+919830098765", true);
        call(server.missedCallTo(PHONE), false);
        waitForVerified(otp);
    }

    @Test
    public void theDigitsTypedAfterAnotherCallAreTheOnesSent() {
        OTPVerification otp = askForAMissedCall();
        // An answered call before typing does not change which digits are sent.
        call("+919830098765", true);
        String caller = server.missedCallTo(PHONE);
        type(otp, R.id.OTP__edit_text, caller.substring(caller.length() - 5));
        otp.findViewById(R.id.verfyPhoneNoButton).performClick();
        waitForVerified(otp);
    }

    @Test
    public void aClosedScreenNoLongerAnswersCalls() {
        ProfileActivity profile = open(ProfileActivity.class);
        type(profile, R.id.phoneNo_edit_text, PHONE);
        profile.findViewById(R.id.verifyPhoneNo).performClick();
        waitFor("the missed call screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        // The OTP screen is built from the started intent and driven through destroy, so it is no
        // longer listening when the call comes.
        Robolectric.buildActivity(OTPVerification.class, shadowOf(app).getNextStartedActivity()).setup().pause().stop().destroy();
        call(server.missedCallTo(PHONE), false);
        // No toast at all shows that the missed call went unanswered.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongDigitsAreRefused() {
        OTPVerification otp = askForAMissedCall();
        String caller = server.missedCallTo(PHONE);
        String last = caller.substring(caller.length() - 5);
        // Picks five digits that differ from the real ones: 54321 if the real ones happen to be
        // 12345, otherwise 12345.
        type(otp, R.id.OTP__edit_text, last.equals("12345") ? "54321" : "12345");
        otp.findViewById(R.id.verfyPhoneNoButton).performClick();
        waitFor("the refusal", () -> otp.findViewById(R.id.snackbar_text) != null);
        assertEquals("You have provided incorrect digits. Please check and try again", text(otp, R.id.snackbar_text));
        assertEquals("0", preferences.getPhoneNoVerified());
    }

    @Test
    public void anEmptyNumberOrEmptyDigitsAreAskedFor() {
        ProfileActivity profile = open(ProfileActivity.class);
        profile.findViewById(R.id.verifyPhoneNo).performClick();
        assertEquals("Please enter your mobile number", ((TextInputLayout) profile.findViewById(R.id.phoneNo_text_input_layout)).getError());
        // Opened without extras, so the screen has no otpStart and the digits field is empty.
        OTPVerification otp = open(OTPVerification.class);
        otp.findViewById(R.id.verfyPhoneNoButton).performClick();
        assertEquals("Please enter the digits", ((TextInputLayout) otp.findViewById(R.id.OTP_text_input_layout)).getError());
    }
}
