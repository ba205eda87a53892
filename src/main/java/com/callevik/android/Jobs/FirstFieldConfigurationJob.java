/*
 * Rebuilds a form's preview field list from its JSON schema in a WorkManager worker and then
 * prompts the UI to refresh. enqueue packs the form id, the group id and an added-or-updated flag
 * into the work input. doWork reloads the form from the form DAO with those ids and, depending on
 * the flag and the form's preview settings, calls refreshPreviewFields. That method maps the
 * schema, resolves each preview key through findProperty and findPropertyInSections, and stores
 * the result with buildPreviewFields. It then re-saves the chats tied to the form's answers and
 * posts a MessageState for the group on RxBus.
 */
package com.callevik.android.Jobs;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import di.AppComponent;
import com.callevik.android.ui.alerts.RxBus;
import app.holders.MessageState;
import app.util.AppUtils;
import validation.ValidationUtils;

import com.callevik.android.FirstFieldObject;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.ApplicationFile;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import androidx.work.WorkManager;

public class FirstFieldConfigurationJob extends Worker {

    /**
     * Form loaded in doWork from the ids in the input data; it stays null until doWork runs.
     */
    private ModelForm currentForm;

    /**
     * Copy of the input flag, read in doWork with false as the default when the flag is absent.
     */
    private boolean isFormAddedOrUpdated;

