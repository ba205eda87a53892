/*
 * Hosts the template step of task creation inside CreateTaskActivity. The user first sees a
 * choose-template button; picking a form from the activity's list builds a schema, registers it in
 * the ApplicationFile singleton and shows a TaskTemplateFormFragment in the child container. Child
 * form fragments call back through the FormView interface. openPropertyPicker pushes section
 * fragments onto the child back stack under their composite keys, and the breadcrumb bar pops back
 * to those same keys when tapped. Answers start from the activity's task when one is being edited,
 * and template changes are refused in that case. Many of the remaining FormView methods hand their
 * work to FormViewHelper.
 */
package com.callevik.android.ui.main.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.FormViewHelper;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;
import com.callevik.policeERP.R;

import app.util.callback.IndexedCallback;
import app.util.callback.KeyedText;
import app.callbacks.Callback;
import app.formfields.CardConfigBuilder;
import app.formui.FormFragment;
import app.formui.TaskTemplateFormFragment;
import app.api.ItemSelectionListener;
import app.util.AppUtils;
import app.util.ViewUtilities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

import dialogs.ContactPickerDialog;
import validation.ValidationUtils;

public class TaskTemplateParentFragment extends TaskTemplateParentFragmentHiltBase implements FormView {

    /**
     * The template form currently shown; showTemplateForm replaces it with a new instance on every
     * call.
     */
    public TaskTemplateFormFragment templateFragment;

    // widgets
    @BindView(R.id.breadcrumb)
    BreadCrumbView breadCrumbView;
    @BindView(R.id.choose_template_background_cont)
    RelativeLayout chooseFormBackgroundContainer;
    @BindView(R.id.choose_template_btn)
    Button chooseTemplateButton;
    @BindView(R.id.choose_template_cont)
    LinearLayout chooseTemplateContainer;
    @BindView(R.id.title_txt)
    TextView formNameTextView;
    @BindView(R.id.template_cont)
    LinearLayout templateContainer;

    /**
     * Assigned in onCreateView, so every method that reaches the activity depends on the view
     * having been created first.
     */
    CreateTaskActivity createTaskActivity;
    /**
     * Cached answer returned by getFormAnswer; set to null when a new template is picked so the
     * next call rebuilds it.
     */
    ModelFormAnswer formAnswer;

    /**
     * The schema passed to showTemplateForm, stored as given rather than the copy that is rebuilt
     * for display.
     */
    ModelSchemaProperty selectedTemplate;

    /**
     * Get a set of field arguments to be passed through a bundle.
     *
     * @param schemaProperty is the currently active schema
     * @param index is the index of the current form.
     * @return arguments that can be used to start a new form view.
     */
    private Bundle buildFormArguments(ModelSchemaProperty schemaProperty, int index) {
        // The schema goes into the ApplicationFile singleton and only its field key travels in the
        // bundle. The child fragment must therefore look the schema up by the
        // "modelSchemaPropertyFieldCompositeKey" value rather than read it from its arguments.
        Bundle arguments = new Bundle();
        // Add the schema property for global reference.
        ApplicationFile.getInstance().putSchemaProperty(
                SubmitFormActivity.getFieldKey(schemaProperty),
                schemaProperty
        );
        arguments.putInt("index", index);
        arguments.putString("modelSchemaPropertyFieldCompositeKey", SubmitFormActivity.getFieldKey(schemaProperty));
        return arguments;
    }

