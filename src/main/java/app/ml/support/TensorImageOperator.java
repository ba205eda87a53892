package app.ml.support;

import org.tensorflow.lite.support.image.TensorImage;

/**
 * Operates transformations on a {@link TensorImage}.
 */
public interface TensorImageOperator extends TensorOperator<TensorImage> {

    /**
     * Narrows the generic apply to images; the same in-place or new-instance rule holds.
     */
    @Override
    TensorImage apply(final TensorImage image);
    
}
