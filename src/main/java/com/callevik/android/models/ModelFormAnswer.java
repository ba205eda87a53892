package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * An answer (submission) of a form: the answers by field key, its status, priority, assignees, action
 * buttons and links to parent and child answers. Stored in the form answer table under its id.
 */
@DatabaseTable(tableName = "form_answer")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ModelFormAnswer extends BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private UUID answerId;

    @DatabaseField
    private UUID formId;

    @DatabaseField
    private UUID groupId;

    @DatabaseField
    private String hash;

    @DatabaseField
    private UUID createdBy;

    @DatabaseField
    private String createdByName;

    @DatabaseField
    private Long createdOnTimeStamp;

    @DatabaseField
    private Date createdOn;

    @DatabaseField
    private Long clientTimestamp;

    @DatabaseField
    private String clientTimeZone;

    @DatabaseField
    private String name;

    @DatabaseField
    private String status;

    @DatabaseField
    private String priority;

    @DatabaseField
    private String paymentStatus;

    @DatabaseField
    private UUID taskId;

    @DatabaseField
    private UUID parentFormAnswerId;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private LinkedHashMap<String, Object> answer;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<Action> actionButtons;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<UUID> currentAssignees;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private AnswerIdentifier parentAnswerIdentifier;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<AnswerIdentifier> childAnswerIdentifiers;

    @DatabaseField
    private boolean possibleDuplicate;

    @DatabaseField
    private boolean disableDelete;

    public ModelFormAnswer() {
    }

    public UUID getAnswerId() {
        return answerId;
    }

    public void setAnswerId(UUID answerId) {
        this.answerId = answerId;
    }

    public UUID getFormId() {
        return formId;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public UUID getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(UUID createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public Long getCreatedOnTimeStamp() {
        return createdOnTimeStamp;
    }

    public void setCreatedOnTimeStamp(Long createdOnTimeStamp) {
        this.createdOnTimeStamp = createdOnTimeStamp;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public Long getClientTimestamp() {
        return clientTimestamp;
    }

    public void setClientTimestamp(Long clientTimestamp) {
        this.clientTimestamp = clientTimestamp;
    }

    public String getClientTimeZone() {
        return clientTimeZone;
    }

    public void setClientTimeZone(String clientTimeZone) {
        this.clientTimeZone = clientTimeZone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public UUID getTaskId() {
        return taskId;
    }

    public void setTaskId(UUID taskId) {
        this.taskId = taskId;
    }

    public void setParentFormAnswerId(UUID parentFormAnswerId) {
        this.parentFormAnswerId = parentFormAnswerId;
    }

    public LinkedHashMap<String, Object> getAnswer() {
        return answer;
    }

    public void setAnswer(LinkedHashMap<String, Object> answer) {
        this.answer = answer;
    }

    public ArrayList<Action> getActionButtons() {
        return actionButtons;
    }

    public ArrayList<UUID> getCurrentAssignees() {
        return currentAssignees;
    }

    public void setCurrentAssignees(ArrayList<UUID> currentAssignees) {
        this.currentAssignees = currentAssignees;
    }

    public AnswerIdentifier getParentAnswerIdentifier() {
        return parentAnswerIdentifier;
    }

    public void setParentAnswerIdentifier(AnswerIdentifier parentAnswerIdentifier) {
        this.parentAnswerIdentifier = parentAnswerIdentifier;
    }

    public ArrayList<AnswerIdentifier> getChildAnswerIdentifiers() {
        return childAnswerIdentifiers;
    }

    public void setChildAnswerIdentifiers(ArrayList<AnswerIdentifier> childAnswerIdentifiers) {
        this.childAnswerIdentifiers = childAnswerIdentifiers;
    }

    public void setPossibleDuplicate(boolean possibleDuplicate) {
        this.possibleDuplicate = possibleDuplicate;
    }

    public boolean isDisableDelete() {
        return disableDelete;
    }

    public void setDisableDelete(boolean disableDelete) {
        this.disableDelete = disableDelete;
    }

    /** A new answer (fresh id) of a form in a group with the given answers. */
    public ModelFormAnswer(LinkedHashMap<String, Object> answer, UUID formId, UUID groupId) {
        this.answerId = UUID.randomUUID();
        this.answer = answer;
        this.formId = formId;
        this.groupId = groupId;
    }

    /** A new, empty answer with a fresh id. */
    public static ModelFormAnswer getDefaultModelFormAnswerWithAnswerId() {
        ModelFormAnswer formAnswer = new ModelFormAnswer();
        formAnswer.answerId = UUID.randomUUID();
        formAnswer.answer = new LinkedHashMap<>();
        return formAnswer;
    }

    /** Sets the answer of key (a top-level field). */
    public void addAnswer(String key, Object value) {
        if (answer == null) {
            answer = new LinkedHashMap<>();
        }
        answer.put(key, value);
    }

    /** The answer of a top-level field, or null. */
    public Object getAnswerByKey(String key) {
        return answer != null && key != null ? answer.get(key) : null;
    }

    /**
     * Puts an uploaded media item into the answers at its composite key. The key walks sections by
     * "." and array rows by "#" ("items#2.photo"). Where the field holds a list of media, the item
     * with the same local file (or local media id) is replaced; otherwise the field takes the item.
     */
    @SuppressWarnings("unchecked")
    public static void updateFormAnswerByCompositeKey(Map answer, MediaAnswer mediaAnswer, String compositeKey) {
        if (answer == null || mediaAnswer == null || compositeKey == null || compositeKey.isEmpty()) {
            return;
        }
        Map<String, Object> current = answer;
        String[] parts = compositeKey.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = stepInto(current, parts[i]);
            if (!(next instanceof Map)) {
                return;
            }
            current = (Map<String, Object>) next;
        }
        String leaf = parts[parts.length - 1];
        Map<String, Object> media = ModelJson.MAPPER.convertValue(mediaAnswer, LinkedHashMap.class);
        Object existing = current.get(leaf);
        if (existing instanceof List) {
            List<Object> items = (List<Object>) existing;
            for (int i = 0; i < items.size(); i++) {
                if (isSameMedia(items.get(i), mediaAnswer)) {
                    items.set(i, media);
                    return;
                }
            }
            items.add(media);
        } else {
            current.put(leaf, media);
        }
    }

    /** The value under a key part, which is a field name or "name#row" for a row of an array. */
    @SuppressWarnings("unchecked")
    private static Object stepInto(Map<String, Object> map, String part) {
        int hash = part.indexOf('#');
        if (hash < 0) {
            return map.get(part);
        }
        Object list = map.get(part.substring(0, hash));
        if (!(list instanceof List)) {
            return null;
        }
        int row = Integer.parseInt(part.substring(hash + 1));
        List<Object> rows = (List<Object>) list;
        return row >= 0 && row < rows.size() ? rows.get(row) : null;
    }

    private static boolean isSameMedia(Object item, MediaAnswer mediaAnswer) {
        MediaAnswer other = item instanceof MediaAnswer ? (MediaAnswer) item
                : item instanceof Map ? ModelJson.MAPPER.convertValue(item, MediaAnswer.class) : null;
        if (other == null) {
            return false;
        }
        if (mediaAnswer.getLocalMediaId() != null && mediaAnswer.getLocalMediaId().equals(other.getLocalMediaId())) {
            return true;
        }
        return mediaAnswer.getLocalUri() != null && mediaAnswer.getLocalUri().equals(other.getLocalUri());
    }

    /** How many media items the answers hold in media fields (per the schema properties). */
    public int getMediaCountForFormAnswer(HashMap answerMap, HashMap schemaProperties) {
        return countMedia(answerMap, schemaProperties, false);
    }

    /** How many media items of the answers are uploaded (have a server URL). */
    public int uploadedMediaCount(HashMap answerMap, HashMap schemaProperties) {
        return countMedia(answerMap, schemaProperties, true);
    }

    private static final List<String> MEDIA_FIELDS = java.util.Arrays.asList("image", "video", "audio", "document", "file",
            "signature", "canvas", "multimedia");

    /** Walks the answers along the schema (sections and array rows included) counting media items. */
    private static int countMedia(Object answers, Object properties, boolean uploadedOnly) {
        if (!(answers instanceof Map) || !(properties instanceof Map)) {
            return 0;
        }
        int count = 0;
        for (Object entry : ((Map) answers).entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            Object property = ((Map) properties).get(e.getKey());
            if (!(property instanceof Map)) {
                continue;
            }
            Map schema = (Map) property;
            Object value = e.getValue();
            if (MEDIA_FIELDS.contains(String.valueOf(schema.get("description")).toLowerCase())) {
                if (value instanceof List) {
                    for (Object item : (List) value) {
                        count += isMedia(item, uploadedOnly) ? 1 : 0;
                    }
                } else {
                    count += isMedia(value, uploadedOnly) ? 1 : 0;
                }
            } else if (value instanceof List && schema.get("items") instanceof Map) {
                for (Object row : (List) value) {
                    count += countMedia(row, ((Map) schema.get("items")).get("properties"), uploadedOnly);
                }
            } else if (value instanceof Map) {
                count += countMedia(value, schema.get("properties"), uploadedOnly);
            }
        }
        return count;
    }

    private static boolean isMedia(Object item, boolean uploadedOnly) {
        if (item == null) {
            return false;
        }
        if (!uploadedOnly) {
            return true;
        }
        Object url = item instanceof MediaAnswer ? ((MediaAnswer) item).getUrl() : item instanceof Map ? ((Map) item).get("url") : null;
        return url instanceof String && !((String) url).isEmpty();
    }

    @Override
    public String toString() {
        return "ModelFormAnswer{answerId=" + answerId + ", formId=" + formId + ", groupId=" + groupId + ", status=" + status
                + ", priority=" + priority + ", answer=" + answer + "}";
    }

}
