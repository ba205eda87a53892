/*
 * Hosts the language picker: reads the finish flag and the optional list of language codes from
 * the launching intent, passes both as arguments to a new ChooseLanguageFragment, and places that
 * fragment in the fragment container.
 */
package com.callevik.android.ui.ChooseLanguage;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.callevik.policeERP.R;

import java.util.ArrayList;

public class ChooseLanguageActivity extends ChooseLanguageBaseActivity {

    @Override
    public void onBackPressed() {
        // Closes the activity directly, because default back handling would first pop the fragment
        // transaction added to the back stack below and leave an empty container.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);

        boolean finishActivity = getIntent().getBooleanExtra("finishActivity", false);
        ArrayList<String> supportedLanguages = getIntent().getStringArrayListExtra("supportedLanguages");

        Fragment chooseLanguageFragment = new ChooseLanguageFragment();
        Bundle args = new Bundle();
        args.putBoolean("finishActivity", finishActivity);
        args.putStringArrayList("supportedLanguages", supportedLanguages);
        chooseLanguageFragment.setArguments(args);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, chooseLanguageFragment)
                .addToBackStack(null)
                .commit();
    }
}
