/*
 * Shows a list of Shipment records as rows in a RecyclerView. Each row is inflated from
 * track_shipments_row, and ShipmentHolder looks up its views once. onBindViewHolder then fills
 * them from the Shipment at that position and turns the status string into a message and a
 * progress image. Callers hand in the whole list with setShipmentArrayList and shrink it with
 * removeItem or clearData, and each of these also tells the RecyclerView what changed. Row taps go
 * to an optional ClickListener along with the row's layout position.
 */
package com.valvavo.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavo.R;
import com.valvavo.classes.Shipment;
import com.valvavo.network.VolleySingleton;

import java.util.ArrayList;

public class TrackShipmentsAdapter extends RecyclerView.Adapter<TrackShipmentsAdapter.ShipmentHolder> {

    private Context context;
    private VolleySingleton singleton;
    /**
     * Starts as an empty list so getItemCount is 0 before any data arrives. setShipmentArrayList
     * swaps in the caller's own list object, so removeItem and clearData then change that same
     * list.
     */
    private ArrayList<Shipment> shipmentArrayList = new ArrayList<>();
    private byte[] image;
    private LayoutInflater inflater;
    private View view;
    private Bitmap imageBitmap;
    private Activity activity;

    /**
     * Stays null until setClickListener is called. ShipmentHolder.onClick checks for null, so taps
     * before that are ignored.
     */
    private ClickListener clickListener;

    public TrackShipmentsAdapter(Context context, Activity activity) {
        this.context = context;
        singleton = VolleySingleton.getsInstance();
        this.activity = activity;
    }

    public void setClickListener(ClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    @Override
    public ShipmentHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.track_shipments_row, parent, false);

        ShipmentHolder holder = new ShipmentHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ShipmentHolder holder, int position) {

        Shipment current = shipmentArrayList.get(position);
        holder.recipientName.setText(current.getRecipientName());
        holder.itemQuantity.setText("Qty : " + current.getItemQuantity());
        holder.recipientName.setText(current.getRecipientName());
        // Joins street, route, state, postal code and city in that order, with a dash after the
        // state; for example "12, Main Rd, North- 400001, Springfield".
        holder.recipientAddress.setText(current.getStreetNo() + ", " + current.getRoute() + ", " + current.getState() + "- "
                + current.getPostalCode() + ", " + current.getCity());

        holder.itemPrice.setText("Price/item : " + context.getResources().getString(R.string.Rs) + " " + current.getItemPrice().toString());

        holder.shipmentID.setText("Shipment ID = " + current.getItemId());

        // Matches the status text exactly, case included. pickup_done and packaging_done share the
        // same image. A status matching none of the five strings sets neither view, so a recycled
        // holder keeps the message and image of its previous binding.
        if (current.getShipmentStatusMessage().contentEquals("waiting_for_pickup")) {
            holder.statusMessage.setText("Booked and waiting for pickup");
            holder.orderStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.order_status_zero));

        } else if (current.getShipmentStatusMessage().contentEquals("pickup_done")) {
            holder.statusMessage.setText("Shipment picked");
            holder.orderStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.order_status_one));

        } else if (current.getShipmentStatusMessage().contentEquals("packaging_done")) {
            holder.statusMessage.setText("Packaging complete");
            holder.orderStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.order_status_one));

        } else if (current.getShipmentStatusMessage().contentEquals("shipped")) {
            holder.statusMessage.setText("Shipment shipped");
            holder.orderStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.order_status_two));

        } else if (current.getShipmentStatusMessage().contentEquals("delivered")) {
            holder.statusMessage.setText("Shipment delivered");
            holder.orderStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.order_status_complete));
        }
    }

    /**
     * Keeps the passed list itself rather than a copy, then asks the RecyclerView to rebind every
     * row.
     */
    public void setShipmentArrayList(ArrayList<Shipment> shipmentArrayList) {
        this.shipmentArrayList = shipmentArrayList;
        notifyDataSetChanged();
        notifyItemRangeChanged(0, shipmentArrayList.size());
    }

    /**
     * Removes from the list before notifying, so the size the RecyclerView reads afterwards
     * already matches. A position outside the list makes ArrayList.remove throw
     * IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        shipmentArrayList.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * Empties the list by removing index 0 once per original element, then reports the whole range
     * as removed. For example, size 3 gives three removals and notifyItemRangeRemoved(0, 3). An
     * empty list triggers no notification.
     */
    public void clearData() {
        int size = shipmentArrayList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                shipmentArrayList.remove(0);
            }

            notifyItemRangeRemoved(0, size);
        }
    }

    @Override
    public int getItemCount() {
        return shipmentArrayList.size();
    }

    public interface ClickListener {
        public void itemClicked(View view, int position);
    }

    class ShipmentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView itemQuantity, recipientAddress, recipientName, itemPrice;
        TextView statusMessage, shipmentID;
        ImageView itemImage, orderStatus;

        public ShipmentHolder(View itemView) {
            super(itemView);
            recipientAddress = (TextView) itemView.findViewById(R.id.recipientAddress);
            itemQuantity = (TextView) itemView.findViewById(R.id.itemQuantity);
            recipientName = (TextView) itemView.findViewById(R.id.recipientName);
            itemPrice = (TextView) itemView.findViewById(R.id.itemPrice);
            orderStatus = (ImageView) itemView.findViewById(R.id.trackShipmentStatus);

            statusMessage = (TextView) itemView.findViewById(R.id.statusMessage);
            shipmentID = (TextView) itemView.findViewById(R.id.shipmentID);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.itemClicked(v, getLayoutPosition());
            }
        }
    }

}
