package app.util.callback;

/**
 * Receives a delivered {@link KeyedText}.
 *
 * @param <K> the key type of the delivered value
 * @see #deliver(KeyedText)
 */
public interface LoadCallback<K> {

    /**
     * @param page The value corresponding to the provided key
     */
    void deliver(KeyedText<K> page);
}
