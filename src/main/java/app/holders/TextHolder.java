/*
 * Holds one string in a package-private field set by the constructor.
 */
package app.holders;

public class TextHolder {

    String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
