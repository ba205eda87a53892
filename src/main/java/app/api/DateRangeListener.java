/*
 * Callback that receives the start and end of a chosen date range.
 */
package app.api;

import java.util.Date;

public interface DateRangeListener {
    void onRangeSelected(Date startDate, Date endDate);
}
