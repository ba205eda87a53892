package com.callevik.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;

import androidx.core.content.ContextCompat;

import com.callevik.android.Jobs.JobEndOFDayDistance;
import com.callevik.android.Jobs.JobSendTrackerBatch;
import com.callevik.android.enums.TrackerState;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.models.TrackerData;
import com.callevik.android.types.WeekDays;
import com.callevik.android.ui.base.ApplicationFile;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import app.util.AppUtils;
import app.util.CommentStore;
import di.AppComponent;

/**
 * Location tracking of the group trackers: when a tracker runs (its state, week days and
 * start/end time), starting and stopping the TrackerService that samples the location while a
 * tracker runs, and cleaning up after a tracker stops or is removed.
 */
public class TrackerManager {

    private TrackerManager() {
    }

    private static Context context() {
        return ApplicationFile.getInstance();
    }

    /** Stopping all trackers of a group (the user left it or was removed). */
    public static class Tracker {

        public static void stopTracking(UUID groupId) {
            List<ModelTracker> trackers = AppComponent.Companion.getInstance().getTrackerDao().getTrackers(groupId);
            if (trackers == null) {
                return;
            }
            for (ModelTracker tracker : trackers) {
                TrackerCleaner.clearTracker(tracker);
            }
        }
    }

    /** Ends the sampling of one tracker and removes its notification. */
    public static class TrackerCleaner {

        public static void clearTracker(ModelTracker tracker) {
            if (tracker == null) {
                return;
            }
            // Only a tracker the service samples needs the service told to stop.
            if (TrackerService.RUNNING.contains(tracker.getTrackerId())) {
                Intent intent = new Intent(context(), TrackerService.class);
                intent.setAction(TrackerService.ACTION_STOP);
                intent.putExtra(TrackerService.EXTRA_TRACKER_ID, tracker.getTrackerId().toString());
                intent.putExtra(TrackerService.EXTRA_GROUP_ID, tracker.getGroupId().toString());
                context().startService(intent);
            }
            CommentStore.cancelNotification(AppUtils.sha256(String.valueOf(tracker.getTrackerId())).intValue());
            CommentStore.cancelNotification(Math.abs(AppUtils.sha256(tracker.getTrackerId().toString()).intValue()));
        }
    }

    /** Whether a tracker should be sampling now. */
    public static class TrackerHelper {

        /**
         * An on-demand tracker runs while it is ON. A scheduled one runs while it is ON, today is
         * one of its week days (none given: every day) and the time (HHmm) lies between its start
         * and end time.
         */
        public static boolean isRunning(ModelTracker tracker) {
            if (tracker == null || !TrackerState.ON.toString().equals(tracker.getTrackerState())) {
                return false;
            }
            if (tracker.isOnDemand()) {
                return true;
            }
            Calendar now = Calendar.getInstance();
            ArrayList<String> days = tracker.getDayofweek();
            if (days != null && !days.isEmpty()) {
                String today = WeekDays.dayToWeekMap().get(now.get(Calendar.DAY_OF_WEEK));
                if (!days.contains(today)) {
                    return false;
                }
            }
            int time = now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE);
            try {
                if (tracker.getStarttime() != null && time < Integer.parseInt(tracker.getStarttime())) {
                    return false;
                }
                if (tracker.getEndtime() != null && time > Integer.parseInt(tracker.getEndtime())) {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
            return true;
        }
    }

    /** Starts sampling for a tracker switched on. */
    public static class TrackerScheduler {

        public static void startTracker(ModelTracker tracker) {
            if (!TrackerHelper.isRunning(tracker)) {
                return;
            }
            ModelGroup group = AppComponent.Companion.getInstance().getGroupDao().getGroup(tracker.getGroupId());
            if (group == null) {
                return;
            }
            Intent intent = new Intent(context(), TrackerService.class);
            intent.setAction(TrackerService.ACTION_START);
            intent.putExtra(TrackerService.EXTRA_TRACKER_ID, tracker.getTrackerId().toString());
            intent.putExtra(TrackerService.EXTRA_GROUP_ID, tracker.getGroupId().toString());
            context().startService(intent);
            CommentStore.showTrackerNotification(null, tracker, group);
        }
    }

    /** Switching a tracker off on the user's request. */
    public static class TrackerUtils {

        public static void removeTracker(ModelTracker tracker) {
            tracker.setTrackerStateAndDontCancelAlarm(TrackerState.OFF.toString());
            tracker.save();
            TrackerCleaner.clearTracker(tracker);
        }
    }

    /**
     * Samples the device location for the running trackers, at each tracker's frequency (minutes),
     * stores each sample and sends the unsent samples every submit frequency (0: at once). When a
     * tracker stops, the samples of the day are sent with the day's distance.
     */
    public static class TrackerService extends Service {

        static final String ACTION_START = "com.callevik.android.tracker.START";
        static final String ACTION_STOP = "com.callevik.android.tracker.STOP";
        static final String EXTRA_TRACKER_ID = "TRACKER_ID";
        static final String EXTRA_GROUP_ID = "groupId";

        /** The trackers being sampled now. */
        static final java.util.Set<UUID> RUNNING = java.util.Collections.synchronizedSet(new java.util.HashSet<UUID>());

        private final HashMap<UUID, LocationListener> listeners = new HashMap<>();
        private final HashMap<UUID, Long> lastSubmitted = new HashMap<>();

