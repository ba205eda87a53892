/*
 * Builds and shows the app's card-style dialogs. Each public method fills a CardConfigBuilder with
 * text, spans, button configurations, an icon and callbacks. It then either returns the builder or
 * passes it to ConfirmBoxDialogFragment.newInstance, with a FragmentManager taken from the
 * activity, the tile-adapter callbacks or the form-action listener. Popups described by a server
 * PopupConfiguration share buildPopupDialog, which maps the configured image name to a drawable
 * through applyDialogIcon. Confirming a form dialog goes through sendFormAnswer. The
 * reset-password path reads the company sign-in order from MasterPreferences and opens
 * forgot-password for phone or email, or first asks the user to choose when both are configured.
 */
package com.callevik.android.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import app.callbacks.Callback;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment.DismissCallback;
import app.callbacks.IntCallback;
import app.callbacks.ProcessCallback;
import di.AppComponent;
import app.formfields.CardConfigBuilder;
import app.navigation.ActivityNavigator;
import app.navigation.MasterPreferences;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.SendChatJob;
import com.callevik.android.adapters.NavigationTileAdapter;
import com.callevik.android.enums.PaymentStates;
import com.callevik.android.models.Action;
import com.callevik.android.models.ButtonConfiguration;
import com.callevik.android.models.CompanyAuthConfig;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.PopupConfiguration;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.models.TitleDisplayConfiguration;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.android.ui.chat.ChatActionsBottomSheet;
import com.callevik.android.ui.chat.PaymentHelper;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds only static helpers and keeps no fields; every method creates its own CardConfigBuilder,
 * so two dialogs never share a configuration object.
 */
public class DialogHelper {
    /**
     * Returns the location prompt without showing it. A formFieldType of 1333 selects the field
     * wording and any other value selects the image wording. The Cancel secondary button is added
     * only when isPopup is true. The ResourceType suppression is needed because colors are read
     * with getString on color resource ids.
     */
    @SuppressLint("ResourceType")
    public static CardConfigBuilder buildLocationRequiredDialog(Context context, int formFieldType, boolean isPopup){
        String title = formFieldType ==1333 ? context.getString(R.string.why_we_need_location_for_this_field):
                context.getString(R.string.why_we_need_location_in_this_image);
        String subtitle = context.getString(R.string.admin_of_this_process_has_made_location_mandatory_for_this_field_please_contact_admin_for_any_queries);
        String primaryButtonText = context.getString(R.string.activate_location);
        String secondaryButtonText = context.getString(R.string.cancel);

        // Colors go to CardConfigBuilder as strings, and sizes go as names such as "Medium" and
        // "Small"; empty strings leave those slots unset.
        TextConfiguration titleConfig = CardConfigBuilder.createTextConfiguration(context.getString(R.color.colorTextPrimary), "Medium", "", "");
        TextConfiguration subtitleConfig = CardConfigBuilder.createTextConfiguration(context.getString(R.color.GreyAlpha80), "Extra_Small_Small", "", "");
        ButtonConfiguration primaryButtonConfig = CardConfigBuilder.createButtonConfiguration(primaryButtonText, context.getString(R.color.Purple600), "", "", 0, "Small");
        ButtonConfiguration secButtonConfig = CardConfigBuilder.createButtonConfiguration(secondaryButtonText, context.getString(R.color.colorTertiary), "", "", 0, "Small");



        CardConfigBuilder cardConfigBuilder = new CardConfigBuilder()
                .setTitleWithConfig(title,titleConfig)
                .setTextWithConfig(subtitle, subtitleConfig)
                .setPrimaryButton(primaryButtonConfig)
                .setDividerVisible(false);

        if (isPopup)
            cardConfigBuilder.setSecondaryButton(secButtonConfig);

        cardConfigBuilder.setIcon(R.drawable.ic_reset_password_dialog, 60, 60);

        return cardConfigBuilder;
    }

