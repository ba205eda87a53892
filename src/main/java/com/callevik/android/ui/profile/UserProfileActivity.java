package com.callevik.android.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.navigation.ActivityNavigator;

/**
 * Another user's profile ("userId"): name, designation, role, phone, e-mail and company, and the
 * number of media shared with them. Unless it was opened from that user's chat ("fromChat"), a
 * button opens the chat with them.
 */
public class UserProfileActivity extends HiltUserProfileActivity implements UserProfileView {

    private static final String EXTRA_USER_ID = "userId";
    private static final String EXTRA_FROM_CHAT = "fromChat";

    UserProfilePresenter<UserProfileView> userProfilePresenter;

    private TextView nameView;
    private TextView detailsView;
    private TextView mediaView;
    private ProgressBar progressBar;
    private Button messageButton;
    private ModelContact contact;

    public static void start(Context context, String userId, boolean fromChat) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_FROM_CHAT, fromChat);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ScrollView scrollView = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        nameView = new TextView(this);
        nameView.setTextSize(20);
        detailsView = new TextView(this);
        mediaView = new TextView(this);
        progressBar = new ProgressBar(this);
        progressBar.setVisibility(View.GONE);
        messageButton = new Button(this);
        messageButton.setVisibility(View.GONE);
        content.addView(nameView);
        content.addView(detailsView);
        content.addView(mediaView);
        content.addView(progressBar);
        content.addView(messageButton);
        scrollView.addView(content);
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final boolean fromChat = getIntent().getBooleanExtra(EXTRA_FROM_CHAT, false);
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contact != null) {
                    ActivityNavigator.openChatScreen(UserProfileActivity.this, contact);
                }
            }
        });
        messageButton.setTag(fromChat);
        userProfilePresenter.loadProfile(UUID.fromString(getIntent().getStringExtra(EXTRA_USER_ID)));
    }

    @Override
    public void showContact(ModelContact item) {
        contact = item;
        nameView.setText(item.getName() != null ? item.getName() : item.getUserName());
        getSupportActionBar().setTitle(nameView.getText());
        messageButton.setText(getString(R.string.message_group_member, nameView.getText()));
        messageButton.setVisibility(Boolean.TRUE.equals(messageButton.getTag()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showProfile(ModelCompanyUserProfile profile) {
        if (profile == null) {
            return;
        }
        nameView.setText(profile.getName());
        getSupportActionBar().setTitle(profile.getName());
        StringBuilder details = new StringBuilder();
        for (String line : new String[]{profile.getDesignation(), profile.getRole(), profile.getPhone(), profile.getOfficialEmail(), profile.getCompanyName()}) {
            if (line != null && !line.isEmpty()) {
                details.append(details.length() > 0 ? "\n" : "").append(line);
            }
        }
        detailsView.setText(details.toString());
    }

    @Override
    public void showMediaList(List<BaseMediaInterface> mediaList) {
        mediaView.setText(getString(R.string.media_information) + ": " + (mediaList != null ? mediaList.size() : 0));
    }

    @Override
    public void showMediaPair(Pair<ArrayList<BaseMediaInterface>, ArrayList<BaseMediaInterface>> mediaPairs) {
        int count = (mediaPairs.first != null ? mediaPairs.first.size() : 0) + (mediaPairs.second != null ? mediaPairs.second.size() : 0);
        mediaView.setText(getString(R.string.media_information) + ": " + count);
    }

    @Override
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        if (userProfilePresenter != null) {
            userProfilePresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        return "UserProfileActivity";
    }
}
