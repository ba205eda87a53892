package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A request for upload URLs of a file: its name, extension, type and size, and where it belongs (group,
 * company, profile type).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class MediaUploadPojo {

    private String fileName;

    private String fileExtension;

    private String contentType;

    private String fileSize;

    private String groupId;

    private String companyId;

    private String profileType;

    public MediaUploadPojo() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getProfileType() {
        return profileType;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    /** The request for a media item of a chat or directory media (their group) or another parent. */
    public MediaUploadPojo(MediaAnswer mediaAnswer, Object parent) {
        this.fileName = mediaAnswer.getName();
        this.contentType = mediaAnswer.getContentType();
        this.fileSize = String.valueOf(mediaAnswer.getSize());
        if (fileName != null && fileName.lastIndexOf('.') >= 0) {
            this.fileExtension = fileName.substring(fileName.lastIndexOf('.') + 1);
        }
        if (parent instanceof ModelChat && ((ModelChat) parent).getGroupId() != null) {
            this.groupId = ((ModelChat) parent).getGroupId().toString();
        } else if (parent instanceof ModelMedia) {
            this.groupId = ((ModelMedia) parent).getGroupId();
        }
    }

}
