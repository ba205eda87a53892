/*
 * A form fragment that implements FormView for the profile's additional details, mostly by
 * delegating to FormViewHelper. Many of its methods return null, false or true, or do nothing, so
 * callers get no content view, media, draft or validator from it. getFormAnswer builds the answer
 * from the first stored company user profile. Property pickers replace the fragment container in
 * the host activity, with the property handed over through ApplicationFile. onAttach registers the
 * fragment as its own parent interface, and onCreateView stores the host activity, which must be a
 * ProfileAdditionalDetailsActivity.
 */
package com.callevik.android.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import app.formui.FormFragment;
import di.AppComponent;

import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.FormViewHelper;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

public  class ProfileAdditionalDetailsFragment extends FormFragment implements FormView 
{
	/**
	 * Set in onCreateView; openPropertyPicker reads it, so pickers can open only after the view is
	 * created.
	 */
	ProfileAdditionalDetailsActivity activity;
	/**
	 * Replaced with a new answer on every getFormAnswer call.
	 */
	ModelFormAnswer formAnswer;
	
	@Nullable
	@Override
	public BreadCrumbView getBreadCrumb() {
		return FormViewHelper.getBreadCrumb(this);
	}

	@Override
	public void goBack() {
	}

	@Override
	public void setParentFieldKey(String error) {
		// Shows the given string as the form title through FormViewHelper.
		FormViewHelper.setTitle(this, error);
	}



	@Override
	public FragmentManager getActivityFragmentManager() {
		return getParentFragmentManager();
	}

	@Override
	public void setEnabled(boolean enabled) {
		FormViewHelper.setEnabled(this,enabled);
	}

	@Override
	public void setActiveFieldId(String warning) {
		FormViewHelper.setSubtitle(this,warning);
	}

	@Override
	public void requestDraftSave() {
		// Delegates to FormViewHelper.resetForm; nothing is stored here.
		FormViewHelper.resetForm(this);
	}

	@Override
	public View getContentView() {
		return null;
	}

	@Override
	public HashSet getEditedKeys() {
		return FormViewHelper.getEditedKeys(this);
	}

	@Override
	public ModelFormAnswer getDraftAnswer() {
		return null;
	}

	@Nullable
	@Override
	public NestedScrollView getScrollView() {
		return null;
	}

	@Override
	public ArrayList<BaseMediaInterface> getMediaItems() {
		return null;
	}

	@Override
	public ModelFormAnswer getSavedAnswer() {
		return null;
	}

	@Nullable
	@Override
	public String getVersionId() {
		return FormViewHelper.getTextValue(this);
	}


	public static ProfileAdditionalDetailsFragment newInstance() {
		return new ProfileAdditionalDetailsFragment();
	}

	@Override
	public void openPropertyPicker(ModelSchemaProperty property, FormFragment fm,  int requestCode) {
		// The property is stored first, so the picker can read it once it starts.
		fm.setArguments(createFormBundle(property));

		setSelectedItem(fm);

		// Replaces whatever fragment is in the container and makes the picker the primary
		// navigation fragment, so it receives back navigation.
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout_fragment_container,fm).setPrimaryNavigationFragment(fm).commit();

		// Only when the picker is already added at this point is it set as primary again in a
		// second transaction.
		if(fm.isAdded())
			activity.getSupportFragmentManager().beginTransaction().setPrimaryNavigationFragment(fm).commit();
	}

	// The property is handed over through ApplicationFile; the returned bundle stays empty.
	private Bundle createFormBundle(ModelSchemaProperty property) {
		Bundle args = new Bundle();
		// Stored under the key from SubmitFormActivity.getFieldKey, so the reader must use the
		// same key.
		ApplicationFile.getInstance().putSchemaProperty(SubmitFormActivity.getFieldKey(property),property);
		return args;
	}



	@Override
	public void addEditedKey(String msg) {
		FormViewHelper.showMessage(this, msg);
	}


	@Override
	public void setSelectedItem(FormFragment item) {
		FormViewHelper.setSelectedItem(this, item);
	}



	@Override
	public boolean isEditMode() {
		return false;
	}

	@Override
	public void post(Runnable r) {
		// Runs the task on the main thread through ApplicationFile instead of through a view's
		// message queue.
		ApplicationFile.getInstance().runOnMainThread(r);

	}



	@Override
	public void setProgressVisible(boolean isLoading) {
	}

	
	@Override
	public void showResult(Object response) {

		FormViewHelper.setResult(this,response);


	}



	@Override
	public void storeResult(Object response) {

		FormViewHelper.setValue(this,response);
	}


	@Override
	public boolean hasField(String fieldKey) {
		return false;
	}

	@Override
	public boolean isValid() {
		// There are no field checks, so the form always reports itself as valid.
		return true;
	}


	@Override
	public ModelFormAnswer getFormAnswer() {
			// Takes the first profile from the DAO, so at least one stored profile must exist when
			// this is called.
			ModelCompanyUserProfile profile = AppComponent.Companion.getInstance().getCompanyUserProfileDao().getAll().get(0);

			formAnswer = new ModelFormAnswer();
			// Copying into a new LinkedHashMap keeps the profile's key order, and changes to the
			// answer map leave the profile's own map untouched.
			LinkedHashMap<String,Object> answer = new LinkedHashMap<>(profile.getProfile());

			formAnswer.setAnswer(answer);

		return formAnswer;
	}


	@Override
	public FormValidator getValidator() {
		return null;
	}





	@Override
	public void onAttach(@NonNull Context context) {
		// Set before FormFragment's own onAttach runs, so it is in place during the base attach.
		setParentInterface(this);
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The cast fails if the fragment is hosted by any other activity.
		activity  = (ProfileAdditionalDetailsActivity) requireActivity();

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public String getActiveFieldId() {
		return FormViewHelper.getFormTitle(this);
	}

	@Override
	public String getAssigneeId() {
		// Returns the same title text as getSelectedKey.
		return FormViewHelper.getTitleText(this);
	}


	@Override
	public VersionIdAndAnswerModel findVersionAnswer(String propertyId) {
		return FormViewHelper.findVersionAnswer(this, propertyId);
	}

	@Override
	public void setSelectedKey(String text) {
		FormViewHelper.setHeader(this,text);
	}

	@Override
	public void startFieldActivityForResult(Intent intent, int requestCode) {
		FormViewHelper.startActivityForResult(this,intent,requestCode);
	}

	@Override
	public void setFormValidator(FormValidator validator) {
	}


	@Override
	public LinkedHashMap<String, BaseMediaInterface> getMediaMap() {
		return null;
	}


	@Override
	public String getSelectedKey() {
		return FormViewHelper.getTitleText(this);
	}

	@Override
	public AccessMatrix getAccessMatrix(){
		return null;
	}
}
