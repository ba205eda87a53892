/*
 * Task-details page of the task-creation flow. It holds a form answer whose map carries a name, a
 * detail and a watcher list, reads those values back as strings or a list, and relabels tab 3 of
 * the host CreateTaskActivity as complete or not whenever it hands the answer out with the
 * activity known. onCreateView caches the host activity, which getFormAnswer, openPropertyPicker
 * and startFieldActivityForResult then use, so those calls expect the view to have been created.
 * getFormAnswer seeds the answer lazily, once, from the activity's task when one exists, and many
 * other FormView methods just pass this fragment to FormViewHelper.
 */
package app.formui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.form.FormViewHelper;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.main.task.CreateTaskActivity;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;
import com.callevik.policeERP.R;
import validation.ValidationUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

public class TaskDetailsFormFragment extends FormFragment implements FormView {

    /**
     * Host activity, assigned in onCreateView; while it is null the cached-answer path of
     * getFormAnswer skips the tab relabelling.
     */
    CreateTaskActivity activity;

    /**
     * Cached answer, null until the first getFormAnswer call; after that the getters read this
     * same object.
     */
    ModelFormAnswer answer;

    public static TaskDetailsFormFragment newInstance() {
        return new TaskDetailsFormFragment();
    }

    // The property is handed over through the application cache; the bundle itself stays empty.
    private Bundle buildArguments(ModelSchemaProperty schemaProperty) {
        Bundle arguments = new Bundle();
        ApplicationFile.getInstance().putSchemaProperty(SubmitFormActivity.getFieldKey(schemaProperty), schemaProperty);
        return arguments;
    }

    @Override
    public void post(Runnable runnable) {
        // Runs the task through the application singleton rather than through any view of this
        // fragment.
        ApplicationFile.getInstance().runOnMainThread(runnable);
    }

    @Override
    public ModelFormAnswer getFormAnswer() {
        if (answer != null) {
            if (activity != null) {
                // Marks the details tab as complete once both name and detail are filled in.
                if (getDetail() != null && getName() != null) {
                    // Only tab index 3 is relabelled; the boolean passed to createTabTitle is the
                    // completeness flag. Example: name "Fix lock" with a null detail gives false.
                    activity.getTabLayout().getTabAt(3).setText(activity.getPagerAdapter().createTabTitle(3, true));
                } else {
                    activity.getTabLayout().getTabAt(3).setText(activity.getPagerAdapter().createTabTitle(3, false));
                }
            }
            return answer;
        }

        // On the first call with a task, the answer is seeded under the same keys the getters
        // read: schema1 name, schema2 detail, schema4 watchers. The tab is marked complete here
        // only when name and detail are both set, as on later calls.
        if (activity.getTask() != null) {
            answer = new ModelFormAnswer();
            LinkedHashMap<String, Object> answers = new LinkedHashMap<>();

            answers.put("getTaskDetailsSchema1", activity.getTask().getName());
            answers.put("getTaskDetailsSchema2", activity.getTask().getDetail());
            // getAssigningStrategy() must be non-null here; the watchers value is stored as
            // returned, and getWatchers later casts it to ArrayList.
            answers.put("getTaskDetailsSchema4", activity.getTask().getAssigningStrategy().getWatchers());
            answer.setAnswer(answers);

            // getName and getDetail read the answer field just assigned, so the flag reflects the
            // task's own values: a task with a name but no detail marks the tab incomplete.
            activity.getTabLayout().getTabAt(3).setText(activity.getPagerAdapter().createTabTitle(3, getDetail() != null && getName() != null));

            return answer;
        }

        // With neither a cached answer nor a task, a fresh unseeded answer is created, and later
        // calls return this same object.
        answer = new ModelFormAnswer();
        return answer;
    }

    @Override
    public FragmentManager getActivityFragmentManager() {
        // getActivity() is null while detached, so this expects an attached fragment.
        return getActivity().getSupportFragmentManager();
    }

    @Override
    public void startFieldActivityForResult(Intent i, int requestCode) {
        // The launch is dropped silently when isActivityAlive rejects the cached activity; the
        // result is delivered to the activity, not this fragment.
        if (ValidationUtils.isActivityAlive(activity)) {
            activity.startActivityForResult(i, requestCode);
        }
    }

