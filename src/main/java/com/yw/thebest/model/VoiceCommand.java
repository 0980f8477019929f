/*
 * Holder for one clip of the intercom list, filled through its setters: an id, the clip's URL, its
 * creation time, its display length and the incoming flag. The length stays display text and the
 * time stays as given, so nothing here parses or checks them.
 */
package com.yw.thebest.model;

/**
 * One voice clip of the intercom list.
 */
public class VoiceCommand {
	private String voiceId;
	private String path;
	private String createTime;
	private String length;
	private boolean incoming;

	public String getVoiceId() {
		return voiceId;
	}

	public void setVoiceId(String voiceId) {
		this.voiceId = voiceId;
	}

	/** The clip's URL. */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/** Length as shown, e.g. 6". */
	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	/** True for clips sent from the app (server Source other than "1"). */
	public boolean isIncoming() {
		return incoming;
	}

	public void setIncoming(boolean incoming) {
		this.incoming = incoming;
	}
}
