// Stand-in for com.giphy.sdk.ui.themes.GridType (Giphy SDK, not served).
package com.giphy.sdk.ui.themes;

public enum GridType {
    waterfall
}
