/*
 * Serializable holder for the chat a message refers to: its id, sender, type, text, media info,
 * private reply and url, each with a plain getter and setter. getLocalisedType turns the type
 * string into a localised label for the media kinds it knows.
 */
package com.callevik.android.ui.chat;

import android.content.Context;

import com.callevik.android.models.MediaAnswer;
import com.callevik.policeERP.R;

import java.io.Serializable;
import java.util.UUID;

public class ParentChat implements Serializable {

	/**
	 * Must stay unchanged for previously serialized instances to deserialize into this class.
	 */
	private static final long serialVersionUID = -3046123148493554251L;
	private UUID chatId;
	private ParentChatSender parentChatSender;
	private String type;
	private String text;
	private MediaAnswer mediaInfo;
	private PrivateReply privateReply;
	private String url;

	public UUID getChatId() {
		return chatId;
	}

	public void setChatId(UUID chatId) {
		this.chatId = chatId;
	}

	public ParentChatSender getParentChatSender() {
		return parentChatSender;
	}

	public void setParentChatSender(ParentChatSender parentChatSender) {
		this.parentChatSender = parentChatSender;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public MediaAnswer getMediaInfo() {
		return mediaInfo;
	}

	public void setMediaInfo(MediaAnswer mediaInfo) {
		this.mediaInfo = mediaInfo;
	}

	public PrivateReply getPrivateReply() {
		return privateReply;
	}

	public void setPrivateReply(PrivateReply privateReply) {
		this.privateReply = privateReply;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLocalisedType(Context context) {
		// Matching is exact and case-sensitive: "VIDEO" gives the video string, while "video" or
		// any unlisted type gives an empty string. A null type throws NullPointerException from
		// the switch.
		switch (type) {
			case "IMAGE":
				return context.getString(R.string.image);
			case "VIDEO":
				return context.getString(R.string.video);
			case "AUDIO":
				return context.getString(R.string.audio);
			case "LOCATION":
				return context.getString(R.string.location);
			case "CONTACT":
				return context.getString(R.string.contact);
		}
		return "";
	}

}
