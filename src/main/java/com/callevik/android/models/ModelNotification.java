package com.callevik.android.models;

import android.os.Bundle;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

/**
 * A push notification as received: id, type, sender, the payload (JSON text) and extras, and whether it was
 * processed (with the failures so far). Stored so each is handled once.
 */
@DatabaseTable(tableName = "notification")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ModelNotification extends BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private UUID notificationId;

    @DatabaseField
    private String type;

    @DatabaseField
    private UUID from;

    @DatabaseField
    private String data;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, Object> miscellaneous;

    @DatabaseField
    private Long timestamp;

    @DatabaseField
    private Boolean processed;

    @DatabaseField
    private int failCount;

    public ModelNotification() {
    }

    public UUID getNotificationId() {
        return notificationId;
    }

    public String getType() {
        return type;
    }

    public UUID getFrom() {
        return from;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public HashMap<String, Object> getMiscellaneous() {
        return miscellaneous;
    }

    public Boolean isProcessed() {
        return processed;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    /** The notification a push message (FCM data bundle) carries. */
    public ModelNotification(Bundle bundle) {
        String id = bundle.getString("notificationId");
        this.notificationId = id != null ? UUID.fromString(id) : UUID.randomUUID();
        this.type = bundle.getString("type");
        String sender = bundle.getString("from");
        try {
            this.from = sender != null ? UUID.fromString(sender) : null;
        } catch (IllegalArgumentException e) {
            this.from = null;
        }
        this.data = bundle.getString("data");
        String extras = bundle.getString("miscellaneous");
        if (extras != null) {
            try {
                this.miscellaneous = ModelJson.MAPPER.readValue(extras, new TypeReference<HashMap<String, Object>>() {
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.timestamp = System.currentTimeMillis();
        this.processed = false;
    }

    public void setProcessed(Boolean processed) {
        this.processed = processed;
    }

    /** Stores this notification (insert or update by id). SQL errors are only printed. */
    public void save() {
        createOrUpdateRow();
    }

}
