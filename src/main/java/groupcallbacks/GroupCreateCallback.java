package groupcallbacks;

import com.callevik.android.models.ModelCompanyUserProfile;

import java.io.File;
import java.util.UUID;

/**
 * The create-group screen as its three step fragments see it: each step reports what the user
 * chose (company, name, description, image, open or closed) and reads the contact the group is
 * made with.
 */
public interface GroupCreateCallback {

    UUID getContactId();

    void onCompanySelected(ModelCompanyUserProfile company);

    /** Whether the picked company is the one already chosen (or the first pick). */
    void setCompanyMatched(boolean matched);

    void onGroupNameChanged(String groupName);

    void onGroupInfoChanged(String groupInfo);

    /** The picked group image, or null once it is removed. */
    void setGroupImage(File image);

    void setGroupClosed(boolean closed);
}
