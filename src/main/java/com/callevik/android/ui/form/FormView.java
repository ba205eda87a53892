/*
 * Contract between form widgets and the screen that hosts them. Implementers must supply the form
 * model, the current and saved answers, media items, the media map, the activity's fragment
 * manager and a property picker; these seven methods are abstract. Every other method has a
 * default that does nothing or returns null or false, so callers of getters such as getValidator,
 * getEditedKeys, getScrollView or getBreadCrumb must handle null when an implementer does not
 * override them.
 */
package com.callevik.android.ui.form;

import android.content.Intent;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import app.formui.FormFragment;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

public interface FormView {

    /**
     * Returns null unless overridden; the interface keeps no state, so an implementer must
     * override both this and setActiveFieldId for a set value to be read back.
     */
    default String getActiveFieldId() {
        return null;
    }
    default void setSelectedItem(FormFragment formFragment) {
    }
    default void setActiveFieldId(String fieldId) {
    }
    void openPropertyPicker(ModelSchemaProperty modelSchemaProperty, FormFragment formFragment, int id);
    ModelForm getForm();
    ArrayList<BaseMediaInterface> getMediaItems();
    default AccessMatrix getAccessMatrix() {
        return null;
    }
    ModelFormAnswer getFormAnswer();
    default void addEditedKey(String key) {
    }
    default BreadCrumbView getBreadCrumb() {
        return null;
    }
    default String getVersionId() {
        return null;
    }
    default void requestDraftSave() {
    }
    /**
     * Returns null for any version id unless overridden, so callers must handle a missing match.
     */
    default VersionIdAndAnswerModel findVersionAnswer(String versionId) {
        return null;
    }
    default void setSelectedKey(String key) {
    }
    default ModelFormAnswer getDraftAnswer() {
        return null;
    }
    default FormValidator getValidator() {
        return null;
    }
    default View getContentView() {
        return null;
    }
    default boolean isEditMode() {
        return false;
    }
    FragmentManager getActivityFragmentManager();
    default void setFormValidator(FormValidator validator) {
    }
    default NestedScrollView getScrollView() {
        return null;
    }
    /**
     * Null by default, not an empty set, so addEditedKey followed by this getter gives nothing
     * back unless both are overridden.
     */
    default HashSet<String> getEditedKeys() {
        return null;
    }
    LinkedHashMap<String, BaseMediaInterface> getMediaMap();
    default String getSelectedKey() {
        return null;
    }
    /**
     * Defaults to false, so an implementer that does not override this reports that it has no
     * fields at all.
     */
    default boolean hasField(String key) {
        return false;
    }
    default void setEnabled(boolean enabled) {
    }
    default void setProgressVisible(boolean loading) {
    }
    ModelFormAnswer getSavedAnswer();
    default void storeResult(Object result) {
    }
    default void showResult(Object result) {
    }
    /**
     * Defaults to false, so any caller that checks validity sees a non-overriding view as invalid.
     */
    default boolean isValid() {
        return false;
    }
    default String getAssigneeId() {
        return null;
    }
    default void startFieldActivityForResult(Intent intent, int requestCode) {
    }
    default void goBack() {
    }
    default void setParentFieldKey(String key) {
    }
    default void openNode(NavigationNode nodeJson) {
    }
}
