package com.ixvofen.carmaster.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixvofen.carmaster.Backend;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.database.AccountDao;
import com.ixvofen.carmaster.entity.UserEntity;
import com.ixvofen.carmaster.prefs.Preferences;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;

/** Test support for the Q&A screens: signing in as LoginResponseHandler does, calls as any user, a failing backend. */
final class Qa {

	private static int uid;
	private static HttpServer down;

	private Qa() {
	}

	/** Signs in (an expert by mobile, or a new user through a first third-party login) and stores the account; the token. */
	static String signIn(String mobile) throws Exception {
		Backend.start();
		JSONObject r = mobile == null
				? Backend.call("", "/account/third_login", "platform", "qq", "uid", "u" + ++uid, "access_token", "x")
				: Backend.call("", "/account/login", "mobile", mobile, "password", "123456");
		Preferences.putString(RuntimeEnvironment.getApplication(), "user_token", r.getString("token"));
		AccountDao.clearAccounts();
		AccountDao.saveAccount(r.getObject("info", UserEntity.class));
		CarMasterApplication.loadCurrentUser();
		return r.getString("token");
	}

	/** A seeded expert's token, without storing the account. */
	static String expert(String mobile) throws Exception {
		Backend.start();
		return Backend.call("", "/account/login", "mobile", mobile, "password", "123456").getString("token");
	}

	/** Runs {@code action} with the setting pointing at a backend that answers 503 (clients are made in it). */
	static void whileDown(Runnable action) throws Exception {
		if (down == null) {
			down = HttpServer.create(new InetSocketAddress(0), 0);
			down.createContext("/", ex -> {
				ex.sendResponseHeaders(503, -1);
				ex.close();
			});
			down.start();
		}
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(down.getAddress().getPort()));
		try {
			action.run();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** Taps the view showing {@code text} in the latest dialog (the sheets' rows and buttons). */
	static void tapInDialog(String text) {
		shadowOf(Looper.getMainLooper()).idle();
		View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		if (view.getParent() instanceof ListView) {
			ListView list = (ListView) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, position);
		} else {
			view.performClick();
		}
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
