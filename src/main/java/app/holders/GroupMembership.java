/*
 * Describes a membership either by a ModelGroup or by its UUID, and no constructor sets both.
 * joined is true only when the two-argument constructor passes true.
 */
package app.holders;

import com.callevik.android.models.ModelGroup;

import java.util.UUID;

public class GroupMembership {

    private boolean joined;
    public UUID groupUuid;
    public ModelGroup group;

    public GroupMembership(ModelGroup group) {
        this.group = group;
    }


    public boolean getJoined() {
        return joined;
    }


    public GroupMembership(UUID groupUuid) {
        this.groupUuid = groupUuid;
    }

    public GroupMembership(ModelGroup group, boolean joined) {
        this.group = group;
        this.joined = joined;
    }

    public GroupMembership() {
    }
}
