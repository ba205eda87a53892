/*
 * Handles a tap on a chat action button by picking one handler from the action's flags and type.
 * The checks run in a fixed order and the first match wins: payment, DISCARD, REPORT, form-based
 * actions (real-time audit, review, full-form edit, or any action with fields), then ASSIGN,
 * CURRENT_ASSIGNEE, MODIFY_STATUS and TASK. Payment and form-based actions run without the canAct
 * check, and every other branch requires it. Remark-driven branches hand their work to
 * ActionRemarkCallback or ActionRemarkSubmitter, which read this listener's fields.
 * Status-changing actions end by marking the chat QUEUED, saving it and sending it.
 */
package app.chat.actions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.callevik.android.Fragments.InputDialogFragment;
import com.callevik.android.models.Action;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.main.assignee.ActivityAssignee;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;
import com.callevik.policeERP.R;

import di.AppComponent;

import app.actions.FormActionClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.StringCallback;

import app.util.ChatMessageHelper;
import app.util.CollectionUtils;
import validation.ValidationUtils;

import dialogs.ContactPickerDialog;

/**
 * ChatActionButtons.setupActionButton creates one instance per bound button. Its state is fixed at
 * construction, and the remark callbacks read it through the package-private fields.
 */
class ActionClickListener implements View.OnClickListener {
    final Action action;
    final ModelChat chat;
    final Context context;
    final boolean canAct;
    final ChatActionButtons.ChatActionHost host;
    final boolean finishOnAction;
    final ModelGroup group;
    final ModelFormAnswerSummary summary;
    /**
     * The users handed to the contact picker for CURRENT_ASSIGNEE. bindActionButtons supplies them
     * as a list of strings.
     */
    final ArrayList assignees;

    ActionClickListener(Action action, ModelChat chat, Context context, boolean canAct, ChatActionButtons.ChatActionHost host, boolean finishOnAction, ModelGroup group, ModelFormAnswerSummary summary, ArrayList assignees) {
        this.action = action;
        this.chat = chat;
        this.context = context;
        this.canAct = canAct;
        this.host = host;
        this.finishOnAction = finishOnAction;
        this.group = group;
        this.summary = summary;
        this.assignees = assignees;
    }

