package com.callevik.android.models;

import com.callevik.android.FirstFieldObject;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * A form of a group: its JSON schema, settings, statuses and priorities, saved searches and the fields
 * its submissions show as a preview. Stored in the form table.
 */
@DatabaseTable(tableName = "form")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ModelForm extends BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private UUID formId;

    @DatabaseField
    private UUID groupId;

    @DatabaseField
    private UUID companyId;

    @DatabaseField
    private String name;

    @DatabaseField
    private String type;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, Object> schema;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private FormSetting formSetting;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> statuses;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> priorities;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<FormSearchQuery> queries;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<FormSchemaIdentifier> childSchemaIdentifiers;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<FirstFieldObject> previewFieldList;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<FirstFieldObject> allPreviewFieldOptionList;

    @DatabaseField
    private boolean adminOnly;

    @DatabaseField
    private boolean archived;

    @DatabaseField
    private Boolean hidden;

    @DatabaseField
    @JsonProperty("public")
    private Boolean isPublic;

    @DatabaseField
    private boolean updatable;

    @DatabaseField
    private boolean linkableOnly;

    @DatabaseField
    private Boolean selectedForPreviewField;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, HashMap<String, String>> localisationMap;

    public ModelForm() {
    }

    public UUID getFormId() {
        return formId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    public UUID getCompanyId() {
        return companyId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public HashMap<String, Object> getSchema() {
        return schema;
    }

    public void setSchema(HashMap<String, Object> schema) {
        this.schema = schema;
    }

    public FormSetting getFormSetting() {
        return formSetting;
    }

    public ArrayList<String> getStatuses() {
        return statuses;
    }

    public ArrayList<String> getPriorities() {
        return priorities;
    }

    public ArrayList<FormSearchQuery> getQueries() {
        return queries;
    }

    public ArrayList<FormSchemaIdentifier> getChildSchemaIdentifiers() {
        return childSchemaIdentifiers;
    }

    public ArrayList<FirstFieldObject> getPreviewFieldList() {
        return previewFieldList;
    }

    public void setPreviewFieldList(ArrayList<FirstFieldObject> previewFieldList) {
        this.previewFieldList = previewFieldList;
    }

    public ArrayList<FirstFieldObject> getAllPreviewFieldOptionList() {
        return allPreviewFieldOptionList;
    }

    public boolean isAdminOnly() {
        return adminOnly;
    }

    public Boolean isHidden() {
        return hidden;
    }

    public Boolean isPublic() {
        return isPublic;
    }

    public boolean isUpdatable() {
        return updatable;
    }

    public boolean isLinkableOnly() {
        return linkableOnly;
    }

    public Boolean isSelectedForPreviewField() {
        return selectedForPreviewField;
    }

    public void setSelectedForPreviewField(Boolean selectedForPreviewField) {
        this.selectedForPreviewField = selectedForPreviewField;
    }

    public String getLocalisedName() {
        return Localisation.text(localisationMap, "name", name);
    }

    /** Pickers that list forms (the task wizard's templates) show each by its name. */
    @Override
    public String toString() {
        return getLocalisedName();
    }

    /** The preview fields a filter can offer: those that show a value (labels excluded). */
    public ArrayList<FirstFieldObject> getAllPreviewFieldOptionListForFilter() {
        ArrayList<FirstFieldObject> options = new ArrayList<>();
        if (allPreviewFieldOptionList != null) {
            for (FirstFieldObject option : allPreviewFieldOptionList) {
                if (option != null && !"label".equalsIgnoreCase(option.getFirstFieldDescription())) {
                    options.add(option);
                }
            }
        }
        return options;
    }

    /** The settings of a form: submit button, popups after submitting, HTML pages around it. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE)
    public static class FormSetting implements Serializable {

        private static final long serialVersionUID = 1L;

        private SubmitButtonConfiguration submitButtonConfiguration;

        private TitleDisplayConfiguration confirmationFieldConfig;

        private TitleDisplayConfiguration successFieldConfig;

        private TitleDisplayConfiguration failureFieldConfig;

        private HtmlConfiguration htmlConfiguration;

        private boolean generateAnswerOnServer;

        private boolean autoPopulateDependentKeys;

        private boolean useDependentKeysForPredicates;

        private boolean profileDrivenFieldPresent;

        public SubmitButtonConfiguration getSubmitButtonConfiguration() {
            return submitButtonConfiguration;
        }

        public TitleDisplayConfiguration getConfirmationFieldConfig() {
            return confirmationFieldConfig;
        }

        public TitleDisplayConfiguration getSuccessFieldConfig() {
            return successFieldConfig;
        }

        public TitleDisplayConfiguration getFailureFieldConfig() {
            return failureFieldConfig;
        }

        public HtmlConfiguration getHtmlConfiguration() {
            return htmlConfiguration;
        }

        public boolean isGenerateAnswerOnServer() {
            return generateAnswerOnServer;
        }

        public boolean isAutoPopulateDependentKeys() {
            return autoPopulateDependentKeys;
        }

        public boolean isUseDependentKeysForPredicates() {
            return useDependentKeysForPredicates;
        }

        public boolean isProfileDrivenFieldPresent() {
            return profileDrivenFieldPresent;
        }
    }

    /** HTML pages shown before (precursor) and after (consequent) a submission. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HtmlConfiguration implements Serializable {

        private static final long serialVersionUID = 1L;

        private PrecursorHtmlConfiguration precursorHtmlConfiguration;

        private ConsequentHtmlConfiguration consequentHtmlConfiguration;

        public PrecursorHtmlConfiguration getPrecursorHtmlConfiguration() {
            return precursorHtmlConfiguration;
        }

        public ConsequentHtmlConfiguration getConsequentHtmlConfiguration() {
            return consequentHtmlConfiguration;
        }
    }

}
