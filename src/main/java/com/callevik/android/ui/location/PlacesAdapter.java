/*
 * Shows place results as rows of name and address, and turns a tapped row into a selected
 * location. The isNearby flag picks the address key that fits each result shape. A tap reads the
 * place's coordinates, moves the host activity's map there, hides its toolbar and opens
 * LocationShareDialog.
 */
package com.callevik.android.ui.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.location.LocationShareDialog;

public class PlacesAdapter extends RecyclerView.Adapter<PlacesAdapter.PlaceViewHolder> {

    Context context;
    ArrayList<HashMap> places;
    Boolean isNearby;
    RecyclerView recyclerView;

    public class PlaceViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView addressText;
        LinearLayout clickLayout;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.nearByPlaceTextView);
            addressText = itemView.findViewById(R.id.nearByPlaceAddress);
            clickLayout = itemView.findViewById(R.id.nearByLocationLinearLayout);
        }
    }

    private LayoutInflater inflater;

    // Data is passed into the constructor
    public PlacesAdapter(Context context, ArrayList<HashMap> data, Boolean isNearby) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.places = data;
        this.isNearby = isNearby;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.near_by_places_layout, parent, false);
        return new PlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, int position) {
        // Each result needs a non-null "name". The address comes from "vicinity" for nearby
        // results and from "formatted_address" for text-search results; if that key is missing,
        // the address text is empty.
        HashMap place = places.get(position);
        String name = place.get("name").toString();
        String address;
        if (isNearby) {
            address = (String) place.get("vicinity");
        } else {
            address = (String) place.get("formatted_address");
        }
        holder.addressText.setText(address);
        holder.nameText.setText(name);
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address captured at bind time is passed on, so the dialog shows the same
                // text as the row.
                onPlaceClicked(place, address);
            }
        });
    }

    /**
     * Expects geometry.location to hold Double values under "lat" and "lng"; these give both the
     * map point and the dialog's coordinates.
     */
    public void onPlaceClicked(HashMap place, String address) {
        HashMap geometry = (HashMap) place.get("geometry");
        HashMap location = (HashMap) geometry.get("location");
        Double lat = (Double) location.get("lat");
        Double lng = (Double) location.get("lng");
        LatLng latLng = new LatLng(lat, lng);
        ((LocationAttachmentActivity) context).selectLocation(latLng);
        ((LocationAttachmentActivity) context).toolbar.setVisibility(View.GONE);
        FragmentManager fm = ((BaseActivity2) context).getSupportFragmentManager();
        LocationShareDialog locationShareDialog = new LocationShareDialog(address, lat, lng, context);
        locationShareDialog.show(fm, "");
    }

    @Override
    public int getItemCount() {
        return places.size();
    }
}
