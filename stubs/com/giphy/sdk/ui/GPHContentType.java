// Stand-in for com.giphy.sdk.ui.GPHContentType (Giphy SDK, not served): the kinds of content the GIF
// picker offers.
package com.giphy.sdk.ui;

public enum GPHContentType {
    recents, gif, emoji, sticker, text
}
