/*
 * Appends to a caller-supplied list the forms linked from an answer summary, resolving each
 * identifier through the form DAO. The logged-in user's role in the group decides whether
 * admin-only forms are included. Nothing is added when the summary or its linkable list is null,
 * and identifiers with no stored form are skipped.
 */
package app.forms.util;

import com.callevik.android.models.FormIdentifier;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.ArrayList;
import java.util.UUID;

import di.AppComponent;

public class LinkableFormCollector {

    public static void collectLinkableForms(UUID groupId, ModelFormAnswerSummary summary, ArrayList<Object> items){
        // A null member falls through to the else branch below, so every form found is added.
        ModelGroupMember groupMember = AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(groupId,  ApplicationFile.getInstance().getSession().getLoggedInUserId());
        if (summary != null) {
            ArrayList<FormIdentifier> linkableForms = summary.getLinkableFormDetails();
            if (linkableForms != null) {
                for (FormIdentifier linkableForm : linkableForms) {
                    // Each identifier is looked up on its own, so an identifier listed twice adds
                    // that form twice.
                    ModelForm form = AppComponent.Companion.getInstance().getFormDao().findByGroupAndFormId(linkableForm.getGroupId(), linkableForm.getFormId());
                    if (form != null) {
                        // Plain users only get forms that are not admin-only
                        if (groupMember != null && groupMember.getRole().equals("USER")) {
                            if (!form.isAdminOnly()) {
                                items.add(form);
                            }
                        } else {
                            items.add(form);
                        }
                    }
                }
            }
        }
    }
}
