package actions;

import android.view.View;

import com.callevik.android.ui.login.ActivitySelectCompany;

import java.util.HashMap;
import java.util.UUID;

import app.api.ApiClient;
import app.api.CompanyApi;

/**
 * The add button of the company picker: sends what the screen collected as the user's profile in
 * that company (keys named as in ModelCompanyUserProfile; the directory user id and password only
 * when the company signs in through LDAP), then closes the screen.
 */
public class CompanyJoinClickListener implements View.OnClickListener {

    final UUID companyId;
    final ActivitySelectCompany activity;
    final String companyAuth;

    public CompanyJoinClickListener(UUID companyId, ActivitySelectCompany activity, String companyAuth) {
        this.companyId = companyId;
        this.activity = activity;
        this.companyAuth = companyAuth;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("companyId", companyId);
        profile.put("companyName", activity.getSelectedCompany());
        profile.put("officialEmail", activity.getCompanyEmailId());
        profile.put("designation", activity.getDesignation());
        if ("ldap".equals(companyAuth)) {
            profile.put("ldapUserId", activity.getUserIdText());
            profile.put("ldapPassword", activity.getPassword());
        }
        ApiClient.enqueueWithSuccessOnly(ApiClient.getInstance().createService(CompanyApi.class).updateCompanyProfile(profile),
                "", result -> activity.finish());
    }
}
