/*
 * Runs the app's main screen under Robolectric against the backend that Backend starts in-process.
 * launch builds the activity and waits for the expert list. login performs a third-party login
 * through Backend.call and stores the token and account as the app does. started and find check
 * launched intents and search view trees. Each test begins from Backend.reset and covers one flow:
 * category caching and back-press exit, a failed launch, location and city picking, category
 * buttons, an expert tap, an avatar upload, the theme switch, a restart, road conditions and crash
 * logging.
 */
package com.ixvofen.carmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixvofen.carmaster.Backend;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.crash.CrashHandler;
import com.ixvofen.carmaster.database.AccountDao;
import com.ixvofen.carmaster.database.CarMasterDao;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.entity.UserEntity;
import com.ixvofen.carmaster.fragment.MineUnloginFragment;
import com.ixvofen.carmaster.libs.view.HorizontalListView;
import com.ixvofen.carmaster.prefs.Preferences;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen against the in-process stand-in: launch reply, tabs, city, categories, experts, avatar, menu. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private HorizontalListView experts;

	/** DatabaseHelper and the unread marks stay in statics from the test before; each test has a new application. */
	@Before
	public void freshDatabase() throws Exception {
		// reset also reloads Preferences and the current user, so each test starts logged out
		// unless it calls login itself.
		Backend.reset();
	}

	/** Starts the app's first screen and waits for the launch reply (the seeded experts, and any registered since). */
	private void launch() throws Exception {
		// start creates the backend only once per JVM but clears the cached Preferences on every
		// call.
		Backend.start();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		experts = (HorizontalListView) activity.findViewById(R.id.HorizontalListView);
		// Both checks are needed because the adapter is null until the launch reply has been
		// handled.
		Backend.waitUntil(() -> experts.getAdapter() != null && experts.getAdapter().getCount() >= 4);
	}

	/** A third-party login (a new user has no city), stored as the login handlers store it. */
	static UserEntity login(String uid) throws Exception {
		// Calling login again with the same uid returns that user's copy held by the backend,
		// which the city and avatar tests use to confirm what the server saved.
		Backend.start();
		// An empty Authorization token is sent because no one is logged in yet.
		MessageEntity reply = Backend.call("", "/account/third_login", "platform", "QQ", "uid", uid, "access_token", "k")
				.toJavaObject(MessageEntity.class);
		// The token is stored under "user_token", the key the app uses for it.
		Preferences.putString(RuntimeEnvironment.getApplication(), "user_token", reply.getToken());
		AccountDao.saveAccount(reply.getInfo());
		CarMasterApplication.loadCurrentUser();
		return reply.getInfo();
	}

	@Test
	public void launchFillsTheHomeTabAndTheMineTabSwitches() throws Exception {
		launch();
		// The launch reply sets category version "1" with 11 nested categories and an empty
		// my_question unread list.
		Backend.waitUntil(() -> "1".equals(CarMasterApplication.getInstance().getCategoryVersion()));
		assertEquals(11, CarMasterApplication.getInstance().getNestQuestionTypes().size());
		assertTrue(CarMasterApplication.getUnreadEntity().getMy_question().isEmpty());
		// An error page is not cached; a reply without the nested map replaces no categories, now or at the next start.
		new QuestionTypeResponseHandler(activity, "2").onSuccess(200, null, "<html>".getBytes());
		// "<html>" is not JSON, so the version stays "1".
		assertEquals("1", CarMasterApplication.getInstance().getCategoryVersion());
		// This reply succeeds but has no nested map.
		new QuestionTypeResponseHandler(activity, "3").onSuccess(200, null, "{\"result\":true,\"flat\":{}}".getBytes());
		// Re-running onCreate reloads the categories from storage, showing the "3" reply left the
		// cached 11 untouched.
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals(11, CarMasterApplication.getInstance().getNestQuestionTypes().size());

		// The tab is switched through the same listener the TabHost calls, and the main looper is
		// idled so the fragment transaction commits.
		MainActivity.tabManager.onTabChanged("我的");
		ShadowLooper.idleMainLooper();
		Fragment mine = activity.getSupportFragmentManager().findFragmentByTag("我的");
		// A logged-out user sees MineUnloginFragment in the tab's child container.
		assertTrue(mine.getChildFragmentManager().findFragmentById(R.id.child) instanceof MineUnloginFragment);

		// The first press only shows the exit toast. Waiting until backPressCount falls back to 0
		// makes the next press a first press again, so it does not finish the screen. The third
		// press comes at once and does.
		activity.onBackPressed();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		Backend.waitUntil(() -> activity.backPressCount == 0);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	/**
	 * Runs the toolbar menu item's action as a tap would, with no flags.
	 */
	private void clickMenu(int id) {
		((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
	}

	/**
	 * Takes the next started intent off the queue and asserts its target, so each call sees the
	 * following start.
	 */
	private static Intent started(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Searches depth first and returns the root itself when it matches, otherwise the first
	 * descendant of the type, or null.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root))
			return (T) root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void aFailedLaunchLeavesTheCachedExperts() throws Exception {
		Backend.start();
		// Stores one expert in the cache before launch, so the list can only show it if the launch
		// reply never replaces it.
		CarMasterDao.saveCarMasterJson("[{\"id\":9,\"nickname\":\"缓存专家\"}]");
		AtomicBoolean asked = new AtomicBoolean();
		// This server answers every request with 503 and no body, and records that a request
		// arrived.
		HttpServer down = HttpServer.create(new InetSocketAddress(0), 0);
		down.createContext("/", ex -> {
			ex.sendResponseHeaders(503, -1);
			ex.close();
			asked.set(true);
		});
		down.start();
		String port = System.getProperty("http.proxyPort");
		// Pointing http.proxyPort at the failing server routes the launch request there instead of
		// to the backend.
		System.setProperty("http.proxyPort", "" + down.getAddress().getPort());
		try {
			activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			Backend.waitUntil(asked::get);
			// Gives the failure callback time to arrive from its thread before the main looper is
			// idled.
			Thread.sleep(300);
			ShadowLooper.idleMainLooper();
		} finally {
			// The original port is restored and the server stopped even if the build throws, so
			// later tests reach the backend again.
			System.setProperty("http.proxyPort", port);
			down.stop(0);
		}
		HorizontalListView list = (HorizontalListView) activity.findViewById(R.id.HorizontalListView);
		// Only the single cached expert is shown.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("缓存专家", ((UserEntity) list.getAdapter().getItem(0)).getNickname());
	}

	@Test
	public void aLocationFixSetsTheCityAndThePickerChangesIt() throws Exception {
		// A fresh third-party user has no city.
		login("city");
		// only a logged-in user who has located before is located again (HomePageFragment.locateCity)
		Preferences.putString(RuntimeEnvironment.getApplication(), "city_name", "北京");
		launch();
		TextView city = (TextView) activity.findViewById(R.id.tv_city);
		// The fix carries the city code and name as the extras "citycode" and "city".
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		Bundle extras = new Bundle();
		extras.putString("citycode", "021");
		extras.putString("city", "上海");
		fix.setExtras(extras);
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		Backend.waitUntil(() -> "上海".equals(city.getText().toString()));
		// The located code lands in both the "city_code" preference and the current user.
		assertEquals("021", Preferences.getString(activity, "city_code", ""));
		assertEquals("021", CarMasterApplication.getCurrentUser().getCity());
		// The log line marks that the server update finished, after which a repeat login shows the
		// server holds 021.
		Backend.waitUntil(() -> ShadowLog.getLogsForTag("CarMaster").stream().anyMatch(l -> l.msg.contains("更新用户所在城市")));
		assertEquals("021", login("city").getCity());

		// Tapping the city label starts the picker for a result.
		city.performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(FocusCitySelectorNewActivity.class.getName(), pick.intent.getComponent().getClassName());
		// The picker's own RESULT_CODE with code 020 and name 广州 updates the label at once, and a
		// second log line marks the second server update.
		shadowOf(activity).receiveResult(pick.intent, FocusCitySelectorNewActivity.RESULT_CODE,
				new Intent().putExtra("city_code", "020").putExtra("city_name", "广州"));
		assertEquals("广州", city.getText().toString());
		Backend.waitUntil(() -> ShadowLog.getLogsForTag("CarMaster").stream().filter(l -> l.msg.contains("更新用户所在城市")).count() == 2);
		assertEquals("020", login("city").getCity());
		clickMenu(R.id.action_city);
		// The toolbar's city action starts the same picker, using HomePageFragment's request code.
		assertEquals(com.ixvofen.carmaster.fragment.HomePageFragment.REQUEST_CITY_SELECT, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void categoryButtonsOpenTheListAndTheAskDialogOpensTheForm() throws Exception {
		launch();
		activity.findViewById(R.id.button_repaircar).performClick();
		Intent list = started(activity, QuestionTypeActivity.class);
		// The 修车 button passes its title and the category position as the string "4".
		assertEquals("修车", list.getStringExtra("title"));
		assertEquals("4", list.getStringExtra("position"));

		activity.findViewById(R.id.ask_question).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.chexian).performClick();
		// 车险 in the ask dialog opens the question form with type "5" and closes the dialog.
		assertEquals("5", started(activity, TroubleInputActivity.class).getStringExtra("question_type"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void tappingAnExpertOpensTheirProfile() throws Exception {
		launch();
		// Lets the list lay out its rows before the second row is read.
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		View second = experts.getChildAt(1);
		assertEquals("车险顾问李娜", ((TextView) second.findViewById(R.id.nickname)).getText().toString());
		float x = second.getLeft() + second.getWidth() / 2f, y = second.getTop() + second.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart make a tap at the centre of the second
		// expert.
		experts.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		experts.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		UserEntity expert = started(activity, UserDetailActivity.class).getParcelableExtra("user_entity");
		assertEquals("车险顾问李娜", expert.getNickname());
		// The profile screen receives the tapped expert, id 2.
		assertEquals(2, expert.getId());
	}

	@Test
	public void aPickedAvatarIsUploadedAndSavedOnTheServer() throws Exception {
		login("avatar");
		launch();
		((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("我的");
		ShadowLooper.idleMainLooper();
		View mine = activity.getSupportFragmentManager().findFragmentByTag("我的").getView();
		mine.findViewById(R.id.avatar).performClick();
		// Row 1 of the avatar dialog's list starts the image picker with request code 602.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(602, pick.requestCode);

		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Serves an 8×8 PNG at the picked URI, as a gallery's content provider would.
		shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// The success toast follows the upload and the avatar save. The stored account, the
		// current user and the server's copy must then all carry the same media id.
		Backend.waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		String mediaId = AccountDao.listAccounts().get(0).getAvatar();
		assertEquals(mediaId, CarMasterApplication.getCurrentUser().getAvatar());
		// The latest dialog is no longer showing after the save.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(mediaId, login("avatar").getAvatar());

		// a second picture shows in place of the first (both are copied to the same cache file)
		ImageView avatar = (ImageView) mine.findViewById(R.id.avatar);
		// The first picture's bitmap is recorded once it is shown.
		Backend.waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable);
		Bitmap first = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
		avatar.performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(com.ixvofen.carmaster.MineHost.picture("second")));
		// The second pick must show a different bitmap object, even though both pictures are
		// copied to the same cache file.
		Backend.waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap() != first);
	}

	@Test
	public void settingsSwitchTheThemeAndTheMainScreenFollows() throws Exception {
		launch();
		clickMenu(R.id.action_settings);
		PrefsActivity settings = Robolectric.buildActivity(PrefsActivity.class, started(activity, PrefsActivity.class)).setup().get();
		ShadowLooper.idleMainLooper();
		ListView prefs = (ListView) settings.findViewById(android.R.id.list);
		// Row 1 is the about entry, whose OK button dismisses its dialog.
		prefs.performItemClick(null, 1, 1);
		Dialog about = ShadowDialog.getLatestDialog();
		about.findViewById(R.id.button_ok).performClick();
		assertFalse(about.isShowing());

		prefs.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		// Row 0 turns on "dark_theme?", and the settings screen finishes and starts itself again.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("dark_theme?", false));
		assertTrue(settings.isFinishing());
		started(settings, PrefsActivity.class);

		TabHost.OnTabChangeListener tabs = MainActivity.tabManager;
		// On resume the main screen rebuilds itself for the new theme, which installs a new
		// tabManager.
		controller.pause().resume();
		ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertNotSame(tabs, MainActivity.tabManager);
	}

	@Test
	public void aRestartRebuildsTheScreenOnce() throws Exception {
		launch();
		TabHost.OnTabChangeListener tabs = MainActivity.tabManager;
		activity.restartDelayed();
		ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertNotSame(tabs, MainActivity.tabManager);
		// The restart happens in place, without starting any activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void roadConditionLoadsTheCityPageOrShowsTheServersMessage() throws Exception {
		launch();
		Preferences.putString(activity, "city_code", "021");
		clickMenu(R.id.action_road_condition);
		Intent road = started(activity, RoadConditionActivity.class);
		WebView page = (WebView) Robolectric.buildActivity(RoadConditionActivity.class, road).setup().get().findViewById(R.id.webview);
		Backend.waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
		// Code 021 is a supported city, so its traffic page is loaded.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/traffic/page/021"));

		Preferences.putString(activity, "city_code", "0999");
		RoadConditionActivity unknown = Robolectric.buildActivity(RoadConditionActivity.class, road).setup().get();
		// For the unknown code 0999 the server's message appears as a toast.
		Backend.waitUntil(() -> "暂不支持该城市的路况".equals(ShadowToast.getTextOfLatestToast()));
		// An HTML error page must be handled without throwing.
		new RoadConditionCallback(unknown).onSuccess(200, null, "<html>".getBytes()); // an error page
	}

	@Test
	public void anUncaughtExceptionIsLoggedWithTheDevice() throws Exception {
		// Android's runtime installs its handler before the application starts; Robolectric has none
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
		});
		// onCreate installs CrashHandler as the default handler.
		RuntimeEnvironment.getApplication().onCreate();
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("刹车失灵");
		});
		crash.start();
		// The handler runs on the crashing thread before it ends, so join returns only after the
		// log is written.
		crash.join();
		// Removes the handler so that later tests in the same JVM do not go through CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(null);
		String log = ShadowLog.getLogsForTag("CarMaster").get(ShadowLog.getLogsForTag("CarMaster").size() - 1).msg;
		// The last CarMaster log holds the package name on its own line, the device model and the
		// exception message.
		assertTrue(log.contains("com.ixvofen.carmaster\n"));
		assertTrue(log.contains(Build.MODEL));
		assertTrue(log.contains("刹车失灵"));
	}
}
