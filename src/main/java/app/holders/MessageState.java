/*
 * Tracks a message's UUID and sent flag, fixed at construction. The read flag and status start as
 * false and null and change only through their setters.
 */
package app.holders;

import java.util.UUID;

public class MessageState {

    UUID uuid;

    String status;

    boolean read;

    boolean sent;

    public MessageState(boolean sent, UUID uuid) {
        this.sent = sent;
        this.uuid = uuid;
    }


    public UUID getUuid() {
        return uuid;
    }

    public String getStatus() {
        return status;
    }

    public boolean getSent() {
        return sent;
    }

    public boolean getRead() {
        return read;
    }


    public void setRead(boolean read) {
        this.read = read;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
