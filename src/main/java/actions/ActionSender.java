package actions;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.Action;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.ui.base.ApplicationFile;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.flipkart.zjsonpatch.JsonDiff;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Semaphore;

import app.api.ApiClient;
import app.api.FormApi;
import di.AppComponent;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the changes made to a chat's form answer since its last synced copy (as a JSON patch) to
 * the server's answer-changes endpoint, for real-time audit and review actions. One send at a
 * time per semaphore: while a send is in flight further calls are skipped, and the next call sends
 * everything changed since the last success.
 */
public class ActionSender {

    public void send(ModelChat chat, Action action, Semaphore semaphore) {
        if (chat == null || chat.getModelFormAnswer() == null || chat.getModelFormAnswer().getAnswer() == null) {
            return;
        }
        ModelFormAnswerSummary summary = chat.getFormAnswerSummaryObject();
        if (summary == null || summary.getAnswerId() == null) {
            return;
        }
        if (!semaphore.tryAcquire()) {
            return;
        }
        try {
            ObjectMapper mapper = ApplicationFile.getInstance().getObjectMapper();
            HashMap synced = chat.getSyncedLogAnswer() != null ? chat.getSyncedLogAnswer() : new HashMap();
            HashMap current = mapper.convertValue(chat.getModelFormAnswer().getAnswer(), HashMap.class);
            JsonNode patch = JsonDiff.asJson(mapper.valueToTree(synced), mapper.valueToTree(current));
            if (patch.size() == 0) {
                semaphore.release();
                return;
            }
            HashMap<String, Object> body = new LinkedHashMap<>();
            body.put("diff", mapper.convertValue(patch, List.class));
            if (action != null) {
                body.put("actionId", action.getActionId());
                body.put("actionType", action.getActionType());
            }
            FormApi service = ApiClient.getInstance().createService(FormApi.class);
            Call<SPResult> call = service.updateFormAnswerChanges(summary.getGroupId(), summary.getFormId(), summary.getAnswerId(), body);
            call.enqueue(new Callback<SPResult>() {
                @Override
                public void onResponse(Call<SPResult> call, Response<SPResult> response) {
                    try {
                        if (response.isSuccessful()) {
                            chat.setSyncedLogAnswer(current);
                            AppComponent.Companion.getInstance().getChatDao().saveChat(chat, false);
                        }
                    } finally {
                        semaphore.release();
                    }
                }

                @Override
                public void onFailure(Call<SPResult> call, Throwable t) {
                    semaphore.release();
                }
            });
        } catch (RuntimeException e) {
            semaphore.release();
            throw e;
        }
    }
}