        /** Network type, connection, Wi-Fi name and mobile operator at this moment. */
        @SuppressLint("MissingPermission")
        public static LinkedHashMap getNetworkDetails() {
            Context context = context();
            LinkedHashMap<String, Object> details = new LinkedHashMap<>();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            details.put("networkType", networkInfo != null ? networkInfo.getTypeName() : "NONE");
            details.put("connected", networkInfo != null && networkInfo.isConnected());
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
            details.put("wifi", wifiInfo != null ? wifiInfo.getSSID() : null);
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            details.put("operator", telephonyManager != null ? telephonyManager.getNetworkOperatorName() : null);
            return details;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            if (intent != null && intent.getStringExtra(EXTRA_TRACKER_ID) != null) {
                UUID trackerId = UUID.fromString(intent.getStringExtra(EXTRA_TRACKER_ID));
                UUID groupId = UUID.fromString(intent.getStringExtra(EXTRA_GROUP_ID));
                if (ACTION_STOP.equals(intent.getAction())) {
                    stop(trackerId, groupId);
                } else {
                    start(trackerId, groupId);
                }
            }
            if (listeners.isEmpty()) {
                stopSelf(startId);
                return START_NOT_STICKY;
            }
            return START_REDELIVER_INTENT;
        }

        @Override
        public void onDestroy() {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            for (LocationListener listener : listeners.values()) {
                locationManager.removeUpdates(listener);
            }
            RUNNING.removeAll(listeners.keySet());
            listeners.clear();
            super.onDestroy();
        }

        @SuppressLint("MissingPermission")
        private void start(final UUID trackerId, final UUID groupId) {
            if (listeners.containsKey(trackerId)
                    || (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                return;
            }
            ModelTracker tracker = AppComponent.Companion.getInstance().getTrackerDao().findTracker(groupId, trackerId);
            if (tracker == null) {
                return;
            }
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            long intervalMs = (tracker.getFrequency() != null ? tracker.getFrequency() : 1) * DateUtils.MINUTE_IN_MILLIS;
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    onSample(trackerId, groupId, location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            listeners.put(trackerId, listener);
            RUNNING.add(trackerId);
            lastSubmitted.put(trackerId, System.currentTimeMillis());
            locationManager.requestLocationUpdates(provider, intervalMs, 0f, listener, Looper.getMainLooper());
        }

        private void stop(UUID trackerId, UUID groupId) {
            LocationListener listener = listeners.remove(trackerId);
            RUNNING.remove(trackerId);
            lastSubmitted.remove(trackerId);
            if (listener == null) {
                return;
            }
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
            ModelTracker tracker = AppComponent.Companion.getInstance().getTrackerDao().findTracker(groupId, trackerId);
            ModelGroup group = AppComponent.Companion.getInstance().getGroupDao().getGroup(groupId);
            ArrayList<TrackerData> samples = samples(false);
            if (tracker != null && group != null && !samples.isEmpty()) {
                ApplicationFile.getInstance().getJobQueue().addJobInBackground(new JobEndOFDayDistance(tracker, group, samples));
            }
        }

        /** Stores the sample; sends the unsent ones once the submit frequency has passed. */
        private void onSample(UUID trackerId, UUID groupId, Location location) {
            ModelTracker tracker = AppComponent.Companion.getInstance().getTrackerDao().findTracker(groupId, trackerId);
            ModelGroup group = AppComponent.Companion.getInstance().getGroupDao().getGroup(groupId);
            if (tracker == null || group == null || !TrackerHelper.isRunning(tracker)) {
                stop(trackerId, groupId);
                if (listeners.isEmpty()) {
                    stopSelf();
                }
                return;
            }
            LinkedHashMap network = getNetworkDetails();
            HashMap<String, Object> values = new HashMap<>();
            values.put("deviceTime", String.valueOf(location.getTime() > 0 ? location.getTime() : System.currentTimeMillis()));
            values.put("latitude", location.getLatitude());
            values.put("longitude", location.getLongitude());
            values.put("accuracy", location.hasAccuracy() ? location.getAccuracy() : null);
            values.put("provider", location.getProvider());
            values.put("network", String.valueOf(network.get("networkType")));
            values.put("wifi", network.get("wifi") != null ? String.valueOf(network.get("wifi")) : null);
            TrackerData trackerData = ApplicationFile.getInstance().getObjectMapper().convertValue(values, TrackerData.class);
            trackerData.setTrackingDate();
            try {
                AppComponent.Companion.getInstance().getTrackerDataDao().getDao().create(trackerData);
            } catch (SQLException e) {
                e.printStackTrace();
                return;
            }
            long now = System.currentTimeMillis();
            Long last = lastSubmitted.get(trackerId);
            if (tracker.getSubmitFrequency() == 0 || last == null || now - last >= tracker.getSubmitFrequency() * DateUtils.MINUTE_IN_MILLIS) {
                ArrayList<TrackerData> unsent = samples(true);
                if (!unsent.isEmpty()) {
                    ApplicationFile.getInstance().getJobQueue().addJobInBackground(new JobSendTrackerBatch(group, tracker, unsent));
                }
                lastSubmitted.put(trackerId, now);
            }
        }

        /** The stored samples: only the unsent ones, or all. */
        private ArrayList<TrackerData> samples(boolean unsentOnly) {
            try {
                List<TrackerData> rows = unsentOnly
                        ? AppComponent.Companion.getInstance().getTrackerDataDao().getDao().queryForEq("sent", false)
                        : AppComponent.Companion.getInstance().getTrackerDataDao().getDao().queryForAll();
                return new ArrayList<>(rows);
            } catch (SQLException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }
    }
}
