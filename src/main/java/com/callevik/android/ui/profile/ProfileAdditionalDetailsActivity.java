package com.callevik.android.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.callevik.policeERP.R;

import java.util.HashMap;

/**
 * The additional details of the logged-in user's company profile, as a form built from the
 * company's profile schema ("profileSchema"), shown by ProfileAdditionalDetailsFragment; picking
 * a property opens its picker in the same container.
 */
public class ProfileAdditionalDetailsActivity extends HiltProfileAdditionalDetailsActivity {

    private static final String EXTRA_PROFILE_SCHEMA = "profileSchema";

    public static void open(Context context, HashMap<String, Object> profileSchema) {
        Intent intent = new Intent(context, ProfileAdditionalDetailsActivity.class);
        intent.putExtra(EXTRA_PROFILE_SCHEMA, profileSchema);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.frame_layout_fragment_container);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            ProfileAdditionalDetailsFragment fragment = ProfileAdditionalDetailsFragment.newInstance();
            Bundle args = new Bundle();
            args.putSerializable(EXTRA_PROFILE_SCHEMA, getIntent().getSerializableExtra(EXTRA_PROFILE_SCHEMA));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout_fragment_container, fragment).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public String getScreenName() {
        return "ProfileAdditionalDetailsActivity";
    }
}
