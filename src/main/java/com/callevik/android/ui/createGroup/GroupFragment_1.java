/*
 * Builds the first step of group creation, where the user picks the company the group belongs to
 * and whether the group is open or closed. onCreateView loads all company profiles from the local
 * DAO and sorts them by name. It then builds a names list whose indices match the sorted profiles,
 * so a picker position maps straight back to a profile. Each choice is kept in this fragment and
 * also pushed to the hosting ActivityCreateGroup through GroupCreateCallback, which onAttach must
 * have stored before any listener fires.
 */
package com.callevik.android.ui.createGroup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.ui.groups.ActivityCreateGroup;
import com.callevik.policeERP.R;

import di.AppComponent;

import groupcallbacks.GroupCreateCallback;

import validation.ValidationUtils;

import app.api.ItemSelectionListener;

import dialogs.ContactPickerDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupFragment_1 extends Fragment {



    /**
     * Returns the company chosen so far, or null until one is picked, auto-selected or set from
     * outside.
     */
    public ModelCompanyUserProfile getSelectedCompany() {
        return selectedCompany;
    }

    public void setSelectedCompany(ModelCompanyUserProfile selectedCompany) {
        this.selectedCompany = selectedCompany;
    }

    /**
     * Written by setSelectedCompany, by the single-company auto-select and by the picker. If it is
     * set before the view is created, onCreateView shows its name in the selector.
     */
    ModelCompanyUserProfile selectedCompany;

    @BindView(R.id.text_View_Select_Company)
    TextView textViewSelectCompany;

    @BindView(R.id.select_form_textView)
    public TextView mTextViewSelect;

    @BindView(R.id.open_info_text_View_activity_group_members)
    RadioButton mOpenGroup;

    @BindView(R.id.close_info_text_View_activity_group_members)
    RadioButton mCloseGroup;

    /**
     * Stays null until one of the two radio buttons is tapped, so null means "not chosen", false
     * means open and true means closed.
     */
    public Boolean groupClosed = null;

    GroupCreateCallback callback;

    List<ModelCompanyUserProfile> companies = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means the host context must be an ActivityCreateGroup; any other host throws
        // ClassCastException here.
        callback = (ActivityCreateGroup) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_group_1, container, false);
        ButterKnife.bind(this, root);

        companies = AppComponent.Companion.getInstance().getCompanyUserProfileDao().getAll();

        // A null or empty result is replaced with an empty list so the sort and name loop below
        // still have a list to work on, and the user is told by a toast.
        if(companies == null || ValidationUtils.isEmpty(companies)) {
            companies = new ArrayList<>();
            Toast.makeText(getContext(), getString(R.string.some_error_occured_please_try_later),
                    Toast.LENGTH_LONG).show();
        }

        // Sorting before the names are built keeps companyNames index-aligned with companies,
        // which the picker's position lookup depends on.
        Collections.sort(companies, new Comparator<ModelCompanyUserProfile>() {
            @Override
            public int compare(ModelCompanyUserProfile first, ModelCompanyUserProfile second) {
                return first.getCompanyName().compareTo(second.getCompanyName());
            }
        });

        List<String> companyNames = new ArrayList<>();
        for(ModelCompanyUserProfile profile :companies) {
            companyNames.add(profile.getCompanyName());
        }

        mOpenGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupClosed = false;
                callback.setGroupClosed(false);
            }
        });

        mCloseGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupClosed = true;
                callback.setGroupClosed(true);
            }
        });

        // A company set before the view existed replaces the placeholder text and is drawn in
        // black.
        if(getSelectedCompany() != null && getSelectedCompany().getCompanyName() != null) {
            mTextViewSelect.setText(getSelectedCompany().getCompanyName());
            mTextViewSelect.setTextColor(getResources().getColor(R.color.black_text));
        }

        // With no companies the selector shows a message and drops its compound drawables. Its
        // click listener then does nothing, because companyNames is empty.
        if(companyNames.size() == 0) {
            mTextViewSelect.setText(R.string.you_dont_belong_to_any_company);
            mTextViewSelect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                    0, 0);

        }

        // Exactly one company is chosen automatically and reported to the callback, so the picker
        // never needs to be opened.
        if(companyNames.size() == 1 && companies.get(0) != null) {
            setSelectedCompany(companies.get(0));
            mTextViewSelect.setText(companies.get(0).getCompanyName());
            mTextViewSelect.setTextColor(getResources().getColor(R.color.black_text));
            callback.onCompanySelected(companies.get(0));
        }
        // Clicking the selector opens a picker with the company names
        mTextViewSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * check list is not empty
                 */

                if(companyNames.size() > 0) {

                    // The raw cast hands this same names list to the picker, so picker positions
                    // are indices into it.
                    ContactPickerDialog.show((ArrayList) companyNames, "No tag", null, true, new ItemSelectionListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id, ContactPickerDialog dialog, Object item) {
                            // position indexes the sorted companies list; for example, names
                            // [Alpha, Beta] and a tap on index 1 give the Beta profile.
                            ModelCompanyUserProfile selected = companies.get(position);
                            // A company other than the one already selected is not applied
                            if (ValidationUtils.isNull(getSelectedCompany()) || ValidationUtils.isEqual(getSelectedCompany().getCompanyId().toString(), selected.getCompanyId().toString())) {
                                // Ids are compared as strings, so picking the same company again
                                // re-applies it and notifies the callback again. setCompanyMatched
                                // tells the host whether the pick was accepted.
                                callback.setCompanyMatched(true);
                                setSelectedCompany(selected);
                                mTextViewSelect.setText(selected.getCompanyName());
                                mTextViewSelect.setTextColor(getResources().getColor(R.color.black_text));
                                callback.onCompanySelected(selected);
                            } else {
                                callback.setCompanyMatched(false);
                            }
                        }
                    });
                }
            }
        });

        return root;
    }

}
