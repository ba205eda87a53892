/*
 * Shows an about screen whose toolbar title and application-link visibility depend on the theme
 * variant that ThemeUtils reports. Each open method hands ActivityNavigator a fixed address and a
 * toolbar title, and that page opens in the separate web-view screen. The open methods take a View
 * argument, in the shape Android uses for layout click handlers.
 */
package com.callevik.android.ui.UsersAndGroupList;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.navigation.ActivityNavigator;
import com.callevik.policeERP.R;
import platform.ThemeUtils;

public class AboutUsActivity  extends AboutUsActivityHiltBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TextView applicationTxt = findViewById(R.id.application_text_view);

        Toolbar aboutUsToolbar = findViewById(R.id.activity_about_us_toolbar);
        setSupportActionBar(aboutUsToolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar on the line
        // above. The up arrow is enabled for every variant.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The about-us check runs first, so if both checks were true it would win and the
        // application text would stay hidden. Any variant matching neither check takes the last
        // branch.
        if (ThemeUtils.isAboutUsVariant()) {
            getSupportActionBar().setTitle(R.string.about_us);
            applicationTxt.setVisibility(View.GONE);
        }
        else if (ThemeUtils.isApplicationVariant()){
            getSupportActionBar().setTitle(R.string.about);
            applicationTxt.setVisibility(View.VISIBLE);
        }
        else {
            getSupportActionBar().setTitle(R.string.about_callevik);
            applicationTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public String getScreenName() {
        return "AboutUsActivity";
    }

    public void openApplicationActivity(View view) {
        ActivityNavigator navigator = new ActivityNavigator();
        // The title here is a literal, while the other two links use localised strings.
        navigator.openAboutUsWebView(this, "https://app.example/aboutpolicemanapp", "Application");
    }

    public void openPrivacyPolicyActivity(View view) {
        ActivityNavigator navigator = new ActivityNavigator();
        navigator.openAboutUsWebView(this, "https://app.example/privacy", getString(R.string.privacy_policy));
    }

    public void openTermsOfUseActivity(View view) {
        ActivityNavigator navigator = new ActivityNavigator();
        navigator.openAboutUsWebView(this, "https://app.example/terms", getString(R.string.terms_of_use));
    }
}
