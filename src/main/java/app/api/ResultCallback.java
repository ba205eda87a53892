/*
 * Single-method callback handed an SPResult once it is available.
 */
package app.api;

import com.callevik.android.Jackson.SPResult;

public interface ResultCallback {
    void execute(SPResult result);
}
