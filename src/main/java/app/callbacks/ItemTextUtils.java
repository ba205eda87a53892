/*
 * Final class with one static method that accepts a LabelSource and returns null without reading
 * it.
 */
package app.callbacks;

public final class ItemTextUtils {

    public static String getLabel(LabelSource source) {
        return null;
    }
}
