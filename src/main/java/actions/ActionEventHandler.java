package actions;

/**
 * Handles a chat action picked on the chat screen. The chat screen keeps a field of this type;
 * nothing is asked of it yet.
 */
public interface ActionEventHandler {
}
