/*
 * Defines the case screen's view contract on top of ToastPresenterView: calls that switch what is
 * shown (empty state, form list, one form, an answer, a summary) plus a permission query by group,
 * form and user UUIDs.
 */
package app.casemanagement;

import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.ui.base.ToastPresenterView;

import java.util.UUID;

public interface CaseViewMvpView extends ToastPresenterView {

    void hideProgressBar();

    void showFormAnswer(ModelFormAnswer selectedAnswer);

    void showEmptyState();

    void showFormsList();

    void showForm(ModelForm selectedForm);

    boolean hasFormPermission(UUID groupId, UUID formId, UUID userUuid);

    void showFormSummary();
}
