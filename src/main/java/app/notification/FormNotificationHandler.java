/*
 * Applies a form notification payload to the local form store. handleFormNotification parses the
 * bundle's JSON "data" into a groupId and a form. A form whose id is already stored is merged with
 * the stored copy (preview selection, section composite keys, master-data sync time,
 * show-on-submission flag) and updated; an unknown form is created. In both cases a refresh event
 * is posted on EventBus and configuration and master-data jobs are enqueued. Failures are reported
 * with the bundle through CommentStore, and the bundle is cleared in finally.
 */
package app.notification;

import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Jobs.FirstFieldConfigurationJob;
import com.callevik.android.Jobs.master.FetchFormMasterDataFromServerJob;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.services.worker.NotificationSyncWorker;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.utils.LogUtils;

import di.AppComponent;
import de.greenrobot.event.EventBus;
import app.holders.EventRefreshFormPopUpMenu;
import app.navigation.MasterPreferences;
import app.util.AppUtils;
import app.util.CommentStore;
import validation.ValidationUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

public class FormNotificationHandler {

    /**
     * The session flag changes only for forms that already have a non-null entry in the session
     * map. That entry is set to the form's current isShowOnEverySubmission value, and the map is
     * written back to the session.
     */
    private static void updateShowOnSubmissionFlag(ModelForm form) {
        if (ValidationUtils.isNotNull(form) && ValidationUtils.isNotNull(form.getFormSetting())
                && ValidationUtils.isNotNull(form.getFormSetting().getHtmlConfiguration())
                && ValidationUtils.isNotNull(form.getFormSetting().getHtmlConfiguration().getPrecursorHtmlConfiguration())) {
            java.util.HashMap<UUID, Boolean> showEverySubmissionHtmlMap = ApplicationFile.getInstance().getSession().getShowEveryTimeHtmlMap();
            if (ValidationUtils.isNotNull(showEverySubmissionHtmlMap.get(form.getFormId()))) {
                if (form.getFormSetting().getHtmlConfiguration().getPrecursorHtmlConfiguration()
                        .isShowOnEverySubmission()) {
                    showEverySubmissionHtmlMap.put(form.getFormId(), true);
                } else {
                    showEverySubmissionHtmlMap.put(form.getFormId(), false);
                }
                ApplicationFile.getInstance().getSession().setShowEveryTimeHtml(showEverySubmissionHtmlMap);
            }
        }

    }

