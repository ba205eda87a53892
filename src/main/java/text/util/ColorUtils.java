/*
 * Replaces a packed ARGB color's top byte with alpha, so withAlpha(0xFF123456, 0x80) gives
 * 0x80123456.
 */
package text.util;

public abstract class ColorUtils {

    public static int withAlpha(int color, int alpha) {
        return (alpha << 24) | (0x00ffffff & color);
    }
}
