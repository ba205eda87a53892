/*
 * Carries a single name string in a public mutable field.
 */
package app.holders;

public class NameHolder {

    public String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
