/*
 * Shows the price estimator screen by inflating its layout and installing a toolbar titled "Price
 * estimator" as the action bar, with no other behaviour.
 */
package com.valvavo.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.valvavo.R;

public class PriceEstimator extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_estimator);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Price estimator");
        setSupportActionBar(toolbar);
    }
}
