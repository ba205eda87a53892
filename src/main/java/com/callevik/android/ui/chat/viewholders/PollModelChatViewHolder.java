package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelPoll;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiClient;
import app.api.ChatApi;
import app.api.ResultCallback;
import app.chat.ChatView;
import app.util.ViewUtilities;
import retrofit2.Call;
import validation.ValidationUtils;

/**
 * A poll chat: its question, its options as radio buttons (one pick) or check boxes (several),
 * and while it takes votes a button that casts the member's picks (ChatApi.submitPollVote) or,
 * once cast, changes them (updatePollVotes). The latest results (getPollResults) show each
 * option's votes and the total. A long press on the bubble lists stopping the poll (its creator)
 * and its voters.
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
    private ModelChat boundChat;

    public PollModelChatViewHolder(View itemView, Context context, ChatView chatView) {
        super(itemView, context, chatView);
    }

    private RadioButton[] radioButtons() {
        return new RadioButton[]{radioBtn1, radioBtn2, radioBtn3, radioBtn4, radioBtn5, radioBtn6, radioBtn7, radioBtn8, radioBtn9, radioBtn10};
    }

    private CheckBox[] checkBoxes() {
        return new CheckBox[]{checkBoxSelection1, checkBoxSelection2, checkBoxSelection3, checkBoxSelection4, checkBoxSelection5,
                checkBoxSelection6, checkBoxSelection7, checkBoxSelection8, checkBoxSelection9, checkBoxSelection10};
    }

    private TextView[] itemTexts() {
        return new TextView[]{textViewItem1, textViewItem2, textViewItem3, textViewItem4, textViewItem5,
                textViewItem6, textViewItem7, textViewItem8, textViewItem9, textViewItem10};
    }

    private RelativeLayout[] itemLayouts() {
        return new RelativeLayout[]{questionLayout1, questionLayout2, questionLayout3, questionLayout4, questionLayout5,
                questionLayout6, questionLayout7, questionLayout8, questionLayout9, questionLayout10};
    }

    private RelativeLayout[] resultBars() {
        return new RelativeLayout[]{pollBarLayout_1, pollBarLayout_2, pollBarLayout_3, pollBarLayout_4, pollBarLayout_5,
                pollBarLayout_6, pollBarLayout_7, pollBarLayout_8, pollBarLayout_9, pollBarLayout_10};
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
        boundChat = chat;
        questionTxt.setText(ValidationUtils.isNotEmpty(chat.getText()) ? chat.getText() : mContext.getString(R.string.Poll));
        setUpLongPressListener(questionTxt, chat);
        bindPoll(chat);
    }

    private void bindPoll(final ModelChat chat) {
        final ModelPoll poll = chat.getPoll();
        final List<String> options = poll != null && poll.getOptions() != null ? poll.getOptions() : new ArrayList<String>();
        final boolean open = poll != null && !poll.isStopPoll() && poll.getPollId() != null;
        List<Integer> mine = poll != null && poll.getMyVotes() != null ? poll.getMyVotes() : new ArrayList<Integer>();
        boolean several = poll != null && poll.isMultipleChoice();
        expireTimePoll.setText(open ? "" : mContext.getString(R.string.poll_stopped));
        expireTimePoll.setVisibility(poll != null && poll.isStopPoll() ? View.VISIBLE : View.GONE);
        anonymousPollText.setVisibility(poll != null && poll.isAnonymous() ? View.VISIBLE : View.GONE);
        radioGroup.setVisibility(several ? View.GONE : View.VISIBLE);
        mMultiSelectLinearLayout.setVisibility(several ? View.VISIBLE : View.GONE);
        radioGroup.clearCheck();
        for (int i = 0; i < 10; i++) {
            boolean shown = i < options.size();
            RadioButton radio = radioButtons()[i];
            radio.setVisibility(shown && !several ? View.VISIBLE : View.GONE);
            radio.setText(shown ? options.get(i) : "");
            radio.setEnabled(open);
            radio.setChecked(shown && mine.contains(i));
            itemLayouts()[i].setVisibility(shown && several ? View.VISIBLE : View.GONE);
            itemTexts()[i].setText(shown ? options.get(i) : "");
            checkBoxes()[i].setEnabled(open);
            checkBoxes()[i].setChecked(shown && mine.contains(i));
        }
        castVoteButton.setVisibility(open && mine.isEmpty() ? View.VISIBLE : View.GONE);
        updateButton.setVisibility(open && !mine.isEmpty() ? View.VISIBLE : View.GONE);
        View.OnClickListener vote = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                castVote(chat, v == updateButton);
            }
        };
        castVoteButton.setOnClickListener(vote);
        updateButton.setOnClickListener(vote);
        latestResults.setVisibility(poll != null && poll.getPollId() != null ? View.VISIBLE : View.GONE);
        latestResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Call<SPResult> call = ApiClient.getInstance().createService(ChatApi.class).getPollResults(poll.getPollId().toString());
                ApiClient.enqueueWithSuccessOnly(call, "", new ResultCallback() {
                    @Override
                    public void execute(SPResult result) {
                        keepResults(chat, result);
                    }
                });
            }
        });
        bindResults(options, poll == null ? null : poll.getResults());
    }

    private void bindResults(List<String> options, List<Integer> results) {
        pollResultLayout.setVisibility(results == null ? View.GONE : View.VISIBLE);
        totalVotesCastedCount.setVisibility(results == null ? View.GONE : View.VISIBLE);
        int total = 0;
        for (int i = 0; results != null && i < results.size(); i++) {
            total += results.get(i);
        }
        for (int i = 0; i < 10; i++) {
            boolean shown = results != null && i < options.size() && i < results.size();
            resultBars()[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            if (shown) {
                int votes = results.get(i);
                ((TextView) resultBars()[i].getChildAt(0)).setText(mContext.getString(R.string.poll_option_votes, options.get(i), votes,
                        total == 0 ? 0 : votes * 100 / total));
            }
        }
        totalVotesCastedCount.setText(mContext.getString(R.string.poll_total_votes, total));
    }

    /**
     * Sends the member's picks; a first vote is submitted, a changed one updated. The picks and the
     * results the server answers are kept with the chat.
     */
    private void castVote(final ModelChat chat, boolean update) {
        final ArrayList<Integer> picks = new ArrayList<>();
        for (int i = 0; i < chat.getPoll().getOptions().size() && i < 10; i++) {
            if (chat.getPoll().isMultipleChoice() ? checkBoxes()[i].isChecked() : radioButtons()[i].isChecked()) {
                picks.add(i);
            }
        }
        if (picks.isEmpty()) {
            ViewUtilities.showShortToast(mContext.getString(R.string.poll_pick_an_option));
            return;
        }
        HashMap<String, Object> request = new HashMap<>();
        request.put("pollId", chat.getPoll().getPollId());
        request.put("votes", picks);
        ChatApi api = ApiClient.getInstance().createService(ChatApi.class);
        Call<SPResult> call = update ? api.updatePollVotes(request) : api.submitPollVote(request);
        ApiClient.enqueueWithSuccessOnly(call, "", new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                chat.getPoll().setMyVotes(picks);
                keepResults(chat, result);
            }
        });
    }

    /** Keeps the results of the answer ({results: votes per option}) with the chat and shows them. */
    private void keepResults(ModelChat chat, SPResult result) {
        Object results = result.getResponse() instanceof Map ? ((Map<?, ?>) result.getResponse()).get("results") : null;
        ArrayList<Integer> votes = new ArrayList<>();
        if (results instanceof List) {
            for (Object count : (List<?>) results) {
                votes.add(((Number) count).intValue());
            }
        }
        chat.getPoll().setResults(votes);
        mChatListAdapterInterface.getAppComponent().getChatDao().saveChat(chat);
        if (chat == boundChat) {
            bindPoll(chat);
        }
    }
}
