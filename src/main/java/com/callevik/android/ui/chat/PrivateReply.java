package com.callevik.android.ui.chat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Marks a reply as private within the parentChat it belongs to. The app reads none of its
 * fields; whatever the server sends for it is kept out of the model.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrivateReply implements Serializable {
}
