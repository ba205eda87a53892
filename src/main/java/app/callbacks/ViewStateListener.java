/*
 * Listener that receives an alpha value and top and left margin values to apply to some view.
 */
package app.callbacks;

public interface ViewStateListener {

    void setAlphaValue(float value);

    void setMarginTop(int topMargin);

    void setMarginLeft(int leftMargin);

}
