/*
 * Bundles a group, a contact, a media answer and the group's member list. The constructor takes
 * them in the order group, contact, answer, members, which differs from the field order.
 */
package app.holders;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;

import java.util.ArrayList;

public class GroupContactBundle {

    private MediaAnswer answer;
    private ModelContact contact;
    private ModelGroup group;
    private ArrayList<ModelGroupMember> members;

    public GroupContactBundle(ModelGroup group, ModelContact contact, MediaAnswer answer, ArrayList<ModelGroupMember> members) {
        this.answer = answer;
        this.contact = contact;
        this.group = group;
        // The list is kept by reference, so getMembers returns the caller's own list and changes
        // through either reference are shared.
        this.members = members;
    }

    public ArrayList<ModelGroupMember> getMembers() {
        return members;
    }

    public MediaAnswer getAnswer() {
        return answer;
    }


    public ModelContact getContact() {
        return contact;
    }

    public ModelGroup getGroup() {
        return group;
    }
}
