/*
 * Maps status and priority words to color resource IDs, not resolved color values. Known words are
 * matched after lowercasing. Any other text gets a palette entry chosen from its hash, so the same
 * text always gets the same color.
 */
package com.callevik.android.utils;

import android.content.Context;
import android.content.res.TypedArray;

import com.callevik.policeERP.R;

public class StatusColors {
    public static int statusColor(Context context, String text) {
        // text must not be null, since toLowerCase is called on it directly.
        switch (text.toLowerCase()) {
            case "open":
            case "start":
                return R.color.color_status_open;

            case "closed":
            case "close":
            case "completed":
            case "finish":
            case "complete":
            case "done":
            case "end":
                return R.color.color_status_done;

            case "in progress":
            // "out" counts as in progress here, but priorityColor maps it to the warning color.
            case "out":
                return R.color.color_status_in_progress;
        }
        return formColor(context, text);
    }

    public static int priorityColor(Context context, String text) {
        switch (text.toLowerCase()) {
            case "critical":
                return R.color.color_priority_critical;

            case "high":
                return R.color.color_priority_high;

            case "medium":
            case "warn":
            case "out":
            case "warning":
                return R.color.color_priority_warning;

            case "low":
                return R.color.color_priority_low;
        }
        // Unknown priorities share the palette with unknown statuses, so equal text gets the same
        // color from either method.
        return formColor(context, text);
    }

    // Picks a stable color from the form color palette based on the text's hash
    private static int formColor(Context context, String text) {
        TypedArray colorArray = context.getResources().obtainTypedArray(R.array.form_colors);
        int selectedIndex = Math.abs(text.hashCode()) % colorArray.length();
        // If the chosen entry is not a resource, the first random form color is used.
        int colorId = colorArray.getResourceId(selectedIndex, R.color.color_form_random_1);
        // The typed array is recycled only after the ID has been read from it.
        colorArray.recycle();
        return colorId;
    }
}
