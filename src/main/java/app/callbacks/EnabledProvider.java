/*
 * Single-method query that lets a caller ask an implementer whether it is currently enabled.
 */
package app.callbacks;

public interface EnabledProvider {
    boolean isEnabled();
}
