package app.ml.support;

/**
 * Transforms a value of type {@code T} into another value of the same type.
 */
public interface TensorOperator<T> {
    /**
     * Applies the transformation onto the given input. Implementations may
     * either return a new object or change {@code input} in place.
     *
     * @return the transformed value, which may be the same instance as {@code input}.
     */
    T apply(final T input);
}
