/*
 * Carries one int, set by the constructor and read with getValue.
 */
package app.holders;

public class IntHolder {

    int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
