/*
 * View contract for the details screen that adds progress toggles, a throwable error display and
 * form validation errors to LoginView.
 */
package com.callevik.android.ui.login.signUp;

import com.callevik.android.validators.form.ValidationObject;

import login.view.LoginView;

public interface SignUpDetailsMvpView extends LoginView {

  void hideProgress();

  void showError2(Throwable e);

  void showProgress();

  void showValidationErrors(ValidationObject validationObject);
}
