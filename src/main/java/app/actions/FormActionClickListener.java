/*
 * Handles a tap on a chat action button tied to a form answer. It makes sure the form and its
 * answer are stored locally, downloading whichever is missing, and then either starts a payment or
 * opens SubmitFormActivity with the action attached. openForm calls itself again after each
 * download, so a missing form and a missing answer are fetched one after the other before the
 * screen opens. A payment goes through processPayment, which asks the server for an order and then
 * either records a returned answer or saves the order id on the chat and opens the Checkout sheet
 * via openCheckout.
 */
package app.actions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.Toast;

import com.razorpay.Checkout;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.SendChatJob;
import com.callevik.android.models.Action;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.models.payment.PaymentOrder;
import com.callevik.android.models.payment.PaymentRequestBody;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.PaymentHelper;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.utils.DialogHelper;
import com.callevik.policeERP.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import app.api.ApiClient;
import app.api.FormApi;
import app.api.ResultListener;
import app.api.SocialCallback;
import app.callbacks.Callback;
import app.chat.actions.ChatActionButtons;
import di.AppComponent;
import app.util.AppUtils;
import app.util.ViewUtilities;
import validation.ValidationUtils;
import retrofit2.Call;
import util.log.Logger;

public class FormActionClickListener implements View.OnClickListener {
    /**
     * Gate checked in onClick; when it is false, a tap does nothing at all.
     */
    final boolean hasAction;
    /**
     * Set to the inverse of action.isEditFullForm(), so the constructor requires a non-null action
     * and throws NullPointerException otherwise.
     */
    final boolean editable;
    final FormApi apiService;

    final Context baseContext;

    final ModelFormAnswerSummary formSummary;
    final ModelChat chat;
    final Action action;
    final ChatActionButtons.ChatActionHost callback;

    /**
     * Assigned in openForm just before launching. It holds either the chat screen found beneath
     * the wrapper or baseContext itself.
     */
    Context activityContext;

    public FormActionClickListener(Context context
            , ModelFormAnswerSummary formAnswerSummary
            , ModelChat chat
            , Action action
            , boolean hasAction
            , ChatActionButtons.ChatActionHost callback) {
        // Every later context check and cast in openForm uses this unwrapped value, not the
        // context passed in.
        this.baseContext = ViewUtilities.unwrapBaseContext(context);

        this.formSummary = formAnswerSummary;
        this.chat = chat;
        this.editable = !action.isEditFullForm();
        this.action = action;
        this.hasAction = hasAction;
        this.callback = callback;

        this.apiService = ApiClient.getInstance().createService(FormApi.class);
    }

