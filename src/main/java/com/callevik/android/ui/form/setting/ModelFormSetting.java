package com.callevik.android.ui.form.setting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

/**
 * One group's form-menu setting, kept in the session by group id: whether the pop-up form menu is
 * hidden for the group and the order of its forms.
 */
public class ModelFormSetting implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean hidePopFormMenuForParticularGroup;
    private ArrayList<UUID> formsList = new ArrayList<>();

    public boolean isHidePopFormMenuForParticularGroup() {
        return hidePopFormMenuForParticularGroup;
    }

    public void setHidePopFormMenuForParticularGroup(boolean hidePopFormMenuForParticularGroup) {
        this.hidePopFormMenuForParticularGroup = hidePopFormMenuForParticularGroup;
    }

    public ArrayList<UUID> getFormsList() {
        return formsList;
    }

    public void setFormsList(ArrayList<UUID> formsList) {
        this.formsList = formsList;
    }
}
