/*
 * Contract with two methods: bind takes any object, and getText returns a string.
 */
package app.callbacks;

public interface LabelSource {
    void bind(Object object);
    String getText();
}