    /**
     * Reads key getTaskDetailsSchema2 and returns its toString(), so a stored number 5 comes back
     * as "5"; a null answer, null map or missing key all yield null.
     */
    public String getDetail() {
        if (answer != null && answer.getAnswer() != null) {
            Object answerText = answer.getAnswer().get("getTaskDetailsSchema2");
            if (answerText != null) {
                return answerText.toString();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns the schema1 value as a string, with the same null cases as getDetail.
     */
    public String getName() {
        if (answer != null && answer.getAnswer() != null) {
            // This local shadows the field, which is why the map is reached through this.answer.
            Object answer = this.answer.getAnswer().get("getTaskDetailsSchema1");
            if (answer != null) {
                return answer.toString();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns the schema4 watcher list only when ValidationUtils.isNotEmpty accepts it, otherwise
     * null; the stored value must be an ArrayList or the unchecked cast throws ClassCastException.
     */
    public ArrayList<String> getWatchers() {
        if (answer != null && answer.getAnswer() != null) {
            ArrayList answer = (ArrayList) this.answer.getAnswer().get("getTaskDetailsSchema4");
            if (ValidationUtils.isNotEmpty(answer)) {
                return answer;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public void onAttach(Context context) {
        // Registers this fragment as its own parent interface, before the base class's onAttach
        // runs.
        setParentInterface(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException under any other activity; assigning before
        // super.onCreateView means the field is already set for anything the base class calls
        // while building the view.
        activity = (CreateTaskActivity) requireActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void openPropertyPicker(ModelSchemaProperty property, FormFragment item, int index) {
        // buildArguments caches the property in the application singleton under
        // SubmitFormActivity.getFieldKey, so the item receives only an empty bundle.
        item.setArguments(buildArguments(property));

        setSelectedItem(item);

        // Replaces whatever the activity's fragment container shows with the item and makes it the
        // primary navigation fragment; commit() only schedules this transaction.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_layout_fragment_container, item)
                .setPrimaryNavigationFragment(item)
                .commit();

        // Since commit() is asynchronous, isAdded() here tells whether the item was already added
        // before this call; only then is primary navigation set again in a second transaction.
        if (item.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction().setPrimaryNavigationFragment(item).commit();
        }
    }

    /**
     * From here most methods call the FormViewHelper method in their body with this fragment,
     * whose name often differs from the interface method's, e.g. addEditedKey calls showMessage
     * and requestDraftSave calls resetForm.
     */
    @Override
    public String getActiveFieldId() {
        return FormViewHelper.getFormTitle(this);
    }

    /**
     * Fixed to false, independent of the task or the answer.
     */
    @Override
    public boolean isEditMode() {
        return false;
    }

    @Override
    public void setProgressVisible(boolean visible) {
        FormViewHelper.setLoading(this, visible);
    }

    @Override
    public void showResult(Object result) {
        FormViewHelper.setResult(this, result);
    }

    @Override
    public void addEditedKey(String message) {
        FormViewHelper.showMessage(this, message);
    }

    /**
     * No-op: back requests leave this page as it is.
     */
    @Override public void goBack() {
    }

    @Override
    public void storeResult(Object json) {
        FormViewHelper.setValue(this, json);
    }

    @Override
    public String getSelectedKey() {
        return FormViewHelper.getTitleText(this);
    }

    @Override
    public AccessMatrix getAccessMatrix() {
        return FormViewHelper.getAccessMatrix(this);
    }

    @Override
    public void requestDraftSave() {
        FormViewHelper.resetForm(this);
    }

    @Override
    public View getContentView() {
        return FormViewHelper.getContentView(this);
    }

    @Override
    public boolean hasField(String schemaId) {
        return FormViewHelper.hasField(this, schemaId);
    }

    @Override
    public HashSet getEditedKeys() {
        return FormViewHelper.getEditedKeys(this);
    }

    /**
     * No check is made; every state of this form counts as valid.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override public void setSelectedKey(String headerText) {
        FormViewHelper.setHeader(this, headerText);
    }

    @Override
    public String getAssigneeId() {
        return FormViewHelper.getFormId(this);
    }

    @Override
    public void setSelectedItem(FormFragment selectedItem) {
        FormViewHelper.setSelectedItem(this, selectedItem);
    }

    @Override
    public VersionIdAndAnswerModel findVersionAnswer(String schemaId) {
        return FormViewHelper.findVersionAnswer(this, schemaId);
    }

    @Override
    public void setActiveFieldId(String text) {
        FormViewHelper.setSubtitle(this, text);
    }

    /**
     * Fixed to null, so this page never supplies a draft answer.
     */
    @Override
    public ModelFormAnswer getDraftAnswer() {
        return null;
    }

    @Override
    public String getVersionId() {
        return FormViewHelper.getTextValue(this);
    }

    @Override
    public ArrayList getMediaItems() {
        return FormViewHelper.createFieldList(this);
    }

    @Override
    public void setFormValidator(FormValidator formValidator) {
        FormViewHelper.setFormValidator(this, formValidator);
    }

    @Override
    public FormValidator getValidator() {
        return FormViewHelper.getValidator(this);
    }

    @Override
    public void setEnabled(boolean isEdited) {
        FormViewHelper.setEnabled(this, isEdited);
    }

    @Override
    public void setParentFieldKey(String title) {
        FormViewHelper.setTitle(this, title);
    }

    @Override
    public LinkedHashMap getMediaMap() {
        return FormViewHelper.createLinkedMap(this);
    }

    @Override
    public NestedScrollView getScrollView() {
        return FormViewHelper.getScrollView(this);
    }

    @Override
    public BreadCrumbView getBreadCrumb() {
        return FormViewHelper.getBreadCrumb(this);
    }

    /**
     * Comes from FormViewHelper.getAnswer, separate from the answer field that getFormAnswer
     * builds.
     */
    @Override
    public ModelFormAnswer getSavedAnswer() {
        return FormViewHelper.getAnswer(this);
    }
}
