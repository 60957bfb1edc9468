/*
 * Binds a list of Shipment objects to pending-shipment rows. Each row shows the recipient, the
 * quantity, a one-line delivery address, the price and an item image decoded from stored bytes.
 * setShipmentArrayList replaces the list, and removeItem and clearData shrink it, each telling the
 * RecyclerView what changed. Row taps go to an optional ClickListener with the row's layout
 * position.
 */
package com.valvavo.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class ShipmentsAdapter extends RecyclerView.Adapter<ShipmentsAdapter.ShipmentHolder> {

    /**
     * Replaced by reference in setShipmentArrayList, so removeItem and clearData also shorten or
     * empty the caller's list.
     */
    private ArrayList<Shipment> shipmentArrayList = new ArrayList<>();
    private Context context;
    private Bitmap imageBitmap;
    private VolleySingleton singleton;
    private byte[] image;
    private Activity activity;
    private LayoutInflater inflater;
    private View view;
    private ClickListener clickListener;

    public ShipmentsAdapter(Context context, Activity activity) {
        this.context = context;
        singleton = VolleySingleton.getsInstance();
        this.activity = activity;
    }

    public void setClickListener(ClickListener clicklistener) {
        this.clickListener = clicklistener;
    }

    public interface ClickListener {
        void itemClicked(View view, int position);
    }

    @Override
    public ShipmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's.
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.pending_shipments_row, parent, false);
        ShipmentHolder holder = new ShipmentHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ShipmentHolder holder, int position) {
        Shipment current = shipmentArrayList.get(position);

        holder.recipientName.setText(current.getRecipientName());
        holder.itemQuantity.setText("Qty : " + current.getItemQuantity());
        // The address parts are joined as street, route, state- postal code, city, e.g. A, B, C-
        // D, E.
        holder.recipientAddress.setText(current.getStreetNo() + ", " + current.getRoute() + ", " + current.getState() + "- " + current.getPostalCode() + ", " + current.getCity());
        // The price follows the R.string.Rs text and a space; for example, a Double 12.5 shows as
        // 12.5.
        holder.itemPrice.setText(context.getResources().getString(R.string.Rs) + " " + current.getItemPrice().toString());
        image = current.getImage();

        // The image is decoded from its byte array on every bind; decodeByteArray returns null for
        // bytes it cannot decode, which leaves the image view empty.
        imageBitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        holder.itemImage.setImageBitmap(imageBitmap);
    }

    class ShipmentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView itemType, recipientAddress, itemQuantity, recipientName, itemPrice;
        ImageView itemImage, moreActions;

        public ShipmentHolder(View itemView) {

            super(itemView);
            itemImage = (ImageView) itemView.findViewById(R.id.item_image);
            recipientAddress = (TextView) itemView.findViewById(R.id.recipientAddress);
            itemQuantity = (TextView) itemView.findViewById(R.id.itemQuantity);
            recipientName = (TextView) itemView.findViewById(R.id.recipientName);
            itemPrice = (TextView) itemView.findViewById(R.id.itemPrice);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The layout position is the index into shipmentArrayList, since every row is a
                // shipment.
                clickListener.itemClicked(v, getLayoutPosition());
            }
        }
    }

    public void setShipmentArrayList(ArrayList<Shipment> shipmentArrayList) {
        this.shipmentArrayList = shipmentArrayList;
        notifyDataSetChanged();
        notifyItemRangeChanged(0, shipmentArrayList.size());
    }

    public void removeItem(int position) {
        // The removal is announced with notifyItemRemoved and then again with a full
        // notifyDataSetChanged.
        shipmentArrayList.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public void clearData() {
        int size = shipmentArrayList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Removing index 0 size times empties the list, and one range notification then
                // covers every removed row; an empty list sends no notification.
                shipmentArrayList.remove(0);
            }
            notifyItemRangeRemoved(0, size);
        }
    }

    @Override
    public int getItemCount() {
        return shipmentArrayList.size();
    }
}
