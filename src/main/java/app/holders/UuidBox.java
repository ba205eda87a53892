/*
 * Stores one UUID in a private field assigned by the constructor.
 */
package app.holders;

import java.util.UUID;

public class UuidBox {

    private UUID uuid;

    public UuidBox(UUID uuid) {
        this.uuid = uuid;
    }
}
