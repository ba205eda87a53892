/*
 * Form fragment that edits a task's start and decline button settings inside CreateTaskActivity.
 * createButtonConfigProperty builds a four-field object schema holding a text and a color for each
 * button. getFormAnswer seeds the matching answers from the task's criteria or from defaults, then
 * asks the advance settings fragment to refresh both buttons. openPropertyPicker swaps a child
 * renderer into the activity's container. The fragment serves as its own FormView: many FormView
 * calls are forwarded to FormViewHelper, and the rest return fixed values such as null, false or
 * true.
 */
package app.formui;

import android.annotation.SuppressLint;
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
import com.callevik.android.models.TaskCriteria;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.FormViewHelper;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.main.task.CreateTaskActivity;
import com.callevik.android.ui.main.task.TaskAdvanceSettingFragment;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;
import com.callevik.policeERP.R;

import validation.ValidationUtils;
import rx.tasks.RxTaskRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

public class TaskFormFragment extends FormFragment implements FormView {

    /**
     * Built lazily by getFormAnswer and cached; once set, later calls return it without rereading
     * the task.
     */
    public ModelFormAnswer formAnswer;
    /**
     * Assigned in onCreateView from the base activity, so it is null until the view has been
     * created.
     */
    CreateTaskActivity taskActivity;
    /**
     * Dereferenced in getFormAnswer's success callback, so it has to be assigned before
     * getFormAnswer runs.
     */
    public TaskAdvanceSettingFragment advanceSettingFragment;

    /**
     * Child keys "0" to "3" order the fields as start name, start color, decline name, decline
     * color. The composite key "buttonConfig" is the prefix shared by the answer keys
     * "buttonConfig0" to "buttonConfig3" that getFormAnswer fills.
     */
    public static ModelSchemaProperty createButtonConfigProperty(Context context) {
        ModelSchemaProperty modelSchemaProperty = new ModelSchemaProperty();
        modelSchemaProperty.setDescription("form");
        modelSchemaProperty.setTitle(context.getString(R.string.button_config));
        modelSchemaProperty.setType("object");

        ArrayList<String> order = new ArrayList<>();
        order.add("0");
        order.add("1");
        order.add("2");
        order.add("3");

        HashMap<String, ModelSchemaProperty> properties = new HashMap<>();
        properties.put("0", createTextFieldProperty(context.getString(R.string.start_button_name)));
        properties.put("1", createColorPickerProperty(context.getString(R.string.choose_color)));

        properties.put("2", createTextFieldProperty(context.getString(R.string.decline_button_name)));
        properties.put("3", createColorPickerProperty(context.getString(R.string.choose_color)));

        modelSchemaProperty.setOrder(order);
        modelSchemaProperty.setProperties(properties);
        modelSchemaProperty.setFieldCompositeKey("buttonConfig");
        return modelSchemaProperty;
    }

    /**
     * This helper and createTextFieldProperty differ only in the description string; both produce
     * a "string" field.
     */
    private static ModelSchemaProperty createColorPickerProperty(String title) {
        ModelSchemaProperty colorPickerProperty = new ModelSchemaProperty();
        colorPickerProperty.setTitle(title);
        colorPickerProperty.setType("string");
        colorPickerProperty.setDescription("colorpicker");
        return colorPickerProperty;
    }


    public static TaskFormFragment newInstance() {
        TaskFormFragment fragment = new TaskFormFragment();
        return fragment;
    }


    /**
     * The returned Bundle stays empty. The property is instead stored in the ApplicationFile
     * singleton under the key from SubmitFormActivity.getFieldKey.
     */
    private Bundle createArguments(ModelSchemaProperty fieldSchemaProperty) {
        Bundle args = new Bundle();
        ApplicationFile.getInstance().putSchemaProperty(SubmitFormActivity.getFieldKey(fieldSchemaProperty), fieldSchemaProperty);
        return args;
    }

