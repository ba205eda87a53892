/*
 * Loads route mode in the background. It resets the shared distance, posts the marker drawing to
 * the main thread, computes the road distance with blocking Directions requests, then posts the
 * distance text. onPostExecute runs on the main thread and redraws the polyline, removes the heat
 * map overlay and dismisses the progress shown by loadRoute.
 */
package com.callevik.android.Fragments;

import android.os.AsyncTask;
import android.view.View;

import com.callevik.android.ui.base.ApplicationFile;

import app.util.AppUtils;

class RouteLoadTask extends AsyncTask<Void, Void, Void> {

    final MapFragment fragment;
    final Boolean routeMode;

    RouteLoadTask(MapFragment fragment, Boolean routeMode){

        this.fragment = fragment;
        this.routeMode = routeMode;
    }


    @Override
    protected Void doInBackground(Void... voids) {

        //reset route distance
        MapFragment.routeDistance = 0;

        ApplicationFile.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                fragment.showMarkers(routeMode);
            }
        });

        // Any failure, such as an empty point list making filterByDistance throw, leaves the
        // distance at zero.
        try{
            MapFragment.routeDistance = MapFragment.computeTotalDistance(fragment.getTrackerData());
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Copied to a local variable so the anonymous Runnable can capture it. For example, 3.456
        // km shows as 3.46.
        float distance = MapFragment.routeDistance ;

        ApplicationFile.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                fragment.distanceCoverdTextView.setVisibility(View.VISIBLE);
                fragment.distanceCoverdTextView.setText(String.format("Distance Covered : %.02f  Km", distance));
            }
        });


        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        fragment.redrawPolyline();
        fragment.heatMapOverlay.remove();
        AppUtils.dismissProgressOnUiThread();
    }
}
