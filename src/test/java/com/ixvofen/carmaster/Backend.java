package com.ixvofen.carmaster;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvofen.carmaster.database.DatabaseHelper;
import com.ixvofen.carmaster.database.DatabaseManager;
import com.ixvofen.carmaster.database.DraftDao;
import com.ixvofen.carmaster.net.HttpClientFactory;
import com.ixvofen.carmaster.prefs.Preferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test support: the stand-in backend in-process, the setting pointing at it, and waiting on the main looper. */
public final class Backend {

	private static StubServer server;

	private Backend() {
	}

	/** Starts the stand-in once per test JVM and points http.proxyHost/http.proxyPort at it. */
	public static StubServer start() throws Exception {
		if (server == null) {
			server = StubServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
			System.setProperty("chat.proxyPort", String.valueOf(server.chatPort()));
		}
		resetPreferences();
		return server;
	}

	/** Preferences caches the first test's SharedPreferences in statics; each test has a new application. */
	public static void resetPreferences() throws Exception {
		clear(Preferences.class, "editor");
		clear(Preferences.class, "preferences");
	}

	/** The database helper, the DAOs holding its connections, the current user and unread marks outlive a test too. */
	public static void reset() throws Exception {
		DatabaseHelper helper = (DatabaseHelper) clear(DatabaseHelper.class, "instance");
		if (helper != null)
			helper.close();
		clear(DraftDao.class, "instance");
		clear(DatabaseManager.class, "instance");
		resetPreferences();
		CarMasterApplication.loadCurrentUser();
		CarMasterApplication.setUnreadEntity(null);
	}

	private static Object clear(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		Object old = field.get(null);
		field.set(null, null);
		return old;
	}

	/** A call to the stand-in carrying {@code token}; the reply as JSON. */
	public static JSONObject call(String token, String path, Object... fields) throws Exception {
		final String[] body = new String[1];
		AsyncHttpClient client = HttpClientFactory.createClient();
		client.addHeader("Authorization", token);
		client.post("http://api.service.example" + path, new RequestParams(fields), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] bytes) {
				body[0] = new String(bytes);
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] bytes, Throwable error) {
				body[0] = "{}";
			}
		});
		Backend.waitUntil(() -> body[0] != null);
		return JSON.parseObject(body[0]);
	}

	/** Runs the main looper until the condition holds (replies arrive on other threads), for at most 10 s. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