    /**
     * Returns the chat's version entry found for this action with an empty version id. If there is
     * none, it builds one from the stored answer, with a random UUID id, a "Continue action - "
     * title and version number 1. It appends that entry to the chat's list and saves the chat, so
     * the entry is stored together with the chat.
     */
    private VersionIdAndAnswerModel createContinueVersion(ModelChat chat, Action action) {
        VersionIdAndAnswerModel model;
        // An existing entry is returned unchanged, so no new entry is built and the chat is not
        // saved.
        model = chat.fetchVersionIdAndAnswerModelForVersionId("", action);

        if (ValidationUtils.isNotNull(model)) {
            return model;
        }

        // The list is created when it is null or empty, so the add below always has a list to
        // append to.
        if (ValidationUtils.isNullOrEmpty(chat.getVersionIdAndTitleModelList())) {
            chat.setVersionIdAndTitleModelList(new ArrayList<VersionIdAndAnswerModel>());
        }

        try {
            // Loads the full answer by id from the form answer DAO; its answer map becomes the new
            // version's starting data.
            final ModelFormAnswer answer = (ModelFormAnswer) AppComponent.Companion.getInstance().getFormAnswerDao().getDao().queryForId(formSummary.getAnswerId());
            // For example, an action with the text "Approve" produces the title "Continue action -
            // Approve".
            model = new VersionIdAndAnswerModel(UUID.randomUUID().toString(), "Continue action - " + action.getActionText(), (HashMap) answer.getAnswer());
            model.setActionText(action.getActionText());
            model.setVersionNumber(1);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        chat.getVersionIdAndTitleModelList().add(model);

        AppComponent ACCESSOR = AppComponent.Companion.getInstance();
        ACCESSOR.getChatDao().saveChat(chat, true);
        return model;
    }

    /**
     * Works in three stages based on local storage. If no form is stored, it downloads the form
     * and calls openForm again. If there is a form but no answer, it downloads the answer and
     * calls openForm again. If both are present, it either starts a payment or launches the form
     * screen. Each new call reads the DAOs again, so the final branch runs only when both lookups
     * return non-null.
     */
    private void openForm() {
        final AppComponent accessor = AppComponent.Companion.getInstance();
        final ModelForm form = accessor.getFormDao().findById(formSummary.getFormId());
        final ModelFormAnswer answer = accessor.getFormAnswerDao().findByAnswerId(formSummary.getAnswerId());
        // The resource id, not the text, is passed to enqueueWithListener as the progress message
        // for both downloads.
        final Integer message = (Integer) R.string.downloading_form_details;
        if (form == null) {
            final Call<SPResult> formCall = apiService.getForm(formSummary.getGroupId(), formSummary.getFormId());
            // onSuccess only reports that the form was not found. onComplete converts the response
            // to a ModelForm, stores it and calls openForm again.
            ApiClient.enqueueWithListener(formCall, message, new ResultListener() {
                @Override
                public void onSuccess(SPResult result) {
                    ViewUtilities.showLongToast(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.form_not_found));
                }

                @Override
                public void onComplete(SPResult result) {
                    AppUtils.dismissProgressOnUiThread();
                    final ModelForm form = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), ModelForm.class);
                    try {
                        AppComponent.Companion.getInstance().getFormDao().getDao().createOrUpdate(form);
                        // On the next pass, openForm moves on to the answer check or the final
                        // branch. If createOrUpdate throws, the stack trace is printed and
                        // openForm is not called again.
                        openForm();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (answer == null) {
            // Fetches the single answer by group, form and answer ids.
            final Call<SPResult> answerCall = apiService.getFormAnswer(formSummary.getGroupId(), formSummary.getFormId(), formSummary.getAnswerId());
            ApiClient.enqueueWithListener(answerCall, message, new ResultListener() {
                @Override
                public void onSuccess(SPResult result) {
                    AppUtils.dismissProgressOnUiThread();
                    ViewUtilities.showLongToast(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.formanswer_not_found));
                }

                @Override
                public void onComplete(SPResult result) {
                    final ModelFormAnswer answer = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), ModelFormAnswer.class);
                    final AppComponent ACCESSOR = AppComponent.Companion.getInstance();
                    final AppComponent component = ACCESSOR;
                    component.getFormAnswerDao().save(answer);

                    // The progress indicator is dismissed here only when the answer's form is
                    // already stored. Otherwise it stays up while the next openForm call starts
                    // the form download.
                    final ModelForm form = ACCESSOR.getFormDao().findById(answer.getFormId());
                    if (form != null) {
                        AppUtils.dismissProgressOnUiThread();
                    }
                    openForm();
                }
            });
        } else {
            // Defaults to creating an answer; a review action switches it to READING_ANSWER below.
            SubmitFormActivity.FormOpenMode mode = SubmitFormActivity.FormOpenMode.CREATING_ANSWER;
            VersionIdAndAnswerModel model = null;
            String serializedAction = null;
            if (action != null) {
                // A payment action never opens the form screen: processPayment takes over and this
                // call returns at once.
                if (action.isPaymentActionButton()) {
                    processPayment(chat, action, formSummary, baseContext);

                    return;
                }


                if (action.isReviewActionButton()) {
                    mode = SubmitFormActivity.FormOpenMode.READING_ANSWER;
                }
                // The action is set on both the summary and the chat, and the chat is saved before
                // the action is serialised. That way the stored chat and the action string passed
                // to the builder describe the same action.
                formSummary.setAction(action);
                chat.setAction(action);

                accessor.getChatDao().saveChat(chat, true);
                // If serialising fails, the stack trace is printed and serializedAction stays
                // null, so the form opens without setActionString.
                try {
                    if (chat.getAction() != null) {
                        serializedAction = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(chat.getAction());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs only when an action exists. When action is null, model stays null and
                // no version id is set on the builder.
                model = createContinueVersion(chat, this.action);
            }

            // When the tap came from inside SubmitFormActivity, that screen is finished before the
            // new form screen is launched.
            if (baseContext instanceof SubmitFormActivity) {
                final SubmitFormActivity activity = (SubmitFormActivity) baseContext;
                activity.finish();
            }

            // baseContext is cast to ContextWrapper without a check, so it must be one, as every
            // Activity is. If the context underneath is an ActivityChatScreen, that chat screen
            // launches the form; otherwise baseContext itself does.
            if (((ContextWrapper) baseContext).getBaseContext() instanceof ActivityChatScreen) {
                activityContext = ((ContextWrapper) baseContext).getBaseContext();
            } else {
                activityContext = baseContext;
            }


            // activityContext must be an Activity for this cast. The request code is fixed at 2004
            // for every launch from this listener.
            final SubmitFormActivity.FormLaunchBuilder formLaunchBuilder = new SubmitFormActivity.FormLaunchBuilder(mode, (Activity) activityContext, formSummary.getGroupId(), formSummary.getFormId())
                    .setAnswerUuid(formSummary.getAnswerId())
                    .setRequestCode(2004);
            if (serializedAction != null) {
                formLaunchBuilder.setActionString(serializedAction);
            }

            if (model != null) {
                formLaunchBuilder.setVersionId(model.getVersionId());
            }

            // Custom submit text and button configuration are applied only when the action has a
            // display configuration. An empty edit-mode text is skipped, so no submit text is set
            // from it.
            if (ValidationUtils.isNotNull(action) && ValidationUtils.isNotNull(action.getActionButtonDisplayConfiguration())) {
                if (ValidationUtils.isNotEmpty(action.getActionButtonDisplayConfiguration().getEditModeActionText()))
                    formLaunchBuilder.setSubmitButtonText(action.getActionButtonDisplayConfiguration().getEditModeActionText());
                if (ValidationUtils.isNotNull(action.getActionButtonDisplayConfiguration().getButtonConfiguration()))
                    formLaunchBuilder.setButtonConfig(action.getActionButtonDisplayConfiguration().getButtonConfiguration());
            }

            SubmitFormActivity.launch(formLaunchBuilder);
        }
    }

    /**
     * Builds a payment order request from the stored form and answer and posts it. It returns
     * silently, without any request, when either one is missing locally. The context must be a
     * BaseActivity2, because the callbacks cast it to one to show dialogs and results.
     */
    public static void processPayment(final ModelChat chat, final Action action, ModelFormAnswerSummary formAnswerSummary, Context context) {
        PaymentRequestBody paymentRequestBody = new PaymentRequestBody();
        final AppComponent ACCESSOR = AppComponent.Companion.getInstance();
        // Looked up here by both form and group id, while openForm uses findById with the form id
        // alone.
        final ModelForm form = ACCESSOR.getFormDao().findByFormAndGroupId(formAnswerSummary.getFormId(), formAnswerSummary.getGroupId());
        if (form == null)
            return;
        paymentRequestBody.setCompanyId(form.getCompanyId());

        final ModelFormAnswer answer = ACCESSOR.getFormAnswerDao().findByAnswerId(formAnswerSummary.getAnswerId());
        if (answer == null)
            return;

        // The action value carries the answer map, action type and value. It is attached to the
        // request only when action is non-null, and it is kept so the order id can be added later.
        final ActionValue actionValue = new ActionValue();
        if (action != null) {
            actionValue.setAnswer(answer.getAnswer());
            actionValue.setActionType(action.getActionType());
            actionValue.setValue(action.getValue());
            paymentRequestBody.setActionValue(actionValue);
        }
        // The action itself is set on the request even when it is null.
        paymentRequestBody.actionButton = action;
        paymentRequestBody.setAnswerId(answer.getAnswerId());
        paymentRequestBody.setFormId(answer.getFormId());
        paymentRequestBody.setGroupId(answer.getGroupId());
        Call<SPResult> call = ApiClient.getInstance().createService(FormApi.class)
                .createPaymentOrder(paymentRequestBody);

        ApiClient.enqueueWithResultCallback(call,
                ApplicationFile.getInstance().getLocalizedContext().getString(R.string.processing_payment),
                new SocialCallback() {
                    @Override
                    public void onComplete(SPResult result) {
                        // The response is read as a map. A non-null "formAnswer" entry is passed
                        // to SendChatJob.processFormResponse and ends in the payment result
                        // dialog. Any other response is treated as a new payment order and leads
                        // to checkout.
                        Map<String, Object> responseMap = (HashMap<String, Object>) result.getResponse();
                        if (responseMap.get("formAnswer") != null) {
                            try {
                                // Any throwable from processing is printed and swallowed, so the
                                // payment result dialog still shows.
                                SendChatJob.processFormResponse(chat, form, answer, result);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                            DialogHelper.showPaymentResult((BaseActivity2) context, null, answer);
                        } else {
                            // The order id is stored on the action value, and the chat is saved
                            // with its action and value and set as the current chat, all before
                            // checkout opens.
                            PaymentOrder paymentOrder = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), PaymentOrder.class);
                            Logger.debugWithTag("RESPONSE SUCCESS", paymentOrder.toString());
                            actionValue.setOrderId(paymentOrder.getOrderId());
                            chat.setAction(action);
                            chat.setActionValue(actionValue);

                            AppComponent.Companion.getInstance().getChatDao().saveChat(chat, true);
                            ApplicationFile.getInstance().setCurrentChat(chat);

                            openCheckout(action, paymentOrder, context);
                        }
                    }

                    // A network failure shows an error dialog with a fixed network-error text.
                    // When that dialog completes, PaymentHelper.checkPaymentAction runs on the
                    // same activity.
                    @Override
                    public void onError(Throwable t) {
                        ConfirmBoxDialogFragment.newInstance(DialogHelper.buildErrorDialog((BaseActivity2) context, "", ApplicationFile.getInstance().getLocalizedContext().getString(R.string.network_error), ApplicationFile.getInstance().getLocalizedContext().getString(R.string.failed_to_initiate_payment_due_to_a_network_error_please_try_again))
                                .setStateHandler(new Callback() {
                                    @Override
                                    public void onComplete() {
                                        PaymentHelper.checkPaymentAction((BaseActivity2) context);
                                    }
                                }), ((BaseActivity2) context).getSupportFragmentManager(), "");
                    }

                    // This is the same error dialog as onError, except that it shows the server's
                    // message from the result instead of the fixed text.
                    @Override
                    public void onSuccess(SPResult result) {
                        ConfirmBoxDialogFragment.newInstance(DialogHelper.buildErrorDialog((BaseActivity2) context, "", ApplicationFile.getInstance().getLocalizedContext().getString(R.string.failed_to_initiate_payment), result.getMessage())
                                .setStateHandler(new Callback() {
                                    @Override
                                    public void onComplete() {
                                        PaymentHelper.checkPaymentAction((BaseActivity2) context);
                                    }
                                }), ((BaseActivity2) context).getSupportFragmentManager(), "");
                    }
                });
    }

    /**
     * Copies the order's key, name, order id, currency, amount, description, retry setting and
     * prefill email and contact into the options passed to Checkout.open. SMS hash sending is on
     * and rotation is off. Any exception while building or opening the checkout shows a short
     * toast with its message.
     */
    private static void openCheckout(Action action, PaymentOrder paymentOrder, Context context) {
        Activity activity = (Activity) context;
        final Checkout checkout = new Checkout();
        final String checkoutKey = paymentOrder.getKey();
        checkout.setKeyID(checkoutKey);
        try {
            JSONObject options = new JSONObject();
            options.put("key", checkoutKey);

            options.put("name", paymentOrder.getName());
            options.put("order_id", paymentOrder.getOrderId());
            options.put("currency", paymentOrder.getCurrency());
            options.put("amount", paymentOrder.getAmount());
            options.put("send_sms_hash", true);
            options.put("description", paymentOrder.getDescription());
            options.put("allow_rotation", false);
            // Image and theme color come from the action's payment configuration; if that
            // configuration is null, the exception is thrown inside the try and ends in the error
            // toast.
            options.put("image", action.getPaymentActionConfiguration().getImage());
            options.put("theme.color", action.getPaymentActionConfiguration().getThemeColor());
            JSONObject prefillObject = new JSONObject();
            prefillObject.put("email", paymentOrder.getPrefillEmail());
            prefillObject.put("contact", paymentOrder.getPrefillContact());
            options.put("prefill", prefillObject);
            options.put("retry", paymentOrder.getRetry());
            checkout.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        // When hasAction is false, the tap is ignored and openForm never runs.
        if (ValidationUtils.isTrue(hasAction)) {
            openForm();
        }
    }
}
