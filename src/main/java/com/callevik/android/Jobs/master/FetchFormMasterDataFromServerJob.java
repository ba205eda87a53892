/*
 * Runs a master data download for one form in the background through WorkManager, and needs a
 * network connection. enqueueFormFetch and restartSync pack into the request's input data the form
 * and group ids, their display names and, for restarts, a JSON copy of one schema property. doWork
 * unpacks these, reloads the form and runs FormMasterSync with this worker as its listener. The
 * Listener methods here give FormMasterSync the repository, notification cancelling and
 * restartSync. Requests are enqueued as unique work and appended behind earlier ones, so fetches
 * under one name run one after another.
 */
package com.callevik.android.Jobs.master;

import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.ApplicationFile;

import di.AppComponent;

import java.util.UUID;

import validation.ValidationUtils;

import app.util.AppUtils;

import util.log.Logger;

import androidx.work.WorkManager;

public class FetchFormMasterDataFromServerJob extends Worker implements FormMasterSync.Listener {

    /**
     * Fetched once in the constructor. It can be null, which cancelNotification checks before use.
     */
    private final NotificationManager notificationManager;

    public FetchFormMasterDataFromServerJob(
            @NonNull Context context,
            @NonNull WorkerParameters parameters) {
        super(context, parameters);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns "" when the form is not stored, so a missing row gives an empty name instead of a
     * null dereference.
     */
    private static String getFormLocalisedName(UUID groupId, UUID formId) {
        ModelForm modelForm = AppComponent.Companion.getInstance().getFormDao()
                .findByGroupAndFormId(groupId, formId);
        if (ValidationUtils.isNotNull(modelForm)) {
            return modelForm.getLocalisedName();
        }
        return "";
    }

    private static String getGroupLocalisedName(UUID groupId) {
        ModelGroup modelGroup = AppComponent.Companion.getInstance().getGroupDao()
                .getGroup(groupId);
        if (ValidationUtils.isNotNull(modelGroup)) {
            return modelGroup.getLocalisedName();
        }
        return "";
    }

    /**
     * Queues a whole-form fetch. MODEL_SCHEMA_PROPERTY is not set, SYNC_ELEMENT_NAME is empty, and
     * every such request shares the unique name "FetchFormMasterDataFromServerJob". Under
     * APPEND_OR_REPLACE, a new request waits behind unfinished work of that name, or replaces a
     * chain that has failed or been cancelled.
     */
    public static void enqueueFormFetch(Context ctx, ModelForm form) {
        try {

            OneTimeWorkRequest formFetchWorkRequest =
                    new OneTimeWorkRequest.Builder(FetchFormMasterDataFromServerJob.class)
                            .addTag("FetchFormMasterDataFromServerJob")
                            .setConstraints(new androidx.work.Constraints.Builder()
                                    .setRequiredNetworkType(NetworkType.CONNECTED)
                                    .build())
                            .setInputData(new Data.Builder()
                                    .putString("MODEL_FORM_ID", form.getFormId().toString())
                                    .putString("MODEL_GROUP_ID", form.getGroupId().toString())
                                    .putString("GROUP_NAME", getGroupLocalisedName(form.getGroupId()))
                                    .putString("FORM_NAME", getFormLocalisedName(form.getGroupId(), form.getFormId()))
                                    .putString("SYNC_ELEMENT_NAME", "")
                                    .build())
                            .build();

            WorkManager.getInstance(ctx)
                    .enqueueUniqueWork("FetchFormMasterDataFromServerJob",
                            ExistingWorkPolicy.APPEND_OR_REPLACE,
                            formFetchWorkRequest
                    );
        } catch (Exception ex) {

            // Failures while building or enqueueing, such as a form with a null id, are printed
            // and reported rather than passed to the caller, and no work is queued.
            ex.printStackTrace();
            AppUtils.reportException(ex);
        }

    }

    /**
     * Every call returns the application-wide AppComponent instance. doWork passes the same object
     * to FormMasterSync.
     */
    @Override
    public AppComponent getRepository() {
        return AppComponent.Companion.getInstance();
    }

    @Override
    public void cancelNotification() {
        if (notificationManager != null) {
            // Cancels the notification with id 89899. The urgent worker cancels 89898 instead.
            notificationManager.cancel(89899);
        }
    }

    @Override
    public void restartSync(Context applicationContext, ModelForm modelForm, ModelSchemaProperty modelSchemaProperty, boolean isRetry) {
        // Only the master id, filter expression, composite key and completion flag are copied into
        // the object that gets serialized. The localised title travels separately as
        // SYNC_ELEMENT_NAME, and the last sync timestamp is not sent.
        ModelSchemaProperty modelSchemaPropertyToSend = null;

        if (ValidationUtils.isNotNull(modelSchemaProperty)) {
            modelSchemaPropertyToSend = new ModelSchemaProperty();
            modelSchemaPropertyToSend.setMasterId(modelSchemaProperty.getMasterId());
            modelSchemaPropertyToSend.setFilterStringExpression(modelSchemaProperty.getFilterStringExpression());
            modelSchemaPropertyToSend.setFieldCompositeKey(modelSchemaProperty.getFieldCompositeKey());
            modelSchemaPropertyToSend.setPreviousMasterApiCompleteDataReceived(modelSchemaProperty.isPreviousMasterApiCompleteDataReceived());
        }

        // On a retry, a property that already has a last sync timestamp is sent as having received
        // its complete data, whatever its flag said before.
        if (ValidationUtils.isNotNull(modelSchemaPropertyToSend) && ValidationUtils.isTrue(isRetry)) {
            if (ValidationUtils.isNotNull(modelSchemaProperty.getLastMasterDataSyncTimeStamp())) {
                modelSchemaPropertyToSend.setPreviousMasterApiCompleteDataReceived(true);
            }
        }

        try {
            // Stays "" when there is no property, so doWork reads an empty string and builds no
            // property.
            String modelSchemaPropertyString = "";
            if (ValidationUtils.isNotNull(modelSchemaPropertyToSend)) {
                modelSchemaPropertyString = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelSchemaPropertyToSend);
            }

            OneTimeWorkRequest formFetchWorkRequest =
                    new OneTimeWorkRequest.Builder(FetchFormMasterDataFromServerJob.class)
                            .addTag(FetchFormMasterDataFromServerJob.class.getSimpleName())
                            .setConstraints(new androidx.work.Constraints.Builder()
                                    .setRequiredNetworkType(NetworkType.CONNECTED)
                                    .build())
                            .setInputData(new Data.Builder()
                                    .putString("MODEL_FORM_ID", modelForm.getFormId().toString())
                                    .putString("MODEL_GROUP_ID", modelForm.getGroupId().toString())
                                    .putString("MODEL_SCHEMA_PROPERTY", modelSchemaPropertyString)
                                    .putString("GROUP_NAME", getGroupLocalisedName(modelForm.getGroupId()))
                                    .putString("FORM_NAME", getFormLocalisedName(modelForm.getGroupId(), modelForm.getFormId()))
                                    .putString("SYNC_ELEMENT_NAME", ValidationUtils.isNotNull(modelSchemaPropertyToSend) ? modelSchemaProperty.getLocalisedTitle() : "")
                                    .build())
                            .build();

            // Property fetches are chained per localised title, so different titles get separate
            // chains. Form-wide fetches share the class-name chain with enqueueFormFetch. Example:
            // two restarts for a property titled "City" both go under "City" and run one after the
            // other.
            if (ValidationUtils.isNotNull(modelSchemaPropertyToSend)) {
                WorkManager.getInstance(applicationContext)
                        .enqueueUniqueWork(modelSchemaProperty.getLocalisedTitle(),
                                ExistingWorkPolicy.APPEND_OR_REPLACE,
                                formFetchWorkRequest
                        );
            } else {
                WorkManager.getInstance(applicationContext)
                        .enqueueUniqueWork("FetchFormMasterDataFromServerJob",
                                ExistingWorkPolicy.APPEND_OR_REPLACE,
                                formFetchWorkRequest
                        );
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.reportException(ex);
        }
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        try {
            Data inputData = getInputData();
            String groupName = inputData.getString("GROUP_NAME");
            String formName = inputData.getString("FORM_NAME");
            String elementName = inputData.getString("SYNC_ELEMENT_NAME");

            String modelGroupId = inputData.getString("MODEL_GROUP_ID");
            UUID uuid = UUID.fromString(modelGroupId);
            if (ValidationUtils.isNull(uuid)) {
                return ListenableWorker.Result.failure();
            }
            String modelFormId = inputData.getString("MODEL_FORM_ID");
            UUID formUuid = UUID.fromString(modelFormId);
            if (ValidationUtils.isNull(formUuid)) {
                return ListenableWorker.Result.failure();
            }
            // The form must still be stored locally. If it was removed after the request was
            // queued, the work fails without syncing.
            ModelForm modelForm = getRepository().getFormDao().findByGroupAndFormId(uuid, formUuid);
            if (ValidationUtils.isNull(modelForm)) {
                return ListenableWorker.Result.failure();
            }

            ModelSchemaProperty modelSchemaProperty = null;
            String modelSchemaPropertyString = inputData.getString("MODEL_SCHEMA_PROPERTY");
            // When present, the property is the JSON written by restartSync, read back with the
            // same application object mapper.
            if (ValidationUtils.isNotEmpty(modelSchemaPropertyString)) {
                modelSchemaProperty = ApplicationFile.getInstance().getObjectMapper().readValue(modelSchemaPropertyString, ModelSchemaProperty.class);
            }

            // This worker is the listener, so restart requests made through the listener go to
            // restartSync above and join the same unique-work chains.
            FormMasterSync formMasterSync = new FormMasterSync(uuid, formUuid, modelForm, modelSchemaProperty, FetchFormMasterDataFromServerJob.this, getRepository());
            Logger.debugWithTag("Master_Sync", "SYNC TRIGGERED from fetch");

            formMasterSync.execute();
        } catch (Exception ex) {
            // Errors are printed and reported, and the worker still returns success. WorkManager
            // therefore neither retries this request nor marks work appended behind it as failed.
            ex.printStackTrace();
            AppUtils.reportException(ex);
        }
        return ListenableWorker.Result.success();
    }

    /**
     * Answers true to the listener's isRestartable; the urgent worker answers false.
     */
    @Override
    public boolean isRestartable() {
        return true;
    }
}
