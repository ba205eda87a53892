/*
 * Static guards that throw when a condition fails. checkNotNull throws NullPointerException and
 * otherwise returns its argument, checkState throws IllegalStateException, and checkArgument
 * throws IllegalArgumentException. Messages pass through String.valueOf, so a null message becomes
 * the text "null".
 */
package app.ml.support;

/**
 * Static precondition checks.
 */
public final class Preconditions {

    public static <T> T checkNotNull(final T reference, final Object errorMessage)
    {
        if (reference == null) {
            throw new java.lang.NullPointerException(java.lang.String.valueOf(errorMessage));
        }
        return reference;
    }

    public static void checkState(final boolean expression, final Object errorMessage)
    {
        if (!expression) {
            throw new java.lang.IllegalStateException(java.lang.String.valueOf(errorMessage));
        }
    }

    public static void checkArgument(final boolean expression) 
    {
        if (!expression) {
            // This overload throws with no message.
            throw new java.lang.IllegalArgumentException();
        }
    }
    
    public static void checkArgument(final boolean expression, final Object errorMessage)
    {
        if (!expression) {
            throw new java.lang.IllegalArgumentException(java.lang.String.valueOf(errorMessage));
        }
    }
}
