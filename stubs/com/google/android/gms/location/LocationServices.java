// Stand-in for com.google.android.gms.location.LocationServices (Play services' location; the served
// class hands out a fused location provider and a location settings check that ask Play services,
// which the host lacks, so they never answer; this one takes its place in the build): the fused
// provider is the device's own location, Android's LocationManager, whose fixes reach a request's
// callback on the request's looper; the settings check answers "on" while the device's location and
// its GPS or network provider are on, else asks for the device's location settings, as Play
// services' dialog does.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LocationServices {

    /** The served library's own API: a GoogleApiClient built with it connects to no service here, as before. */
    @SuppressWarnings("unchecked")
    public static final Api<Api.ApiOptions.NoOptions> API = com.google.android.gms.internal.location.zzbp.zzb;

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        LocationManager device = context.getSystemService(LocationManager.class);
        Map<LocationCallback, LocationListener> requests = new HashMap<>();
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    if (method.getName().equals("requestLocationUpdates") && args[1] instanceof LocationCallback) {
                        LocationRequest request = (LocationRequest) args[0];
                        LocationCallback callback = (LocationCallback) args[1];
                        LocationListener listener = fix -> callback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
                        requests.put(callback, listener);
                        for (String provider : device.getAllProviders()) {
                            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                                device.requestLocationUpdates(provider, request.getMinUpdateIntervalMillis(),
                                        request.getMinUpdateDistanceMeters(), listener, (Looper) args[2]);
                            }
                        }
                        return Tasks.forResult(null);
                    }
                    if (method.getName().equals("removeLocationUpdates") && args[0] instanceof LocationCallback) {
                        LocationListener listener = requests.remove(args[0]);
                        if (listener != null) {
                            device.removeUpdates(listener);
                        }
                        return Tasks.forResult(null);
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    public static SettingsClient getSettingsClient(Context context) {
        LocationManager device = context.getSystemService(LocationManager.class);
        return (SettingsClient) Proxy.newProxyInstance(SettingsClient.class.getClassLoader(),
                new Class<?>[]{SettingsClient.class}, (proxy, method, args) -> {
                    if (!method.getName().equals("checkLocationSettings")) {
                        throw new UnsupportedOperationException(method.getName());
                    }
                    boolean gps = device.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean network = device.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    if (device.isLocationEnabled() && (gps || network)) {
                        return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS,
                                new LocationSettingsStates(gps, network, false, true, true, false))));
                    }
                    PendingIntent settings = PendingIntent.getActivity(context, 0,
                            new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
                    return Tasks.forException(new ResolvableApiException(
                            new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location is off", settings)));
                });
    }
}
