/*
 * Null-tolerant list helpers: a null list counts as empty, and a null iterable becomes an empty
 * one that can be looped safely.
 */
package app.util;

import java.util.Collections;
import java.util.List;

public class CollectionUtils {

    public static <T> Iterable<T> emptyIfNull(Iterable<T> iterable) {
        return iterable == null ? Collections.<T>emptyList() : iterable;
    }

    public static boolean isEmpty(List<?> data) {
        return !isNotEmpty(data);
    }

    public static boolean isNotEmpty(List<?> data) {
        return data != null && data.size() > 0;
    }

    public static void removeNulls(List<Object> data) {
        // Removes every null element; data must support removal.
        data.removeAll(Collections.singleton(null));
    }
}
