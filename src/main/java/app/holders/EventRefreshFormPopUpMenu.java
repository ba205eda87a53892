package app.holders;

import com.callevik.android.models.ModelForm;

import java.util.UUID;

/**
 * Posted on the EventBus after a form of a group was added or edited, so the group's forms menu
 * is brought up to date.
 */
public class EventRefreshFormPopUpMenu {

    public final UUID groupId;

    public final ModelForm form;

    /** Whether the form is to be listed in the group's menu. */
    public final boolean formEnabled;

    public final boolean formRequired;

    public EventRefreshFormPopUpMenu(UUID groupId, ModelForm form, boolean formEnabled, boolean formRequired) {
        this.groupId = groupId;
        this.form = form;
        this.formEnabled = formEnabled;
        this.formRequired = formRequired;
    }
}
