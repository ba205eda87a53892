package diff;

import androidx.recyclerview.widget.DiffUtil;

import com.callevik.android.models.ModelChat;

import java.util.List;
import java.util.Objects;

/**
 * Tells DiffUtil how an old list of chats turned into the new one: rows are the same item when
 * their ids match, and unchanged when they are the same object.
 */
public class ChatDiffCallback extends DiffUtil.Callback {

    private final List<ModelChat> oldList;

    private final List<ModelChat> newList;

    public ChatDiffCallback(List<ModelChat> oldList, List<ModelChat> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return Objects.equals(oldList.get(oldItemPosition).getChatId(), newList.get(newItemPosition).getChatId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return Objects.equals(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }
}
