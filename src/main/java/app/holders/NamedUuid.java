/*
 * Labels an optional UUID; the one-argument constructor leaves the public uuid field null.
 */
package app.holders;

import java.util.UUID;

public class NamedUuid {

    public UUID uuid;
    public String label;

    public NamedUuid(String label) {
        this.label = label;
    }

    public NamedUuid(String label, UUID uuid) {
        this.label = label;
        this.uuid = uuid;
    }
}
