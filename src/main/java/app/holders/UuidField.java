/*
 * Carries a UUID in a public field, first set by the constructor.
 */
package app.holders;

import java.util.UUID;

public class UuidField {

    public UUID uuid;

    public UuidField(UUID uuid) {
        this.uuid = uuid;
    }
}
