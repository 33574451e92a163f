// Small working replacement of the Umeng feedback agent: one in-memory default conversation and user info per application.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the default conversation and the user info in memory, one of each per application
 * context, so every agent of the same application sees the same conversation.
 */
public class FeedbackAgent {

	private static final Map<Context, Conversation> CONVERSATIONS = new WeakHashMap<Context, Conversation>();
	private static final Map<Context, UserInfo> USER_INFOS = new WeakHashMap<Context, UserInfo>();

	private final Context appContext;

	public FeedbackAgent(Context context) {
		Context app = context.getApplicationContext();
		this.appContext = app == null ? context : app;
	}

	public Conversation getDefaultConversation() {
		synchronized (CONVERSATIONS) {
			Conversation conversation = CONVERSATIONS.get(appContext);
			if (conversation == null) {
				conversation = new Conversation();
				CONVERSATIONS.put(appContext, conversation);
			}
			return conversation;
		}
	}

	/** The user info set before, or null when none was set. */
	public UserInfo getUserInfo() {
		synchronized (USER_INFOS) {
			return USER_INFOS.get(appContext);
		}
	}

	public void setUserInfo(UserInfo userInfo) {
		synchronized (USER_INFOS) {
			USER_INFOS.put(appContext, userInfo);
		}
	}

	/** Sends the unsent user replies of the default conversation, without a listener. */
	public void sync() {
		getDefaultConversation().sync(null);
	}
}