    /**
     * Turns a PopupConfiguration into a builder without showing it. Each piece is applied only
     * when present, so absent pieces keep the builder's defaults. When a title configuration
     * exists, the same localised title is set a second time together with that style. The
     * description is handled the same way.
     */
    private static CardConfigBuilder buildPopupDialog(Context context, PopupConfiguration popupConfiguration) {
        CardConfigBuilder cardConfigBuilder = new CardConfigBuilder();

        if (ValidationUtils.isNotNull(popupConfiguration.getContainerConfiguration()))
            cardConfigBuilder.setContainer(popupConfiguration.getContainerConfiguration());

        if (ValidationUtils.hasText(popupConfiguration.getLocalisedTitle()))
            cardConfigBuilder.setTitle(popupConfiguration.getLocalisedTitle());

        if (ValidationUtils.isNotNull(popupConfiguration.getTitleConfiguration()))
            cardConfigBuilder.setTitleWithConfig(popupConfiguration.getLocalisedTitle(), popupConfiguration.getTitleConfiguration());

        if (ValidationUtils.hasText(popupConfiguration.getLocalisedDescription()))
            cardConfigBuilder.setText(popupConfiguration.getLocalisedDescription());

        if (ValidationUtils.isNotNull(popupConfiguration.getDescriptionConfiguration()))
            cardConfigBuilder.setTextWithConfig(popupConfiguration.getLocalisedDescription(), popupConfiguration.getDescriptionConfiguration());

        // An icon is set only when the whole chain of image container, background configuration
        // and non-empty image name is present; otherwise the card has no icon.
        if (ValidationUtils.isNotNull(popupConfiguration.getImageContainerConfig()) &&
                ValidationUtils.isNotNull(popupConfiguration.getImageContainerConfig().getBackgroundConfiguration()) &&
                ValidationUtils.hasText(popupConfiguration.getImageContainerConfig().getBackgroundConfiguration().getImageName()))
            applyDialogIcon(cardConfigBuilder, popupConfiguration.getImageContainerConfig().getBackgroundConfiguration().getImageName());

        // The dismiss duration is narrowed to int by the cast before it reaches the builder.
        cardConfigBuilder.setDividerVisible(popupConfiguration.isCanceledOnTouchOutside())
                .setAutoDismiss(popupConfiguration.isShouldAutoDismiss())
                .setAutoDismissMillis((int) popupConfiguration.getDismissDurationInMiliseconds());
        // Only the plain Cancel action text is decided here; buttons from the configuration are
        // attached by the callers after this returns.
        if (popupConfiguration.isShowCancelButton())
            cardConfigBuilder.setActionText(context.getString(R.string.cancel));

        return cardConfigBuilder;
    }


