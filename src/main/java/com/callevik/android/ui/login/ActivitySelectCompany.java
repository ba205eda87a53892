/*
 * Lets the user pick a company from autocomplete suggestions, asks the server for its status, and
 * shows the join form only for an approved company. Picking a suggestion stores the row's text in
 * selectedCompany. When the row carries a UUID tag, it also sends the status request. The success
 * callback reads two response headers to choose which input groups to show, then installs a
 * CompanyJoinClickListener on the add button. Both input groups write the add button's visibility,
 * so whichever setter is called last decides it.
 */
package com.callevik.android.ui.login;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callevik.android.adapters.CompanyAdapter;
import com.callevik.policeERP.R;

import actions.CompanyJoinClickListener;
import app.api.ApiClient;
import app.api.CompanyApi;
import app.api.VoidResponseCallback;
import app.util.ViewUtilities;

import java.util.UUID;

import retrofit2.Response;

public class ActivitySelectCompany extends HiltSelectCompanyActivity {

    @BindView(R.id.editTextCompanyEmailId)
    EditText editTextCompanyEmailId;
    @BindView(R.id.editTextDesignation)
    EditText editTextDesignation;
    @BindView(R.id.editTextPassword)
    EditText editTextPassword;
    @BindView(R.id.buttonClear)
    public Button buttonClear;
    @BindView(R.id.buttonAdd)
    public Button buttonAdd;
    @BindView(R.id.editTextUserId)
    EditText editTextUserId;
    @BindView(R.id.autoCompleteTextViewEnterCompany)
    AutoCompleteTextView autoCompleteTextViewEnterCompany;
    @BindView(R.id.linearLayoutUserIdAndPassword)
    LinearLayout linearLayoutUserIdAndPassword;
    @BindView(R.id.linearLayoutDesignationCompanyEmailId)
    LinearLayout linearLayoutDesignationCompanyEmailId;

    /**
     * Text of the last suggestion the user picked. It stays null until a pick happens, and the
     * clear button does not reset it.
     */
    String selectedCompany;

    /**
     * The four text getters read the field contents at call time. After either visibility setter
     * runs, they return empty strings until the user types again.
     */
    public String getCompanyEmailId() {
        return editTextCompanyEmailId.getText().toString();
    }

    public String getDesignation() {
        return editTextDesignation.getText().toString();
    }

    public String getPassword() {
        return editTextPassword.getText().toString();
    }

    public String getSelectedCompany() {
        return selectedCompany;
    }

    public String getUserIdText() {
        return editTextUserId.getText().toString();
    }

    /**
     * Shows or hides the designation and company email group together with the add button, and
     * always empties both fields, so hiding and re-showing the group discards typed input.
     */
    public void setCompanyEmailAndDesignationVisibility(int visibility) {
        linearLayoutDesignationCompanyEmailId.setVisibility(visibility);
        buttonAdd.setVisibility(visibility);
        editTextCompanyEmailId.setText("");
        editTextDesignation.setText("");
    }

    /**
     * Same contract for the user ID and password group. Calling this with GONE after the email
     * setter was called with VISIBLE would hide the add button.
     */
    public void setUserIdAndPasswordVisibility(int visibility) {
        linearLayoutUserIdAndPassword.setVisibility(visibility);
        buttonAdd.setVisibility(visibility);
        editTextUserId.setText("");
        editTextPassword.setText("");
    }

    @OnClick(R.id.buttonClear)
    public void onClickButtonClear() {
        autoCompleteTextViewEnterCompany.setText("");
        setCompanyEmailAndDesignationVisibility(View.GONE);
        setUserIdAndPasswordVisibility(View.GONE);
        new ViewUtilities(this)
                .toggleSoftKeyboardFor(autoCompleteTextViewEnterCompany);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_company);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.select_company));
        // The visibility calls below need the bound fields, so binding must follow setContentView
        // and come before them.
        ButterKnife.bind(this);
        setUserIdAndPasswordVisibility(View.GONE);
        setCompanyEmailAndDesignationVisibility(View.GONE);
        CompanyAdapter companyAdapter = new CompanyAdapter(this);
        autoCompleteTextViewEnterCompany.setAdapter(companyAdapter);
        autoCompleteTextViewEnterCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new ViewUtilities(ActivitySelectCompany.this).hideSoftKeyboard(autoCompleteTextViewEnterCompany);
                // Assumes each suggestion row is a RelativeLayout whose first child is the
                // TextView holding the company name; any other row layout fails these casts with
                // ClassCastException.
                RelativeLayout layout = (RelativeLayout) view;
                TextView textView = (TextView) layout.getChildAt(0);
                String selectedCompany = textView.getText().toString();
                ActivitySelectCompany.this.selectedCompany = selectedCompany;
                autoCompleteTextViewEnterCompany.setText(selectedCompany);
                // The row's tag is expected to hold the company UUID. A row without a tag only
                // fills the text field and sends no request.
                Object tag = view.getTag();

                if (tag != null) {
                    UUID companyId = (UUID) tag;
                    Log.i("logSearchString", String.valueOf(companyId));
                    ApiClient
                            .enqueueVoidSimple(ApiClient
                                            .getInstance()
                                            .createService(CompanyApi.class)
                                            .getCompanyStatus(companyId),
                                    new VoidResponseCallback() {
                                        @Override
                                        public void onSuccess(Response<Void> response) {
                                            String companyStatus = response.headers().get("x-callevik-company-status");
                                            String companyAuth = response.headers().get("X-callevik-company-auth");
                                            // A missing status or the invite-sent status stops
                                            // here with a toast and leaves the join form hidden;
                                            // for example, a company still at SENT_INVITE never
                                            // shows the add button.
                                            if (companyStatus == null || companyStatus.equals("SENT_INVITE")) {
                                                ViewUtilities.showLongToast(
                                                        getString(R.string.get_this_company_approved_from_callevik_admin));
                                                return;
                                            }
                                            //We consider status to be verified
                                            if (companyAuth.equals("ldap")) {
                                                setUserIdAndPasswordVisibility(View.VISIBLE);
                                            }
                                            setCompanyEmailAndDesignationVisibility(View.VISIBLE);
                                            // Each successful lookup replaces the add button's
                                            // listener, so joining targets the most recently
                                            // checked company and its auth mode.
                                            buttonAdd.setOnClickListener(new CompanyJoinClickListener(companyId, ActivitySelectCompany.this, companyAuth));
                                        }

                                        @Override
                                        public void onError(Throwable error) {

                                        }

                                        @Override
                                        public void onComplete(Response<Void> response) {

                                        }
                                    });

                }
            }
        });


    }
}