    public static void handleFormNotification(Bundle bundle, ObjectMapper objectMapper, MasterPreferences masterPreferences){
        // An invalid payload schedules a notification sync instead and returns before the try
        // block, so this path does not clear the bundle.
        if (!CommentStore.isValidPayload(bundle)){
            NotificationSyncWorker.scheduleNotificationSync(true);
            return;
        }
        // String.valueOf turns a missing "data" entry into the text "null", which then fails to
        // parse.
        String dataString = String.valueOf(bundle.get("data"));
        Log.d("logCatNotification",dataString);
        HashMap<String, Object> formMap = null;
        try {
            // On a parse failure formMap stays null, so the next formMap.get throws inside the
            // outer try and is reported through CommentStore.reportFailure.
            formMap = ApplicationFile.getInstance().getObjectMapper().readValue(dataString, HashMap.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // UUID.fromString throws IllegalArgumentException for a malformed groupId, which the
            // outer catch also reports.
            final UUID groupId = UUID.fromString((String) formMap.get("groupId"));
            ModelForm form = ApplicationFile.getInstance().getObjectMapper()
                    .convertValue((LinkedHashMap) formMap.get("form"), ModelForm.class);

            boolean formAvailable;
            if(AppComponent.Companion.getInstance().getFormDao().getDao().idExists(form.getFormId())){
                ModelForm existingForm = AppComponent.Companion.getInstance().getFormDao().findByFormAndGroupId(form.getFormId(),form.getGroupId());

                // Preview settings carry over only when the stored form has preview selected. Its
                // preview list is used, and when it has none, the incoming form's full option list
                // is used instead.
                if(ValidationUtils.isNotNull(existingForm) && existingForm.isSelectedForPreviewField()){
                    form.setSelectedForPreviewField(existingForm.isSelectedForPreviewField());
                    if(ValidationUtils.isNotNull(existingForm.getPreviewFieldList())){
                        form.setPreviewFieldList(existingForm.getPreviewFieldList());
                    }else {
                        if(ValidationUtils.isNotNull(form.getAllPreviewFieldOptionList())){
                            form.setPreviewFieldList(form.getAllPreviewFieldOptionList());
                        }
                    }
                }

                // Runs before the update so the saved row gets the merged schema.
                syncFormSchema(form);
                updateShowOnSubmissionFlag(form);

                AppComponent.Companion.getInstance().getFormDao().getDao().update(form);
                // Existing forms show a notification only for type "FORM_EDITED", compared
                // case-insensitively; new forms below always show one.
                if ("FORM_EDITED".equalsIgnoreCase(bundle.getString("type"))) {
                    CommentStore.showFormNotification(bundle, form, true);
                }
                // formAvailable is false for an updated form and true for a newly created one, and
                // it is carried in the refresh event.
                formAvailable = false;
            } else{
                CommentStore.showFormNotification(bundle, form, false);
                AppComponent.Companion.getInstance().getFormDao().getDao().create(form);
                AppComponent.Companion.getInstance().getFormDao().refreshQueryDates(form);

                formAvailable=true;

            }
            EventRefreshFormPopUpMenu eventRefreshFormPopUpMenu = new EventRefreshFormPopUpMenu(groupId, form, formAvailable, false);
            EventBus.getDefault().post(eventRefreshFormPopUpMenu);
            CommentStore.clearBundle(bundle);

            // Errors from these follow-up steps are only printed, so they do not reach
            // reportFailure.
            try {
                syncPreviewSelection(form);
                FirstFieldConfigurationJob.enqueue(ApplicationFile.getInstance(), form,true);
                FetchFormMasterDataFromServerJob.enqueueFormFetch(ApplicationFile.getInstance(), form);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            CommentStore.reportFailure(e, bundle);
        }
        finally {
            CommentStore.clearBundle(bundle);
        }

    }

    /**
     * Converts the incoming schema and the stored one to ModelSchemaProperty and walks them
     * together. Any exception is reported and leaves the incoming schema unchanged, because
     * setSchema is then skipped.
     */
    private static void syncFormSchema(final ModelForm form) {
        try {
            ModelForm existingForm = AppComponent.Companion.getInstance().getFormDao().findByFormAndGroupId(form.getFormId(), form.getGroupId());
            if(ValidationUtils.isNull(existingForm)){
                return;
            }
            ModelSchemaProperty modelSchemaProperty = ApplicationFile.getInstance().objectMapper.convertValue(form.getSchema(),ModelSchemaProperty.class);
            // newModelSchemaProperty is built from the stored form, while modelSchemaProperty
            // comes from the incoming one.
            ModelSchemaProperty newModelSchemaProperty = ApplicationFile.getInstance().objectMapper.convertValue(existingForm.getSchema(),ModelSchemaProperty.class);
            if(ValidationUtils.isNull(modelSchemaProperty) && ValidationUtils.isNull(newModelSchemaProperty)){
                return;
            }
            syncCompositeKeys(modelSchemaProperty,"",newModelSchemaProperty);
            form.setSchema(ApplicationFile.getInstance().objectMapper.convertValue(modelSchemaProperty,java.util.HashMap.class));
        } catch (Exception e) {
            AppUtils.reportException(e);
            e.printStackTrace();
            LogUtils.reportException(e);
        }
    }

    /**
     * Copies the stored form's preview flag onto the in-memory form before the jobs are enqueued
     * with it. After the update or create above, the stored row is the one just written.
     */
    private static void syncPreviewSelection(final ModelForm form) {
        ModelForm existingForm = AppComponent.Companion.getInstance().getFormDao().findByFormAndGroupId(form.getFormId(), form.getGroupId());
        if(ValidationUtils.isNull(existingForm)){
            return;
        }
        form.setSelectedForPreviewField(existingForm.isSelectedForPreviewField());
    }

    private static void syncCompositeKeys(ModelSchemaProperty modelSchemaProperty, String currentCompositeKey, ModelSchemaProperty newModelSchemaProperty) {
        // The stored sync timestamp is kept only when both nodes have a master id and the ids
        // match.
        if(ValidationUtils.isNotNull(modelSchemaProperty.getMasterId()) && ValidationUtils.isNotNull(newModelSchemaProperty.getMasterId())){
            if(ValidationUtils.sameValue(newModelSchemaProperty.getMasterId(),modelSchemaProperty.getMasterId())){
                modelSchemaProperty.setLastMasterDataSyncTimeStamp(newModelSchemaProperty.getLastMasterDataSyncTimeStamp());
            }
        }

        // Array nodes keep their child order and properties under getItems, so both lookups switch
        // to the items node.
        boolean isArray = ValidationUtils.textEquals(modelSchemaProperty.getType(), "array");

        List<String> order;
        if (isArray) {
            order = modelSchemaProperty.getItems().getOrder();
        } else {
            order = modelSchemaProperty.getOrder();
        }

        if (ValidationUtils.hasItems(order)) {
            for (String key : order) {
                ModelSchemaProperty child;
                ModelSchemaProperty newChild;
                if(isArray){
                    child  = modelSchemaProperty.getItems().getProperties().get(key);
                    newChild  = newModelSchemaProperty.getItems().getProperties().get(key);
                }else{
                    child  = modelSchemaProperty.getProperties().get(key);
                    newChild  = newModelSchemaProperty.getProperties().get(key);
                }
                // Only children described as "section" get a composite key and are descended into;
                // other fields are left unchanged.
                boolean isDescription = ValidationUtils.textEquals(child.getDescription(), "section");
                if (isDescription) {
                    String childCompositeKey = key;
                    // Keys are joined with dots. At the top level the prefix is empty, so section
                    // "2" gets key "2", and a section "5" inside it gets "2.5".
                    if(ValidationUtils.hasText(currentCompositeKey)){
                        childCompositeKey = currentCompositeKey + "." + key;
                    }
                    child.setFieldCompositeKey(childCompositeKey);
                    syncCompositeKeys(child,childCompositeKey,newChild);
                }
            }
        }
    }
}
