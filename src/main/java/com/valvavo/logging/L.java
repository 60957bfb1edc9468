/*
 * Wraps debug logging under a fixed tag, plus short (t) or long (T) toast display.
 */
package com.valvavo.logging;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class L {

    public static void m(String message) {
        // Joining with an empty string turns a null message into the text null.
        Log.d("Valvavo", "" + message);
    }

    public static void t(Context context, String message) {

        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
    }

    public static void T(Context context, String message) {

        Toast.makeText(context, "" + message, Toast.LENGTH_LONG).show();
    }
}
