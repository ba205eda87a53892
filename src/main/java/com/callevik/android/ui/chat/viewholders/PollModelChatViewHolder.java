package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevik.android.models.ModelChat;
import com.callevik.policeERP.R;

import app.chat.ChatView;
import validation.ValidationUtils;

/**
 * A poll chat: the poll's question, whether it still takes votes, and a way to the votes cast.
 * The chat carries only the poll's id and stopped flag besides its text, so the option slots and
 * result bars stay hidden; the votes are listed through the bubble's options (show all votes),
 * which the host activity fetches from the server.
 */
public class PollModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> {

    TextView questionTxt;
    RadioGroup radioGroup;
    LinearLayout mMultiSelectLinearLayout;
    LinearLayout pollResultLayout;
    TextView totalVotesCastedCount;
    TextView expireTimePoll;
    TextView anonymousPollText;
    TextView castVoteButton;
    TextView updateButton;
    TextView latestResults;
    RadioButton radioBtn1;
    RadioButton radioBtn2;
    RadioButton radioBtn3;
    RadioButton radioBtn4;
    RadioButton radioBtn5;
    RadioButton radioBtn6;
    RadioButton radioBtn7;
    RadioButton radioBtn8;
    RadioButton radioBtn9;
    RadioButton radioBtn10;
    TextView textViewItem1;
    CheckBox checkBoxSelection1;
    TextView textViewItem2;
    CheckBox checkBoxSelection2;
    TextView textViewItem3;
    CheckBox checkBoxSelection3;
    TextView textViewItem4;
    CheckBox checkBoxSelection4;
    TextView textViewItem5;
    CheckBox checkBoxSelection5;
    TextView textViewItem6;
    CheckBox checkBoxSelection6;
    TextView textViewItem7;
    CheckBox checkBoxSelection7;
    TextView textViewItem8;
    CheckBox checkBoxSelection8;
    TextView textViewItem9;
    CheckBox checkBoxSelection9;
    TextView textViewItem10;
    CheckBox checkBoxSelection10;
    RelativeLayout questionLayout1;
    RelativeLayout questionLayout2;
    RelativeLayout questionLayout3;
    RelativeLayout questionLayout4;
    RelativeLayout questionLayout5;
    RelativeLayout questionLayout6;
    RelativeLayout questionLayout7;
    RelativeLayout questionLayout8;
    RelativeLayout questionLayout9;
    RelativeLayout questionLayout10;
    LinearLayout propertyLayout;
    RelativeLayout pollBarLayout_1;
    RelativeLayout pollBarLayout_2;
    RelativeLayout pollBarLayout_3;
    RelativeLayout pollBarLayout_4;
    RelativeLayout pollBarLayout_5;
    RelativeLayout pollBarLayout_6;
    RelativeLayout pollBarLayout_7;
    RelativeLayout pollBarLayout_8;
    RelativeLayout pollBarLayout_9;
    RelativeLayout pollBarLayout_10;

    public PollModelChatViewHolder(View itemView, Context context, ChatView chatView) {
        super(itemView, context, chatView);
    }

    @Override
    public void clearView() {
        super.clearView();
        questionTxt.setText("");
        expireTimePoll.setText("");
        totalVotesCastedCount.setText("");
        radioGroup.clearCheck();
    }

    @Override
    public void bindView(final ModelChat chat, int position, boolean showSender) {
        super.bindView(chat, position, showSender);
        questionTxt.setText(ValidationUtils.isNotEmpty(chat.getText()) ? chat.getText() : mContext.getString(R.string.Poll));
        boolean stopped = chat.getPoll() != null && chat.getPoll().isStopPoll();
        expireTimePoll.setText(stopped ? mContext.getString(R.string.poll_stopped) : "");
        expireTimePoll.setVisibility(stopped ? View.VISIBLE : View.GONE);
        radioGroup.setVisibility(View.GONE);
        mMultiSelectLinearLayout.setVisibility(View.GONE);
        pollResultLayout.setVisibility(View.GONE);
        anonymousPollText.setVisibility(View.GONE);
        castVoteButton.setVisibility(View.GONE);
        updateButton.setVisibility(View.GONE);
        latestResults.setVisibility(chat.getPoll() != null ? View.VISIBLE : View.GONE);
        latestResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performLongClickAndShowOptions(chat);
            }
        });
        setUpLongPressListener(questionTxt, chat);
    }
}
