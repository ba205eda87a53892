package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import app.util.FileUtils;
import java.io.File;
import java.io.Serializable;
import java.net.URLConnection;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * A media item (image, video, audio, document, link) of a chat, form answer, post or directory: where it is
 * (local file, server URL), what it is, and the state of its upload or download.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class MediaAnswer implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;

    private String localUri;

    private String localMediaId;

    private String name;

    private String contentType;

    private String caption;

    private long size;

    private String displaySize;

    private String thumbnail;

    private long clientTimestamp;

    private double latitude;

    private double longitude;

    private String address;

    private String formAnswerFieldKeyName;

    private String parentClassForMedia;

    private String parentId;

    private UUID senderId;

    private UUID formId;

    private String domain;

    private LinkPreview linkPreview;

    private List<Float> faceEncodings;

    private Boolean externalMedia;

    private Boolean uploaded;

    private Boolean downloaded;

    private Boolean queued;

    private Boolean uploading;

    private Boolean downloading;

    private Boolean compressing;

    private Boolean videoCompressed;

    private boolean fromNotification;

    private boolean fetchedMediaDownloadQueue;

    private boolean permissionGranted;

    private boolean selected;

    private int progress;

    public MediaAnswer() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public String getLocalMediaId() {
        return localMediaId;
    }

    public void setLocalMediaId(String localMediaId) {
        this.localMediaId = localMediaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDisplaySize() {
        return displaySize;
    }

    public void setDisplaySize(String displaySize) {
        this.displaySize = displaySize;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setClientTimestamp(long clientTimestamp) {
        this.clientTimestamp = clientTimestamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFormAnswerFieldKeyName() {
        return formAnswerFieldKeyName;
    }

    public void setFormAnswerFieldKeyName(String formAnswerFieldKeyName) {
        this.formAnswerFieldKeyName = formAnswerFieldKeyName;
    }

    public String getParentClassForMedia() {
        return parentClassForMedia;
    }

    public void setParentClassForMedia(String parentClassForMedia) {
        this.parentClassForMedia = parentClassForMedia;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setSenderId(UUID senderId) {
        this.senderId = senderId;
    }

    public UUID getFormId() {
        return formId;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public LinkPreview getLinkPreview() {
        return linkPreview;
    }

    public void setLinkPreview(LinkPreview linkPreview) {
        this.linkPreview = linkPreview;
    }

    public List<Float> getFaceEncodings() {
        return faceEncodings;
    }

    public void setFaceEncodings(List<Float> faceEncodings) {
        this.faceEncodings = faceEncodings;
    }

    public Boolean isExternalMedia() {
        return externalMedia;
    }

    /** Unset reads as false (the media fields test it as a plain boolean), as for isUploading. */
    public Boolean getUploaded() {
        return Boolean.TRUE.equals(uploaded);
    }

    public Boolean getDownloaded() {
        return downloaded;
    }

    public Boolean getQueued() {
        return queued;
    }

    public Boolean isUploading() {
        return Boolean.TRUE.equals(uploading);
    }

    public Boolean isDownloading() {
        return downloading;
    }

    public void setCompressing(Boolean compressing) {
        this.compressing = compressing;
    }

    public void setVideoCompressed(Boolean videoCompressed) {
        this.videoCompressed = videoCompressed;
    }

    public void setFromNotification(boolean fromNotification) {
        this.fromNotification = fromNotification;
    }

    public void setFetchedMediaDownloadQueue(boolean fetchedMediaDownloadQueue) {
        this.fetchedMediaDownloadQueue = fetchedMediaDownloadQueue;
    }

    public boolean isPermissionGranted() {
        return permissionGranted;
    }

    public void setPermissionGranted(boolean permissionGranted) {
        this.permissionGranted = permissionGranted;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * A media item for the local file at path; name, type and size are read off the file. It has
     * no caption until the user writes one.
     */
    public MediaAnswer(String localUri) {
        this(localUri, localUri != null ? new File(localUri).getName() : null);
        this.caption = null;
    }

    /** A media item for the local file at path, under the name the user gave it, also its caption. */
    public MediaAnswer(String localUri, String name) {
        this.localUri = localUri;
        this.name = name;
        this.caption = name;
        this.contentType = name != null ? URLConnection.guessContentTypeFromName(name) : null;
        this.size = localUri != null ? new File(localUri).length() : 0;
        this.displaySize = localUri != null ? FileUtils.getDisplaySize(new File(localUri)) : null;
        this.clientTimestamp = System.currentTimeMillis();
    }

    /** The local path as recorded, whether or not the file is still there. */
    public String getLocalUriString() {
        return localUri;
    }

    /** Whether the local file is there. */
    public boolean isLocalUriExist() {
        return localUri != null && new File(localUri).exists();
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setExternalMedia(boolean externalMedia) {
        this.externalMedia = externalMedia;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public void setQueued(Boolean queued) {
        this.queued = queued;
    }

    /** Two media items are equal when they hold the same content at the same places. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaAnswer)) {
            return false;
        }
        MediaAnswer that = (MediaAnswer) o;
        return Objects.equals(url, that.url) && Objects.equals(localUri, that.localUri) && Objects.equals(name, that.name)
                && Objects.equals(contentType, that.contentType) && Objects.equals(caption, that.caption);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, localUri, name, contentType, caption);
    }

}
