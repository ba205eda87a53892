package app.util.callback;

/**
 * Source for loading pages of data.
 *
 * @param <V> the key type of the requested {@link KeyedText}s
 *
 * @see IndexedCallback
 */
public interface PagingSource<V> {

    /** Loads the requested page.
     *
     * @param requested the requested page with user-defined key and values
     */
    void loadPage(KeyedText<V> requested);

    /**
     * Bounds and position are plain page numbers. Nothing here fixes whether counting starts at
     * zero or one.
     */
    int getFirstPage();


    int getLastPage();


    int getPageCount();

    boolean hasMore();

    int getPageSize();

    int getCurrentPage();
}