    /**
     * If no branch matches, for example a type-driven action when canAct is false, the tap has no
     * effect.
     */
    @Override
    public void onClick(View v) {
        // Payment buttons ignore canAct. The chat is stored as the current chat on the application
        // singleton before the form listener is invoked with a null view.
        if (action.isPaymentActionButton()){
            ApplicationFile.getInstance().setCurrentChat(chat);
            new FormActionClickListener(context, chat.getFormAnswerSummaryObject(), chat, action, canAct, host).onClick(null);
        }
        else if (ValidationUtils.isTrue(canAct) && action.getActionType() != null && action.getActionType().equals("DISCARD")) {
            // Discard always treats the chat as a draft. The chat's text is parsed into a form
            // summary before the delete runs.
            ChatActionButtons.parseAndDeleteChat(chat, context, true, finishOnAction);
        } else if (ValidationUtils.isTrue(canAct) && action.getActionType() != null && action.getActionType().equals("REPORT")) {
            if (action.getFormReportConfiguration() != null) {
                // A report configuration without a report id stops here with a toast, and nothing
                // is opened.
                if (action.getFormReportConfiguration().getReportId() == null) {
                    Toast.makeText(v.getContext(), R.string.text_report_id_not_found, Toast.LENGTH_LONG).show();
                    return;
                }
                // The report id is looked up as a navigation node id, and the chat id is used as
                // the form answer id, so the report dialog is filled from this chat's stored
                // answer map.
                NavigationNode node = AppComponent.Companion.getInstance().getNavigationNodeDao().findByNodeId(action.getFormReportConfiguration().getReportId());
                if (node != null) {
                    ModelFormAnswer formAnswer = AppComponent.Companion.getInstance().getFormAnswerDao().findByAnswerId(chat.getChatId());
                    if(formAnswer == null || formAnswer.getAnswer() ==null ){

                    }else{
                        // Here context must be a BaseActivity, or the cast throws
                        // ClassCastException.
                        ReportDataDialog.newInstance((BaseActivity) context, node, (HashMap) formAnswer.getAnswer());
                    }

                } else {
                    Toast.makeText(v.getContext(), R.string.text_report_not_found, Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(v.getContext(), R.string.text_form_report_configuration_not_found, Toast.LENGTH_LONG).show();
            }

        } else if (action.isRealTimeAudit() || action.isReviewActionButton() || action.isEditFullForm() || action.getFields()!=null) {
            // Any action that carries fields lands here before the type checks below. So ASSIGN,
            // MODIFY_STATUS or TASK actions with fields are handled as forms, and canAct is not
            // checked.
            new FormActionClickListener(context, chat.getFormAnswerSummaryObject(), chat, action, canAct, host
            ).onClick(null);
            // The activity is closed only after the form listener has run, and only when the
            // context is a BaseActivity.
            if(finishOnAction){
                if(context instanceof BaseActivity){
                    ((BaseActivity) context).finish();
                }
            }
        } else if (ValidationUtils.isTrue(canAct) && action.getActionType() != null && action.getActionType().equals("ASSIGN") && action.getFields() == null) {
            // ASSIGN needs a master list of assignees on the action. With none, only a toast is
            // shown.
            if (CollectionUtils.isEmpty(action.getAssigneeList())) {
                Toast.makeText(context, context.getResources().getString(R.string.text_no_assignee_master_list_provided), Toast.LENGTH_LONG).show();
            } else {
                // The remark prompt is used only when a group was passed in. Otherwise the
                // assignee screen opens at once.
                if (action.getRemark() && group != null) {
                    InputDialogFragment.showDialog(new StringCallback() {
                        @Override
                        public void onTextReceived(String text) {
                            // The assignee screen gets the action and the chat as serializable
                            // extras, plus the ids as strings. The company comes from the given
                            // group; the group, form and answer ids come from the summary.
                            Intent intent = new Intent(context, ActivityAssignee.class);
                            Bundle extras = new Bundle();
                            extras.putSerializable("actionObject", action);
                            extras.putSerializable("modelChat", chat);
                            intent.putExtra("companyId", group.getCompanyId().toString());
                            intent.putExtra("groupId", summary.getGroupId().toString());
                            intent.putExtra("formId", summary.getFormId().toString());
                            intent.putExtra("answerId", summary.getAnswerId().toString());
                            intent.putExtra("chatId", chat.getChatId().toString());
                            intent.putExtras(extras);
                            context.startActivity(intent);
                            if(context instanceof SubmitFormActivity){
                                ((SubmitFormActivity) context).finish();
                            }
                        }
                    }, context, "Assign", "Enter Remarks");
                } else {
                    Intent intent = new Intent(context, ActivityAssignee.class);
                    Bundle extras = new Bundle();
                    extras.putSerializable("actionObject", action);
                    extras.putSerializable("modelChat", chat);
                    // Without a group here, the chat's stored group gives the company.
                    ModelGroup assignGroup = group != null ? group : AppComponent.Companion.getInstance().getGroupDao().getGroup(summary.getGroupId());
                    intent.putExtra("companyId", assignGroup.getCompanyId().toString());
                    intent.putExtra("groupId", summary.getGroupId().toString());
                    intent.putExtra("formId", summary.getFormId().toString());
                    intent.putExtra("answerId", summary.getAnswerId().toString());
                    intent.putExtra("chatId", chat.getChatId().toString());
                    intent.putExtras(extras);
                    // After the assignee screen starts, a SubmitFormActivity context is finished.
                    context.startActivity(intent);
                    if(context instanceof SubmitFormActivity){
                        ((SubmitFormActivity) context).finish();
                    }
                }
            }
        } else if (ValidationUtils.isTrue(canAct) && action.getActionType() != null && action.getActionType().equals("CURRENT_ASSIGNEE")) {
            // This branch only opens the picker with the assignees given at bind time. It queues
            // nothing itself.
            ContactPickerDialog.show(assignees, context.getResources().getString(R.string.Users_on_whom_action), true, null);
        } else if (ValidationUtils.isTrue(canAct) && action.getActionType() != null && action.getActionType().equals("MODIFY_STATUS") && action.getFields() == null) {
            if (action.getRemark()) {
                // When a remark is required, the prompt opens on the current activity and
                // ActionRemarkCallback submits the typed text. Otherwise submitAction runs at once
                // with a null remark, which leaves the remark unset.
                InputDialogFragment.showDialogOnCurrentActivity(new ActionRemarkCallback(this), action.getLocalisedActionText(), context.getString(R.string.please_enter_remarks));
            } else {
                ChatActionButtons.submitAction(context, action, chat, null);
            }
        } else if (ValidationUtils.isTrue(canAct) && action.getActionType() != null && action.getActionType().equals("TASK") && action.getFields() == null) {
            if (action.getRemark()) {
                // TASK runs the same queue, save and send steps as submitAction, written out
                // inline. When a remark is required, ActionRemarkSubmitter runs them once the text
                // is entered.
                InputDialogFragment.showDialog(new ActionRemarkSubmitter(this), context, action.getLocalisedActionText(), "Enter Remarks");
            } else {
                ActionValue actionValue = new ActionValue();
                actionValue.setValue(action.getValue());
                // The remark is set to null explicitly here, whereas submitAction skips setRemark
                // when there is no remark.
                actionValue.setRemark(null);
                actionValue.setActionType(action.getActionType());
                chat.setActionValue(actionValue);
                chat.setAction(action);
                // The chat is saved as QUEUED before it is sent, and a SubmitFormActivity context
                // is finished afterwards.
                chat.setStatus("QUEUED");
                AppComponent.Companion.getInstance().getChatDao().saveChat(chat);
                ChatMessageHelper.sendChat(chat, false);
                if (context instanceof SubmitFormActivity) {
                    ((SubmitFormActivity) context).finish();
                }
            }
        }
    }
}
