/*
 * Hosts a CommentsFragment that shows comments either for a post within a node or for a chat.
 * Callers start it through one of the two static starters, which put the ids into the intent.
 * onCreate reads them back, decides the mode, and passes the ids plus the isChatComments flag to
 * the fragment as arguments. Each onStart clears the chat's notification when the chat and its
 * group are stored locally. The fragment's back callback and the toolbar home button both go
 * through onBackPressed.
 */
package com.callevik.android.ui.comments;

import di.AppComponent;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import spans.SpannableBuilder;
import validation.ValidationUtils;

public class CommentsActivity extends CommentsActivityBase implements CommentsFragment.BackPressedListener {

    private SpannableBuilder spannableBuilder = null;
    private List<ModelComment> comments = new ArrayList<>();
    /**
     * Overwritten in readIntentExtras, which runs before the fragment arguments are built.
     */
    private boolean isChatComments = true;
    private String postId;
    private String nodeId;
    private UUID chatId;


    /**
     * Post mode needs both ids non-null; if either is null the screen falls back to chat mode with
     * no chat id.
     */
    public static void startPostComments(Context context, String postId, String nodeId) {
        Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtra("POST_ID", postId);
        intent.putExtra("NODE_ID", nodeId);
        context.startActivity(intent);
    }

    /**
     * The UUID travels as a Serializable extra and is cast back to UUID in readIntentExtras.
     */
    public static void startChatComments(Context context,UUID chatId) {
        Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtra("CHAT_ID",chatId);
        context.startActivity(intent);
    }

    public String getNodeId() {
        return nodeId;
    }

    @Override
    public void onFragmentBackPressed() {
        onBackPressed();
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getPostId() {
        return postId;
    }



    public void setChatId(UUID chatId) { this.chatId = chatId; }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.comments);
        RelativeLayout backgroundLayout = findViewById(R.id.model_background);

        Fragment commentsFragment = new CommentsFragment();
        // Must run before the bundle is filled, since the bundle reads the fields it sets; the
        // intent must carry an extras bundle, which putExtra in both starters creates.
        readIntentExtras();
        Bundle bundle = new Bundle();
        if(ValidationUtils.isNotNull(chatId)){
            // Sent as a string and only when present, so in post mode the fragment gets no CHAT_ID
            // key.
            bundle.putString("CHAT_ID",chatId.toString());
        }
        bundle.putString("NODE_ID", nodeId);
        bundle.putString("POST_ID", postId);
        bundle.putBoolean("isChatComments", isChatComments);
        commentsFragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, 0, R.anim.exit_to_right, 0)
                .replace(R.id.model_background, commentsFragment,"").commitAllowingStateLoss();

    }

    // Post comments are shown when both a post and a node are given, chat comments otherwise.
    private void readIntentExtras() {
        setChatId((UUID) getIntent().getExtras().get("CHAT_ID"));
        setPostId((String) getIntent().getExtras().get("POST_ID"));
        setNodeId((String) getIntent().getExtras().get("NODE_ID"));
        if (ValidationUtils.isNotNull(getNodeId()) && ValidationUtils.isNotNull(getPostId())) {
            isChatComments = false;
        } else {
            isChatComments = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        cancelNotification();
    }

    private void cancelNotification() {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        ModelChat chat = null;
        // Post mode has no chat id, so no lookup runs and no notification is cancelled.
        if(chatId != null) {
             chat = AppComponent.Companion.getInstance().getChatDao().getChat(chatId);
        }
        if (ValidationUtils.isNotNull(chat) && ValidationUtils.isNotNull(chat.getGroupId()) && AppComponent.Companion.getInstance().getGroupDao().getGroup(chat.getGroupId()) != null) {
            final String id = chatId.toString();
            // The notification id is the int value of the SHA-256 of the chat id text, so whoever
            // posts the notification must derive the id the same way.
            notificationManager.cancel(AppUtils.sha256(id).intValue());
        }
    }
}
