package app.util.keyed;

import io.reactivex.Observable;

/**
 * Observable that carries a key.
 *
 * @param <K> key type
 * @param <T> result type
 */
public abstract class KeyedResult<K, T> extends Observable<T> {

    /**
     * Set once at construction and readable only inside this package.
     */
    final K key;

    protected KeyedResult(final K key) {
        this.key = key;
    }
}
