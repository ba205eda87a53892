package com.callevik.android.adapters;

/**
 * The activity component is cast to this type to inject TileActivity (see BaseHiltActivity).
 */
public interface TileActivityInjector {
    void injectTileActivity(TileActivity tileActivity);
}
