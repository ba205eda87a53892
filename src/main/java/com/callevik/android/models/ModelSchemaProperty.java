package com.callevik.android.models;

import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A field of a form schema (JSON-schema-like): its kind (description: textfield, image, section ...),
 * data type, title and texts in the user's language, options, child fields (properties in order, or
 * items of an array), access matrix and predicates, master-data lookup, and display settings.
 * The app fills in fieldName and fieldCompositeKey ("section.field", "array#row.field") as it walks the schema.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ModelSchemaProperty implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;

    private String description;

    private String type;

    private String fieldName;

    private String fieldCompositeKey;

    private String fieldSHA1Key;

    private UUID formId;

    private HashMap<String, ModelSchemaProperty> properties;

    private ArrayList<String> order;

    private ArrayList<String> required;

    private Boolean requiredField = false;

    private ModelSchemaProperty items;

    @JsonProperty("enum")
    private ArrayList<String> enumList;

    private String format;

    private String layout;

    private String hint;

    private String placeholder;

    private String pattern;

    private String validationMessage;

    private String otpValidation;

    private String timeUnit;

    private String prefixText;

    private String suffixText;

    private String selectAllButtonText;

    private String newRowLabel;

    private String displayFieldTitle;

    private String columnKey;

    private String columnName;

    private String caseIdentifierKey;

    private String userProfileKey;

    private String folderName;

    private UUID masterId;

    private String masterType;

    private String comparatorType;

    private String filterStringExpression;

    private Long lastMasterDataSyncTimeStamp;

    private HashMap<String, Object> searchQueryConfiguration;

    private List<String> searchableKeys;

    private List<String> dependentKeys;

    private List<String> excludedFieldsForCopiedRow;

    private ArrayList<String> keysForRowHeader;

    private ArrayList<String> previewFields;

    private String multimediaType;

    private MultimediaConfig multimediaConfig;

    private Integer maximum;

    private Integer minimum;

    private Integer maxSize;

    private Integer minSize;

    private Integer maxRows;

    private Integer minRows;

    private Integer initialArrayAnswerCount;

    private AccessMatrix accessMatrix;

    private AccessMatrix originalAccessMatrix;

    private ArrayList<Predicate> predicates;

    private FormReportConfiguration formReportConfiguration;

    private FieldDisplayConfiguration fillModeConfiguration;

    private FieldDisplayConfiguration viewModeConfiguration;

    private FieldDisplayConfiguration formDisplayConfiguration;

    private TitleDisplayConfiguration titleDisplayConfiguration;

    private RowHeaderDisplayConfiguration rowHeaderDisplayConfiguration;

    private boolean enforceCameraFlash;

    private boolean shouldNotAutoDismissCameraView;

    private boolean scanDisplayValueForBarCode;

    private boolean userProfileDriven;

    private boolean self;

    private boolean systemTime;

    private boolean renderAsMd;

    private boolean sortOptions;

    private boolean editable;

    private boolean validation;

    private boolean previousMasterApiCompleteDataReceived;

    private Boolean enableOfflineOptionFilterMaster;

    private Boolean enableOnlineSearchableMaster;

    private boolean fieldTypeArray;

    private Boolean hideSearchIcon;

    private Boolean locationMandatory;

    private Boolean pickManually;

    private Boolean readOnly;

    private Boolean disableFilepicker;

    private Boolean disableManualEntry;

    private Boolean dateOnly;

    private Boolean timeOnly;

    private Boolean showGeoCoordinates;

    private int position;

    private HashMap<String, HashMap<String, String>> localisationMap;

    public ModelSchemaProperty() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldCompositeKey() {
        return fieldCompositeKey;
    }

    public void setFieldCompositeKey(String fieldCompositeKey) {
        this.fieldCompositeKey = fieldCompositeKey;
    }

    public String getFieldSHA1Key() {
        return fieldSHA1Key;
    }

    public void setFieldSHA1Key(String fieldSHA1Key) {
        this.fieldSHA1Key = fieldSHA1Key;
    }

    public UUID getFormId() {
        return formId;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public HashMap<String, ModelSchemaProperty> getProperties() {
        return properties;
    }

    public ArrayList<String> getOrder() {
        return order;
    }

    public ArrayList<String> getRequired() {
        return required;
    }

    public void setRequired(ArrayList<String> required) {
        this.required = required;
    }

    public Boolean isRequiredField() {
        return requiredField;
    }

    public ModelSchemaProperty getItems() {
        return items;
    }

    public void setItems(ModelSchemaProperty items) {
        this.items = items;
    }

    public ArrayList<String> getEnumList() {
        return enumList;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getValidationMessage() {
        return validationMessage;
    }

    public void setValidationMessage(String validationMessage) {
        this.validationMessage = validationMessage;
    }

    public String getOtpValidation() {
        return otpValidation;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(String timeUnit) {
        this.timeUnit = timeUnit;
    }

    public String getNewRowLabel() {
        return newRowLabel;
    }

    public void setNewRowLabel(String newRowLabel) {
        this.newRowLabel = newRowLabel;
    }

    public String getDisplayFieldTitle() {
        return displayFieldTitle;
    }

    public String getColumnKey() {
        return columnKey;
    }

    public void setColumnKey(String columnKey) {
        this.columnKey = columnKey;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getCaseIdentifierKey() {
        return caseIdentifierKey;
    }

    public String getUserProfileKey() {
        return userProfileKey;
    }

    public String getFolderName() {
        return folderName;
    }

    public UUID getMasterId() {
        return masterId;
    }

    public void setMasterId(UUID masterId) {
        this.masterId = masterId;
    }

    public String getMasterType() {
        return masterType;
    }

    public void setMasterType(String masterType) {
        this.masterType = masterType;
    }

    public String getComparatorType() {
        return comparatorType;
    }

    public void setComparatorType(String comparatorType) {
        this.comparatorType = comparatorType;
    }

    public String getFilterStringExpression() {
        return filterStringExpression;
    }

    public void setFilterStringExpression(String filterStringExpression) {
        this.filterStringExpression = filterStringExpression;
    }

    public Long getLastMasterDataSyncTimeStamp() {
        return lastMasterDataSyncTimeStamp;
    }

    public void setLastMasterDataSyncTimeStamp(Long lastMasterDataSyncTimeStamp) {
        this.lastMasterDataSyncTimeStamp = lastMasterDataSyncTimeStamp;
    }

    public HashMap<String, Object> getSearchQueryConfiguration() {
        return searchQueryConfiguration;
    }

    public void setSearchQueryConfiguration(HashMap<String, Object> searchQueryConfiguration) {
        this.searchQueryConfiguration = searchQueryConfiguration;
    }

    public List<String> getSearchableKeys() {
        return searchableKeys;
    }

    public void setSearchableKeys(List<String> searchableKeys) {
        this.searchableKeys = searchableKeys;
    }

    public List<String> getDependentKeys() {
        return dependentKeys;
    }

    public void setDependentKeys(List<String> dependentKeys) {
        this.dependentKeys = dependentKeys;
    }

    public List<String> getExcludedFieldsForCopiedRow() {
        return excludedFieldsForCopiedRow;
    }

    public void setExcludedFieldsForCopiedRow(List<String> excludedFieldsForCopiedRow) {
        this.excludedFieldsForCopiedRow = excludedFieldsForCopiedRow;
    }

    public ArrayList<String> getKeysForRowHeader() {
        return keysForRowHeader;
    }

    public void setKeysForRowHeader(ArrayList<String> keysForRowHeader) {
        this.keysForRowHeader = keysForRowHeader;
    }

    public ArrayList<String> getPreviewFields() {
        return previewFields;
    }

    public String getMultimediaType() {
        return multimediaType;
    }

    public void setMultimediaType(String multimediaType) {
        this.multimediaType = multimediaType;
    }

    public MultimediaConfig getMultimediaConfig() {
        return multimediaConfig;
    }

    public void setMultimediaConfig(MultimediaConfig multimediaConfig) {
        this.multimediaConfig = multimediaConfig;
    }

    public Integer getMaximum() {
        return maximum;
    }

    public void setMaximum(Integer maximum) {
        this.maximum = maximum;
    }

    public Integer getMinimum() {
        return minimum;
    }

    public void setMinimum(Integer minimum) {
        this.minimum = minimum;
    }

    public Integer getMaxSize() {
        return maxSize;
    }

    public Integer getMaxRows() {
        return maxRows;
    }

    public void setMaxRows(Integer maxRows) {
        this.maxRows = maxRows;
    }

    public Integer getMinRows() {
        return minRows;
    }

    public void setMinRows(Integer minRows) {
        this.minRows = minRows;
    }

    public Integer getInitialArrayAnswerCount() {
        return initialArrayAnswerCount;
    }

    public void setInitialArrayAnswerCount(Integer initialArrayAnswerCount) {
        this.initialArrayAnswerCount = initialArrayAnswerCount;
    }

    public AccessMatrix getAccessMatrix() {
        return accessMatrix;
    }

    public void setAccessMatrix(AccessMatrix accessMatrix) {
        this.accessMatrix = accessMatrix;
    }

    public AccessMatrix getOriginalAccessMatrix() {
        return originalAccessMatrix;
    }

    public void setOriginalAccessMatrix(AccessMatrix originalAccessMatrix) {
        this.originalAccessMatrix = originalAccessMatrix;
    }

    public ArrayList<Predicate> getPredicates() {
        return predicates;
    }

    public void setPredicates(ArrayList<Predicate> predicates) {
        this.predicates = predicates;
    }

    public FormReportConfiguration getFormReportConfiguration() {
        return formReportConfiguration;
    }

    public void setFormReportConfiguration(FormReportConfiguration formReportConfiguration) {
        this.formReportConfiguration = formReportConfiguration;
    }

    public FieldDisplayConfiguration getFillModeConfiguration() {
        return fillModeConfiguration;
    }

    public void setFillModeConfiguration(FieldDisplayConfiguration fillModeConfiguration) {
        this.fillModeConfiguration = fillModeConfiguration;
    }

    public FieldDisplayConfiguration getViewModeConfiguration() {
        return viewModeConfiguration;
    }

    public void setViewModeConfiguration(FieldDisplayConfiguration viewModeConfiguration) {
        this.viewModeConfiguration = viewModeConfiguration;
    }

    public FieldDisplayConfiguration getFormDisplayConfiguration() {
        return formDisplayConfiguration;
    }

    public void setFormDisplayConfiguration(FieldDisplayConfiguration formDisplayConfiguration) {
        this.formDisplayConfiguration = formDisplayConfiguration;
    }

    public TitleDisplayConfiguration getTitleDisplayConfiguration() {
        return titleDisplayConfiguration;
    }

    public void setTitleDisplayConfiguration(TitleDisplayConfiguration titleDisplayConfiguration) {
        this.titleDisplayConfiguration = titleDisplayConfiguration;
    }

    public RowHeaderDisplayConfiguration getRowHeaderDisplayConfiguration() {
        return rowHeaderDisplayConfiguration;
    }

    public void setRowHeaderDisplayConfiguration(RowHeaderDisplayConfiguration rowHeaderDisplayConfiguration) {
        this.rowHeaderDisplayConfiguration = rowHeaderDisplayConfiguration;
    }

    public boolean getEnforceCameraFlash() {
        return enforceCameraFlash;
    }

    public boolean isShouldNotAutoDismissCameraView() {
        return shouldNotAutoDismissCameraView;
    }

    public void setShouldNotAutoDismissCameraView(boolean shouldNotAutoDismissCameraView) {
        this.shouldNotAutoDismissCameraView = shouldNotAutoDismissCameraView;
    }

    public boolean getScanDisplayValueForBarCode() {
        return scanDisplayValueForBarCode;
    }

    public boolean getUserProfileDriven() {
        return userProfileDriven;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isSystemTime() {
        return systemTime;
    }

    public void setSystemTime(boolean systemTime) {
        this.systemTime = systemTime;
    }

    public boolean isRenderAsMd() {
        return renderAsMd;
    }

    public void setRenderAsMd(boolean renderAsMd) {
        this.renderAsMd = renderAsMd;
    }

    public boolean getSortOptions() {
        return sortOptions;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isValidation() {
        return validation;
    }

    public void setValidation(boolean validation) {
        this.validation = validation;
    }

    public boolean isPreviousMasterApiCompleteDataReceived() {
        return previousMasterApiCompleteDataReceived;
    }

    public void setPreviousMasterApiCompleteDataReceived(boolean previousMasterApiCompleteDataReceived) {
        this.previousMasterApiCompleteDataReceived = previousMasterApiCompleteDataReceived;
    }

    public Boolean isEnableOfflineOptionFilterMaster() {
        return enableOfflineOptionFilterMaster;
    }

    public Boolean isEnableOnlineSearchableMaster() {
        return enableOnlineSearchableMaster;
    }

    public void setEnableOnlineSearchableMaster(Boolean enableOnlineSearchableMaster) {
        this.enableOnlineSearchableMaster = enableOnlineSearchableMaster;
    }

    public boolean isFieldTypeArray() {
        return fieldTypeArray;
    }

    public Boolean isHideSearchIcon() {
        return hideSearchIcon;
    }

    /** Unset reads as false: the form screen tests it as a plain boolean. */
    public Boolean isLocationMandatory() {
        return Boolean.TRUE.equals(locationMandatory);
    }

    public void setLocationMandatory(Boolean locationMandatory) {
        this.locationMandatory = locationMandatory;
    }

    public Boolean isPickManually() {
        return pickManually;
    }

    public void setPickManually(Boolean pickManually) {
        this.pickManually = pickManually;
    }

    public Boolean isReadOnly() {
        return readOnly;
    }

    public Boolean isDisableFilepicker() {
        return disableFilepicker;
    }

    public void setDisableFilepicker(Boolean disableFilepicker) {
        this.disableFilepicker = disableFilepicker;
    }

    public Boolean isDisableManualEntry() {
        return disableManualEntry;
    }

    public Boolean isDateOnly() {
        return dateOnly;
    }

    public Boolean isTimeOnly() {
        return timeOnly;
    }

    public void setTimeOnly(Boolean timeOnly) {
        this.timeOnly = timeOnly;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public HashMap<String, HashMap<String, String>> getLocalisationMap() {
        return localisationMap;
    }

    /** A field of the given kind, data type and title; the form designer lists it under that title. */
    public ModelSchemaProperty(String description, String type, String title) {
        this.description = description;
        this.type = type;
        this.title = title;
        this.displayFieldTitle = title;
    }

    public Boolean showGeoCoordinates() {
        return showGeoCoordinates;
    }

    public void setProperties(Map<String, ModelSchemaProperty> properties) {
        this.properties = properties == null || properties instanceof HashMap ? (HashMap<String, ModelSchemaProperty>) properties
                : new HashMap<>(properties);
    }

    public void setOrder(List<String> order) {
        this.order = order == null || order instanceof ArrayList ? (ArrayList<String>) order : new ArrayList<>(order);
    }

    public void setEnumList(List<String> enumList) {
        this.enumList = enumList == null || enumList instanceof ArrayList ? (ArrayList<String>) enumList : new ArrayList<>(enumList);
    }

    public void setRequiredField(Boolean requiredField) {
        this.requiredField = requiredField;
    }

    public void setFieldTypeArray(Boolean fieldTypeArray) {
        this.fieldTypeArray = fieldTypeArray;
    }

    public void setReadOnly(Boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setMaxSize(Integer maxSize) {
        this.maxSize = maxSize;
    }

    public void setMinSize(Integer minSize) {
        this.minSize = minSize;
    }

    public String getLocalisedTitle() {
        return Localisation.text(localisationMap, "title", title);
    }

    public String getLocalisedHint() {
        return Localisation.text(localisationMap, "hint", hint);
    }

    public String getLocalisedPlaceholder() {
        return Localisation.text(localisationMap, "placeholder", placeholder);
    }

    public String getLocalisedPrefixText() {
        return Localisation.text(localisationMap, "prefixText", prefixText);
    }

    public String getLocalisedSuffixText() {
        return Localisation.text(localisationMap, "suffixText", suffixText);
    }

    public String getLocalisedSelectAllButtonText() {
        return Localisation.text(localisationMap, "selectAllButtonText", selectAllButtonText);
    }

    public String getLocalisedNewRowLabel() {
        return Localisation.text(localisationMap, "newRowLabel", newRowLabel);
    }

    /** The options in the user's language (an option's translation is keyed by the option itself). */
    public ArrayList<String> getLocalisedEnumList() {
        return enumList == null ? null : getLocalisedFromOriginalEnumList(enumList);
    }

    public String getLocalisedFromOriginalEnumValue(String value) {
        return localisedEnumValue(localisationMap, enumList, value);
    }

    public ArrayList<String> getLocalisedFromOriginalEnumList(List<String> values) {
        ArrayList<String> localised = new ArrayList<>();
        if (values != null) {
            for (String value : values) {
                localised.add(getLocalisedFromOriginalEnumValue(value));
            }
        }
        return localised;
    }

    /** The stored option for an option shown in the user's language. */
    public String getOriginalFromLocalisedEnumValue(String localised) {
        if (enumList != null && localised != null) {
            for (String option : enumList) {
                if (localised.equals(getLocalisedFromOriginalEnumValue(option))) {
                    return option;
                }
            }
        }
        return localised;
    }

    public ArrayList<String> getOriginalFromLocalisedEnumList(List<String> values) {
        ArrayList<String> originals = new ArrayList<>();
        if (values != null) {
            for (String value : values) {
                originals.add(getOriginalFromLocalisedEnumValue(value));
            }
        }
        return originals;
    }

    /** The translation of an option of enumList, or the option itself. */
    public static String localisedEnumValue(Map<String, ? extends Map<String, ?>> localisationMap, List<String> enumList, String value) {
        if (value == null || enumList != null && !enumList.contains(value)) {
            return value;
        }
        return Localisation.text(localisationMap, value, value);
    }

    /**
     * The section a row of a repeated (array) field is built from: container is a copy of the
     * field's items, which takes the field's name and key and, where it has none, its title,
     * texts, kind, access matrix and items (its rows are built from them).
     */
    public static ModelSchemaProperty getDerievedModelSchemaProperty(ModelSchemaProperty container, ModelSchemaProperty field) {
        container.fieldName = field.fieldName;
        container.fieldCompositeKey = field.fieldCompositeKey;
        container.formId = field.formId;
        if (container.title == null) {
            container.title = field.title;
        }
        if (container.localisationMap == null) {
            container.localisationMap = field.localisationMap;
        }
        if (container.description == null) {
            container.description = "section";
        }
        if (container.accessMatrix == null) {
            container.accessMatrix = field.accessMatrix;
        }
        if (container.originalAccessMatrix == null) {
            container.originalAccessMatrix = field.originalAccessMatrix;
        }
        if (container.items == null) {
            container.items = field.items;
        }
        return container;
    }

    /** A deep copy of this field and its children. */
    public ModelSchemaProperty getModelSchemaPropertyCopy() {
        return ModelJson.MAPPER.convertValue(ModelJson.MAPPER.convertValue(this, Object.class), ModelSchemaProperty.class);
    }

    /** A report a field (or action) links to, and how it is shown (mode "select" or "view"). */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FormReportConfiguration implements Serializable {

        private static final long serialVersionUID = 1L;

        private UUID reportId;

        private ReportDisplayConfiguration reportDisplayConfiguration;

        public UUID getReportId() {
            return reportId;
        }

        public ReportDisplayConfiguration getReportDisplayConfiguration() {
            return reportDisplayConfiguration;
        }
    }

    /** How a linked report is shown. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ReportDisplayConfiguration implements Serializable {

        private static final long serialVersionUID = 1L;

        private String mode;

        public String getMode() {
            return mode;
        }
    }

}
