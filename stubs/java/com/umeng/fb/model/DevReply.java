// Small working replacement of the Umeng feedback reply from the developer side.
package com.umeng.fb.model;

public class DevReply extends Reply {

	public DevReply(String content) {
		super(content);
	}
}