    private static ModelSchemaProperty createTextFieldProperty(String name) {
        ModelSchemaProperty modelSchemaProperty = new ModelSchemaProperty();
        modelSchemaProperty.setTitle(name);
        modelSchemaProperty.setType("string");
        modelSchemaProperty.setDescription("textfield");
        return modelSchemaProperty;
    }


    @Override
    public void post(Runnable runnable) {
        // Delegates to ApplicationFile so the runnable runs on the main thread whichever thread
        // calls post.
        ApplicationFile.getInstance().runOnMainThread(runnable);
    }

    @SuppressLint("ResourceType")
    @Override
    public ModelFormAnswer getFormAnswer() {
        // The answer is seeded from the task only while nothing is cached. A task with no criteria
        // leaves formAnswer null, so it falls through to the defaults below.
        if (taskActivity.getTask() != null && formAnswer == null) {
            TaskCriteria criteria = taskActivity.getTask().getTaskCriteria();
            if (criteria != null) {
                formAnswer = new ModelFormAnswer();
                LinkedHashMap<String, Object> answerMap = new LinkedHashMap<>();
                // Keys 0 and 1 are filled only when a start action exists; a missing text or color
                // inside it falls back to "Start" or the Green500 resource value. For example, a
                // start action with text "Go" and no color gives buttonConfig0 "Go" and
                // buttonConfig1 the green value.
                if (criteria.getStartAction() != null) {
                    if (criteria.getStartAction().getActionText() != null) {
                        answerMap.put("buttonConfig0", criteria.getStartAction().getActionText());
                    } else {
                        answerMap.put("buttonConfig0", "Start");//default Text
                    }
                    if (criteria.getStartAction().getColor() != null) {
                        answerMap.put("buttonConfig1", criteria.getStartAction().getColor());
                    } else {
                        answerMap.put("buttonConfig1", getResources().getString(R.color.Green500));//default Color
                    }
                }
                // The same rule applies to the abort action. When criteria exist but have no abort
                // action, keys 2 and 3 stay absent rather than defaulted, because the block below
                // runs only when formAnswer is still null.
                if (criteria.getAbortAction() != null) {
                    if (criteria.getAbortAction().getActionText() != null) {
                        answerMap.put("buttonConfig2", criteria.getAbortAction().getActionText());
                    } else {
                        answerMap.put("buttonConfig2", "Decline");//default Text
                    }
                    if (criteria.getAbortAction().getColor() != null) {
                        answerMap.put("buttonConfig3", criteria.getAbortAction().getColor());
                    } else {
                        answerMap.put("buttonConfig3", getResources().getString(R.color.Red500));//default Color
                    }
                }
                formAnswer.setAnswer(answerMap);
            }
        }
        // Reached when there is no task or no criteria; all four keys then get defaults.
        if (formAnswer == null) {
            formAnswer = new ModelFormAnswer();
            LinkedHashMap<String, Object> answerMap = new LinkedHashMap<>();
            answerMap.put("buttonConfig0", "Start");//default Text
            answerMap.put("buttonConfig1", getResources().getString(R.color.Green500));//default Color
            answerMap.put("buttonConfig2", "Decline");//default Text
            answerMap.put("buttonConfig3", getResources().getString(R.color.Red500));//default Color
            formAnswer.setAnswer(answerMap);
        }
        // The task itself does no work. Both buttons are refreshed from onSuccess on every call,
        // including calls that return the cached answer.
        new RxTaskRunner<Void, Void>().execute(new RxTaskRunner.SimpleTaskCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void run() {

            }

            @Override
            public void onSuccess() {
                advanceSettingFragment.updateAbortButton();
                advanceSettingFragment.updateStartButton();
            }

            @Override
            public void onError(Throwable exception) {

            }
        });

