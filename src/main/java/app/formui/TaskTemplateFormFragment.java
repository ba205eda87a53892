/*
 * Template page of the task-creation flow: the user picks one of a group's visible forms as a task
 * template and its schema is rendered under a header row. On a pick, onClick converts the form's
 * schema, caches it in the application singleton, rebuilds the field container with a header row
 * that reopens the picker, and records the form id on the host CreateTaskActivity. onCreateView
 * must run first, since it caches the activity and the parent container used to inflate that
 * header. getFormAnswer returns an empty answer on its first call and, on later calls with a task
 * present, rebuilds one from the task's stored answers. Many FormView methods just pass this
 * fragment to FormViewHelper.
 */
package app.formui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.form.FormViewHelper;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.main.task.CreateTaskActivity;
import com.callevik.android.ui.main.task.TaskAdvanceSettingFragment;
import com.callevik.android.ui.main.task.TaskTemplateParentFragment;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;
import com.callevik.policeERP.R;
import app.api.ItemSelectionListener;
import dialogs.ContactPickerDialog;
import validation.ValidationUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.UUID;

public class TaskTemplateFormFragment extends FormFragment implements FormView, View.OnClickListener {

    /**
     * Host activity cached in onCreateView; read by getFormAnswer, the picker callback,
     * openPropertyPicker and startFieldActivityForResult.
     */
    CreateTaskActivity activity;
    /**
     * Parent passed to onCreateView, kept as the layout parent for inflating the header row; it
     * may be null.
     */
    ViewGroup container;

    /**
     * Cached answer; getFormAnswer decides when it is created or replaced.
     */
    ModelFormAnswer answer;

    /**
     * Tag set on the template header row built in onClick.
     */
    public static String CHOOSE_FORM_TAG = "CHOOSE_FORM";

    public static TaskTemplateFormFragment newInstance() {
        return new TaskTemplateFormFragment();
    }

    // The property is handed over through the application cache; the bundle itself stays empty.
    private Bundle buildArguments(ModelSchemaProperty schemaProperty) {
        Bundle arguments = new Bundle();
        ApplicationFile.getInstance().putSchemaProperty(SubmitFormActivity.getFieldKey(schemaProperty), schemaProperty);
        return arguments;
    }

    @Override
    public void post(Runnable runnable) {
        ApplicationFile.getInstance().runOnMainThread(runnable);
    }

    @Override
    public ModelFormAnswer getFormAnswer() {
        // The first call returns an empty answer even when the activity already has a task;
        // seeding from the task starts with the second call.
        if (answer == null) {
            answer = new ModelFormAnswer();
            return answer;
        }

        // With a task, every later call replaces the cached answer with a new one whose map has
        // the single key "0" holding the task's answers. Example: call 1 returns empty A, call 2
        // returns new B with "0", call 3 returns another new C, so changes made to B are not in C.
        if (activity.getTask() != null) {
            answer = new ModelFormAnswer();
            LinkedHashMap<String, Object> answers = new LinkedHashMap<>();

            answers.put("0", activity.getTask().getAnswers());
            answer.setAnswer(answers);
            return answer;
        }

        // Without a task the cached object is returned unchanged.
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
        // result goes to the activity.
        if (ValidationUtils.isActivityAlive(activity)) {
            activity.startActivityForResult(i, requestCode);
        }
    }

    @Override
    public void onAttach(Context context) {
        // The parent interface is the enclosing fragment only when it is a
        // TaskTemplateParentFragment or a TaskAdvanceSettingFragment; with any other parent, or
        // none, nothing is set here. This runs before the base onAttach.
        if (getParentFragment() instanceof TaskTemplateParentFragment) {
            TaskTemplateParentFragment templateParentFragment = (TaskTemplateParentFragment) getParentFragment();
            setParentInterface(templateParentFragment);
        } else if (getParentFragment() instanceof TaskAdvanceSettingFragment) {
            TaskAdvanceSettingFragment advanceFragment = (TaskAdvanceSettingFragment) getParentFragment();
            setParentInterface(advanceFragment);
        }

        super.onAttach(context);
    }

    @Override public void onClick(View v) {
        // UUID.fromString throws NullPointerException on a null groupId and
        // IllegalArgumentException on a malformed one; the list is fetched on each click and
        // captured for the callback.
        ArrayList<ModelForm> forms = (ArrayList<ModelForm>) di.AppComponent.Companion.getInstance().getFormDao().listVisibleByGroup(UUID.fromString(groupId));

        // The reported position indexes straight into the captured forms list, so the dialog must
        // keep that list's order.
        ContactPickerDialog.show(forms, "", "Choose Template", true, new ItemSelectionListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id, ContactPickerDialog dialog, Object item) {
                ModelForm model = forms.get(position);
                // The schema is converted with the singleton's object mapper and cached under the
                // form id string, the same cache buildArguments writes to.
                ModelSchemaProperty schema = ApplicationFile.getInstance().getObjectMapper().convertValue(model.getSchema(), ModelSchemaProperty.class);
                ApplicationFile.getInstance().putSchemaProperty(model.getFormId().toString(), schema);
                // Clearing first lets a repeated pick replace the previous template and header
                // instead of stacking them.
                fieldContainer.removeAllViews();

                // Header row showing the chosen template; tapping it opens the picker again.
                LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.task_schema_choose_menu, container, false);
                // Passing false for attachToRoot lets container only supply layout parameters; the
                // row is then added to fieldContainer.
                root.setTag(CHOOSE_FORM_TAG);
                root.setOnClickListener(TaskTemplateFormFragment.this::onClick);
                fieldContainer.addView(root);

                TextView formName = root.findViewById(R.id.formNameTextView);
                formName.setText(model.getLocalisedName());

                // Records the chosen form id on the host activity before the schema is rendered.
                activity.setFormId(model.getFormId());

                renderFields(schema, fieldContainer, "READ", null);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException under any other activity; it is set before the base
        // view is built.
        activity = (CreateTaskActivity) requireActivity();

        View page = super.onCreateView(inflater, container, savedInstanceState);

        // Saved after super.onCreateView; the picker callback reads it when inflating the header
        // row.
        this.container = container;

        return page;
    }

    @Override
    public void openPropertyPicker(ModelSchemaProperty property, FormFragment item, int index) {
        // buildArguments caches the property in the application singleton; the item gets only an
        // empty bundle.
        item.setArguments(buildArguments(property));

        setSelectedItem(item);

        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_layout_fragment_container, item)
                .setPrimaryNavigationFragment(item)
                .commit();

        // commit() is asynchronous, so isAdded() reflects whether the item was added before this
        // call; only then is primary navigation set again.
        if (item.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction().setPrimaryNavigationFragment(item).commit();
        }
    }

    @Override
    public ModelForm getForm()  {
        // Reads the same visible-by-group list as onClick and returns its first entry, so at least
        // one visible form is expected; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        ArrayList forms = (ArrayList) di.AppComponent.Companion.getInstance().getFormDao().listVisibleByGroup(UUID.fromString(groupId));
        return (ModelForm) forms.get(0);
    }

    /**
     * From here most methods call the FormViewHelper method in their body with this fragment; that
     * name often differs, e.g. getAssigneeId calls getFormId and getVersionId calls getTextValue.
     */
    @Override
    public String getActiveFieldId() {
        return FormViewHelper.getFormTitle(this);
    }

    /**
     * Fixed to false, independent of the chosen template.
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

    @Override
    public ModelFormAnswer getSavedAnswer() {
        // Comes from FormViewHelper.getAnswer, separate from the answer field that getFormAnswer
        // builds.
        return FormViewHelper.getAnswer(this);
    }
}
