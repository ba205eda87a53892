package app.util;

public class ValueFormatter {
    /**
     * Integer, Long and whole-valued Doubles print without decimals: 3.0 gives "3", while 2.5 with
     * "%.2f" gives "2.50". Other types try %d and fall back to toString.
     */
    public static String formatNumber(Object obj, String format) {
        if (obj == null) return "";
        if (obj instanceof Integer) {
            return String.format("%d", (Integer) obj);
        } else if (obj instanceof Long) {
            return String.format("%d", (Long) obj);
        } else if (obj instanceof Double) {
            Double objDouble = (Double) obj;
            if (objDouble == objDouble.longValue()) {
                return String.format("%d", objDouble.longValue());
            } else {
                return String.format(format, objDouble);
            }
        } else {
            try {
                return String.format("%d", (Number) obj);
            } catch (Exception e) {
                return obj.toString();
            }
        }
    }
    public boolean isValidEmail(CharSequence target) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
