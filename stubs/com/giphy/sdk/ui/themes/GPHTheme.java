// Stand-in for com.giphy.sdk.ui.themes.GPHTheme (Giphy SDK, not served).
package com.giphy.sdk.ui.themes;

public enum GPHTheme {
    Light
}