    /**
     * Configure the breadcrumb bar and interactions for the currently provided
     * Form fragment instance.
     *
     * @param schemaProperty is the current schema section.
     * @param childFragment  is the current form fragment.
     * @param index          is the form index.
     */
    private void setupBreadCrumb(
            ModelSchemaProperty schemaProperty, FormFragment childFragment, Integer index
    ) {
        // Only a description exactly equal to "section" uses the schema's localised title as crumb
        // text. Anything else, such as the root template schema, is labelled with the generic
        // template string. A null description throws here.
        if (schemaProperty.getDescription().equals("section"))
            breadCrumbView.push(new KeyedText<>(schemaProperty, schemaProperty.getLocalisedTitle()));
        else
            breadCrumbView.push(new KeyedText<>(schemaProperty, getString(R.string.template)));

        // Styling is reapplied on every push, so whichever crumb is pushed, the bar ends up with
        // the same look.
        breadCrumbView.setRecyclerBackground(R.color.white);
        breadCrumbView.setSelectedArrowTint(R.color.holo_purple_dark);
        breadCrumbView.setSelectedTextColor(R.color.holo_purple_dark);
        breadCrumbView.setTabBarHidden(true);
        breadCrumbView.setAllTextColor(R.color.Gray);
        breadCrumbView.setAllArrowColor(R.color.Gray);

        // Handle the click listener of the breadcrumb.
        breadCrumbView.setOnBreadCrumbListner(new IndexedCallback<ModelSchemaProperty>() {
            @Override
            public void onIndexed(KeyedText<ModelSchemaProperty> keyedText, int index) {
                navigateToField(keyedText.getKey().getFieldCompositeKey());
                // Index 0 is the root template. Popping the first back stack entry inclusively
                // removes every section pushed since, leaving the fragment committed by
                // showTemplateForm. Any other index pops down to the entry named by that section's
                // composite key and keeps it (flag 0); that name is the one openPropertyPicker
                // gave the entry. With sections A then B pushed, tapping A removes B and leaves A
                // on top.
                if (index == 0) {
                    // pop back to the root form
                    int count = getChildFragmentManager().getBackStackEntryCount();
                    if (count > 0) {
                        FragmentManager.BackStackEntry entry = getChildFragmentManager().getBackStackEntryAt(0);
                        getChildFragmentManager().popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                } else {
                    if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                        // pop back to the selected section
                        getChildFragmentManager().popBackStack(keyedText.getKey().getFieldCompositeKey(), 0);
                    }
                }
            }
        });
    }

    /**
     * @return formAnswer
     */
    @Override
    public ModelFormAnswer getFormAnswer() {
        // Builds the answer once and caches it. When an existing task is being edited, its answers
        // are wrapped in a map under the key "0", so a task whose answers are X yields {"0": X}.
        // With no task, an empty answer is returned. The cache is cleared only when another
        // template is chosen.
        if (formAnswer != null)
            return formAnswer;
        else if (createTaskActivity.getTask() != null) {
            formAnswer = new ModelFormAnswer();
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("0", createTaskActivity.getTask().getAnswers());
            formAnswer.setAnswer(map);
            return formAnswer;
        } else {
            formAnswer = new ModelFormAnswer();
            return formAnswer;
        }
    }

    /**
     * Get the form child manager that contains fields as sub fragments.
     *
     * @return fragment manager instance
     */
    @Override
    public FragmentManager getActivityFragmentManager() {
        return getChildFragmentManager();
    }

