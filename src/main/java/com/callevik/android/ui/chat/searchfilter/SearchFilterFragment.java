/*
 * Shows a filter form inside an AlertDialog and hands the entered answers to the host through
 * SearchFilterListener. The static show methods put either a schema and an answer, or a chat
 * filter model and a group id, into the arguments and add the fragment by tag. onCreate turns
 * those arguments into answer, groupId and schemaProperty. onCreateDialog inflates the layout,
 * falls back to the bundled form when there is no schema, and wires the Apply, Cancel and Clear
 * all buttons. onCreateView asks the presenter to load the form, and the presenter then calls
 * showFormForSchema, which places formFragment into the child container. Most FormView methods
 * delegate to FormViewHelper or return null or false.
 */
package com.callevik.android.ui.chat.searchfilter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.FormViewHelper;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.form.fields.CommonFormFieldView;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.UUID;

import filterview.SearchFilterView;

import app.formui.FormFragment;

import validation.ValidationUtils;

public class SearchFilterFragment extends HiltSearchFilterFragment implements SearchFilterView, FormView {
    /**
     * Assigned by SearchFilterFragmentInjector during inject() in onAttach. onCreateDialog and
     * onCreateView both use it, so it must be set before they run.
     */
    SearchFilterPresenter<SearchFilterView> presenter;
    private AlertDialog dialog;
    private View rootView;
    /**
     * Stays null unless onCreateDialog loads the bundled resource, which happens only when no
     * KEY_SCHEMA argument was given.
     */
    private ModelForm form = null;
    private ModelSchemaProperty schemaProperty;
    /**
     * The form page hosted in frame_layout_fragment_container. setSelectedItem replaces it, and
     * the Clear all button looks up field views in its fieldContainer.
     */
    private FormFragment formFragment = FormFragment.newInstance();
    /**
     * Returned by getFormAnswer and read by the Apply button, so the listener receives whatever
     * map this object holds when Apply is pressed.
     */
    private ModelFormAnswer answer = new ModelFormAnswer();
    /**
     * When set, getForm stamps it onto the form, so it must be a valid UUID string or
     * UUID.fromString throws IllegalArgumentException.
     */
    private String groupId = null;
    private SearchFilterListener listener;
    @BindView(R.id.progressbar)
    public ProgressBar progressbar;

    /**
     * The bundle carries only the form id. The property itself is stored in the ApplicationFile
     * instance under the key from SubmitFormActivity.getFieldKey.
     */
    private Bundle createFormArguments(ModelSchemaProperty modelSchemaProperty) {
        Bundle bundle = new Bundle();
        ApplicationFile.getInstance().putSchemaProperty(SubmitFormActivity.getFieldKey(modelSchemaProperty), modelSchemaProperty);
        bundle.putString("formId", modelSchemaProperty.getFormId().toString());
        return bundle;
    }

    // Maps the chat filter onto the form's answer keys: types, senders, from and to timestamps.
    private ModelFormAnswer buildAnswerFromFilter(ChatSearchFilterModel chatSearchFilterModel) {
        // A null model leaves answer untouched. Otherwise the whole answer map is replaced, and
        // the LinkedHashMap keeps the insertion order t, s, f, to.
        if (chatSearchFilterModel != null) {
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            linkedHashMap.put("t", chatSearchFilterModel.getTypeList());
            linkedHashMap.put("s", chatSearchFilterModel.getGroupMemberList());
            linkedHashMap.put("f", chatSearchFilterModel.getFormTimeStamp());
            linkedHashMap.put("to", chatSearchFilterModel.getToTimeStamp());
            this.answer.setAnswer(linkedHashMap);
        }
        return this.answer;
    }

    private void loadFilterForm() {
        this.presenter.loadFormView();
    }

    /**
     * The fragment is added by tag without a container, so it appears only as its dialog.
     * commitAllowingStateLoss avoids an exception after the host has saved its state, but such a
     * transaction can be lost on restore.
     */
    public static SearchFilterFragment showForSchema(BaseActivity baseActivity, ModelSchemaProperty modelSchemaProperty, ModelFormAnswer modelFormAnswer) {
        SearchFilterFragment searchFilterFragment = new SearchFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_SCHEMA", modelSchemaProperty);
        bundle.putSerializable("KEY_ANSWER", modelFormAnswer);
        searchFilterFragment.setArguments(bundle);
        FragmentTransaction transaction = baseActivity.getSupportFragmentManager().beginTransaction();
        transaction.add(searchFilterFragment, "SearchFilterFragment");
        transaction.commitAllowingStateLoss();
        return searchFilterFragment;
    }

