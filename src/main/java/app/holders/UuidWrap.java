/*
 * Wraps one UUID in a private field set by the constructor.
 */
package app.holders;

import java.util.UUID;

public class UuidWrap {

    private UUID uuid;

    public UuidWrap(UUID uuid) {
        this.uuid = uuid;
    }
}
