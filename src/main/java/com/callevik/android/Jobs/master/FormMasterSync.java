package com.callevik.android.Jobs.master;

import android.content.Context;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.ApplicationFile;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.api.ApiClient;
import app.api.FormApi;
import di.AppComponent;
import retrofit2.Response;

/**
 * Downloads the master data of a form (or of one master-backed field of it) into the local
 * store, page by page. Rows come newest-last and are asked for from the last sync time on; when a
 * full page arrives the listener is asked to run the sync again for the next page.
 */
public class FormMasterSync {

    /** Rows asked for per request. */
    static final int PAGE_SIZE = 500;

    /**
     * The worker that runs the sync.
     */
    public interface Listener {
        AppComponent getRepository();

        void cancelNotification();

        void restartSync(Context applicationContext, ModelForm modelForm, ModelSchemaProperty modelSchemaProperty, boolean isRetry);

        boolean isRestartable();
    }

    private final UUID groupId;
    private final UUID formId;
    private final ModelForm modelForm;
    private final ModelSchemaProperty modelSchemaProperty;
    private final Listener listener;
    private final AppComponent repository;

    public FormMasterSync(UUID groupId, UUID formId, ModelForm modelForm, ModelSchemaProperty modelSchemaProperty, Listener listener, AppComponent repository) {
        this.groupId = groupId;
        this.formId = formId;
        this.modelForm = modelForm;
        this.modelSchemaProperty = modelSchemaProperty;
        this.listener = listener;
        this.repository = repository;
    }

    /**
     * Runs the sync on the calling thread (a worker's thread).
     */
    public void execute() {
        MasterJobs.current = this;
        try {
            List<ModelSchemaProperty> targets = new ArrayList<>();
            if (modelSchemaProperty != null && modelSchemaProperty.getMasterId() != null) {
                targets.add(modelSchemaProperty);
            } else if (modelForm.getSchema() != null) {
                ObjectMapper mapper = ApplicationFile.getInstance().getObjectMapper();
                collectMasterFields(mapper.convertValue(modelForm.getSchema(), ModelSchemaProperty.class), "", targets);
            }
            for (ModelSchemaProperty target : targets) {
                syncOne(target);
            }
        } finally {
            listener.cancelNotification();
            if (MasterJobs.current == this) {
                MasterJobs.current = null;
            }
        }
    }

    private void collectMasterFields(ModelSchemaProperty schema, String parentKey, List<ModelSchemaProperty> out) {
        if (schema == null) {
            return;
        }
        if (schema.getProperties() == null && schema.getItems() != null) {
            schema = schema.getItems();
        }
        if (schema.getProperties() == null) {
            return;
        }
        for (Map.Entry<String, ModelSchemaProperty> entry : schema.getProperties().entrySet()) {
            ModelSchemaProperty child = entry.getValue();
            if (child == null) {
                continue;
            }
            String key = parentKey.isEmpty() ? entry.getKey() : parentKey + "." + entry.getKey();
            child.setFieldCompositeKey(key);
            if (child.getMasterId() != null) {
                boolean known = false;
                for (ModelSchemaProperty p : out) {
                    if (child.getMasterId().equals(p.getMasterId())) {
                        known = true;
                        break;
                    }
                }
                if (!known) {
                    out.add(child);
                }
            }
            collectMasterFields(child, key, out);
        }
    }

    private void syncOne(ModelSchemaProperty target) {
        FormApi service = ApiClient.getInstance().createService(FormApi.class);
        Long since = target.getLastMasterDataSyncTimeStamp();
        Response<SPResult> response;
        try {
            response = service.searchMasterData(target.getMasterId(), groupId, formId, since, PAGE_SIZE, null).execute();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener.isRestartable()) {
                listener.restartSync(ApplicationFile.getInstance().getApplicationContext(), modelForm, target, true);
            }
            return;
        }
        if (!response.isSuccessful() || response.body() == null || !(response.body().getResponse() instanceof List)) {
            return;
        }
        ObjectMapper mapper = ApplicationFile.getInstance().getObjectMapper();
        List rows = (List) response.body().getResponse();
        Long newest = since;
        boolean allSaved = true;
        for (Object row : rows) {
            MasterDataPojo pojo = mapper.convertValue(row, MasterDataPojo.class);
            try {
                repository.getMasterDataDao().getDao().createOrUpdate(pojo);
            } catch (Exception e) {
                e.printStackTrace();
                allSaved = false;
                break;
            }
            if (pojo.getUpdatedOn() != null && (newest == null || pojo.getUpdatedOn() > newest)) {
                newest = pojo.getUpdatedOn();
            }
        }
        target.setLastMasterDataSyncTimeStamp(newest);
        target.setPreviousMasterApiCompleteDataReceived(rows.size() < PAGE_SIZE);
        if (allSaved && rows.size() >= PAGE_SIZE && listener.isRestartable()) {
            listener.restartSync(ApplicationFile.getInstance().getApplicationContext(), modelForm, target, false);
        }
    }
}
