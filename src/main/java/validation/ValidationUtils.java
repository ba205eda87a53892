package validation;

import android.app.Activity;
import android.content.Context;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Null, empty, flag and equality checks used across the app.
 * Strings count as empty when null or of length 0, collections and maps when null or without
 * entries, any other object when null. A {@code Boolean} flag that is null counts as false.
 */
public final class ValidationUtils {

    private ValidationUtils() {
    }

    // ---- null checks -------------------------------------------------------------------------

    public static boolean isNotNull(Object o) {
        return o != null;
    }

    public static boolean nonNull(Object o) {
        return o != null;
    }

    public static boolean isNonNull(Object o) {
        return o != null;
    }

    public static boolean hasGroup(Object group) {
        return group != null;
    }

    public static boolean isValidContact(Object contact) {
        return contact != null;
    }

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean isNullUuid(UUID uuid) {
        return uuid == null;
    }

    public static boolean isValidContext(Context context) {
        return context != null;
    }

    public static boolean isInvalidContext(Context context) {
        return context == null;
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityValid(Activity activity) {
        return isActivityAlive(activity);
    }

    // ---- non-empty checks --------------------------------------------------------------------

    private static boolean filled(CharSequence s) {
        return s != null && s.length() > 0;
    }

    private static boolean filled(Collection<?> c) {
        return c != null && !c.isEmpty();
    }

    private static boolean filled(Map<?, ?> m) {
        return m != null && !m.isEmpty();
    }

    private static boolean filled(Object o) {
        if (o instanceof CharSequence) return filled((CharSequence) o);
        if (o instanceof Collection) return filled((Collection<?>) o);
        if (o instanceof Map) return filled((Map<?, ?>) o);
        return o != null;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return filled(s);
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return filled(c);
    }

    public static boolean isNotEmpty(Map<?, ?> m) {
        return filled(m);
    }

    public static boolean isNotEmpty(Object o) {
        return filled(o);
    }

    public static boolean isNotNullOrEmpty(CharSequence s) {
        return filled(s);
    }

    public static boolean isNotNullOrEmpty(Collection<?> c) {
        return filled(c);
    }

    public static boolean isNotNullOrEmpty(Object o) {
        return filled(o);
    }

    public static boolean isPresent(CharSequence s) {
        return filled(s);
    }

    public static boolean isPresent(Collection<?> c) {
        return filled(c);
    }

    public static boolean isPresent(Object o) {
        return filled(o);
    }

    public static boolean isValid(CharSequence s) {
        return filled(s);
    }

    public static boolean isValid(Collection<?> c) {
        return filled(c);
    }

    public static boolean isValid(Object o) {
        return filled(o);
    }

    public static boolean hasValue(CharSequence s) {
        return filled(s);
    }

    public static boolean hasValue(Object o) {
        return filled(o);
    }

    public static boolean hasText(CharSequence s) {
        return filled(s);
    }

    public static boolean isNotBlank(CharSequence s) {
        return filled(s);
    }

    public static boolean isNotEmptyString(CharSequence s) {
        return filled(s);
    }

    public static boolean isValidString(CharSequence s) {
        return filled(s);
    }

    public static boolean isValidId(CharSequence id) {
        return filled(id);
    }

    public static boolean isValidPhone(CharSequence phone) {
        return filled(phone);
    }

    public static boolean isValidUrl(CharSequence url) {
        return filled(url);
    }

    public static boolean isNotEmptyUrl(CharSequence url) {
        return filled(url);
    }

    public static boolean hasItems(Collection<?> c) {
        return filled(c);
    }

    public static boolean hasAny(Collection<?> c) {
        return filled(c);
    }

    public static boolean isNotEmptyList(Collection<?> c) {
        return filled(c);
    }

    public static boolean isNotEmptyCollection(Collection<?> c) {
        return filled(c);
    }

    public static boolean isValidList(Collection<?> c) {
        return filled(c);
    }

    public static boolean isNonEmpty(Collection<?> c) {
        return filled(c);
    }

    public static boolean hasPredicates(Collection<?> c) {
        return filled(c);
    }

    public static boolean hasEntries(Map<?, ?> m) {
        return filled(m);
    }

    public static boolean isValidMap(Map<?, ?> m) {
        return filled(m);
    }

    // ---- empty checks ------------------------------------------------------------------------

    public static boolean isEmpty(CharSequence s) {
        return !filled(s);
    }

    public static boolean isEmpty(Collection<?> c) {
        return !filled(c);
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return !filled(m);
    }

    public static boolean isEmpty(Object o) {
        return !filled(o);
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return !filled(s);
    }

    public static boolean isNullOrEmpty(Collection<?> c) {
        return !filled(c);
    }

    public static boolean isNullOrEmpty(Map<?, ?> m) {
        return !filled(m);
    }

    public static boolean isNullOrEmpty(Object o) {
        return !filled(o);
    }

    public static boolean isBlank(CharSequence s) {
        return !filled(s);
    }

    public static boolean isBlank(Collection<?> c) {
        return !filled(c);
    }

    public static boolean isEmptyString(CharSequence s) {
        return !filled(s);
    }

    public static boolean isTextEmpty(CharSequence s) {
        return !filled(s);
    }

    public static boolean isEmptyText(CharSequence s) {
        return !filled(s);
    }

    public static boolean isEmptyList(Collection<?> c) {
        return !filled(c);
    }

    /** True when the list is null or empty (nothing loaded yet). */
    public static boolean size(Collection<?> c) {
        return !filled(c);
    }

    /** True when the list is null or empty (the children must come from the store). */
    public static boolean sizeOf(Collection<?> c) {
        return !filled(c);
    }

    // ---- flags -------------------------------------------------------------------------------

    public static boolean isTrue(Boolean b) {
        return Boolean.TRUE.equals(b);
    }

    public static boolean isTrueObject(Boolean b) {
        return Boolean.TRUE.equals(b);
    }

    public static boolean isTrueValue(Boolean b) {
        return Boolean.TRUE.equals(b);
    }

    public static boolean isFlagSet(Boolean b) {
        return Boolean.TRUE.equals(b);
    }

    /** True unless the flag is set: a null flag counts as false. */
    public static boolean isFalse(Boolean b) {
        return !Boolean.TRUE.equals(b);
    }

    public static boolean check(boolean b) {
        return b;
    }

    public static boolean checkFlag(boolean b) {
        return b;
    }

    public static boolean isReadMode(boolean b) {
        return b;
    }

    public static boolean isSet(boolean b) {
        return b;
    }

    public static boolean isSet(Object o) {
        return o != null;
    }

    public static boolean isNotBusy(boolean busy) {
        return !busy;
    }

    // ---- numbers -----------------------------------------------------------------------------

    public static boolean isZero(int value) {
        return value == 0;
    }

    public static boolean isPositive(int value) {
        return value > 0;
    }

    public static boolean isValidResId(int resId) {
        return resId != 0;
    }

    public static boolean isValidTimestamp(Long timestamp) {
        return timestamp != null && timestamp > 0;
    }

    public static boolean isGreaterThan(long value, long than) {
        return value > than;
    }

    public static boolean isLessThan(long value, long than) {
        return value < than;
    }

    public static boolean isLessThanOrEqual(long value, long than) {
        return value <= than;
    }

    // ---- equality ----------------------------------------------------------------------------

    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isEqualTo(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isSame(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isSameValue(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean sameValue(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equalsValue(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean objectsEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isSameId(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean areEqualIds(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean uuidsEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean longsEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean intEquals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isSameInteger(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isSameTimestamp(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isSameText(String a, String b) {
        return Objects.equals(a, b);
    }

    public static boolean isSameString(String a, String b) {
        return Objects.equals(a, b);
    }

    public static boolean isEqualString(String a, String b) {
        return Objects.equals(a, b);
    }

    public static boolean equalsText(String a, String b) {
        return Objects.equals(a, b);
    }

    public static boolean textEquals(String a, String b) {
        return Objects.equals(a, b);
    }

    public static boolean checkRenderMode(String renderMode, String expected) {
        return Objects.equals(renderMode, expected);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean equalsIgnoreCaseValue(String a, String b) {
        return equalsIgnoreCase(a, b);
    }

    public static boolean isEqualList(List<?> a, List<?> b) {
        return Objects.equals(a, b);
    }

    public static boolean isSameList(List<?> a, List<?> b) {
        return Objects.equals(a, b);
    }

    public static boolean areListsEqual(List<?> a, List<?> b) {
        return Objects.equals(a, b);
    }

    public static boolean listsEqual(List<?> a, List<?> b) {
        return Objects.equals(a, b);
    }

    public static boolean areMapsEqual(Map<?, ?> a, Map<?, ?> b) {
        return Objects.equals(a, b);
    }

    public static boolean mapsEqual(Map<?, ?> a, Map<?, ?> b) {
        return Objects.equals(a, b);
    }

    public static boolean isNotEqual(Object a, Object b) {
        return !Objects.equals(a, b);
    }

    public static boolean notEquals(Object a, Object b) {
        return !Objects.equals(a, b);
    }

    public static boolean intNotEquals(Object a, Object b) {
        return !Objects.equals(a, b);
    }

    public static boolean isDifferent(Object a, Object b) {
        return !Objects.equals(a, b);
    }

    public static boolean isDifferentText(String a, String b) {
        return !Objects.equals(a, b);
    }

    // ---- contents ----------------------------------------------------------------------------

    public static boolean contains(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    /** True when every entry of {@code entries} is in {@code map} with an equal value. */
    public static boolean containsAllEntries(Map<?, ?> map, Map<?, ?> entries) {
        if (map == null || entries == null) return false;
        for (Map.Entry<?, ?> e : entries.entrySet()) {
            if (!map.containsKey(e.getKey()) || !Objects.equals(map.get(e.getKey()), e.getValue())) {
                return false;
            }
        }
        return true;
    }

    public static <T> T last(List<T> list) {
        return filled(list) ? list.get(list.size() - 1) : null;
    }

    public static <T> T secondLast(List<T> list) {
        return list != null && list.size() > 1 ? list.get(list.size() - 2) : null;
    }
}
