/*
 * Empty marker interface with no methods or constants for implementers to provide.
 */
package com.callevik.android.ui.chat;

public interface ChatMarker {
}
