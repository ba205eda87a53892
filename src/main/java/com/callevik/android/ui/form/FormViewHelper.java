/*
 * Static helpers that each take a FormView as their first argument; none of them reads from or
 * writes to that view. Setter-style and action methods have empty bodies. Getters return null,
 * except getTitleText, which returns an empty string. createFieldList and createLinkedMap return a
 * new empty collection on each call, and the three boolean checks return false.
 */
package com.callevik.android.ui.form;

import android.content.Intent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.formui.FormFragment;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

public final class FormViewHelper {

    public static void setValue(FormView view, Object value) {}
    public static void setTitle(FormView view, String title) {}
    public static void setSubtitle(FormView view, String subtitle) {}
    public static void setSelectedItem(FormView view, FormFragment fragment) {}
    public static void setResult(FormView view, Object result) {}
    public static void setError(FormView view, String error) {}
    public static void setEnabled(FormView view, boolean enabled) {}
    public static void clearErrors(FormView view) {}
    public static void startActivityForResult(FormView view, Intent intent, int requestCode) {}
    public static void showMessage(FormView view, String message) {}
    public static void setHeader(FormView view, String header) {}
    public static void setFormValidator(FormView view, FormValidator validator) {}
    public static void navigateTo(FormView view, NavigationNode node) {}
    public static void setLoading(FormView view, boolean loading) {}
    public static void resetForm(FormView view) {}

    public static String getFormId(FormView view) { return null; }
    public static String getTextValue(FormView view) { return null; }
    /**
     * Returns an empty string rather than null, unlike the other string getters here, so callers
     * can concatenate it without a null check.
     */
    public static String getTitleText(FormView view) { return ""; }
    public static AccessMatrix getAccessMatrix(FormView view) { return null; }
    public static BreadCrumbView getBreadCrumb(FormView view) { return null; }
    public static ModelFormAnswer getAnswer(FormView view) { return null; }
    public static FormValidator getValidator(FormView view) { return null; }
    public static View getContentView(FormView view) { return null; }
    public static String getFormTitle(FormView view) { return null; }
    public static ModelForm getForm(FormView view) { return null; }
    public static ModelFormAnswer getFormAnswer(FormView view) { return null; }
    public static NestedScrollView getScrollView(FormView view) { return null; }

    /**
     * A fresh list on every call, so a caller may mutate it without affecting any other caller.
     */
    public static ArrayList createFieldList(FormView view) { return new ArrayList<>(); }
    public static HashSet getEditedKeys(FormView view) { return null; }
    public static java.util.LinkedHashMap createLinkedMap(FormView view) { return new java.util.LinkedHashMap<>(); }

    /**
     * Returns false for any key, including null, and does not consult FormView.hasField.
     */
    public static boolean hasField(FormView view, String key) { return false; }
    public static boolean isReadOnly(FormView view) { return false; }
    public static boolean isSubmitted(FormView view) { return false; }

    /**
     * Does not delegate to FormView.findVersionAnswer; the result is null for every key.
     */
    public static VersionIdAndAnswerModel findVersionAnswer(FormView view, String key) { return null; }
}
