package app.mention;

import android.text.Editable;

/**
 * Told when a member is picked for the mention being typed (returning true when the text was
 * changed, which closes the list) and when the member list opens or closes.
 */
public interface MentionListener<T> {

    boolean onMentionSelected(Editable editable, T item);

    void onStateChanged(boolean active);
}
