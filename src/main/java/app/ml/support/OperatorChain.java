package app.ml.support;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages a sequence of {@link TensorOperator}s and applies all of them, in order,
 * on a given input.
 */
public class OperatorChain<T> {

    protected final List<TensorOperator<T>> operators;

    protected final Map<String, List<Integer>> operatorIndex;

    protected OperatorChain(final Builder<T> builder) {
        // The builder's list is taken, not copied, so operators added to that builder later also
        // appear here; the index map is read-only but its lists are not.
        this.operators = builder.operators;
        this.operatorIndex = Collections.unmodifiableMap(builder.operatorIndex);
    }

    /**
     * Applies all of the {@code TensorOperator}s, in order, each on the result of the previous one.
     *
     * @param buffer the value to be transformed.
     * @return the transformed value.
     */
    public T applyAll(T buffer) {
        T targetTensor = buffer;
        for (TensorOperator<T> operator : operators) {
            // Each operator receives the previous result; an empty chain returns the input
            // instance itself.
            targetTensor = operator.apply(targetTensor);
        }
        return targetTensor;
    }

    /**
     * The Builder to create an {@link OperatorChain}, which could be executed later.
     */
    public static class Builder<T> {

        private final List<TensorOperator<T>> operators = new ArrayList<>();

        // Operator class name to the positions of its instances in the chain.
        private final Map<String, List<Integer>> operatorIndex = new HashMap<>();

        protected Builder() {
        }

        /**
         * Adds a {@link TensorOperator} into the chain.
         *
         * @param op the Op to add.
         * @return the builder
         */
        public Builder<T> addOperator(TensorOperator<T> op) {
            Preconditions.checkNotNull(op, "Adding null Op is illegal.");
            operators.add(op);
            final String opName = op.getClass().getName();
            if (!operatorIndex.containsKey(opName)) {
                operatorIndex.put(opName, new ArrayList<>());
            }
            // Positions are zero-based; adding A, B, A records A at [0, 2] and B at [1].
            operatorIndex.get(opName).add(operators.size() - 1);
            return this;
        }

    }

}
