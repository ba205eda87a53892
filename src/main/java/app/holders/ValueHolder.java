/*
 * Carries one string value, set by the constructor and read with getValue.
 */
package app.holders;

public class ValueHolder {

    String value;

    public ValueHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
