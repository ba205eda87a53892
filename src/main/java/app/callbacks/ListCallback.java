/*
 * Listener that receives a raw, untyped ArrayList through its single onLoaded method.
 */
package app.callbacks;

import java.util.ArrayList;

public interface ListCallback {

    void onLoaded(ArrayList list);
}