    /**
     * This method will show the form in the current view, by replacing the form
     * with choose template button
     */
    public void showTemplateForm(ModelSchemaProperty modelSchemaProperty) {
        // this method sets the template form to the container.
        AppUtils.showProgressOnUiThread("  ");
        // The work is posted 10 ms later so the progress indicator can appear before the fragment
        // is built. The indicator is dismissed a fixed 1000 ms after the commit, not when the form
        // finishes loading.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final ModelSchemaProperty schemaProperty;
                chooseTemplateContainer.setVisibility(View.GONE);
                templateContainer.setVisibility(View.VISIBLE);
                // get All the values for template from the create task activity.
                templateFragment = TaskTemplateFormFragment.newInstance();
                final Bundle bundle = new Bundle();
                // The activity's form id is set on the passed schema before its copy is taken; the
                // copy is what gets built, registered and titled. Group id and form id are
                // converted with toString, so both must be set on the activity before this runs.
                modelSchemaProperty.setFormId(createTaskActivity.getFormId());
                schemaProperty = CreateTaskPagerAdapter.buildFormSchema(modelSchemaProperty.getModelSchemaPropertyCopy());
                ApplicationFile.getInstance().putSchemaProperty(SubmitFormActivity.getFieldKey(schemaProperty), schemaProperty);
                bundle.putString("group_id", createTaskActivity.getGroupId().toString());
                bundle.putString("formId", createTaskActivity.getFormId().toString());
                bundle.putString("renderMode", "EDIT");
                templateFragment.setArguments(bundle);
                formNameTextView.setText(schemaProperty.getLocalisedTitle());
                selectedTemplate = modelSchemaProperty;

                // The root crumb is pushed here at index 0, which the breadcrumb listener treats
                // as the way back to this template fragment.
                setupBreadCrumb(schemaProperty, templateFragment, 0);
                // This replace is not added to the back stack, so it is the bottom layer that the
                // breadcrumb's pops return to.
                getChildFragmentManager().beginTransaction().replace(R.id.frame_layout_fragment_container, templateFragment).commit();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.dismissProgressOnUiThread();
                    }
                }, 1000);
            }
        }, 10);
    }

    @Override
    public void startFieldActivityForResult(Intent intent, int requestCode) {
        // When the activity is no longer alive, the request is dropped without any callback. The
        // activity starts the request, so the result is delivered to the activity and not to this
        // fragment.
        if (ValidationUtils.isActivityAlive(createTaskActivity))
            createTaskActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Attaches this fragment as the parent of the child form fragment.
     *
     * @param childFragment is the fragment
     */
    @Override
    public void setSelectedItem(FormFragment childFragment) {
        childFragment.setParentInterface(this);
    }

    /**
     * This method resets the already selected to a new template.
     */
    @OnClick(R.id.reset_btn)
    public void chooseNewTemplate() {
        // Asks for confirmation first. When the dialog reports completion through the callback,
        // the same picker flow as the choose button runs, including its refusal in edit mode.
        CardConfigBuilder builder = new CardConfigBuilder()
                .setTitle(getString(R.string.replace_template))
                .setIcon(R.drawable.exclamation_icon, 60, 60)
                .setSecondaryText(getString(R.string.reset))
                .setActionText(getString(R.string.cancel))
                .setStateHandler(new Callback() {
                    @Override
                    public void onComplete() {
                        chooseTemplateOnClick();
                    }
                });
        ConfirmBoxDialogFragment.newInstance(builder, createTaskActivity.getSupportFragmentManager(), "");
    }

    /**
     * Code to be executed when the choose form button is clicked. Shows a picker dialog
     * with the forms available to the create task activity.
     */
    @OnClick(R.id.choose_template_btn)
    public void chooseTemplateOnClick() {
        // An existing task means edit mode, where the template cannot change. Otherwise the picker
        // lists createTaskActivity.forms, and the selected position indexes that same list, so
        // both must keep the same order.
        if (createTaskActivity.getTask() != null)
            ViewUtilities.showLongToast(getString(R.string.cant_change_template_in_edit_mode));
        else
            ContactPickerDialog.show((ArrayList) createTaskActivity.forms, "", "", true, new ItemSelectionListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id, ContactPickerDialog dialog, Object data) {
                    // The cached and activity answers are cleared before the new schema is set.
                    // The breadcrumb and the whole child back stack are emptied before
                    // showTemplateForm pushes a fresh root crumb and fragment, so no crumb of the
                    // old template points at its sections.
                    formAnswer = null;
                    createTaskActivity.setAnswer(new ModelFormAnswer());
                    ModelSchemaProperty modelSchemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(createTaskActivity.forms.get(position).getSchema(), ModelSchemaProperty.class);
                    createTaskActivity.setFormId(createTaskActivity.forms.get(position).getFormId());
                    createTaskActivity.setSchemaProperty(modelSchemaProperty);
                    // Tab 0 is relabelled from the pager adapter after the activity's schema is
                    // updated, so the title reflects the newly chosen form.
                    createTaskActivity.getTabLayout().getTabAt(0).setText(createTaskActivity.getPagerAdapter().createTabTitle(0, true));
                    breadCrumbView.clear();
                    getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    showTemplateForm(modelSchemaProperty);
                }
            });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.task_template_fragment, container, false);
        // Views must be bound before the visibility calls below. The cast throws a
        // ClassCastException if the host is not a CreateTaskActivity.
        ButterKnife.bind(this, view);
        createTaskActivity = (CreateTaskActivity) requireActivity();
        chooseTemplateContainer.setVisibility(View.VISIBLE);
        templateContainer.setVisibility(View.GONE);
        // When the activity already holds a schema, such as when the view is recreated, the form
        // is shown directly instead of the chooser.
        if (createTaskActivity.getSchemaProperty() != null) {
            showTemplateForm(createTaskActivity.getSchemaProperty());
        }
        return view;
    }

    /**
     * Callback method. Gets called when a form fragment opens another form piece.
     *
     * @param info   is the info per each cell form piece in the whole form view hierarchy
     * @param nextFragment is the next model fragment to be displayed
     * @param index  is the index of each cell
     */
    @Override
    public void openPropertyPicker(
            final ModelSchemaProperty info,
            final FormFragment nextFragment,
            final int index
    ) {
        // Sections matched exactly here get a crumb. Sections matched case-insensitively below are
        // added to the back stack under their composite key, the name the breadcrumb listener pops
        // back to. Other fields replace the current fragment without a back stack entry.
        if (info.getDescription().equals("section"))
            setupBreadCrumb(info, nextFragment, index);
        // pass the arguments to the fragment and attach it to a fragment transaction.
        nextFragment.setArguments(buildFormArguments(info, index));
        // Makes this fragment the child's parent interface, so the child's callbacks come back
        // here.
        setSelectedItem(nextFragment);
        if ("section".equalsIgnoreCase(info.getDescription())) {
            getChildFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, 0,
                            R.anim.exit_to_right, 0)
                    .replace(R.id.frame_layout_fragment_container,
                            nextFragment,
                            info.getFieldCompositeKey())
                    .addToBackStack(info.getFieldCompositeKey()).commitAllowingStateLoss();
        } else
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_layout_fragment_container, nextFragment)
                    .commitAllowingStateLoss();

        // Pending transactions run now so that isAdded reflects the replace. Only then can the new
        // fragment be made the primary navigation fragment, whose child fragment manager gets back
        // presses first.
        getChildFragmentManager().executePendingTransactions();
        if (nextFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().setPrimaryNavigationFragment(nextFragment).commit();
        }
    }

    public void navigateToField(String compositeKey) {
        // Hands the key to FormViewHelper.setError with this fragment; the breadcrumb listener
        // calls it before popping the back stack.
        FormViewHelper.setError(this, compositeKey);
    }

    @Override
    public void openNode(NavigationNode node) {
    }

    @Override
    public ModelForm getForm() {
        // Looks up the form through the app component's DAO, using the activity's current form id.
        return di.AppComponent.Companion.getInstance().getFormDao().findById(createTaskActivity.getFormId());
    }

    @Override
    public BreadCrumbView getBreadCrumb() {
        return breadCrumbView;
    }

    @Override
    public String getActiveFieldId() {
        return FormViewHelper.getFormTitle(this);
    }

    @Override
    public boolean isEditMode() {
        // Returns false whether or not the activity holds an existing task; the template's
        // edit-mode check uses createTaskActivity.getTask instead.
        return false;
    }

    /**
     * This and the following helper-backed overrides pass this fragment to FormViewHelper and
     * return its result unchanged, so their behaviour is defined in that helper.
     */
    @Override
    public void setProgressVisible(boolean visible) {
        FormViewHelper.setEnabled(this, visible);
    }

    @Override
    public void showResult(Object result) {
        FormViewHelper.setResult(this, result);
    }

    @Override
    public void addEditedKey(String error) {
        FormViewHelper.showMessage(this, error);
    }

    @Override
    public void goBack() {

    }

    @Override
    public void storeResult(Object result) {
        FormViewHelper.setValue(this, result);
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
    public boolean hasField(String compositeKey) {
        return FormViewHelper.hasField(this, compositeKey);
    }

    @Override
    public HashSet getEditedKeys() {
        return FormViewHelper.getEditedKeys(this);
    }

    @Override
    public boolean isValid() {
        return FormViewHelper.isReadOnly(this);
    }

    @Override
    public void setSelectedKey(String title) {
        FormViewHelper.setHeader(this, title);
    }

    @Override
    public String getAssigneeId() {
        return FormViewHelper.getFormId(this);
    }

    @Override
    public VersionIdAndAnswerModel findVersionAnswer(String compositeKey) {
        return FormViewHelper.findVersionAnswer(this, compositeKey);
    }

    @Override
    public void setActiveFieldId(String warning) {
        FormViewHelper.setSubtitle(this, warning);
    }

    @Override
    public ModelFormAnswer getDraftAnswer() {
        // Returns null, so callers must handle a missing draft answer.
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
    public FormValidator getValidator() {
        return FormViewHelper.getValidator(this);
    }

    @Override
    public void setFormValidator(FormValidator validator) {
        FormViewHelper.setFormValidator(this, validator);
    }

    @Override
    public void setEnabled(boolean enabled) {
        FormViewHelper.setLoading(this, enabled);
    }

    @Override
    public void setParentFieldKey(String error) {
        FormViewHelper.setTitle(this, error);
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
    public ModelFormAnswer getSavedAnswer() {
        return FormViewHelper.getAnswer(this);
    }

}
