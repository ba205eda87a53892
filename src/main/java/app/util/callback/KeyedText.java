package app.util.callback;

/**
 * Pairs a key with a text.
 *
 * @param <K> the type of key this wrapper associates to the {@code text}
 *
 * @see PagingSource#loadPage(KeyedText)
 * @see IndexedCallback#onIndexed(KeyedText, int)
 * @see LoadCallback#deliver(KeyedText)
 */
public class KeyedText<K> {

        private K key;
        private String text;

        /**
         * Stores both values as given with no checks. No setters exist, so they cannot change
         * afterwards.
         */
        public KeyedText(K key, String text) {
            this.key = key;
            this.text = text;
        }

        public K getKey() {
            return key;
        }

        public String getText() {
            return text;
        }

}
