// Small working replacement of the Umeng feedback conversation: keeps the replies in memory; sync "sends" the unsent user replies.
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies of one conversation, kept in memory. sync marks every unsent user reply as sent
 * and reports them through the listener on the main looper (posted, as an answer from the
 * network would come later); no developer replies ever arrive, so onReceiveDevReply gets an
 * empty list.
 */
public class Conversation {

	public interface SyncListener {
		void onReceiveDevReply(List<DevReply> replies);

		void onSendUserReply(List<Reply> replies);
	}

	private final List<Reply> replies = new ArrayList<Reply>();

	public synchronized void addUserReply(String content) {
		replies.add(new Reply(content));
	}

	/** A copy of all replies, oldest first. */
	public synchronized List<Reply> getReplyList() {
		return new ArrayList<Reply>(replies);
	}

	public void sync(final SyncListener listener) {
		final List<Reply> sent = new ArrayList<Reply>();
		synchronized (this) {
			for (Reply reply : replies) {
				if (!(reply instanceof DevReply) && !reply.isSent()) {
					reply.setSent(true);
					sent.add(reply);
				}
			}
		}
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onReceiveDevReply(new ArrayList<DevReply>());
				listener.onSendUserReply(sent);
			}
		});
	}
}
