/*
 * Shows the pending shipments read from DBShipments in a ShipmentsAdapter list and sums their
 * stored prices into the total under the list. initialize must run before the adapter is filled
 * and before onResume, since it finds the views, creates the preferences and loads the list.
 * Proceeding passes the summed total to PaymentMethod; the other button opens
 * DeliveryAddressSearchActivity to add one more.
 */
package com.valvavo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.valvavo.R;
import com.valvavo.adapters.ShipmentsAdapter;
import com.valvavo.classes.SharedPreferenceClass;
import com.valvavo.classes.Shipment;
import com.valvavo.classes.Valvavo;

import java.util.ArrayList;

/**
 * The shipments kept in DBShipments until they are booked, with their total. From here the user
 * pays for all of them or adds another one.
 */
public class PendingShipmentsActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private ShipmentsAdapter mShipmentsAdapter;
    private TextView totalPrice, proceedToPayment, addAnotherShipment;
    /**
     * Replaced by the database read in initialize; the empty list only holds until then.
     */
    private ArrayList<Shipment> shipmentArrayList = new ArrayList<>();
    /**
     * Summed once in onCreate, so a shipment added later counts in the total only when this screen
     * is created again.
     */
    private Double totalBookingPrice = 0.0;
    private SharedPreferenceClass preferenceClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_shipments);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Pending shipments");
        setSupportActionBar(toolbar);

        initialize();
        onClick();

        mShipmentsAdapter = new ShipmentsAdapter(getApplicationContext(), this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setAdapter(mShipmentsAdapter);
        mShipmentsAdapter.setShipmentArrayList(shipmentArrayList);

        // Each stored price is already the item price times the quantity
        for (int i = 0; i < shipmentArrayList.size(); i++) {
            // For example prices 150.0 and 250.5 give 400.5, shown after the Rs string and a
            // space.
            totalBookingPrice += shipmentArrayList.get(i).getItemPrice();
        }
        totalPrice.setText(getResources().getString(R.string.Rs) + " " + totalBookingPrice.toString());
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
        mRecyclerView = (RecyclerView) findViewById(R.id.pending_shipments_recycler_view);
        totalPrice = (TextView) findViewById(R.id.totalPrice);
        proceedToPayment = (TextView) findViewById(R.id.proceedToPayment);
        addAnotherShipment = (TextView) findViewById(R.id.addAnotherShipment);
        preferenceClass = new SharedPreferenceClass(getApplicationContext());
        shipmentArrayList = Valvavo.getWritableDatabase().readShipments();
    }

    public void onClick() {
        proceedToPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PendingShipmentsActivity.this, PaymentMethod.class);
                // The total goes as computed at create time, under the key totalPrice.
                intent.putExtra("totalPrice", totalBookingPrice);
                startActivity(intent);
            }
        });
        addAnotherShipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PendingShipmentsActivity.this, DeliveryAddressSearchActivity.class));
            }
        });
    }
}
