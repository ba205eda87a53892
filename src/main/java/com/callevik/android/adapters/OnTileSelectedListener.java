/*
 * Callback whose single method receives the TileActivity for a chosen tile.
 */
package com.callevik.android.adapters;

public interface OnTileSelectedListener {
    void onTileSelected(TileActivity tileActivity);
}
