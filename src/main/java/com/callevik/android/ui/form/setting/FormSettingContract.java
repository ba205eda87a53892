package com.callevik.android.ui.form.setting;

import com.callevik.android.ui.base.ToastPresenterView;

/**
 * View of the form settings screen.
 */
public interface FormSettingContract extends ToastPresenterView {

    void setHideFormPopChecked(boolean isHide);
}
