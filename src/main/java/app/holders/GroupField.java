package app.holders;

import com.callevik.android.models.ModelGroup;

public class GroupField {

    /**
     * Public and mutable, so getGroup returns whatever was last assigned.
     */
    public ModelGroup group;

    public GroupField(ModelGroup group) {
        this.group = group;
    }

    public ModelGroup getGroup() {
        return group;
    }
}
