package app.mention;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The list of members offered while a mention is typed: it is filtered by the text typed after
 * the trigger and shown in a popup under the input; picking a member hands it to the mention's
 * listener.
 */
public abstract class SelectableMemberList<T> {

    /**
     * The popup's size in pixels or ViewGroup.LayoutParams constants.
     */
    public static class PopupSize {
        public int width = ViewGroup.LayoutParams.MATCH_PARENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int maxHeight = Integer.MAX_VALUE;
    }

    interface SelectionHandler<T> {
        void onSelected(T item);
    }

    private final Context context;
    private SelectionHandler<T> selectionHandler;

    public SelectableMemberList(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    protected PopupSize getPopupSize() {
        return new PopupSize();
    }

    /**
     * The popup's content.
     */
    protected abstract View getView();

    /**
     * Shows the members matching the text typed after the trigger.
     */
    protected abstract void filter(CharSequence text);

    protected void selectMember(T item) {
        if (selectionHandler != null) {
            selectionHandler.onSelected(item);
        }
    }

    void setSelectionHandler(SelectionHandler<T> selectionHandler) {
        this.selectionHandler = selectionHandler;
    }
}
