package touch;

/**
 * An adapter whose rows can be moved by drag and removed by swipe (ItemTouchCallback).
 */
public interface ItemTouchListener {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
