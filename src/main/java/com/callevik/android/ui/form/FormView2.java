/*
 * Contract a form screen implements so that a presenter can drive it. It covers loading and
 * progress indicators, form and answer display, not-found states, errors, validation results, and
 * follow-up actions such as saving a draft, finishing after submission and scheduling a review
 * sync.
 */
package com.callevik.android.ui.form;

import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.validators.form.ValidationObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public interface FormView2 extends ToastPresenterView {
    void showFormNames(ArrayList<String> formNames);

    void showProgressBar();

    void requestDraftSave();

    /**
     * Takes the form, group version and assignee ids and reports validity as a boolean for the
     * caller to act on.
     */
    boolean isFormValid(UUID formId, UUID groupVersionId, UUID assignedTo);

    void showError(Throwable throwable);

    void showLoading();

    void dismissProgressDialog();

    void finishWithSubmittedResult();

    void hideProgressBar();

    void setFormAnswer(ModelFormAnswer formAnswer);

    void showAnswerNotFound();

    void scheduleReviewSync();

    void hideLoading();

    void setForm(ModelForm form);

    void showFormNotFound();

    /**
     * The error map is a raw HashMap, so the compiler does not check its key and value types.
     */
    void setFieldValues(List<String> validationMessages, HashMap errorMap);

    void showValidationErrors(ValidationObject validationObject);

}
