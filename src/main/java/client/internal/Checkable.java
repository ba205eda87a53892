/*
 * Single-method interface through which an object reports whether it is ready.
 */
package client.internal;

public interface Checkable {
    boolean isReady();
}
