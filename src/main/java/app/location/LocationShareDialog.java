/*
 * Bottom sheet that shows an address. When its share button is tapped, it packs longitude,
 * latitude, address and caption into a LinkedHashMap, returns that as the host activity's
 * RESULT_OK result and finishes the activity. Address and coordinates come through the constructor
 * or, after recreation, from the bundle saved in onSaveInstanceState. onCreateView casts the
 * stored context to LocationAttachmentActivity to reach its toolbar and, on Back, its
 * restoreLastLocation method, so the sheet must be hosted there.
 */
package app.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.callevik.android.ui.location.LocationAttachmentActivity;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Fields are set through the constructor. A sheet the system restores is built with the
 * no-argument constructor and takes them back from its saved state.
 */
@SuppressLint("ValidFragment")
public class LocationShareDialog extends BottomSheetDialogFragment {

    String address;
    Context context;

    EditText captionInput;
    ImageView shareLocationButton;
    TextView locationAddressView;

    Double latitude;
    Double longitude;

    String caption;

    public LocationShareDialog() {
    }

    @SuppressLint("ValidFragment")
    public LocationShareDialog(String address, Double latitude, Double longitude, Context context) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.context = context;
    }

    /**
     * The lonlat list holds longitude first, then latitude, and the map keeps insertion order, so
     * entries come out as lonlat, address, caption. For longitude 13.4 and latitude 52.5, lonlat
     * is [13.4, 52.5].
     */
    public LinkedHashMap<String, Object> buildResultMap(Double longitude, Double latitude,
                                                        String address, String caption) {

        ArrayList<Double> lonlat = new ArrayList<>();
        lonlat.add(longitude);
        lonlat.add(latitude);

        LinkedHashMap<String, Object> mapData = new LinkedHashMap<>();
        mapData.put("lonlat", lonlat);
        mapData.put("address", address);
        mapData.put("caption", caption);



        return mapData;
    }

    @Override
    public void dismiss() {
        super.dismiss();

        Log.d(",", "");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        Log.d(",", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores state only after recreation; the context is not saved, so it is reset to the
        // new host activity for the casts in onCreateView.
        if (savedInstanceState != null) {
            address = savedInstanceState.getString("address");
            // The coordinates are stored as Serializable rather than with putDouble, so a null
            // coordinate survives the round trip.
            latitude = (Double) savedInstanceState.getSerializable("latitude");
            longitude = (Double) savedInstanceState.getSerializable("longitude");
            context = requireActivity();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("address", address);
        outState.putSerializable("latitude", latitude);
        outState.putSerializable("longitude", longitude);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.bottom_sheet_dialog, container, true);
        shareLocationButton = v.findViewById(R.id.shareLocation);
        captionInput = v.findViewById(R.id.enterCaption);
        locationAddressView = v.findViewById(R.id.locationAddress);

        ((LocationAttachmentActivity) context).toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("","");
            }
        });

        // Outside taps can't close the sheet. Back is handled below so the host can restore its
        // previous location and show its toolbar again before the sheet closes.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode==KeyEvent.KEYCODE_BACK)
                {
                    ((LocationAttachmentActivity) context).restoreLastLocation();
                    ((LocationAttachmentActivity) context).toolbar.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                }
                // Returning false leaves the key event unconsumed, so the dialog's default
                // handling still sees it.
                return false;
            }
        });

        locationAddressView.setText(address);
        // The caption field is hidden, so the user can't type a caption; sendLocation still reads
        // whatever text the field holds.
        captionInput.setVisibility(View.GONE);

        shareLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendLocation(v);
            }
        });

        return v;

    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog bottomSheet = getDialog();
        // Clearing the dim flag here, once the dialog's window exists, keeps the screen behind the
        // sheet undimmed.
        bottomSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    public void sendLocation(View v){

        caption = captionInput.getText().toString();

        LinkedHashMap<String, Object> mapData = buildResultMap(longitude,latitude,address,caption);

        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        // LinkedHashMap is Serializable, so the whole map travels in the result under the key
        // HashMap, which the receiving activity must read back.
        bundle.putSerializable("HashMap",mapData);

        returnIntent.putExtras(bundle);

        // The result is set before finishing so that the activity which started this one for a
        // result receives RESULT_OK together with the map.
        requireActivity().setResult(Activity.RESULT_OK,returnIntent);
        requireActivity().finish();
    }
}