        return formAnswer;
    }

    @Override
    public FragmentManager getActivityFragmentManager() {
        return getFormView().getActivityFragmentManager();
    }

    @Override
    public void startFieldActivityForResult(Intent intent, int requestCode) {
        // Ignored while taskActivity is still null, which is the case before onCreateView.
        if (ValidationUtils.isNotNull(taskActivity))
            taskActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onAttach(Context context) {
        // Registers itself as the parent interface before super.onAttach, so it is already set
        // when the superclass attach code runs.
        this.setParentInterface(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException if any other activity type hosts this fragment.
        taskActivity = (CreateTaskActivity) getBaseActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void openPropertyPicker(ModelSchemaProperty parentProperty, FormFragment formFieldRenderer, int requestCode) {
        formFieldRenderer.setArguments(createArguments(parentProperty));
        setSelectedItem(formFieldRenderer);
        // commit() only schedules the transaction, so the isAdded check below sees the renderer's
        // state from before this replace. A renderer that was already added gets a second
        // transaction that sets it as primary navigation fragment again.
        taskActivity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout_fragment_container, formFieldRenderer).setPrimaryNavigationFragment(formFieldRenderer).commit();
        if (formFieldRenderer.isAdded()) {
            taskActivity.getSupportFragmentManager().beginTransaction().setPrimaryNavigationFragment(formFieldRenderer).commit();
        }
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public boolean hasField(String fieldCompositeKey) {
        return false;
    }

    /**
     * Always true, so this method never reports the form as invalid.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        FormViewHelper.setEnabled(this, enabled);
    }

    @Override
    public void showResult(Object object) {
        FormViewHelper.setResult(this, object);
    }

    @Override
    public void setActiveFieldId(String message) {
        // Shows the message as a subtitle through FormViewHelper. The other forwarding overrides
        // likewise map to helper calls whose names differ from the override's own, so follow the
        // helper name to see what each one does.
        FormViewHelper.setSubtitle(this, message);
    }

    @Override
    public void addEditedKey(String message) {
        FormViewHelper.showMessage(this, message);
    }

    @Override
    public void setProgressVisible(boolean progress) {

    }

    @Override
    public String getAssigneeId() {
        return FormViewHelper.getFormId(this);
    }

    @Override
    public void storeResult(Object object) {
        FormViewHelper.setValue(this, object);
    }

    @Override
    public boolean isEditMode() {
        return false;
    }

    @Override
    public void setSelectedKey(String headerText) {
        FormViewHelper.setHeader(this, headerText);
    }

    @Override
    public void setParentFieldKey(String message) {
        FormViewHelper.setTitle(this, message);
    }

    @Override
    public NestedScrollView getScrollView() {
        return null;
    }

    @Override
    public BreadCrumbView getBreadCrumb() {
        return FormViewHelper.getBreadCrumb(this);
    }

    @Override
    public HashSet getEditedKeys() {
        return FormViewHelper.getEditedKeys(this);
    }

    @Override
    public ModelFormAnswer getDraftAnswer() {
        return null;
    }

    @Override
    public void requestDraftSave() {
        // A draft-save request resets this form through FormViewHelper.resetForm.
        FormViewHelper.resetForm(this);
    }

    @Override
    public ModelFormAnswer getSavedAnswer() {
        return FormViewHelper.getAnswer(this);
    }

    @Override
    public VersionIdAndAnswerModel findVersionAnswer(String formId) {
        return FormViewHelper.findVersionAnswer(this, formId);
    }

    @Override
    public String getActiveFieldId() {
        return FormViewHelper.getFormTitle(this);
    }

    @Override
    public AccessMatrix getAccessMatrix() {
        return null;
    }

    @Override
    public void setSelectedItem(FormFragment item) {
        FormViewHelper.setSelectedItem(this, item);
    }

    @Override
    public String getSelectedKey() {
        return FormViewHelper.getTitleText(this);
    }

    @Override
    public String getVersionId() {
        return FormViewHelper.getTextValue(this);
    }

    @Override
    public void setFormValidator(FormValidator formValidator) {

    }

    @Override
    public LinkedHashMap<String, BaseMediaInterface> getMediaMap() {
        return null;
    }

    @Override
    public ArrayList<BaseMediaInterface> getMediaItems() {
        return null;
    }

    @Override
    public FormValidator getValidator() {
        return null;
    }

    @Override
    public void goBack() {

    }
}
