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

/**
 * View contract for a form screen. FormViewHelper methods take it, and validateProperty passes it
 * to FormValidator.validate.
 */
public interface FormView {

    String getFormTitle();
    void setSelectedItem(FormFragment formFragment);
    void showWarning2(String warning);
    void openPropertyPicker(ModelSchemaProperty modelSchemaProperty, FormFragment formFragment, int id);
    ModelForm getForm();
    ArrayList<BaseMediaInterface> getMediaItems();
    AccessMatrix getAccessMatrix2();
    ModelFormAnswer getFormAnswer();
    void showError(String error);
    BreadCrumbView getBreadCrumb();
    String getSubtitle();
    void finishForm();
    /**
     * Looks up the version and answer model for a version id.
     */
    VersionIdAndAnswerModel findVersionAnswer(String versionId);
    void setHeaderText(String header);
    ModelFormAnswer getDraftAnswer();
    FormValidator getValidator();
    View getContentView();
    boolean isEditMode();
    FragmentManager getActivityFragmentManager();
    void setFormValidator(FormValidator validator);
    NestedScrollView getScrollView();
    /**
     * Keys of the fields the user has edited.
     */
    HashSet<String> getEditedKeys();
    LinkedHashMap<String, BaseMediaInterface> getMediaMap();
    String getFormId2();
    boolean hasField(String key);
    void setEnabled2(boolean enabled);
    void setProgressVisible(boolean loading);
    ModelFormAnswer getAnswer2();
    void storeResult(Object result);
    void showResult(Object result);
    boolean isValid();
    String getStatusText();
    void startActivityForResult2(Intent intent, int id);
    void hideKeyboard3();
    void setError(String error);
    void openNode(NavigationNode nodeJson);
}
