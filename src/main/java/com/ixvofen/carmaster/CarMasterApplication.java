package com.ixvofen.carmaster;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ixvofen.carmaster.crash.CrashHandler;
import com.ixvofen.carmaster.crash.DeviceInfo;
import com.ixvofen.carmaster.database.AccountDao;
import com.ixvofen.carmaster.database.QuestionTypeDao;
import com.ixvofen.carmaster.entity.QuestionType;
import com.ixvofen.carmaster.entity.QuestionTypeDBEntity;
import com.ixvofen.carmaster.entity.QuestionTypeJSON;
import com.ixvofen.carmaster.entity.UnreadEntity;
import com.ixvofen.carmaster.entity.UserEntity;
import com.ixvofen.carmaster.prefs.Preferences;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the application-wide state: the current user (the first stored account), the unread
 * marks, the question categories and the foreground activity.
 */
public class CarMasterApplication extends Application {
	private static CarMasterApplication instance;
	/**
	 * Null while logged out. It is re-read from the account table whenever it is null.
	 */
	private static UserEntity currentUser;
	private static UnreadEntity unreadEntity;
	/**
	 * Empty until categories are cached or downloaded; keys are category ids.
	 */
	private Map<Integer, QuestionType> flatQuestionTypes = new HashMap<Integer, QuestionType>();
	private Map<Integer, QuestionType> nestQuestionTypes = new HashMap<Integer, QuestionType>();
	private Activity currentActivity;
	private Activity foregroundActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first: the database helper, and so every DAO, reaches the context through it.
		instance = this;
		DeviceInfo.init(this);
		// CrashHandler always passes the crash on, so it is only installed over an existing
		// handler.
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		if (previous != null)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(previous));
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// the push SDK that the login handlers bind an alias on and PushReceiver answers
		PushManager.getInstance().initialize(this);
		loadCurrentUser();
		loadCachedQuestionTypes();
	}

	/**
	 * Fills the category maps from the cached category reply, because MainActivity downloads
	 * them again only when the server's version differs.
	 */
	private void loadCachedQuestionTypes() {
		QuestionTypeDBEntity cached = QuestionTypeDao.findQuestionType();
		if (cached != null) {
			QuestionTypeJSON json = JSON.parseObject(cached.getCategory_json(), QuestionTypeJSON.class);
			// A reply whose result was false, or without a nested map, is cached too; it is skipped
			// as the handler skips it.
			if (json.getResult() && json.getNest() != null) {
				flatQuestionTypes = json.getFlat();
				nestQuestionTypes = json.getNest();
			}
		}
	}

	public static CarMasterApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	public static UserEntity getCurrentUser() {
		// Login and registration save the account without reloading, so a null user is read
		// again here.
		if (currentUser == null)
			loadCurrentUser();
		return currentUser;
	}

	/**
	 * listAccounts is used, not findAccount, because only it fills in the id.
	 */
	public static void loadCurrentUser() {
		List<UserEntity> accounts = AccountDao.listAccounts();
		currentUser = accounts.isEmpty() ? null : accounts.get(0);
	}

	/**
	 * Called after the accounts are deleted on logout. The stored token and user id are blanked
	 * too, so later requests no longer carry the old token.
	 */
	public static void clearCurrentUser() {
		currentUser = null;
		Preferences.putString(getAppContext(), Preferences.KEY_USER_TOKEN, "");
		Preferences.putString(getAppContext(), Preferences.KEY_USER_ID, "");
	}

	public boolean isLoggedIn() {
		return getCurrentUser() != null;
	}

	/**
	 * The token every login path stores in the prefs; "" when logged out. Sent as the
	 * Authorization header.
	 */
	public String getToken() {
		return Preferences.getString(this, Preferences.KEY_USER_TOKEN, "");
	}

	/**
	 * Version of the cached categories, or null when none are cached.
	 */
	public String getCategoryVersion() {
		QuestionTypeDBEntity cached = QuestionTypeDao.findQuestionType();
		return cached == null ? null : cached.getCategory_version();
	}

	public Map<Integer, QuestionType> getNestQuestionTypes() {
		return nestQuestionTypes;
	}

	public void setNestQuestionTypes(Map<Integer, QuestionType> nestQuestionTypes) {
		this.nestQuestionTypes = nestQuestionTypes;
	}

	public void setFlatQuestionTypes(Map<Integer, QuestionType> flatQuestionTypes) {
		this.flatQuestionTypes = flatQuestionTypes;
	}

	/**
	 * Never null: it starts from the marks PushReceiver saved under "red_point", or from an empty
	 * entity.
	 */
	public static UnreadEntity getUnreadEntity() {
		if (unreadEntity == null) {
			String saved = Preferences.getString(getAppContext(), Preferences.KEY_RED_POINT, "");
			unreadEntity = TextUtils.isEmpty(saved) ? new UnreadEntity()
					: JSON.parseObject(saved, UnreadEntity.class);
		}
		return unreadEntity;
	}

	public static void setUnreadEntity(UnreadEntity entity) {
		unreadEntity = entity;
	}

	/**
	 * Same closing transition as BaseActivity, for any activity.
	 */
	public static void finishWithTransition(Activity activity) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_stable, R.anim.push_left_out);
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public Activity getForegroundActivity() {
		return foregroundActivity;
	}

	public void setForegroundActivity(Activity activity) {
		foregroundActivity = activity;
	}
}
