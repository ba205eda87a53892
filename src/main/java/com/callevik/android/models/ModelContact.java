/*
 * Describes a contact row that ORMLite stores in the contact_info table and Jackson reads from
 * JSON, ignoring unknown JSON properties. The public string constants hold names that match the id
 * column and several field names, so callers can refer to those columns without literal strings.
 * getUserName chooses the display name: the stored name first, then a value cached under the phone
 * number, then the device name. toString returns the same result. Persistence is handed to
 * createOrUpdateRow from the base class.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.ui.base.ApplicationFile;

import java.io.Serializable;
import java.util.UUID;

@DatabaseTable(tableName = "contact_info")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelContact extends BaseModel implements Serializable {

    /**
     * Holds the same text as the lastReceivedMessage field name; it is not final, so any code can
     * reassign it.
     */
    public static String LAST_RECEIVED_MESSAGE = "lastReceivedMessage";

    /**
     * Equals the columnName given to userId below, so it is the key to use when querying by id.
     */
    public static String USER_ID = "id";
    public static String TYPE = "type";
    public static String PHONE = "phone";
    public static String NAME = "name";
    public static String UNREAD_MSG_COUNT = "unReadMessageCount";
    public static String LATEST_MSG_TIMESTAMP = "latestMessageTimeStamp";

    /**
     * The UUID is the primary key, so saving two contacts with the same userId writes to the same
     * row.
     */
    @DatabaseField(id = true, columnName = "id")
    private UUID userId;

    @DatabaseField
    private String type;

    @DatabaseField
    private String phone;

    @DatabaseField
    private String deviceName;

    @DatabaseField
    private String name;

    /**
     * Starts at 0 rather than null, so a new contact reports no unread messages before any count
     * is set; the setter still accepts null.
     */
    @DatabaseField
    private Integer unReadMessageCount = 0;

    @DatabaseField
    private Long latestMessageTimeStamp = 0L;

    @DatabaseField
    private String lastReceivedMessage;

    @DatabaseField
    private String role;

    @DatabaseField
    private UUID companyId;

    @DatabaseField
    private String designation;

    @DatabaseField
    private String email;

    @DatabaseField
    private String imageUrl;

    /**
     * Has no DatabaseField annotation, so ORMLite does not store it, and it is false on every
     * contact loaded from the table.
     */
    private boolean selected;


    public ModelContact() {
    }

    /**
     * Sets only the identity and naming fields; the counter and timestamp keep their 0 defaults
     * and every other field stays null.
     */
    public ModelContact(UUID userId, String type, String phone, String name, String deviceName) {
        this.userId = userId;
        this.type = type;
        this.phone = phone;
        this.name = name;
        this.deviceName = deviceName;
    }

    public UUID getCompanyId() {
        return companyId;
    }

    public String getDesignation() {
        return designation;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getEmail() {
        return email;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLastReceivedMessage() {
        return lastReceivedMessage;
    }

    public Long getLatestMessageTimeStamp() {
        return latestMessageTimeStamp;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRole() {
        return role;
    }

    public String getType() {
        return type;
    }

    public Integer getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public UUID getUserId() {
        return userId;
    }

    /**
     * Example: with name null, phone "123" and a cache entry for "123", the cached value is
     * returned; with no entry, deviceName is returned, which may itself be null. A non-null name
     * wins even when it is empty.
     */
    public String getUserName() {

        if (this.name != null) {
            return name;
        } else {
            // Fall back to the name cached for this phone number, then to the device name
            if (ApplicationFile.getInstance().getCache().get(phone) != null) {
                return (String) ApplicationFile.getInstance().getCache().get(phone);
            } else
                return this.deviceName;
        }


    }

    public boolean isSelected() {
        return selected;
    }

    public void setCompanyId(UUID companyId) {
        this.companyId = companyId;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLastReceivedMessage(String lastReceivedMessage) {
        this.lastReceivedMessage = lastReceivedMessage;
    }

    public void setLatestMessageTimeStamp(Long latestMessageTimeStamp) {
        this.latestMessageTimeStamp = latestMessageTimeStamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnReadMessageCount(Integer unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }

    public void setUserId(UUID userId) {
        this.userId = userId;
    }

    /** Stores this contact (insert or update by id). */
    public void save() {
        createOrUpdateRow();
    }

    /**
     * Lets views that render objects through toString show the contact's display name; it returns
     * null when the name, the cached value and the device name are all absent.
     */
    @Override
    public String toString() {
        return getUserName();
    }
}
