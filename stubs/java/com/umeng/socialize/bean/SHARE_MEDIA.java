// Stand-in for the Umeng social SDK's SHARE_MEDIA (SDK not served here): the sign-in platforms the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, WEIXIN, QQ
}
