/*
 * Feeds a RecyclerView with address search results: one row per Address showing its formatted
 * text, followed by one footer row with the powered-by-Google image. setAddressArrayList replaces
 * the whole list. animateTo edits the current list toward a new one by removing, inserting and
 * moving items through the single-item methods. Row taps go to an optional ClickListener with the
 * row's layout position.
 */
package com.valvavo.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavo.R;
import com.valvavo.classes.Address;

import java.util.ArrayList;
import java.util.List;

public class AddressSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored by reference in setAddressArrayList, so animateTo and the item methods also change
     * the caller's list.
     */
    private ArrayList<Address> addressArrayList = new ArrayList<>();
    private Context context;
    private Activity contextActivity;
    private LayoutInflater mInflater;
    private ClickListener clickListener;
    private static final int TYPE_FOOTER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 2;

    public AddressSearchAdapter(Context context, Activity contextActivity) {
        this.context = context;
        this.contextActivity = contextActivity;
    }

    public void setClickListener(ClickListener clicklistener) {
        this.clickListener = clicklistener;
    }

    public void setAddressArrayList(ArrayList<Address> addressArrayList) {
        this.addressArrayList = addressArrayList;
        notifyDataSetChanged();
        notifyItemRangeChanged(0, addressArrayList.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // getItemViewType returns only TYPE_ITEM or TYPE_FOOTER, so the exception is reached only
        // for some other viewType value.
        if (viewType == TYPE_ITEM) {
            mInflater = LayoutInflater.from(parent.getContext());
            View itemView = mInflater.inflate(R.layout.address_row, parent, false);
            holder = new AddressSearchViewHolder(itemView);
        } else if (viewType == TYPE_FOOTER) {
            mInflater = LayoutInflater.from(parent.getContext());
            View itemView = mInflater.inflate(R.layout.powered_by_google, parent, false);
            holder = new AddressSearchViewFooter(itemView);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Item rows index the list directly because the footer is the last position; the footer
        // only makes its image visible.
        if (holder instanceof AddressSearchViewHolder) {
            Address current = addressArrayList.get(position);
            ((AddressSearchViewHolder) holder).tvText.setText(current.getFormattedAddress());
        } else if (holder instanceof AddressSearchViewFooter) {
            ((AddressSearchViewFooter) holder).poweredByGoogle.setVisibility(View.VISIBLE);
        }
    }

    private boolean isPositionFooter(int position) {
        // With 3 addresses the count is 4, so position 3 is the footer; an empty list still gives
        // a single footer row at position 0.
        return position == getItemCount() - 1;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {

        // The footer is a row of its own after the last Address.
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }

        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer row.
        return addressArrayList.size() + 1;
    }


    public interface ClickListener {
        void itemClicked(View view, int position);
    }

    class AddressSearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvText;

        public AddressSearchViewHolder(View itemView) {

            super(itemView);

            tvText = (TextView) itemView.findViewById(R.id.tvText);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // For an item row the layout position equals the index into addressArrayList,
                // since no row comes before the items; footer rows get no click listener.
                clickListener.itemClicked(v, getLayoutPosition());
            }
        }
    }

    class AddressSearchViewFooter extends RecyclerView.ViewHolder {

        ImageView poweredByGoogle;

        public AddressSearchViewFooter(View itemView) {

            super(itemView);
            poweredByGoogle = (ImageView) itemView.findViewById(R.id.poweredByGoogle);
        }
    }

    /**
     * Removals run first, so insert indexes and move lookups see only kept items. Example: the
     * list is A, B, C and the new list is C, A. B is removed, giving A, C, and nothing is added.
     * Moving from the end, A at 0 goes to 1, giving C, A, and C is then already at 0.
     */
    public void animateTo(List<Address> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<Address> newModels) {
        // Walks backward so that removing index i does not shift the items still to be checked.
        for (int i = addressArrayList.size() - 1; i >= 0; i--) {
            final Address model = addressArrayList.get(i);
            // contains and indexOf in these steps compare with Address.equals.
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
        notifyDataSetChanged();
    }

    private void applyAndAnimateAdditions(List<Address> newModels) {
        final int count = newModels.size();
        for (int i = 0; i < count; i++) {
            final Address model = newModels.get(i);
            // Missing models are inserted at their own index in newModels, walking forward in
            // newModels order.
            if (!addressArrayList.contains(model)) {
                addItem(i, model);
            }
        }
        notifyDataSetChanged();
    }

    private void applyAndAnimateMovedItems(List<Address> newModels) {
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final Address model = newModels.get(toPosition);
            final int fromPosition = addressArrayList.indexOf(model);
            // indexOf gives -1 for a model not in the list, and such a model is skipped.
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
        notifyDataSetChanged();
    }

    public Address removeItem(int position) {
        final Address model = addressArrayList.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, Address model) {
        addressArrayList.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        // Removing and then inserting at toPosition leaves the model at toPosition, the same final
        // index reported to notifyItemMoved.
        final Address model = addressArrayList.remove(fromPosition);
        addressArrayList.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

}