    /**
     * No KEY_SCHEMA is passed, so onCreateDialog loads the form from the bundled resource. The
     * chat model becomes the answer in onCreate.
     */
    public static SearchFilterFragment showForChatModel(BaseActivity baseActivity, ChatSearchFilterModel chatSearchFilterModel, String groupId) {
        SearchFilterFragment searchFilterFragment = new SearchFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatSearchFilterModel", chatSearchFilterModel);
        bundle.putString("groupId", groupId);
        searchFilterFragment.setArguments(bundle);
        FragmentTransaction transaction = baseActivity.getSupportFragmentManager().beginTransaction();
        transaction.add(searchFilterFragment, "SearchFilterFragment");
        transaction.commitAllowingStateLoss();
        return searchFilterFragment;
    }

    /**
     * Configures and adds a fragment the caller supplies. Any exception, for example from
     * setArguments or from adding the same fragment twice, is printed and swallowed, so the caller
     * gets no signal of failure.
     */
    public void showFilterFragmentSafely(BaseActivity baseActivity, SearchFilterFragment searchFilterFragment, ChatSearchFilterModel chatSearchFilterModel, String groupId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("chatSearchFilterModel", chatSearchFilterModel);
            bundle.putString("groupId", groupId);
            searchFilterFragment.setArguments(bundle);
            FragmentTransaction transaction = baseActivity.getSupportFragmentManager().beginTransaction();
            transaction.add(searchFilterFragment, "SearchFilterFragment");
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestDraftSave() {
        FormViewHelper.resetForm(this);
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public String getSelectedKey() {
        return FormViewHelper.getTitleText(this);
    }

    @Override
    public void goBack() {
    }

    @Override
    public boolean isEditMode() {
        return false;
    }

    @Override
    public void onStart() {
        // AlertDialog.getButton returns null until the dialog is created, so this styling must
        // stay after super.onStart().
        super.onStart();
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.Green700));
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.RED);
        // Clearing both flags lets the form's text fields take the soft keyboard, and the soft
        // input mode asks for the keyboard to be visible.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void setProgressVisible(boolean visible) {
    }

    @Override
    public void setSelectedItem(FormFragment fragment) {
        this.formFragment = fragment;
    }

    @Override
    public void addEditedKey(String key) {
        FormViewHelper.showMessage(this, key);
    }

    @Override
    public void showFormForSchema() {
        // Called by the presenter after loadFormView. It uses the schemaProperty that onCreate or
        // onCreateDialog resolved, and passes 0 for the unused index.
        openPropertyPicker(this.schemaProperty, this.formFragment, 0);
    }

    @Override
    public void showProgressBar() {
        // The field is null until ButterKnife.bind runs in onCreateDialog, so the check covers
        // calls that arrive earlier.
        if (progressbar != null) {
            progressbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showResult(Object result) {
        FormViewHelper.setResult(this, result);
    }

    @Override
    public void storeResult(Object result) {
        FormViewHelper.setValue(this, result);
    }

    @Override
    public boolean hasField(String key) {
        return false;
    }

    @Override
    public BreadCrumbView getBreadCrumb() {
        return FormViewHelper.getBreadCrumb(this);
    }

    @Override
    public AccessMatrix getAccessMatrix() {
        return null;
    }

    @Override
    public ModelFormAnswer getSavedAnswer() {
        return FormViewHelper.getAnswer(this);
    }

    @Override
    public String getActiveFieldId() {
        return FormViewHelper.getFormTitle(this);
    }

    @Override
    public ModelForm getForm() {
        // The group id is written into the form on every call, not just once.
        if (this.groupId != null) {
            this.form.setGroupId(UUID.fromString(this.groupId));
        }
        return this.form;
    }

    @Override
    public ModelFormAnswer getFormAnswer() {
        return this.answer;
    }

    @Override
    public boolean isValid() {
        return FormViewHelper.isReadOnly(this);
    }

    @Override
    public void openNode(NavigationNode navigationNode) {
    }

    @Override
    public void openPropertyPicker(ModelSchemaProperty modelSchemaProperty, FormFragment fragment, int i) {
        // Arguments are set before the transaction. commit() is asynchronous, so isAdded() right
        // after it is true only for a fragment instance that was already added earlier. The int
        // parameter is ignored.
        fragment.setArguments(createFormArguments(modelSchemaProperty));
        setSelectedItem(fragment);
        getChildFragmentManager().beginTransaction().replace(R.id.frame_layout_fragment_container, fragment).commit();
        if (fragment.isAdded()) {
            getChildFragmentManager().saveFragmentInstanceState(fragment);
        }
    }

    @Override
    public void setParentFieldKey(String key) {
        FormViewHelper.setTitle(this, key);
    }

    @Override
    public void setEnabled(boolean enabled) {
        FormViewHelper.setLoading(this, enabled);
    }

    @Override
    public void setFormValidator(FormValidator formValidator) {
    }

    @Override
    public void setSelectedKey(String key) {
        FormViewHelper.setHeader(this, key);
    }

    @Override
    public VersionIdAndAnswerModel findVersionAnswer(String versionId) {
        return FormViewHelper.findVersionAnswer(this, versionId);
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
    public String getAssigneeId() {
        return FormViewHelper.getFormId(this);
    }

    @Override
    public FormValidator getValidator() {
        return null;
    }

    @Override
    public void setActiveFieldId(String fieldId) {
        FormViewHelper.setSubtitle(this, fieldId);
    }

    @Override
    public String getVersionId() {
        return FormViewHelper.getTextValue(this);
    }

    @Override
    public ArrayList<BaseMediaInterface> getMediaItems() {
        return null;
    }

    @Override
    public LinkedHashMap<String, BaseMediaInterface> getMediaMap() {
        return null;
    }

    @Override
    public NestedScrollView getScrollView() {
        return null;
    }

    @Override
    public void startFieldActivityForResult(Intent intent, int requestCode) {
        // The activity starts the intent, so the result is delivered to the host activity rather
        // than to this fragment.
        if (ValidationUtils.isActivityValid(requireActivity())) {
            requireActivity().startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public FragmentManager getActivityFragmentManager() {
        // Form fields that open fragments get the child manager, so those fragments nest under
        // this dialog.
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This runs after super.onAttach, so injection has already happened. A host that does not
        // implement the listener fails here with a RuntimeException.
        if (context instanceof SearchFilterListener) {
            this.listener = (SearchFilterListener) context;
            return;
        }
        throw new RuntimeException(context + " must implement SearchFilterListener");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A chat filter model takes precedence over KEY_ANSWER. If neither is present, answer
        // stays an empty ModelFormAnswer. With no arguments at all, answer stays an empty ModelFormAnswer.
        if (getArguments() != null) {
            ChatSearchFilterModel chatSearchFilterModel = (ChatSearchFilterModel) getArguments().getSerializable("chatSearchFilterModel");
            if (chatSearchFilterModel != null) {
                this.answer = buildAnswerFromFilter(chatSearchFilterModel);
            } else if (getArguments().getSerializable("KEY_ANSWER") != null) {
                this.answer = (ModelFormAnswer) getArguments().getSerializable("KEY_ANSWER");
            }
            // The group id and schema are read whichever answer branch was taken. Each is null
            // when the other show method created the fragment.
            this.groupId = getArguments().getString("groupId");
            this.schemaProperty = (ModelSchemaProperty) getArguments().getSerializable("KEY_SCHEMA");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The presenter defers showing the form. The view returned is the one inflated in
        // onCreateDialog, the same view that is set on the dialog.
        loadFilterForm();
        return this.rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // Inflated with a null parent because the dialog, not a container in the layout, hosts the
        // view.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.fragment_chat_search_filter, null);
        this.rootView = view;
        // Without a schema argument, the filter form is read from the bundled resource.
        if (this.schemaProperty == null) {
            // The bundled form's schema is converted into a ModelSchemaProperty through the shared
            // ObjectMapper, so showFormForSchema has a schema in both creation paths.
            this.form = this.presenter.readFormResource(getContext());
            this.schemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(this.form.getSchema(), ModelSchemaProperty.class);
        }
        // The listener is a no-op. The AlertDialog dismisses itself after the button handles the
        // click.
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setPositiveButton(getString(R.string.text_apply), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The cast works for the map built by buildAnswerFromFilter, because LinkedHashMap
                // extends HashMap. The dialog then dismisses.
                SearchFilterFragment.this.listener.onFilterApplied((HashMap) SearchFilterFragment.this.answer.getAnswer());
            }
        });
        // The listener is null here because the button view exists only once the dialog is shown.
        // The View listener set in onShow replaces the dialog's own click handling, which would
        // otherwise dismiss the dialog.
        builder.setNeutralButton(getString(R.string.clear_all), null);
        builder.setView(view);
        this.dialog = builder.create();
        // Fills progressbar from the inflated view. Without this step, showProgressBar and
        // hideProgressBar do nothing.
        ButterKnife.bind(this, view);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The neutral button clears every field of the form without closing the dialog.
                ((AlertDialog) SearchFilterFragment.this.getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Fields are found by a view tag equal to each property key in the
                        // schema's order, and every value is set to null.
                        for (String key : SearchFilterFragment.this.schemaProperty.getOrder()) {
                            ((CommonFormFieldView) SearchFilterFragment.this.formFragment.fieldContainer.findViewWithTag(key)).setValue(null);
                        }
                    }
                });
            }
        });
        return this.dialog;
    }

    /**
     * The host activity must implement this interface. It receives the answer map when Apply is
     * pressed.
     */
    public interface SearchFilterListener {
        void onFilterApplied(HashMap filters);
    }

    @Override
    public void hideProgressBar() {
        // Like showProgressBar, this does nothing until the view has been bound.
        if (progressbar != null) {
            progressbar.setVisibility(View.GONE);
        }
    }
}
