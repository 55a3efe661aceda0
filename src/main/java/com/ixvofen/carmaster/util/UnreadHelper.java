package com.ixvofen.carmaster.util;

import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.entity.UnreadEntity;
import com.ixvofen.carmaster.fragment.MineFragment;

public class UnreadHelper {

	/**
	 * 显示未读消息: stores the unread block of a reply or push and refreshes the red dots. A reply
	 * without an unread block (null) keeps the stored one.
	 */
	public static void showUnread(UnreadEntity unread) {
		if (unread != null) {
			CarMasterApplication.setUnreadEntity(unread);
			MineFragment.refreshRedDots(0, 0);
		}
	}
}
