// Stand-in for Getui push's PushManager (SDK not served here). The push service is not rebuilt: the
// bound alias is recorded, and messages reach the app as broadcasts to receiver.PushReceiver.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();
	private String alias;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	/** Nothing to start: no push service runs here. */
	public void initialize(Context context) {
	}

	public boolean bindAlias(Context context, String alias) {
		this.alias = alias;
		return true;
	}

	public boolean unBindAlias(Context context, String alias) {
		if (alias.equals(this.alias)) {
			this.alias = null;
		}
		return true;
	}

	/** The delivery receipt has no service to go to; it is taken as sent. */
	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		return true;
	}
}
