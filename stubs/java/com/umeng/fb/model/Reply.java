// Small working replacement of the Umeng feedback reply: the text of one message and whether it has been sent.
package com.umeng.fb.model;

public class Reply {

	private final String content;
	private boolean sent;

	public Reply(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public boolean isSent() {
		return sent;
	}

	void setSent(boolean sent) {
		this.sent = sent;
	}
}
