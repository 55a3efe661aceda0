// Stand-in for the Umeng social SDK's UMSocialService (SDK not served here). Sign-in with the platforms is
// not rebuilt: an authorisation completes at once with a uid and a token made from the platform and the
// device's ANDROID_ID, and is kept in this app's preferences until deleteOauth releases it.
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;

public class UMSocialService {
	private static final int OK = 200;
	// this stand-in's own status for a platform with no authorisation; callers only test for 200
	private static final int NOT_AUTHORISED = 401;

	UMSocialService() {
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String uid = digest("uid:" + platform.name() + ":" + device);
		prefs(context).edit().putString(platform.name(), uid).apply();
		Bundle value = new Bundle();
		value.putString("uid", uid);
		value.putString("access_token", digest("token:" + platform.name() + ":" + device));
		listener.onComplete(value, platform);
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		listener.onStart();
		String uid = prefs(context).getString(platform.name(), null);
		if (uid == null) {
			listener.onComplete(NOT_AUTHORISED, null);
		} else {
			listener.onComplete(OK, Collections.<String, Object>singletonMap("uid", uid));
		}
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		SharedPreferences prefs = prefs(context);
		int status = prefs.contains(platform.name()) ? OK : NOT_AUTHORISED;
		prefs.edit().remove(platform.name()).apply();
		listener.onComplete(status, new SocializeEntity());
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("umeng_socialize_oauth", Context.MODE_PRIVATE);
	}

	private static String digest(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%040x", new BigInteger(1, hash));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
