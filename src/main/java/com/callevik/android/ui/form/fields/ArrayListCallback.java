/*
 * Callback that passes a changed list of selected objects to whoever listens.
 */
package com.callevik.android.ui.form.fields;

import java.util.ArrayList;

public interface ArrayListCallback {
    void onListChanged(ArrayList<Object> objects);
}
