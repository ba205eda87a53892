package events;

import com.callevik.android.models.ModelGroup;

/**
 * Posted on the EventBus after a group was renamed, with the group as it is now.
 */
public class GroupRenamedEvent {

    private final ModelGroup group;

    public GroupRenamedEvent(ModelGroup group) {
        this.group = group;
    }

    public ModelGroup getGroup() {
        return group;
    }
}
