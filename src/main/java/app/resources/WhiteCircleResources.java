/*
 * Holds a single fixed int constant, white_radius, for other code to reference.
 */
package app.resources;

public final class WhiteCircleResources {

    public static final int white_radius = 2131232200;
}
