package app.util.callback;

/**
 * @param <V> the type of the values that you wish to request
 *
 * @see PagingSource#loadPage(KeyedText)
 */
public interface IndexedCallback<V> {

    /** Notify of a  provided key and index set */
    void onIndexed(KeyedText<V> requested, int index);
}
