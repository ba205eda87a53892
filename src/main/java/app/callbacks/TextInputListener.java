package app.callbacks;

/**
 * Receives the text the user entered in the confirm box's input field.
 */
public interface TextInputListener {

    void onTextEntered(String text);
}
