/*
 * Declares one callback through which a CanvasActivity is handed to a listener.
 */
package com.callevik.android.ui.form.fields;

public interface CanvasListener {
    void attachCanvas(CanvasActivity canvasActivity);
}
