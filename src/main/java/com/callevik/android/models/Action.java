package com.callevik.android.models;

import android.content.Context;
import com.callevik.policeERP.R;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * An action button of a form submission (proceed, assign, modify status, payment, report ...): what it
 * does (type and value), its text and look, who may use it and until when, and what it asks for
 * (remark, fields, assignees). The edit, discard and update buttons of drafts are made here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class Action implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String EDIT_ACTION_ID = "EDIT";
    public static final String DISCARD_ACTION_ID = "DISCARD";
    public static final String UPDATE_ACTION_ID = "UPDATE";

    private String actionId;

    private String actionType;

    private String value;

    private String actionText;

    private String color;

    private int drawableStart;

    private boolean remark;

    private boolean editFullForm;

    private boolean realTimeAudit;

    private boolean reviewActionButton;

    private boolean paymentActionButton;

    private long TTL;

    private ArrayList<UUID> userIds;

    private ArrayList<String> visibility;

    private ArrayList<Object> assigneeList;

    private ArrayList<String> fields;

    private ActionButtonDisplayConfiguration actionButtonDisplayConfiguration;

    private PaymentActionConfiguration paymentActionConfiguration;

    private ModelSchemaProperty.FormReportConfiguration formReportConfiguration;

    private HashMap<String, HashMap<String, String>> localisationMap;

    public Action() {
    }

    public String getActionId() {
        return actionId;
    }

    public String getActionType() {
        return actionType;
    }

    public String getValue() {
        return value;
    }

    public String getActionText() {
        return actionText;
    }

    public String getColor() {
        return color;
    }

    public int getDrawableStart() {
        return drawableStart;
    }

    public boolean getRemark() {
        return remark;
    }

    public boolean isEditFullForm() {
        return editFullForm;
    }

    public boolean isRealTimeAudit() {
        return realTimeAudit;
    }

    public boolean isReviewActionButton() {
        return reviewActionButton;
    }

    public boolean isPaymentActionButton() {
        return paymentActionButton;
    }

    public long getTTL() {
        return TTL;
    }

    public ArrayList<UUID> getUserIds() {
        return userIds;
    }

    public ArrayList<String> getVisibility() {
        return visibility;
    }

    public ArrayList<Object> getAssigneeList() {
        return assigneeList;
    }

    public ArrayList<String> getFields() {
        return fields;
    }

    public ActionButtonDisplayConfiguration getActionButtonDisplayConfiguration() {
        return actionButtonDisplayConfiguration;
    }

    public PaymentActionConfiguration getPaymentActionConfiguration() {
        return paymentActionConfiguration;
    }

    public ModelSchemaProperty.FormReportConfiguration getFormReportConfiguration() {
        return formReportConfiguration;
    }

    public String getLocalisedActionText() {
        return Localisation.text(localisationMap, "actionText", actionText);
    }

    /** Whether the action moves a workflow (it has a type the backend acts on). */
    public static boolean isWorkFlowAction(Action action) {
        return action != null && action.actionType != null && !action.actionType.isEmpty();
    }

    /** The button that opens a draft of userId for editing. */
    public static Action getEditActionButton(UUID userId, Context context) {
        Action action = ownButton(EDIT_ACTION_ID, userId, context.getString(R.string.edit));
        action.editFullForm = true;
        return action;
    }

    /** The button that discards a draft of userId. */
    public static Action getDiscardActionButton(UUID userId, Context context) {
        Action action = ownButton(DISCARD_ACTION_ID, userId, context.getString(R.string.discard));
        action.actionType = "DISCARD";
        return action;
    }

    /** The button that lets userId update a submitted answer. */
    public static Action getUpdateActionButton(UUID userId, Context context) {
        Action action = ownButton(UPDATE_ACTION_ID, userId, context.getString(R.string.update_details));
        action.editFullForm = true;
        return action;
    }

    private static Action ownButton(String actionId, UUID userId, String text) {
        Action action = new Action();
        action.actionId = actionId;
        action.actionText = text;
        action.userIds = new ArrayList<>();
        if (userId != null) {
            action.userIds.add(userId);
        }
        return action;
    }

    /** The checkout look of a payment action: logo image and theme colour. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PaymentActionConfiguration implements Serializable {

        private static final long serialVersionUID = 1L;

        private String image;

        private String themeColor;

        public String getImage() {
            return image;
        }

        public String getThemeColor() {
            return themeColor;
        }
    }

}
