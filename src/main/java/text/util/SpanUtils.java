/*
 * Checks whether a span starts or ends exactly at an index; text that isn't Spanned always gives
 * false.
 */
package text.util;

import android.text.Spanned;

public abstract class SpanUtils {

    public static boolean hasSpanEndAt(int index, CharSequence text, Object span) {
        // getSpanEnd returns -1 for a span not attached to the text, so an index of -1 also
        // matches.
        return text instanceof Spanned && ((Spanned) text).getSpanEnd(span) == index;
    }

    public static boolean hasSpanStartAt(int index, CharSequence text, Object span) {
        return text instanceof Spanned && ((Spanned) text).getSpanStart(span) == index;
    }
}
