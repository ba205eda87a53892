package app.holders;

import com.callevik.android.models.ModelGroup;

/**
 * Holds one group model; the package-visible field is not final.
 */
public class GroupHolder {

    ModelGroup group;

    public GroupHolder(ModelGroup group) {
        this.group = group;
    }

    public ModelGroup getGroup() {
        return group;
    }
}
