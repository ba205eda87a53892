package app.holders;

import java.util.UUID;

/**
 * Posted on the EventBus after a member was removed from a group.
 */
public class MemberRemovedEvent {

    public final UUID groupId;

    public final UUID userId;

    public MemberRemovedEvent(UUID groupId, UUID userId) {
        this.groupId = groupId;
        this.userId = userId;
    }
}
