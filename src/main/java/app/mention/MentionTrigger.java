package app.mention;

import android.text.Editable;
import android.text.Selection;

/**
 * The character that starts a mention. A mention is active while the text between the last
 * trigger before the cursor and the cursor has no white space, and the trigger starts the text or
 * follows white space.
 */
public class MentionTrigger {

    private final char trigger;

    public MentionTrigger(char trigger) {
        this.trigger = trigger;
    }

    /**
     * The range of the active '@' mention's query: [first character after the '@', cursor], or
     * null when no mention is being typed.
     */
    public static int[] findMention(Editable editable) {
        return new MentionTrigger('@').find(editable);
    }

    public int[] find(Editable editable) {
        int cursor = Selection.getSelectionEnd(editable);
        if (cursor < 0) {
            cursor = editable.length();
        }
        for (int i = cursor - 1; i >= 0; i--) {
            char c = editable.charAt(i);
            if (c == trigger) {
                if (i == 0 || Character.isWhitespace(editable.charAt(i - 1))) {
                    return new int[]{i + 1, cursor};
                }
                return null;
            }
            if (Character.isWhitespace(c)) {
                return null;
            }
        }
        return null;
    }
}
