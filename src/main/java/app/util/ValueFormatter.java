/*
 * Turns numeric values into display strings and drops the fraction from whole doubles: 3.0 prints
 * "3", while 2.5 with format "%.2f" prints "2.50".
 */
package app.util;

public class ValueFormatter {
    public static String formatNumber(Object value, String format) {
        if (value == null) return "";
        if (value instanceof Integer) {
            return String.format("%d", (Integer) value);
        } else if (value instanceof Long) {
            return String.format("%d", (Long) value);
        } else if (value instanceof Double) {
            Double doubleValue = (Double) value;
            if (doubleValue == doubleValue.longValue()) {
                return String.format("%d", doubleValue.longValue());
            } else {
                return String.format(format, doubleValue);
            }
        } else {
            try {
                // Non-numbers and Number types that "%d" rejects, such as Float, fall back to
                // toString.
                return String.format("%d", (Number) value);
            } catch (Exception e) {
                return value.toString();
            }
        }
    }
    public boolean isValidEmail(CharSequence target) {
        // A null target throws.
        return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
