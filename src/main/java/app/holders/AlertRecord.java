/*
 * Built from a ModelAlert, but holds no fields or accessors.
 */
package app.holders;

import com.callevik.android.models.ModelAlert;

public class AlertRecord {

    public AlertRecord(ModelAlert alert) {
    }
}
