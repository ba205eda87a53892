/*
 * Holds two UUIDs, stored in the order given to the constructor and returned by getFirstUuid and
 * getSecondUuid.
 */
package app.holders;

import java.util.UUID;

public class UuidPairAlt {

    UUID firstUuid;
    UUID secondUuid;

    public UuidPairAlt(UUID firstUuid, UUID secondUuid) {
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
