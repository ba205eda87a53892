package com.callevik.android.ui.media.fragments;

/**
 * Base of the gallery pages that play media with a player view.
 */
public abstract class BaseVideoMediaFragment extends BaseMediaFragment {
}
