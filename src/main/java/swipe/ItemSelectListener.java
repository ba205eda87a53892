package swipe;

/**
 * Told by RecyclerItemClickHandler when a row was swiped (swipe to reply).
 */
public interface ItemSelectListener {

    void onItemSwiped(int position);
}
