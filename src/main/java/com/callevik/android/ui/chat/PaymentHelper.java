/*
 * Starts and verifies payments for the chat that ApplicationFile holds as current.
 * checkPaymentAction parses the chat text as a form answer summary and hands payment processing to
 * FormActionClickListener. Once a payment id is known, startPaymentVerification records it on the
 * chat and queues the chat. It then builds the verification request from the stored form answer
 * and form. After half a second it shows a waiting dialog and sends the request through
 * PaymentVerificationRunnable and PaymentVerificationCallback.
 */
package com.callevik.android.ui.chat;

import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.Action;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.payment.PaymentVerificationRequestBody;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.policeERP.R;

import app.actions.FormActionClickListener;
import app.api.ApiClient;
import app.api.FormApi;
import di.AppComponent;
import app.payment.PaymentCallbacks;
import retrofit2.Call;

public class PaymentHelper {


  public static void checkPaymentAction( final BaseActivity2 activity ) {
    ModelChat currentChat = ApplicationFile.getInstance().getCurrentChat();
    // A chat with no actions does nothing, and a JSON parse failure is logged with no payment
    // started.
    for (Action action : currentChat.getActions()) {
      if ( action.isPaymentActionButton() ) {
        try {
          ModelFormAnswerSummary modelFormAnswerSummary = activity.objectMapper.readValue(currentChat.getText(), ModelFormAnswerSummary.class);
          FormActionClickListener.processPayment( ApplicationFile.getInstance().getCurrentChat(), action,
              modelFormAnswerSummary, PaymentCallbacks.forActivity( activity ) );
        } catch (JsonProcessingException e) {
          e.printStackTrace();
        }
      }
      // Only the first action is checked
      break;
    }
  }

  public static void startPaymentVerification( final String paymentId, final BaseActivity2 activity ) {
    final ModelChat modelChat = ApplicationFile.getInstance().getCurrentChat();
    final AppComponent.Companion companion = AppComponent.Companion;
    // The form answer is looked up using the chat id as its answer id.
    final ModelFormAnswer modelFormAnswer =
        companion.getInstance().getFormAnswerDao().findByAnswerId(modelChat.getChatId());

    // The payment id is stored and the chat is saved as QUEUED before the request is built; the
    // request then reads the payment and order ids back from the chat's action value.
    modelChat.getActionValue().setPaymentId(paymentId);
    modelChat.setStatus("QUEUED");
    companion.getInstance().getChatDao().saveChat(modelChat, true);

    PaymentVerificationRequestBody requestBody = new PaymentVerificationRequestBody();
    requestBody.setPaymentId(modelChat.getActionValue().getPaymentId());
    requestBody.setOrderId(modelChat.getActionValue().getOrderId());

    final ModelForm modelForm = companion.getInstance().getFormDao().findById(modelFormAnswer.getFormId());
    requestBody.setAnswerId(modelFormAnswer.getAnswerId());
    requestBody.setGroupId(modelForm.getGroupId());
    requestBody.setFormId(modelForm.getFormId());
    requestBody.setCompanyId(modelForm.getCompanyId());

    // The call is only created here; PaymentVerificationRunnable enqueues it later.
    final Call<SPResult> call = ApiClient.getInstance().createService(FormApi.class).verifyPayment(requestBody);

    // Create the body message
    String checkStatus = activity.getString(R.string.waiting_to_complete);
    String doNotCloseWindow = activity.getString(R.string.please_do_not_close_the_window_or_the_app);
    String message = checkStatus + "\n \n" + doNotCloseWindow + "\n";

    // Create the spannable
    final Spannable spannable = new SpannableString(message);

    // The heading is bold and orange over the range from 0 to the heading's length, and the
    // warning line is smaller. With a 10-character heading the warning starts at index 13, after a
    // newline, a space and another newline.
    spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, checkStatus.length(),
        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorOrange200)),
        0, checkStatus.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    int startIndex = message.indexOf(doNotCloseWindow);
    int endIndex = startIndex + doNotCloseWindow.length();
    spannable.setSpan(new StyleSpan(Typeface.NORMAL), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    spannable.setSpan(new RelativeSizeSpan(0.7f), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

    // new Handler() binds to the calling thread's looper, so this must be called on a thread that
    // has one, such as the main thread; the runnable then runs after 500 ms.
    new Handler().postDelayed(new PaymentVerificationRunnable(spannable, activity, call, modelChat, modelForm, modelFormAnswer, paymentId), 500);
  }

}
