/*
 * Runs an urgent master data download for one form through WorkManager, using the same input data
 * layout and FormMasterSync flow as the regular form fetch worker. enqueueUrgentFetch builds the
 * request, optionally with a JSON copy of one schema property, and restartSync simply calls it
 * again. There are three differences from the regular worker. Requests are enqueued with KEEP, so
 * a request is dropped while work of the same unique name is still pending or running. A thrown
 * sync is reported as failure. isRestartable answers false.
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

public class UrgentFetchFormMasterDataFromServerJob extends Worker implements FormMasterSync.Listener {

    /**
     * Can be null; cancelNotification checks it before use.
     */
    private final NotificationManager notificationManager;

    public UrgentFetchFormMasterDataFromServerJob(
            @NonNull Context context,
            @NonNull WorkerParameters parameters) {
        super(context, parameters);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns "" when the form is not stored, so the input data gets an empty name instead of a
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
     * Returns at once for a null form, before any logging or database lookups.
     */
    public static void enqueueUrgentFetch(Context ctx, ModelForm modelForm, ModelSchemaProperty modelSchemaProperty, boolean isNew) {
        if (modelForm == null) {
            return;
        }
        Logger.debugWithTag("MASTER_ISSUE", "UrgentFetchFormMasterDataFromServerJob job started");

        ModelSchemaProperty modelSchemaPropertyToSend = null;

        if (ValidationUtils.isNotNull(modelSchemaProperty)) {
            // Unlike in the regular worker, the description is copied too. The "form" check below
            // reads it from this copy, so without it that check could never match.
            modelSchemaPropertyToSend = new ModelSchemaProperty();
            modelSchemaPropertyToSend.setDescription(modelSchemaProperty.getDescription());
            modelSchemaPropertyToSend.setFieldCompositeKey(modelSchemaProperty.getFieldCompositeKey());
            modelSchemaPropertyToSend.setMasterId(modelSchemaProperty.getMasterId());
            modelSchemaPropertyToSend.setFilterStringExpression(modelSchemaProperty.getFilterStringExpression());
            modelSchemaPropertyToSend.setFieldCompositeKey(modelSchemaProperty.getFieldCompositeKey());
            modelSchemaPropertyToSend.setPreviousMasterApiCompleteDataReceived(modelSchemaProperty.isPreviousMasterApiCompleteDataReceived());
        }

        // With isNew set, a property that has a last sync timestamp is sent as already holding its
        // complete data, whatever its flag said before.
        if (ValidationUtils.isNotNull(modelSchemaPropertyToSend) && ValidationUtils.isTrue(isNew)) {
            if (ValidationUtils.isNotNull(modelSchemaProperty.getLastMasterDataSyncTimeStamp())) {
                modelSchemaPropertyToSend.setPreviousMasterApiCompleteDataReceived(true);
            }
        }

        // This runs outside the try. A description of exactly "form" drops the property, and the
        // request becomes the same as one made with no property.
        if (ValidationUtils.isNotNull(modelSchemaPropertyToSend)) {
            if ("form".equals(modelSchemaPropertyToSend.getDescription())) {
                modelSchemaPropertyToSend = null;
            }
        }

        try {
            // Stays "" when there is no property, so doWork builds none.
            String modelSchemaPropertyString = "";
            if (ValidationUtils.isNotNull(modelSchemaPropertyToSend)) {
                modelSchemaPropertyString = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelSchemaPropertyToSend);
            }

            // SYNC_ELEMENT_NAME takes the original property's localised title, which is not part
            // of the serialized copy.
            OneTimeWorkRequest formFetchWorkRequest =
                    new OneTimeWorkRequest.Builder(UrgentFetchFormMasterDataFromServerJob.class)
                            .addTag(UrgentFetchFormMasterDataFromServerJob.class.getSimpleName())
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
                                    .putString("SYNC_ELEMENT_NAME", ValidationUtils.isNotNull(modelSchemaPropertyToSend) ? modelSchemaProperty.getLocalisedTitle() : "")
                                    .build())
                            .build();

            // The unique name is the property's localised title, or the class name for whole-form
            // fetches. Under KEEP, if two urgent requests for a property titled "City" arrive
            // while the first is still queued or running, only the first is kept. Once it
            // finishes, a new request under "City" is accepted.
            if (ValidationUtils.isNotNull(modelSchemaPropertyToSend)) {
                WorkManager.getInstance(ctx)
                        .enqueueUniqueWork(modelSchemaProperty.getLocalisedTitle(),
                                ExistingWorkPolicy.KEEP,
                                formFetchWorkRequest
                        );
            } else {
                WorkManager.getInstance(ctx)
                        .enqueueUniqueWork("UrgentFetchFormMasterDataFromServerJob",
                                ExistingWorkPolicy.KEEP,
                                formFetchWorkRequest
                        );
            }
        } catch (Exception ex) {
            // Failures while building or enqueueing are printed and reported rather than thrown to
            // the caller, and nothing is queued.
            ex.printStackTrace();
            AppUtils.reportException(ex);
        }

    }

    @Override
    public AppComponent getRepository() {
        // Returns the application-wide AppComponent instance, which doWork also hands to
        // FormMasterSync.
        return AppComponent.Companion.getInstance();
    }

    @Override
    public void cancelNotification() {
        if (notificationManager != null) {
            // Cancels notification 89898, a different id from the one the regular worker cancels.
            notificationManager.cancel(89898);
        }
    }

    @Override
    public void restartSync(Context applicationContext, ModelForm modelForm, ModelSchemaProperty modelSchemaProperty, boolean isRetry) {
        // isRetry takes the role of isNew, and the KEEP policy also applies to restarts.
        enqueueUrgentFetch(applicationContext, modelForm, modelSchemaProperty, isRetry);
        Logger.debugWithTag("Master_Sync", "SYNC TRIGGERED from restarted");
        Logger.debugWithTag("MASTER_ISSUE", "UrgentFetchFormMasterDataFromServerJob job re-started");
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
            // The form must still be stored locally; otherwise the work fails without syncing.
            ModelForm modelForm = getRepository().getFormDao().findByGroupAndFormId(uuid, formUuid);
            if (ValidationUtils.isNull(modelForm)) {
                return ListenableWorker.Result.failure();
            }

            ModelSchemaProperty modelSchemaProperty = null;
            String modelSchemaPropertyString = inputData.getString("MODEL_SCHEMA_PROPERTY");
            // The property, when present, is the JSON written by enqueueUrgentFetch, read back
            // with the same object mapper.
            if (ValidationUtils.isNotEmpty(modelSchemaPropertyString)) {
                modelSchemaProperty = ApplicationFile.getInstance().getObjectMapper().readValue(modelSchemaPropertyString, ModelSchemaProperty.class);
            }

            // This worker is the listener, so restart requests go through restartSync into
            // enqueueUrgentFetch's KEEP rule. A restart requested while work of the same unique
            // name is still running is dropped.
            new FormMasterSync(uuid, formUuid, modelForm, modelSchemaProperty, this, getRepository()).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.reportException(ex);
            // Unlike the regular worker, an exception makes this work end as a failure rather than
            // a success.
            return ListenableWorker.Result.failure();
        }
        return ListenableWorker.Result.success();
    }

    /**
     * Answers false to the listener's isRestartable; the regular worker answers true.
     */
    @Override
    public boolean isRestartable() {
        return false;
    }
}
