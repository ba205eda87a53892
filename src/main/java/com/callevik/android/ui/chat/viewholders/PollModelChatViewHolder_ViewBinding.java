/*
 * Wires every view the poll message holder uses to views found by ID in the row, on top of the
 * parent binding, and clears them all again on unbind. The constructor must run before the holder
 * reads any of these fields. Between the two calls, the binding holds the holder and each field
 * points at its row view. Options come in fixed sets of ten: radio buttons, text-and-checkbox
 * pairs, option layouts and result-bar layouts, each numbered one to ten. unbind can run only
 * once; a second call throws.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class PollModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
    /**
     * Holder whose fields this binding fills; unbind sets it back to null, and that null is how a
     * repeated unbind is detected.
     */
    private PollModelChatViewHolder target;

    /**
     * source is the row view that every ID below is looked up in. Calling this constructor is what
     * fills the holder's view fields.
     */
    public PollModelChatViewHolder_ViewBinding(PollModelChatViewHolder target, View source) {
        // Parent bindings are filled before this class's own, so parent fields are already set
        // when the poll fields are assigned.
        super(target, source);
        this.target = target;
        // Each lookup is required: if the ID is absent from source, or the view is not of the
        // given class, construction fails and the quoted field name appears in the error message.
        target.questionTxt = Utils.findRequiredViewAsType(source, R.id.question_text, "field 'questionTxt'", TextView.class);
        // Radio group that holds the single-choice option buttons bound further down.
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.fieldRadioGroup, "field 'radioGroup'", RadioGroup.class);
        // The multi-select container is cast to LinearLayout even though its ID reads like a list
        // widget, so the layout must declare a LinearLayout, or a subclass, under that ID.
        target.mMultiSelectLinearLayout = Utils.findRequiredViewAsType(source, R.id.recycler_view_multi_select, "field 'mMultiSelectLinearLayout'", LinearLayout.class);
        // Result area plus the labels for total votes, expiry and anonymity.
        target.pollResultLayout = Utils.findRequiredViewAsType(source, R.id.poll_result_layout, "field 'pollResultLayout'", LinearLayout.class);
        target.totalVotesCastedCount = Utils.findRequiredViewAsType(source, R.id.total_votes_casted_count, "field 'totalVotesCastedCount'", TextView.class);
        target.expireTimePoll = Utils.findRequiredViewAsType(source, R.id.expire_time_poll, "field 'expireTimePoll'", TextView.class);
        target.anonymousPollText = Utils.findRequiredViewAsType(source, R.id.anonymous_poll_text, "field 'anonymousPollText'", TextView.class);
        // Vote and update controls are bound as TextView, not Button, so any TextView subclass in
        // the layout satisfies the lookup.
        target.castVoteButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'castVoteButton'", TextView.class);
        target.updateButton = Utils.findRequiredViewAsType(source, R.id.update_button, "field 'updateButton'", TextView.class);
        // The latestResults field is found under the show_result_immediately ID; the field and ID
        // names differ, so search for both when changing either.
        target.latestResults = Utils.findRequiredViewAsType(source, R.id.show_result_immediately, "field 'latestResults'", TextView.class);
        // Ten radio buttons for single-choice polls, numbered one to ten. A poll needing an
        // eleventh option would need a new ID in the layout and a new field here, in unbind and in
        // the holder.
        target.radioBtn1 = Utils.findRequiredViewAsType(source, R.id.radioBtn_1, "field 'radioBtn1'", RadioButton.class);
        target.radioBtn2 = Utils.findRequiredViewAsType(source, R.id.radioBtn_2, "field 'radioBtn2'", RadioButton.class);
        target.radioBtn3 = Utils.findRequiredViewAsType(source, R.id.radioBtn_3, "field 'radioBtn3'", RadioButton.class);
        target.radioBtn4 = Utils.findRequiredViewAsType(source, R.id.radioBtn_4, "field 'radioBtn4'", RadioButton.class);
        target.radioBtn5 = Utils.findRequiredViewAsType(source, R.id.radioBtn_5, "field 'radioBtn5'", RadioButton.class);
        target.radioBtn6 = Utils.findRequiredViewAsType(source, R.id.radioBtn_6, "field 'radioBtn6'", RadioButton.class);
        target.radioBtn7 = Utils.findRequiredViewAsType(source, R.id.radioBtn_7, "field 'radioBtn7'", RadioButton.class);
        target.radioBtn8 = Utils.findRequiredViewAsType(source, R.id.radioBtn_8, "field 'radioBtn8'", RadioButton.class);
        target.radioBtn9 = Utils.findRequiredViewAsType(source, R.id.radioBtn_9, "field 'radioBtn9'", RadioButton.class);
        target.radioBtn10 = Utils.findRequiredViewAsType(source, R.id.radioBtn_10, "field 'radioBtn10'", RadioButton.class);
        // Multi-select options come as ten pairs, each a text label followed by its checkbox with
        // the same number, so the label and box for one option always share an index.
        target.textViewItem1 = Utils.findRequiredViewAsType(source, R.id.textViewItem1, "field 'textViewItem1'", TextView.class);
        target.checkBoxSelection1 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection1, "field 'checkBoxSelection1'", CheckBox.class);
        target.textViewItem2 = Utils.findRequiredViewAsType(source, R.id.textViewItem2, "field 'textViewItem2'", TextView.class);
        target.checkBoxSelection2 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection2, "field 'checkBoxSelection2'", CheckBox.class);
        target.textViewItem3 = Utils.findRequiredViewAsType(source, R.id.textViewItem3, "field 'textViewItem3'", TextView.class);
        target.checkBoxSelection3 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection3, "field 'checkBoxSelection3'", CheckBox.class);
        target.textViewItem4 = Utils.findRequiredViewAsType(source, R.id.textViewItem4, "field 'textViewItem4'", TextView.class);
        target.checkBoxSelection4 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection4, "field 'checkBoxSelection4'", CheckBox.class);
        target.textViewItem5 = Utils.findRequiredViewAsType(source, R.id.textViewItem5, "field 'textViewItem5'", TextView.class);
        target.checkBoxSelection5 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection5, "field 'checkBoxSelection5'", CheckBox.class);
        target.textViewItem6 = Utils.findRequiredViewAsType(source, R.id.textViewItem6, "field 'textViewItem6'", TextView.class);
        target.checkBoxSelection6 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection6, "field 'checkBoxSelection6'", CheckBox.class);
        target.textViewItem7 = Utils.findRequiredViewAsType(source, R.id.textViewItem7, "field 'textViewItem7'", TextView.class);
        target.checkBoxSelection7 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection7, "field 'checkBoxSelection7'", CheckBox.class);
        target.textViewItem8 = Utils.findRequiredViewAsType(source, R.id.textViewItem8, "field 'textViewItem8'", TextView.class);
        target.checkBoxSelection8 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection8, "field 'checkBoxSelection8'", CheckBox.class);
        target.textViewItem9 = Utils.findRequiredViewAsType(source, R.id.textViewItem9, "field 'textViewItem9'", TextView.class);
        target.checkBoxSelection9 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection9, "field 'checkBoxSelection9'", CheckBox.class);
        target.textViewItem10 = Utils.findRequiredViewAsType(source, R.id.textViewItem10, "field 'textViewItem10'", TextView.class);
        target.checkBoxSelection10 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection10, "field 'checkBoxSelection10'", CheckBox.class);
        // Ten option rows, one per index, each bound as a RelativeLayout; a different container
        // type in the layout for any of them fails the lookup.
        target.questionLayout1 = Utils.findRequiredViewAsType(source, R.id.question_layout_1, "field 'questionLayout1'", RelativeLayout.class);
        target.questionLayout2 = Utils.findRequiredViewAsType(source, R.id.question_layout_2, "field 'questionLayout2'", RelativeLayout.class);
        target.questionLayout3 = Utils.findRequiredViewAsType(source, R.id.question_layout_3, "field 'questionLayout3'", RelativeLayout.class);
        target.questionLayout4 = Utils.findRequiredViewAsType(source, R.id.question_layout_4, "field 'questionLayout4'", RelativeLayout.class);
        target.questionLayout5 = Utils.findRequiredViewAsType(source, R.id.question_layout_5, "field 'questionLayout5'", RelativeLayout.class);
        target.questionLayout6 = Utils.findRequiredViewAsType(source, R.id.question_layout_6, "field 'questionLayout6'", RelativeLayout.class);
        target.questionLayout7 = Utils.findRequiredViewAsType(source, R.id.question_layout_7, "field 'questionLayout7'", RelativeLayout.class);
        target.questionLayout8 = Utils.findRequiredViewAsType(source, R.id.question_layout_8, "field 'questionLayout8'", RelativeLayout.class);
        target.questionLayout9 = Utils.findRequiredViewAsType(source, R.id.question_layout_9, "field 'questionLayout9'", RelativeLayout.class);
        target.questionLayout10 = Utils.findRequiredViewAsType(source, R.id.question_layout_10, "field 'questionLayout10'", RelativeLayout.class);
        // Container for the poll's property labels, bound as a LinearLayout.
        target.propertyLayout = Utils.findRequiredViewAsType(source, R.id.property_layout, "field 'propertyLayout'", LinearLayout.class);
        // The first result bar uses an ID with no numeric suffix, while bars two to ten use _2 to
        // _10. Renaming that ID means changing this line as well as the layout.
        target.pollBarLayout_1 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout, "field 'pollBarLayout_1'", RelativeLayout.class);
        target.pollBarLayout_2 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_2, "field 'pollBarLayout_2'", RelativeLayout.class);
        target.pollBarLayout_3 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_3, "field 'pollBarLayout_3'", RelativeLayout.class);
        target.pollBarLayout_4 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_4, "field 'pollBarLayout_4'", RelativeLayout.class);
        target.pollBarLayout_5 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_5, "field 'pollBarLayout_5'", RelativeLayout.class);
        target.pollBarLayout_6 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_6, "field 'pollBarLayout_6'", RelativeLayout.class);
        target.pollBarLayout_7 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_7, "field 'pollBarLayout_7'", RelativeLayout.class);
        target.pollBarLayout_8 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_8, "field 'pollBarLayout_8'", RelativeLayout.class);
        target.pollBarLayout_9 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_9, "field 'pollBarLayout_9'", RelativeLayout.class);
        // The tenth bar is the last view looked up; after this every poll field on the holder is
        // non-null, or construction has already failed.
        target.pollBarLayout_10 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_10, "field 'pollBarLayout_10'", RelativeLayout.class);
    }

    /**
     * Releases the holder's poll views so the row views are no longer referenced through it.
     */
    @Override
    public void unbind() {
        PollModelChatViewHolder target = this.target;
        if (target == null) {
            // Calling unbind twice throws rather than returning quietly.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binding drops its own holder reference before clearing fields, so later calls see
        // null even if clearing were interrupted.
        this.target = null;
        // Fields are cleared in the same order they were bound in the constructor, which makes a
        // missing line easy to spot when a field is added.
        target.questionTxt = null;
        target.radioGroup = null;
        target.mMultiSelectLinearLayout = null;
        target.pollResultLayout = null;
        target.totalVotesCastedCount = null;
        target.expireTimePoll = null;
        target.anonymousPollText = null;
        target.castVoteButton = null;
        target.updateButton = null;
        target.latestResults = null;
        // Radio buttons one to ten are released.
        target.radioBtn1 = null;
        target.radioBtn2 = null;
        target.radioBtn3 = null;
        target.radioBtn4 = null;
        target.radioBtn5 = null;
        target.radioBtn6 = null;
        target.radioBtn7 = null;
        target.radioBtn8 = null;
        target.radioBtn9 = null;
        target.radioBtn10 = null;
        // Label and checkbox pairs are released together, index by index.
        target.textViewItem1 = null;
        target.checkBoxSelection1 = null;
        target.textViewItem2 = null;
        target.checkBoxSelection2 = null;
        target.textViewItem3 = null;
        target.checkBoxSelection3 = null;
        target.textViewItem4 = null;
        target.checkBoxSelection4 = null;
        target.textViewItem5 = null;
        target.checkBoxSelection5 = null;
        target.textViewItem6 = null;
        target.checkBoxSelection6 = null;
        target.textViewItem7 = null;
        target.checkBoxSelection7 = null;
        target.textViewItem8 = null;
        target.checkBoxSelection8 = null;
        target.textViewItem9 = null;
        target.checkBoxSelection9 = null;
        target.textViewItem10 = null;
        target.checkBoxSelection10 = null;
        // Option row layouts one to ten are released.
        target.questionLayout1 = null;
        target.questionLayout2 = null;
        target.questionLayout3 = null;
        target.questionLayout4 = null;
        target.questionLayout5 = null;
        target.questionLayout6 = null;
        target.questionLayout7 = null;
        target.questionLayout8 = null;
        target.questionLayout9 = null;
        target.questionLayout10 = null;
        target.propertyLayout = null;
        // Result bar layouts one to ten are released; after this the holder holds no poll view
        // references.
        target.pollBarLayout_1 = null;
        target.pollBarLayout_2 = null;
        target.pollBarLayout_3 = null;
        target.pollBarLayout_4 = null;
        target.pollBarLayout_5 = null;
        target.pollBarLayout_6 = null;
        target.pollBarLayout_7 = null;
        target.pollBarLayout_8 = null;
        target.pollBarLayout_9 = null;
        target.pollBarLayout_10 = null;
        // Parent bindings are released last, after every poll field is null, matching the reverse
        // of the constructor, where the parent bound first.
        super.unbind();
    }
}
