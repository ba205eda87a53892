/*
 * Holds two UUIDs, kept in constructor argument order and read back through getFirstUuid and
 * getSecondUuid.
 */
package app.holders;

import java.util.UUID;

public class UuidPair {

    UUID firstUuid;
    UUID secondUuid;

    public UuidPair(UUID firstUuid, UUID secondUuid) {
        this.firstUuid = firstUuid;
        this.secondUuid = secondUuid;
    }

    public UUID getFirstUuid() {
        return firstUuid;
    }

    public UUID getSecondUuid() {
        return secondUuid;
    }
}
