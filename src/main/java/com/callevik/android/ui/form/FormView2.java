package com.callevik.android.ui.form;

import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.validators.form.ValidationObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * View contract for form screens. Validation results arrive either as message lists with an error
 * map or as one ValidationObject.
 */
public interface FormView2 extends ToastPresenterView {
    void showFormNames(ArrayList<String> formNames);

    void showSubmitSuccess();

    void finishForm();

    boolean isFormValid(UUID formId, UUID groupVersionId, UUID assignedTo);

    void showError(Throwable throwable);

    void showLoading();

    void showEmptyState();

    void showContent();

    void hideProgressBar();

    void showFormAnswer(ModelFormAnswer modelForm);

    void showNoInternet();

    void showRetry();

    void hideLoading();

    void showForm(ModelForm modelForm);

    void showNoForms();

    void setFieldValues(List<String> validationMessages, HashMap errorMap);

    void showValidationErrors(ValidationObject validationObject);

}
