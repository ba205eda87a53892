/*
 * Binds a chat message's actions to a fixed row of seven button views and styles each one.
 * bindActionButtons gathers the chat's own actions plus a default edit and discard pair or an
 * update action, and drops the ones isActionVisible rejects. It hands the rest to the host and
 * sets up one view per action with setupActionButton, which attaches an ActionClickListener.
 * Styling picks fill or outline, text size and margins from the action's colour and display
 * configuration. submitAction and parseAndDeleteChat are the shared end points that the click
 * handlers call.
 */
package app.chat.actions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.callevik.android.enums.PaymentStates;
import com.callevik.android.models.Action;
import com.callevik.android.models.ActionButtonDisplayConfiguration;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.policeERP.R;

import di.AppComponent;

import app.actions.DeleteFormClickListener;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import app.util.ChatMessageHelper;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;

public class ChatActionButtons {

    /**
     * Supplied by the screen that shows the buttons: the DI component used for the form DAO, the
     * disposable container that owns the binding subscription, a receiver for the visible action
     * list, and a way to hide its loading indicator on error.
     */
    public interface ChatActionHost {
        AppComponent getComponent();

        CompositeDisposable getDisposables();

        void setActions(List<Action> actions);

        void hideLoading();
    }


    /**
     * buttonViews must hold at least seven views, because every slot from 0 to 6 is read. No
     * scheduler is applied, so the whole chain, including the form DAO lookup, runs on the calling
     * thread during subscribe.
     */
    public static void bindActionButtons(final ModelChat chat, final Context context, final ModelGroup group, final ModelGroupMember member, final ModelFormAnswerSummary summary, final boolean canAct, final ArrayList<String> assignees, final boolean rightMarginEnabled, final ChatActionHost host, final List<TextView> buttonViews, final boolean finishOnAction) {
        // The subscription is added to the host's CompositeDisposable, so disposing that container
        // cancels the binding.
        host.getDisposables().add(Observable.just(new ArrayList())
                .<ArrayList<Action>>map(list -> {
                    return addDefaultActions(chat, member, context, host, summary, list);
                })
                .flatMap(new VisibleActionsMapper(summary, member))
                .subscribe(new Consumer<List<Action>>() {
                    @Override
                    public void accept(List<Action> actions) {
                        host.setActions(actions);
                        // Slot i-1 shows the i-th visible action. For example, with three visible
                        // actions, slots 0 to 2 are shown and set up, and slots 3 to 6 are set to
                        // GONE. Actions after the seventh reach host.setActions but get no button.
                        for (int i = 1; i <= 7; i++) {
                            if (actions.size() > i - 1 && actions.get(i - 1) != null) {
                                buttonViews.get(i - 1).setVisibility(View.VISIBLE);
                                setupActionButton(buttonViews.get(i - 1), actions.get(i - 1), chat, group, summary, canAct, assignees, rightMarginEnabled, finishOnAction, context, host);
                            } else {
                                buttonViews.get(i - 1).setVisibility(View.GONE);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        // On failure the loading indicator is hidden and the error is printed, and
                        // the buttons keep the visibility they had.
                        host.hideLoading();
                        t.printStackTrace();
                    }
                }));
    }

    /**
     * The action value always carries the type and value, and a remark only when one is given. The
     * chat is saved through the DAO before ChatMessageHelper sends it, and a SubmitFormActivity
     * context is finished last.
     */
    static void submitAction(Context context, Action action, ModelChat chat, String remark) {
        ActionValue actionValue = new ActionValue();
        actionValue.setActionType(action.getActionType());
        actionValue.setValue(action.getValue());
        if (remark != null) {
            actionValue.setRemark(remark);
        }
        chat.setActionValue(actionValue);
        chat.setAction(action);
        chat.setStatus("QUEUED");
        AppComponent.Companion.getInstance().getChatDao().saveChat(chat);
        ChatMessageHelper.sendChat(chat, false);
        if (context instanceof SubmitFormActivity) {
            ((SubmitFormActivity) context).finish();
        }
    }

    /**
     * The chat text is read as a JSON form answer summary with the shared ObjectMapper. If parsing
     * throws, the delete listener is never built. Any exception, from parsing or from the delete,
     * is printed and logged rather than thrown.
     */
    public static void parseAndDeleteChat(ModelChat chat, Context context, boolean isDraft, boolean finishOnDelete) {
        try {
            ModelFormAnswerSummary summary = ApplicationFile.getInstance().getObjectMapper().readValue(chat.getText(), ModelFormAnswerSummary.class);
            DeleteFormClickListener listener = new DeleteFormClickListener(summary, chat, isDraft, finishOnDelete, context);
            listener.triggerClick();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.logException(e);
        }
    }


    /**
     * A TTL of 0 means no expiry. Any other TTL is compared with the current epoch milliseconds,
     * and an expired action is hidden even from users it lists. After that, a listed user id, a
     * matching role or AD_HOC makes the action visible. Example: TTL 0, no user ids, visibility
     * [ADMIN] and a member who is not an admin gives false.
     */
    public static boolean isActionVisible(Action action, ModelFormAnswerSummary summary, ModelGroupMember member) {
        if (action.getTTL() != 0 && action.getTTL() < System.currentTimeMillis()) {
            return false;
        }
        //users listed explicitly on the action can always see it
        if (action.getUserIds() != null) {
            if (action.getUserIds().contains(member.getUserId())) {
                return true;
            }
        }
        if (action.getVisibility() != null) {
            if (action.getVisibility().contains("INITIATOR")) {
                // INITIATOR matches when the member created the form answer that the summary
                // describes.
                if (member.getUserId().equals(summary.getCreatedBy())) {
                    return true;
                }
            }
            if (action.getVisibility().contains("ADMIN")) {
                if (member.isAdmin()) {
                    return true;
                }
            }
            if (action.getVisibility().contains("SUPERADMIN")) {
                if (member.isSuperAdmin()) {
                    return true;
                }
            }
            // AD_HOC shows the action to every member, once the TTL check has passed.
            if (action.getVisibility().contains("AD_HOC")) {
                return true;
            }

            // A visibility list whose roles the member does not match hides the action.
            return false;
        } else {
            return false;
        }
    }

    /**
     * Collects the chat's own actions and prepends "edit" and "discard" actions for a qualifying
     * draft or failed message, or otherwise an "update" action when the form allows it.
     */
    private static ArrayList addDefaultActions(ModelChat chat, ModelGroupMember member, Context context, ChatActionHost host, ModelFormAnswerSummary summary, ArrayList actions) {
        // The caller's list is changed in place and returned. The chat's own actions go in first,
        // so the defaults can be inserted ahead of them.
        if (ValidationUtils.hasItems(chat.getActions())) {
            actions.addAll(chat.getActions());
        }
        // Example: a DRAFT chat that exists on the server with actions [A, B] becomes [Edit,
        // Discard, A, B]. The same chat not yet on the server falls through to the update check.
        if (ValidationUtils.isNotNull(chat) && ValidationUtils.hasText(chat.getStatus())
                && (ValidationUtils.areEqual(chat.getStatus(), "DRAFT") || ValidationUtils.areEqual(chat.getStatus(), "SUBMISSION_FAILED"))
                && ValidationUtils.isTrue(ModelChat.isChatExistOnServer(chat))) {
            actions.add(0, Action.getEditActionButton(member.getUserId(), context));
            actions.add(1, Action.getDiscardActionButton(member.getUserId(), context));
        } else if (host.getComponent().getFormDao().isUpdatableById(summary.getFormId())) {
            actions.add(0, Action.getUpdateActionButton(member.getUserId(), context));
        }

        return actions;
    }

    /**
     * The three size styles differ only in text size: 18, 14 and 12 sp. With FlexboxLayout params
     * they also set margins of 15 dp left and 5 dp top and bottom, and a right margin of 15 dp or
     * 0 according to rightMarginEnabled. LinearLayout params are set back unchanged, and other
     * layout params keep their margins.
     */
    private static void applyLargeStyle(TextView actionButton, boolean rightMarginEnabled, Context context) {
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        if(actionButton.getLayoutParams() instanceof FlexboxLayout.LayoutParams){
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) actionButton.getLayoutParams();
            layoutParams.leftMargin = ViewUtilities.convertDpToPx(15, context);
            layoutParams.topMargin = ViewUtilities.convertDpToPx(5, context);
            layoutParams.bottomMargin = ViewUtilities.convertDpToPx(5, context);
            if (rightMarginEnabled) {
                layoutParams.rightMargin = ViewUtilities.convertDpToPx(15, context);
            } else {
                layoutParams.rightMargin = ViewUtilities.convertDpToPx(0, context);
            }
            actionButton.setLayoutParams(layoutParams);
        }else if(actionButton.getLayoutParams() instanceof LinearLayout.LayoutParams){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) actionButton.getLayoutParams();
            actionButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * Used for REGULAR, for unknown or missing sizes, and whenever the action has no colour or no
     * display configuration.
     */
    private static void applyMediumStyle(TextView actionButton, boolean rightMarginEnabled, Context context) {
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        if(actionButton.getLayoutParams() instanceof FlexboxLayout.LayoutParams){
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) actionButton.getLayoutParams();
            layoutParams.leftMargin = ViewUtilities.convertDpToPx(15, context);
            layoutParams.topMargin = ViewUtilities.convertDpToPx(5, context);
            layoutParams.bottomMargin = ViewUtilities.convertDpToPx(5, context);
            if (rightMarginEnabled) {
                layoutParams.rightMargin = ViewUtilities.convertDpToPx(15, context);
            } else {
                layoutParams.rightMargin = ViewUtilities.convertDpToPx(0, context);
            }
            actionButton.setLayoutParams(layoutParams);
        }else if(actionButton.getLayoutParams() instanceof LinearLayout.LayoutParams){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) actionButton.getLayoutParams();
            actionButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * Chosen only for the size SMALL in the display configuration of a coloured action.
     */
    private static void applySmallStyle(TextView actionButton, boolean rightMarginEnabled, Context context) {
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        if(actionButton.getLayoutParams() instanceof FlexboxLayout.LayoutParams){
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) actionButton.getLayoutParams();
            layoutParams.leftMargin = ViewUtilities.convertDpToPx(15, context);
            layoutParams.topMargin = ViewUtilities.convertDpToPx(5, context);
            layoutParams.bottomMargin = ViewUtilities.convertDpToPx(5, context);
            if (rightMarginEnabled) {
                layoutParams.rightMargin = ViewUtilities.convertDpToPx(15, context);
            } else {
                layoutParams.rightMargin = ViewUtilities.convertDpToPx(0, context);
            }
            actionButton.setLayoutParams(layoutParams);
        }else if(actionButton.getLayoutParams() instanceof LinearLayout.LayoutParams){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) actionButton.getLayoutParams();
            actionButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sets the text, the click handler and the view id, then the icon tint, the background and the
     * size. The listener and all resource lookups use baseContext instead of the given context. A
     * colour string that Color.parseColor cannot read throws IllegalArgumentException out of this
     * method.
     */
    public static void setupActionButton(TextView actionButton, Action action, ModelChat chat, ModelGroup group, ModelFormAnswerSummary summary, boolean canAct, ArrayList<String> assignees, boolean rightMarginEnabled, boolean finishOnAction, Context context, ChatActionHost host) {
        Context baseContext = ViewUtilities.unwrapBaseContext(context);
        actionButton.setText(action.getLocalisedActionText());
        actionButton.setOnClickListener(new ActionClickListener(action, chat, baseContext, canAct, host, finishOnAction, group, summary, assignees));
        // The id depends only on the action text, so two actions with the same text get the same
        // view id.
        actionButton.setId(AppUtils.sha256(action.getActionText()).intValue());

        // Only the start drawable is set, and the loop tints whichever compound drawables are
        // non-null.
        if (ValidationUtils.isValidResId(action.getDrawableStart())) {
            actionButton.setCompoundDrawablesWithIntrinsicBounds(action.getDrawableStart(), 0, 0, 0);
            for (Drawable drawable : actionButton.getCompoundDrawables()) {
                if (drawable != null) {
                    // Full-form edit buttons get a white icon to match their filled background.
                    // All other icons take the action colour, or the accent colour when none is set.
                    if (action.isEditFullForm()) {
                        drawable.setColorFilter(ContextCompat.getColor(baseContext, R.color.white), PorterDuff.Mode.SRC_ATOP);
                    } else if (action.getColor() != null) {
                        drawable.setColorFilter(Color.parseColor(action.getColor()), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        drawable.setColorFilter(ContextCompat.getColor(baseContext, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                    }
                }
            }
        }

        // This one drawable with 5 dp corners becomes the button background in every style branch
        // below.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(ViewUtilities.convertDpToPx(5, baseContext));

        // For a coloured action, the fill type FILLED gives a solid background with white text,
        // while UNFILLED, any other value or no value gives an outline. The size LARGE, REGULAR or
        // SMALL picks the style, and any other value gives medium.
        if (action.getColor() != null) {
            if (ValidationUtils.isNotNull(action.getActionButtonDisplayConfiguration())) {
                ActionButtonDisplayConfiguration actionButtonDisplayConfiguration = action.getActionButtonDisplayConfiguration();
                if (ValidationUtils.hasText(actionButtonDisplayConfiguration.getFillType())) {
                    switch (actionButtonDisplayConfiguration.getFillType()){
                        case "FILLED":{
                            gradientDrawable.setColor(Color.parseColor(action.getColor()));
                            actionButton.setBackground(gradientDrawable);
                            actionButton.setTextColor(baseContext.getResources().getColor(R.color.white));
                            break;
                        }
                        case "UNFILLED":
                        default:{
                            applyOutlineStyle(baseContext, actionButton, action, gradientDrawable);
                            break;
                        }

                    }
                } else {
                    applyOutlineStyle(baseContext, actionButton, action, gradientDrawable);
                }
                if (ValidationUtils.hasText(actionButtonDisplayConfiguration.getSize())) {
                    switch (actionButtonDisplayConfiguration.getSize()){
                        case "LARGE":{
                            applyLargeStyle(actionButton,rightMarginEnabled,baseContext);
                            break;
                        }
                        case "REGULAR":{
                            applyMediumStyle(actionButton,rightMarginEnabled,baseContext);
                            break;
                        }
                        case "SMALL":{
                            applySmallStyle(actionButton,rightMarginEnabled,baseContext);
                            break;
                        }
                        default:{
                            applyMediumStyle(actionButton,rightMarginEnabled,baseContext);
                            break;
                        }

                    }
                } else {
                    applyMediumStyle(actionButton,rightMarginEnabled,baseContext);
                }
            } else {
                //no display configuration on the action
                if(action.isEditFullForm()) {
                    // Without a display configuration, full-form edit buttons are filled as for
                    // FILLED, and every other coloured action is outlined. Both use the medium
                    // size.
                    gradientDrawable.setColor(Color.parseColor(action.getColor()));
                    actionButton.setBackground(gradientDrawable);
                    actionButton.setTextColor(baseContext.getResources().getColor(R.color.white));
                }else{
                    applyOutlineStyle(baseContext, actionButton, action, gradientDrawable);
                }
                applyMediumStyle(actionButton,rightMarginEnabled,baseContext);

            }
        } else {
            // Without a colour, the button is outlined in the accent colour with accent text,
            // which matches the accent tint given to its icon.
            gradientDrawable.setColor(ContextCompat.getColor(baseContext, R.color.transparent));
            gradientDrawable.setStroke(ViewUtilities.convertDpToPx(1, baseContext), ContextCompat.getColor(baseContext, R.color.colorAccent));
            actionButton.setBackground(gradientDrawable);
            applyMediumStyle(actionButton, rightMarginEnabled, baseContext);
            actionButton.setTextColor(ContextCompat.getColor(baseContext, R.color.colorAccent));
        }

        // A payment button whose payment is still pending becomes a refresh button. Recolouring
        // the gradient changes the visible fill, because every branch above set this drawable as
        // the background. The text colour from those branches is kept.
        if (action.isPaymentActionButton() && chat.getPaymentStatus()!=null && chat.getPaymentStatus().equals(PaymentStates.PENDING.toString())){
            actionButton.setText(R.string.refresh_payment_status);
            gradientDrawable.setColor(ContextCompat.getColor(baseContext, R.color.Yellow500));
        }

    }

    /**
     * Gives a transparent fill, a 1 dp stroke and text in the action's colour. Callers reach it
     * only when the action has a colour.
     */
    private static void applyOutlineStyle(Context context, TextView actionButton, Action action, GradientDrawable gradientDrawable) {
        gradientDrawable.setColor(ContextCompat.getColor(context, R.color.transparent));
        gradientDrawable.setStroke(ViewUtilities.convertDpToPx(1, context), Color.parseColor(action.getColor()));
        actionButton.setBackground(gradientDrawable);
        actionButton.setTextColor(Color.parseColor(action.getColor()));
    }
}
