/*
 * Settings screen that inflates the back-arrow toolbar layout, titles it "Settings" and places a
 * new FragmentSettings into R.id.relative_layout.
 */
package com.callevik.android.ui.form.setting;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.callevik.policeERP.R;

public class ActivitySettings extends ActivitySettingsBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_bar_back);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.Settings);
        actionBar.setDisplayShowHomeEnabled(true);
        // replace, rather than add, keeps a single settings fragment in the container each time
        // onCreate runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.relative_layout,new FragmentSettings()).commit();
    }
}