    /**
     * Returns a locked error card with Retry as the primary button, Close as the secondary button
     * and a 150 by 150 icon. No state handler is attached here. The description must be non-null,
     * because its length bounds both spans; an empty description gives zero-length spans.
     */
    @SuppressLint("ResourceType")
    public static CardConfigBuilder buildErrorDialog(BaseActivity2 activity, String title, String description, String subtitle) {
        Spannable wordtoSpan = new SpannableString(description);
        // Both spans cover the whole description from index 0 to its length, so the entire text is
        // drawn in Red500.
        wordtoSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, description.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.Red500)), 0, description.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String primaryButtonText = activity.getString(R.string.retry);
        String secondaryButtonText = activity.getString(R.string.close);

        ButtonConfiguration primaryButtonConfig = CardConfigBuilder.createButtonConfiguration(primaryButtonText, activity.getString(R.color.White), activity.getString(R.color.Pink500),"", 0, "Small");
        ButtonConfiguration secButtonConfig = CardConfigBuilder.createButtonConfiguration(secondaryButtonText, activity.getString(R.color.Pink500), "", activity.getString(R.color.Pink500), 0, "Small");

        return new CardConfigBuilder()
                .setSpannedText(wordtoSpan)
                .setText(subtitle)
                .setPrimaryButton(primaryButtonConfig)
                .setSecondaryButton(secButtonConfig)
                .setIcon(R.drawable.ic_account_expired_error_message, 150, 150)
                .setLocked(true)
                .setDividerVisible(false);
    }

    // builds a permission settings dialog that opens the app's Settings page when the user has denied location permission
    public static CardConfigBuilder buildPermissionSettingsDialog(Context context, int resId, Boolean isPopup) {
        // isPopup is a Boolean object, so it must not be null: the if below unboxes it. The resId
        // argument is not read in this method.
        String title = context.getString(R.string.permissions_required);
        String text = context.getString(R.string.location_permissions_are_denied_tap_settings_permissions_location_and_allow_all_permissions_to_proceed);
        String primaryText = context.getString(R.string.settings);
        String secondaryText = context.getString(R.string.cancel);

        // Bolds the whole title; it is shown through the spanned-text slot rather than as a plain
        // title.
        Spannable wordtoSpan = new SpannableString(title);
        wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        CardConfigBuilder cardConfigBuilder = new CardConfigBuilder()
                .setSpannedText(wordtoSpan)
                .setText(text)
                .setSecondaryText(primaryText)
                .setStateHandler(new Callback() {
                    @Override
                    public void onComplete() {
                        // The intent opens this app's details page in system Settings through a
                        // "package:" URI built from the package name. FLAG_ACTIVITY_NEW_TASK is
                        // required because the activity is started from the application context,
                        // not from an activity.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + ApplicationFile.getInstance().getApplicationContext().getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ApplicationFile.getInstance().getApplicationContext().startActivity(intent);
                    }
                })
                .setDividerVisible(false);

        // Cancel appears only in popup mode; otherwise the card offers only the Settings text.
        if (isPopup)
            cardConfigBuilder.setActionText(secondaryText);
        return cardConfigBuilder;
    }

    /**
     * Builds an answer whose only entry is clientTimeZone, tagged with the form id and group id.
     * It is delivered to the tile-adapter callbacks if they are present, otherwise to the
     * listener; with neither, nothing is sent. Any Throwable from the receiver is printed and
     * swallowed, so a failing handler does not propagate out of the dialog's confirm callback.
     */
    private static void sendFormAnswer(ModelForm modelForm,  NavigationTileAdapter.TileAdapterCallbacks callbacks, ChatActionsBottomSheet.FormActionListener listener){
        LinkedHashMap<String, Object> answerMap = new LinkedHashMap<>();
        // The short, non-daylight name of the default zone is used, so America/Los_Angeles gives
        // "PST" even during summer time.
        answerMap.put("clientTimeZone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        ModelFormAnswer answer = new ModelFormAnswer(answerMap, modelForm.getFormId(), modelForm.getGroupId());
        try {
            if (ValidationUtils.isNotNull(callbacks))
                callbacks.onFormAnswered(modelForm, answer);
            else if (ValidationUtils.isNotNull(listener))
                listener.onFormAnswered(modelForm, answer);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * Reads only the first sign-in entry. "EMAIL" passes true as the last flag of
     * openForgetPassword, "PHONE" passes true as the second-to-last flag, and any other value
     * opens nothing. The list must have at least one element, since get(0) is called unguarded.
     */
    private static void openContactVerification(List<String> signInOrder, Context context){
        if (ValidationUtils.hasText(signInOrder.get(0))) {
            if (signInOrder.get(0).equals("EMAIL"))
                new ActivityNavigator().openForgetPassword(context, false, false, false, true);
            else if (signInOrder.get(0).equals("PHONE"))
                new ActivityNavigator().openForgetPassword(context, false, false, true, false);
        }
    }

    /**
     * Matching is exact and case-sensitive. "CONFIRMATION" and any unknown name both resolve to
     * the same exclamation drawable, always at 60 by 60. The caller ensures imageName has text, so
     * the switch never sees null.
     */
    private static void applyDialogIcon(CardConfigBuilder cardConfigBuilder, String imageName){
        switch (imageName){
            case "SUCCESS":
                cardConfigBuilder.setIcon(R.drawable.success_dialog_icon, 60, 60);
                break;
            case "CONFIRMATION_DARK":
                cardConfigBuilder.setIcon(R.drawable.exclamation_icon_dark_mode, 60, 60);
                break;
            case "CONFIRMATION":
                cardConfigBuilder.setIcon(R.drawable.exclamation_icon, 60, 60);
                break;
            case "ERROR":
                cardConfigBuilder.setIcon(R.drawable.ic_error, 60, 60);
                break;
            default:
                cardConfigBuilder.setIcon(R.drawable.exclamation_icon, 60, 60);
                break;
        }
    }

    /**
     * Shows a single-button confirmation built from the form's confirmation field: the alt text is
     * the body and the action's localised text is the button label. Pressing the button sends the
     * time-zone answer through sendFormAnswer. The form setting, the confirmation field config and
     * its button configuration must all be non-null.
     */
    @SuppressLint("ResourceType")
    public static void showConfirmationDialog(Context context, ModelForm modelForm, NavigationTileAdapter.TileAdapterCallbacks callbacks, ChatActionsBottomSheet.FormActionListener listener){
        TitleDisplayConfiguration confirmationFieldConfig = modelForm.getFormSetting().getConfirmationFieldConfig();
        Action actionConfig = confirmationFieldConfig.getButtonConfiguration();
        String localisedAltText = confirmationFieldConfig.getLocalisedAltText();
        String localisedText = actionConfig.getLocalisedActionText();

        // The fill type falls back to "FILLED" when there is no display configuration or its fill
        // type is empty.
        String fillType = (ValidationUtils.isNotNull(actionConfig.getActionButtonDisplayConfiguration()) && ValidationUtils.hasText(actionConfig.getActionButtonDisplayConfiguration().getFillType()))
                ? actionConfig.getActionButtonDisplayConfiguration().getFillType()
                : "FILLED";

        String bckgColor = "";
        String textColor = "";
        String borderColor = "";
        // FILLED puts white in bckgColor and the action color in textColor. UNFILLED puts the
        // action color in bckgColor and borderColor. Any other fill type leaves all three as empty
        // strings.
        if (fillType.equals("FILLED")){
            bckgColor = context.getString(R.color.white);
            textColor = actionConfig.getColor();
        }else if (fillType.equals("UNFILLED")){
            textColor = context.getString(R.color.transparent);
            bckgColor = actionConfig.getColor();
            borderColor = actionConfig.getColor();
        }
        ButtonConfiguration primaryButtonConfig = CardConfigBuilder.createButtonConfiguration(localisedText, bckgColor, textColor,borderColor, 0, "Small");
        CardConfigBuilder cardConfigBuilder = new CardConfigBuilder()
                .setText(localisedAltText)
                .setVisible(true)
                .setDividerVisible(false)
                .setPrimaryButton(primaryButtonConfig)
                .setIcon(R.drawable.exclamation_icon, 60, 60)
                .setStateHandler(new Callback() {
                    @Override
                    public void onComplete() {
                        sendFormAnswer(modelForm, callbacks, listener);
                    }
                });
        // The tile-adapter callbacks take precedence over the listener, in the same order
        // sendFormAnswer uses. If both are null, null is handed to newInstance.
        FragmentManager fm = null;
        if (ValidationUtils.isNotNull(callbacks))
            fm = callbacks.getSupportFragmentManager();
        else if (ValidationUtils.isNotNull(listener))
            fm = listener.getFragmentManager();
        ConfirmBoxDialogFragment.newInstance(cardConfigBuilder, fm, "");
    }

    /**
     * Works like showConfirmationDialog but takes its content from a PopupConfiguration. Only the
     * first configured button is used. The handler that sends the answer is attached only when
     * that button exists, so a popup with no buttons sends no answer from here.
     */
    public static void showPopupConfirmation(Context context, PopupConfiguration popupConfiguration, ModelForm modelForm, NavigationTileAdapter.TileAdapterCallbacks callbacks, ChatActionsBottomSheet.FormActionListener listener){
        CardConfigBuilder builder = buildPopupDialog(context, popupConfiguration);

        // hasItems is checked before get(0), so an empty button list skips the block instead of
        // throwing.
        if (ValidationUtils.hasItems(popupConfiguration.getButtonsConfig()) && ValidationUtils.isNotNull(popupConfiguration.getButtonsConfig().get(0)))
            builder.setPrimaryButton(popupConfiguration.getButtonsConfig().get(0))
                    .setStateHandler(new Callback() {
                        @Override
                        public void onComplete() {
                            sendFormAnswer(modelForm, callbacks, listener);
                        }
                    });

        FragmentManager fm = null;
        if (ValidationUtils.isNotNull(callbacks))
            fm = callbacks.getSupportFragmentManager();
        else if (ValidationUtils.isNotNull(listener))
            fm = listener.getFragmentManager();

        ConfirmBoxDialogFragment.newInstance(builder,fm, "");
    }

    /**
     * The first configured button runs callbacks.onConfirm. Without buttons, no handler is
     * attached and onConfirm is not called from this dialog.
     */
    public static void showPopupWithCallback(Context context, PopupConfiguration popupConfiguration, SubmitFormActivity.ConfirmCallback callbacks){
        CardConfigBuilder builder = buildPopupDialog(context, popupConfiguration);

        if (ValidationUtils.hasItems(popupConfiguration.getButtonsConfig()) && ValidationUtils.isNotNull(popupConfiguration.getButtonsConfig().get(0)))
            builder.setPrimaryButton(popupConfiguration.getButtonsConfig().get(0))
                    .setStateHandler(new Callback() {
                        @Override
                        public void onComplete() {
                            callbacks.onConfirm();
                        }
                    });

        // context must be a BaseActivity2, because its fragment manager is obtained through this
        // cast; any other Context type throws ClassCastException.
        ConfirmBoxDialogFragment.newInstance(builder, ((BaseActivity2) context).getSupportFragmentManager(), "");
    }


    /**
     * Offers two choices, phone first and email second. The choice callback depends on that order:
     * position 0 opens forgot-password with the phone flag, position 1 with the email flag, and
     * any other position does nothing.
     */
    private static void showOtpChannelDialog(FragmentManager fm, Context ctx, MasterPreferences session){
        // Creating Models for Application Dialog
        String title = ctx.getString(R.string.where_do_you_want_to_receive_the_otp);
        Spannable wordtoSpan = new SpannableString(title);
        wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        String modelSelected = ctx.getString(R.string.confirm);
        String cancelAction = ctx.getString(R.string.cancel);
        // The stored phone number and email are formatted into the string resources' placeholders,
        // so each choice label shows the user's own contact value.
        String phone = ctx.getString(R.string.your_mobile_number, session.getLoggedInUserPhone());
        String email = ctx.getString(R.string.your_email_id, session.getLoggedInUserEmail());
        ArrayList<String> tags = new ArrayList<>();
        tags.add(phone);
        tags.add(email);

        CardConfigBuilder cardConfigBuilder = new CardConfigBuilder()
                .setSpannedText(wordtoSpan)
                .setChoices(tags)
                .setMinHeight(ViewUtilities.convertDpToPx(200.0f, ctx))
                .setSecondaryText(modelSelected)
                .setActionText(cancelAction)
                .setChoiceCallback(new IntCallback() {
                    @Override
                    public void onSelected(int position) {
                        if (position == 0) {
                            new ActivityNavigator().openForgetPassword(ctx, false, false, true, false);
                        } else if(position == 1) {
                            new ActivityNavigator().openForgetPassword(ctx, false, false, false, true);
                        }
                    }
                });


        ConfirmBoxDialogFragment.newInstance(cardConfigBuilder, fm, "");
    }

    /**
     * Shows the channel picker only when the first two entries are PHONE and EMAIL, in either
     * order. Pairs such as PHONE, PHONE or any other values show nothing. The list needs at least
     * two elements, because index 1 is read; startSignInFlow calls this only when the size is
     * exactly 2.
     */
    private static void showOtpChoiceIfBoth(List<String> signInOrder, FragmentManager fm, Context ctx, MasterPreferences session){
        if (ValidationUtils.hasText(signInOrder.get(0)) && ValidationUtils.hasText(signInOrder.get(1))) {
            if ((signInOrder.get(0).equals("PHONE") && signInOrder.get(1).equals("EMAIL")) || (signInOrder.get(0).equals("EMAIL") && signInOrder.get(1).equals("PHONE"))) {
                showOtpChannelDialog(fm, ctx, session);
            }
        }
    }

    /**
     * Shows a brief error card with the field's alt text and the error icon, and hides its
     * countdown text. It has no buttons and no state handler.
     */
    @SuppressLint("ResourceType")
    public static void showErrorToast(BaseActivity activity, TitleDisplayConfiguration errorFieldConfig){
        String localisedAltText = errorFieldConfig.getLocalisedAltText();
        // These are the same autoDismiss and autoDismissMillis slots that buildPopupDialog fills with
        // auto-dismiss and its duration; here the duration is 3000.
        ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder()
                .setText(localisedAltText)
                .setAutoDismiss(true)
                .setAutoDismissMillis(3000)
                .setCountdownTextVisible(false)
                .setIcon(R.drawable.ic_error, 60, 60), activity.getSupportFragmentManager(), "");
    }

    /**
     * Shows a configured popup with the countdown text hidden. Auto-dismiss and its duration still
     * come from the configuration, and no buttons or handlers are added.
     */
    public static void showPopupNoDismiss(BaseActivity activity, PopupConfiguration popupConfiguration){
        CardConfigBuilder builder = buildPopupDialog(activity, popupConfiguration);
        builder.setCountdownTextVisible(false);
        ConfirmBoxDialogFragment.newInstance(builder, activity.getSupportFragmentManager(), "");
    }

    /**
     * Tells whether startSignInFlow will show the channel picker. It returns true only for a
     * session with a company id whose sign-in order is exactly two entries, PHONE then EMAIL or
     * EMAIL then PHONE. For example, ["EMAIL","PHONE"] returns true, while ["EMAIL"] or a missing
     * company config returns false. Putting the literal first in each equals call keeps null
     * entries from throwing.
     */
    private static boolean showsOtpChoice(MasterPreferences session) {
        if (!ValidationUtils.hasText(session.getCompanyId()) || !ValidationUtils.isNotNull(session.getModelCompanyConfig()))
            return false;
        CompanyAuthConfig authConfig = session.getModelCompanyConfig().getCompanyAuthConfig();
        if (!ValidationUtils.isNotNull(authConfig) || !ValidationUtils.hasItems(authConfig.getSignInOrder()))
            return false;
        List<String> order = authConfig.getSignInOrder();
        return order.size() == 2 && (("PHONE".equals(order.get(0)) && "EMAIL".equals(order.get(1))) || ("EMAIL".equals(order.get(0)) && "PHONE".equals(order.get(1))));
    }

    /**
     * The session is read once, when the dialog is built, and the Reset handler uses that same
     * MasterPreferences instance.
     */
    public static void showResetPasswordDialog(Context ctx, FragmentManager fm, boolean isInHub) {
        MasterPreferences session = ApplicationFile.getInstance().getSession();
        String title = ctx.getString(R.string.are_you_sure_you_want_to_reset_your_password);
        String modelSelected = ctx.getString(R.string.reset);
        String cancelAction = ctx.getString(R.string.cancel);

        // Create Dialog for Reset Password
        CardConfigBuilder cardConfigBuilder = new CardConfigBuilder()
                .setTitle(title)
                .setSecondaryText(modelSelected)
                .setActionText(cancelAction)
                .setIcon(R.drawable.exclamation_icon, 60, 60)
                .setStateHandler(new Callback() {
                    @Override
                    public void onComplete() {
                        startSignInFlow(ctx, fm, session);

                        // When opened from the hub, the host activity finishes right after the
                        // sign-in flow starts. It does not finish when the channel picker is
                        // shown, because the picker is still waiting for the user's choice. In
                        // that case ctx must be an Activity for the cast.
                        if (isInHub && !showsOtpChoice(session)) {
                            ((Activity) ctx).finish();
                        }
                    }
                });

        ConfirmBoxDialogFragment.newInstance(
                cardConfigBuilder,
                fm,
                "");
    }

    /**
     * Shows a locked payment result card. The payment status is read from the answer reloaded
     * through the form-answer DAO by answer id, not from the status on the passed formAnswer. The
     * record must exist, since its status is read without a null check.
     */
    @SuppressLint("ResourceType")
    public static void showPaymentResult(BaseActivity2 activity, String txnId, ModelFormAnswer formAnswer){
        String title = activity.getString(R.string.payment_completed_successfully);
        // For example, txnId "T1" gives the transaction-id label, ": T1", a blank line and the
        // thank-you text. A null txnId gives only the thank-you text.
        String subtitle = txnId != null ? (activity.getString(R.string.txn_id) + ": " + txnId + "\n \n" + activity.getString(R.string.thank_you_for_making_payment)) :
                activity.getString(R.string.thank_you_for_making_payment);

        String positiveText = activity.getString(R.string.close);

        ModelFormAnswer answer = AppComponent.Companion.getInstance().getFormAnswerDao().findByAnswerId(formAnswer.getAnswerId());
        ButtonConfiguration primaryButtonConfig = CardConfigBuilder.createButtonConfiguration(positiveText, activity.getString(R.color.White), activity.getString(R.color.Pink500),"", 0, "Small");
        CardConfigBuilder cardConfigBuilder = new CardConfigBuilder()
                .setTitle(title)
                .setText(subtitle)
                .setPrimaryButton(primaryButtonConfig)
                .setPaddingBottom(R.raw.success_animation_short)
                .setLocked(true)
                .setDividerVisible(false);

        // Only a status equal to PENDING.toString() switches to the pending layout. That layout
        // has a yellow title, replacement body text, a refund note, a fetch-status button that
        // calls PaymentHelper.checkPaymentAction, and a "close and check later" button. Any other
        // status, including null, keeps the success layout.
        if (answer.getPaymentStatus()!= null && answer.getPaymentStatus().equals(PaymentStates.PENDING.toString())){
            String pendingTitle = activity.getString(R.string.payment_pending);
            String fetchStatusText = activity.getString(R.string.fetch_latest_status);
            ButtonConfiguration fetchStatusButton = CardConfigBuilder.createButtonConfiguration(fetchStatusText, activity.getString(R.color.White), activity.getString(R.color.Pink500),"", 0, "Small");
            cardConfigBuilder.setTitleWithConfig(pendingTitle, CardConfigBuilder.createTextConfiguration(activity.getString(R.color.Yellow500) , "Medium", "", ""))
                    .setText(activity.getString(R.string.no_response_received_from_payment_service_provider_we_will_update_the_status_and_notify_you_once_we_receive_the_latest_status_from_payment_service_provider))
                    .setSubtitle(activity.getString(R.string.important_in_case_status_is_updated_to_failed_payment_any_money_debited_will_be_refunded_back_to_your_account_in_5_6_working_days))
                    .setPrimaryButton(fetchStatusButton)
                    .setPaddingBottom(R.raw.loader_anim_new)
                    .setElevation(-1)
                    .setStateHandler(new Callback() {
                        @Override
                        public void onComplete() {
                            PaymentHelper.checkPaymentAction(activity);
                        }
                    });
            ButtonConfiguration secondaryButton = CardConfigBuilder.createButtonConfiguration(activity.getString(R.string.close_and_check_later), activity.getString(R.color.Pink500), "", activity.getString(R.color.Pink500), 0, "Small");
            cardConfigBuilder.setSecondaryButton(secondaryButton)
                    .setEventHandler(new DismissCallback() {
                        @Override
                        public void onDismiss() {
                            if (activity instanceof SubmitFormActivity)
                                activity.finish();
                        }
                    });

        }else
            cardConfigBuilder.setStateHandler(new Callback() {
                @Override
                public void onComplete() {
                    if (activity instanceof SubmitFormActivity)
                        activity.finish();
                }
            });

        ConfirmBoxDialogFragment.newInstance(cardConfigBuilder, activity.getSupportFragmentManager(), "");
    }

    /**
     * message is a string resource id for the body text. Unlike buildPermissionSettingsDialog,
     * this shows the dialog immediately and always includes the Not now action. ctx must be a
     * BaseActivity2, since its fragment manager is taken by cast. isBottomVisible is passed to
     * setDividerVisible.
     */
    public static void showPermissionRationale(Context ctx, int message, boolean isBottomVisible){

        String title = ctx.getString(R.string.permissions_required);
        String text = ctx.getString(message);
        String primaryText = ctx.getString(R.string.settings);
        String secondaryText = ctx.getString(R.string.not_now);
        Spannable wordtoSpan = new SpannableString(title);
        wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        CardConfigBuilder cardConfigBuilder = new CardConfigBuilder()
                .setSpannedText(wordtoSpan)
                .setText(text)
                .setSecondaryText(primaryText)
                .setActionText(secondaryText)
                .setStateHandler(new Callback() {
                    @Override
                    public void onComplete() {
                        // Builds the same application-details intent as
                        // buildPermissionSettingsDialog; NEW_TASK is required because it is
                        // started from the application context.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + ApplicationFile.getInstance().getApplicationContext().getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ApplicationFile.getInstance().getApplicationContext().startActivity(intent);
                    }
                })
                .setDividerVisible(isBottomVisible);


        ConfirmBoxDialogFragment.newInstance(
                cardConfigBuilder,
                ((BaseActivity2)ctx).getSupportFragmentManager(),
                "");
    }

    // starts the sign in flow through the phone or email channel configured for the user
    public static void startSignInFlow(Context ctx, FragmentManager fm, MasterPreferences session) {
        // With a company id, the company sign-in order decides the path. One entry goes straight
        // to that channel, two entries may show the picker, and any other size or a missing config
        // opens nothing. Without a company id, a stored phone is preferred over email, and with
        // neither nothing opens.
        if (ValidationUtils.hasText(session.getCompanyId())) {
            ModelCompanyConfig companyConfig = session.getModelCompanyConfig();
            if (ValidationUtils.isNotNull(companyConfig)) {
                CompanyAuthConfig companyAuthConfig = companyConfig.getCompanyAuthConfig();
                if (ValidationUtils.isNotNull(companyAuthConfig) && ValidationUtils.hasItems(companyAuthConfig.getSignInOrder()) && ValidationUtils.isNotNull(companyAuthConfig.getSignInOrder())) {
                    List<String> signInOrder = companyAuthConfig.getSignInOrder();

                    if (signInOrder.size() == 1){
                        openContactVerification(signInOrder, ctx);
                    }else if (signInOrder.size() == 2){
                        showOtpChoiceIfBoth(signInOrder, fm, ctx, session);
                    }
                }
            }
        } else {
            if (ValidationUtils.hasText(session.getLoggedInUserPhone())) {
                new ActivityNavigator().openForgetPassword(ctx, false, false, true, false);
            } else {
                if (ValidationUtils.hasText(session.getLoggedInUserEmail())) {
                    new ActivityNavigator().openForgetPassword(ctx, false, false, false, true);
                }
            }
        }
    }

    /**
     * Shows the form's success text for 3000 ms with the success icon. When the auto-dismiss
     * fires, the callback hands the form and spResult to SendChatJob.processFormResponse, so that
     * work runs only after the dialog times out. Throwables from it are printed and swallowed.
     */
    public static void showFormSuccess(BaseActivity activity, ModelForm form, SPResult spResult) {
        String msg = form.getFormSetting().getSuccessFieldConfig().getLocalisedAltText();
        ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder()
            .setText(msg)
            .setAutoDismiss(true)
            .setAutoDismissMillis(3000)
            .setCountdownTextVisible(false)
            .setAutoDismissCallback(new ProcessCallback() {
                @Override
                public void onComplete() {
                    try {
                        SendChatJob.processFormResponse(null, form, null, spResult);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            })
            .setIcon(R.drawable.success_dialog_icon, 60, 60), activity.getSupportFragmentManager(), "");
    }

    /**
     * Performs the same hand-off to SendChatJob.processFormResponse as showFormSuccess. Here the
     * text, icon and dismiss timing come from the popup configuration instead of the fixed 3000
     * ms.
     */
    public static void showPopupSuccess(BaseActivity activity, PopupConfiguration popupConfiguration, ModelForm form, SPResult spResult) {
        CardConfigBuilder builder = buildPopupDialog(activity, popupConfiguration);
        builder.setCountdownTextVisible(false)
                .setAutoDismissCallback(new ProcessCallback() {
                    @Override
                    public void onComplete() {
                        try {
                            SendChatJob.processFormResponse(null, form, null, spResult);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });
        ConfirmBoxDialogFragment.newInstance(builder, activity.getSupportFragmentManager(), "");

    }
}
