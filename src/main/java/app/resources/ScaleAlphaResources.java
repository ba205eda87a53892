/*
 * Holds a single fixed int constant, scale_with_alpha, for other code to reference.
 */
package app.resources;

public final class ScaleAlphaResources {

    public static final int scale_with_alpha = 2130837525;
}