    public FirstFieldConfigurationJob(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Resolves every key in listPreviewFields against the schema and turns each found property
     * into a FirstFieldObject carrying its title, localisation map, description and key. The
     * form's preview list is replaced with these objects in input order and the form is persisted.
     * Keys that resolve to null are dropped, and so are properties whose description is "label" in
     * any case, so an empty or all-unknown key list stores an empty preview list.
     */
    public static void buildPreviewFields(ArrayList<String> listPreviewFields, ModelSchemaProperty modelSchemaProperty, ModelForm form) {

        ArrayList<FirstFieldObject> firstFieldObjects = new ArrayList<>();

        for (String str : listPreviewFields) {
            ModelSchemaProperty firstField = FirstFieldConfigurationJob.findProperty(modelSchemaProperty, str);
            if (ValidationUtils.isNull(firstField)) {
                continue;
            }

            FirstFieldObject firstFieldObject = new FirstFieldObject();
            firstFieldObject.setFirstFieldName(firstField.getTitle());
            firstFieldObject.setLocalisationMap(firstField.getLocalisationMap());
            firstFieldObject.setFirstFieldDescription(firstField.getDescription());
            firstFieldObject.setFirstFieldKey(str);

            if (!"label".equalsIgnoreCase(firstFieldObject.getFirstFieldDescription())) {
                firstFieldObjects.add(firstFieldObject);
            }
        }
        form.setPreviewFieldList(firstFieldObjects);
        // A failed save is only printed; the form object still holds the new list in memory.
        try {
            AppComponent.Companion.getInstance().getFormDao().getDao().createOrUpdate(form);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void refreshPreviewFields(final ModelForm form) {
        // The stored schema is converted to ModelSchemaProperty, and nothing changes unless it
        // declares preview fields.
        ModelSchemaProperty modelSchemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(form.getSchema(), ModelSchemaProperty.class);
        if (ValidationUtils.isNotNull(modelSchemaProperty.getPreviewFields())) {
            buildPreviewFields(modelSchemaProperty.getPreviewFields(), modelSchemaProperty, form);
            deleteFormAnswerChats(form);
            postGroupUpdate(form.getGroupId());
        }
    }

    /**
     * Schedules one run for the form under a unique work name built from its form id. With
     * ExistingWorkPolicy.REPLACE, a second call for the same form replaces the pending request.
     * Any exception, such as a null form or group id, is printed and reported rather than thrown
     * to the caller.
     */
    public static void enqueue(Context context, final ModelForm form, boolean isFormAddedOrUpdated) {
        try {

            final OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(FirstFieldConfigurationJob.class)
                    .addTag("FirstFieldConfigurationJob")
                    .setInputData(new Data.Builder()
                            .putString("MODEL_FORM_ID", form.getFormId().toString())
                            .putString("MODEL_GROUP_ID", form.getGroupId().toString())
                            .putBoolean("IS_MODEL_FORM_ADDED_OR_UPDATED", isFormAddedOrUpdated)
                            .build()
                    )
                    .build();

            WorkManager
                    .getInstance(context)
                    .enqueueUniqueWork("FirstFieldConfigurationJob" + form.getFormId().toString(), ExistingWorkPolicy.REPLACE, oneTimeWorkRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.reportException(ex);
        }
    }

    /**
     * A key containing a dot is treated as a path through sections, e.g. "address.city" is split
     * into ["address", "city"]. A plain key is looked up among the top-level properties, and a
     * missing key converts to null.
     */
    private static ModelSchemaProperty findProperty(ModelSchemaProperty modelSchemaProperty, String str) {
        if (str.contains(".")) {
            List<String> parts = Arrays.asList(str.split("\\."));
            return findPropertyInSections(modelSchemaProperty, parts);
        }
        return ApplicationFile.getInstance().getObjectMapper().convertValue(modelSchemaProperty.getProperties().get(str), ModelSchemaProperty.class);
    }

    // Follows the dotted key path down through nested "section" properties
    private static ModelSchemaProperty findPropertyInSections(ModelSchemaProperty modelSchemaProperty, List<String> keys) {
        // Example: for ["address", "city"], "address" is fetched first. If its description is
        // "section", the search continues inside it with ["city"]; otherwise that property is
        // returned and the remaining keys are ignored. A path that ends on a section reaches an
        // empty key list and yields null.
        if (keys.size() > 0) {
            ModelSchemaProperty part = ApplicationFile.getInstance().getObjectMapper().convertValue(modelSchemaProperty.getProperties().get(keys.get(0)), ModelSchemaProperty.class);
            if (part != null && "section".equals(part.getDescription())) {
                return findPropertyInSections(part, keys.subList(1, keys.size()));
            }
            return part;
        }
        return null;
    }

    /**
     * Despite its name it deletes nothing here. For each answer of the form it loads the chat
     * whose id equals the answer id and saves it again with the true flag. Answers without a chat
     * are skipped, and an empty answer list does nothing.
     */
    private synchronized void deleteFormAnswerChats(final ModelForm modelForm) {

        List<ModelFormAnswer> formAnswers = AppComponent.Companion.getInstance().getFormAnswerDao().findByFormId(modelForm.getFormId());
        ModelChat chat;
        if (ValidationUtils.isNotEmpty(formAnswers)) {
            for (ModelFormAnswer modelFormAnswer : formAnswers) {
                chat = AppComponent.Companion.getInstance().getChatDao().getChat(modelFormAnswer.getAnswerId());
                if (chat != null) {
                    AppComponent.Companion.getInstance().getChatDao().saveChat(chat, true);
                }
            }
        }
    }

    /**
     * Posts a MessageState carrying true and the group id on RxBus so subscribers can refresh that
     * group.
     */
    private void postGroupUpdate(UUID id) {
        RxBus.getInstance().post(new MessageState(true, id));
    }

    @Override
    public ListenableWorker.Result doWork() {

        Data args = getInputData();

        // Both ids come from enqueue; the form must still exist for that group, otherwise the work
        // ends as failure.
        currentForm = AppComponent.Companion.getInstance().getFormDao().findByGroupAndFormId(UUID.fromString(args.getString("MODEL_GROUP_ID")), UUID.fromString(args.getString("MODEL_FORM_ID")));
        if (ValidationUtils.isNull(currentForm)) {
            return ListenableWorker.Result.failure();
        }

        isFormAddedOrUpdated = args.getBoolean("IS_MODEL_FORM_ADDED_OR_UPDATED", false);

        // The preview list is rebuilt from the schema only when the form was added or updated and
        // is marked as selected for preview fields.
        if (ValidationUtils.checkFlag(isFormAddedOrUpdated) && ValidationUtils.isTrue(currentForm.isSelectedForPreviewField())) {
            refreshPreviewFields(currentForm);
        }

        // Checked after the rebuild, so it sees any list refreshPreviewFields just stored. With a
        // non-empty list the answer chats are saved and the group update is posted; when the
        // rebuild above ran, these two steps run a second time.
        if (ValidationUtils.isTrue(isFormAddedOrUpdated) && ValidationUtils.isNotEmpty(currentForm.getPreviewFieldList())) {
            deleteFormAnswerChats(currentForm);
            postGroupUpdate(currentForm.getGroupId());
        }

        return ListenableWorker.Result.success();
    }
}
