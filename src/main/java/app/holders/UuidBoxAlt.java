/*
 * Keeps a single UUID privately, assigned once in the constructor.
 */
package app.holders;

import java.util.UUID;

public class UuidBoxAlt {

    private UUID uuid;

    public UuidBoxAlt(UUID uuid) {
        this.uuid = uuid;
    }
}
