package app.holders;

/**
 * Posted on the EventBus after a media directory was deleted: the adapter position of the
 * removed directory, or the directory and media ids.
 */
public class DirectoryDeletedEvent {

    /** Adapter position of the removed directory. */
    public int removedItem;

    public String directoryId;

    public String mediaId;

    public DirectoryDeletedEvent(int removedItem) {
        this.removedItem = removedItem;
    }
}
