package app.holders;

/**
 * Posted on the EventBus when an entity's image changed, so screens drop the cached image and
 * show the new URL.
 */
public class CacheClearEvent {

    /** Kind of entity whose image changed, e.g. "GROUP". */
    public final String entityType;

    public final String imageUrl;

    /** The group's id as a string. */
    public final String groupId;

    public CacheClearEvent(String entityType, String imageUrl, String groupId) {
        this.entityType = entityType;
        this.imageUrl = imageUrl;
        this.groupId = groupId;
    }
}
