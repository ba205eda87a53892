/*
 * Holds the ModelFormSetting for one group, read from the injected MasterPreferences store by
 * group id. It falls back to a fresh default when none was stored. loadFormSetting must run before
 * initFormSetting, since the latter decides between creating a default and pushing the stored hide
 * flag to the view.
 */
package com.callevik.android.ui.form.setting;

import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;

import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Inject;
import app.navigation.MasterPreferences;
import schedulers.SchedulerProvider;

public class FormSettingPresenter<V extends FormSettingContract> extends BasePresenter<V>{
    @Inject
    MasterPreferences formSettingsStore;

    private ModelFormSetting formSetting = null;

    public FormSettingPresenter(ToastPresenterView toastPresenterView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(toastPresenterView, schedulerProvider, compositeDisposable);
    }

    public ModelFormSetting getFormSetting() {
        return formSetting;
    }

    public void loadFormSetting(String groupId) {
        // Returns null when the store has no entry for groupId, leaving initFormSetting to create
        // one.
        formSetting = (ModelFormSetting) formSettingsStore.getFormMenuInfo().get(groupId);
    }

    /**
     * A new setting gets the per-group hide flag only when hidePopForMemer is true. A loaded
     * setting keeps its flag and only mirrors it onto the view's switch.
     */
    public void initFormSetting(boolean hidePopForMemer){
        if(formSetting == null) {
            formSetting = new ModelFormSetting();
            if(hidePopForMemer) {
                formSetting.setHidePopFormMenuForParticularGroup(true);
            }
        } else {
            if(formSetting.isHidePopFormMenuForParticularGroup()) {
                getView().setHideFormPopChecked(true);
            } else {
                getView().setHideFormPopChecked(false);
            }
        }
    }

}
