/*
 * Obtains device location in stages: checkLocationPermissions asks for coarse and fine permission
 * through Dexter, then checks the device location settings, and on success hands control to the
 * listener's retryLocationRequest. startLocationUpdates then subscribes to the fused provider and
 * forwards each result to onLocationReceived. The request, client and callback are static and
 * shared by all callers, so one subscription exists at a time and stopLocationUpdates removes it.
 * getLocationRequest must have run before the settings check or updates start, because both read
 * the static request directly.
 */
package com.callevik.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender.SendIntentException;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment.DismissCallback;
import app.formfields.CardConfigBuilder;
import validation.ValidationUtils;

import java.util.List;

public class LocationUtils {

    /**
     * Created lazily by getLocationRequest and reused for every settings check and update
     * subscription.
     */
    private static LocationRequest locationRequest;
    private static FusedLocationProviderClient fusedLocationClient;
    /**
     * Replaced on each startLocationUpdates call; stopLocationUpdates uses it to unsubscribe the
     * previous one.
     */
    private static LocationCallback locationCallback;

    public LocationUtils() {

    }

    public static LocationRequest getLocationRequest() {
        if (locationRequest == null) {
            locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Intervals are in milliseconds: updates about every 50 s, and no more often than
            // every 10 s even when faster fixes are available.
            locationRequest.setInterval(50 * 1000);
            locationRequest.setFastestInterval(10 * 1000);

        }
        return locationRequest;

    }


    /**
     * result is the request code passed to startResolutionForResult, so the calling Activity
     * receives the settings dialog outcome under that code.
     */
    private static void requestLocationSettings(Context context,int result,LocationListener2 locationListener2) {
        if(ValidationUtils.isInvalidContext(context))
            return;
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(context).checkLocationSettings(builder.build());

        task.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // Settings already satisfy the request; the listener decides how to start updates.
                locationListener2.retryLocationRequest(context, locationListener2);
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e instanceof ApiException) {
                    switch (((ApiException) e).getStatusCode()) {
                        // Only this status is handled; any other failure ends without calling the
                        // listener.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Resolution needs an Activity; a non-Activity context raises
                            // ClassCastException, which is caught, and no dialog appears.
                            try {
                                if(e instanceof ResolvableApiException)
                                    ((ResolvableApiException)e).startResolutionForResult((Activity)context,result);
                            } catch (SendIntentException sendEx) {
                                sendEx.printStackTrace();
                            }
                            catch (ClassCastException ex) {
                            }
                            break;
                    }
                }
            }
        });

    }

    public static void stopLocationUpdates(Context context) {
        // Does nothing until startLocationUpdates has run once.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

    public static void checkLocationPermissions(final Context context, final int result,
                                                Boolean showRequestCode, LocationListener2 locationListener2) {
        // While another Dexter request is in progress the call returns without touching the
        // listener, so no callback fires for it.
        if (ValidationUtils.isFalse(Dexter.isRequestOngoing())) {
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                                        @Override
                                        public void onPermissionsChecked(MultiplePermissionsReport report) {

                                            if (report.areAllPermissionsGranted()) {
                                                getLocationRequest();
                                                requestLocationSettings(context, result, locationListener2);

                                            } else {
                                                // Denied permissions show a dialog built from result
                                                // and showRequestCode; dismissing it reports
                                                // onLocationUnavailable. The context must be a
                                                // BaseActivity2 to supply the fragment manager.
                                                CardConfigBuilder cardConfigBuilder = DialogHelper.buildPermissionSettingsDialog(
                                                        context, result, showRequestCode);

                                                cardConfigBuilder.setEventHandler(new DismissCallback() {
                                                    @Override
                                                    public void onDismiss() {
                                                        locationListener2.onLocationUnavailable();
                                                    }
                                                });
                                                ConfirmBoxDialogFragment.newInstance(cardConfigBuilder, ((BaseActivity2) context).getSupportFragmentManager(), "");
                                            }
                                        }

                                        @Override
                                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                            // No rationale is shown; the system prompt simply
                                            // continues.
                                            token.continuePermissionRequest();
                                        }

                                    }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }



    public static void startLocationUpdates(Context context,LocationListener2 locationListener2) {

        // Returns silently only when both fine and coarse are denied; either one alone is enough
        // to subscribe.
        if ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        // Removes the previous callback first so repeated calls do not leave older subscriptions
        // delivering to stale listeners.
        stopLocationUpdates(context);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // getLastLocation gives the newest fix in the batch.
                locationListener2.onLocationReceived(locationResult.getLastLocation());
            }
        };

        // Results are delivered on the Looper of the calling thread.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());


    }

    /**
     * Callbacks for the staged flow: retryLocationRequest after settings pass, onLocationReceived
     * per update, onLocationUnavailable when the permission dialog is dismissed.
     */
    public interface LocationListener2 {
        void onLocationReceived(Location location);

        void retryLocationRequest(Context context, LocationListener2 locationListener);

        void onLocationUnavailable();

    }

}
