/*
 * Immutable pair of two ints; equals compares both fields, and hashCode combines them so equal
 * pairs hash alike.
 */
package emoji;

/**
 * Represents a pair (two integers).
 * Instances are immutables.
 */
public final class IntPair {
    private final int first;
    private final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntPair && ((IntPair) o).first == first && ((IntPair) o).second == second;
    }

    @Override
    public int hashCode() {
        // Shifts first left by 16 and XORs second, e.g. (1, 2) gives 65536 ^ 2 = 65538.
        return (first << 16) ^ second;
    }
}
