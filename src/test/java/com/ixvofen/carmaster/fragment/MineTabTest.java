/*
 * Robolectric tests of the Mine tab, each opening it through MineHost and then driving its
 * buttons: password login, a refused password, QQ sign-in, logout after WeChat sign-in, and the
 * avatar upload handler's failure replies. Besides the views, the assertions read state kept
 * outside the screen: the account and draft DAOs, the user_token preference, the static
 * MineHost.tabs and MineFragment.loadingDialog, and the push manager's alias. Backend.reset() runs
 * before every test. Steps that complete asynchronously are followed by Backend.waitUntil before
 * anything is asserted.
 */
package com.ixvofen.carmaster.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import com.ixvofen.carmaster.Backend;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.MineHost;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.activity.LoginActivity;
import com.ixvofen.carmaster.database.AccountDao;
import com.ixvofen.carmaster.database.DraftDao;
import com.ixvofen.carmaster.prefs.Preferences;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

/** The Mine tab: password login, third-party login, logout and the avatar upload against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

	@Before
	public void freshState() throws Exception {
		Backend.reset();
	}

	@Test
	public void passwordLoginShowsTheUserInTheMineTab() throws Exception {
		MineHost host = MineHost.open();
		// 13800000001 with 123456 is the pair that succeeds here; after it, exactly one stored
		// account, the nickname 老王修车 and a non-empty token are expected.
		host.login("13800000001", "123456");

		assertEquals("老王修车", host.text(R.id.nickname));
		assertEquals("我的", MineHost.tabs.get(0));
		assertEquals(1, AccountDao.listAccounts().size());
		assertFalse(Preferences.getString(host, "user_token", "").isEmpty());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		MineHost host = MineHost.open();
		host.findViewById(R.id.button_login).performClick();
		// The click only asks to start LoginActivity for a result, and Robolectric does not launch
		// started activities itself, so the intent is taken from the shadow and the activity is
		// built from it by hand.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
		((EditText) login.findViewById(R.id.et_mobile)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_password)).setText("654321");
		login.findViewById(R.id.button_login).performClick();
		// 654321 is the wrong password for this number, and the server's message reaches the user
		// only as a toast, so the test polls until the latest toast carries that text.
		Backend.waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(login.isFinishing());
		assertTrue(AccountDao.listAccounts().isEmpty());
	}

	@Test
	public void qqLoginShowsTheNewUser() throws Exception {
		MineHost host = MineHost.open();
		host.findViewById(R.id.button_qq).performClick();
		// QQ sign-in opens no login screen, so the test polls until the nickname view exists,
		// which marks the logged-in layout.
		Backend.waitUntil(() -> host.findViewById(R.id.nickname) != null);

		assertTrue(host.text(R.id.nickname).startsWith("QQ用户"));
		assertEquals("QQ", Preferences.getString(host, "third_part", ""));
		assertEquals("我的", MineHost.tabs.get(0));
		// The push alias bound at sign-in is expected to be the same string as the stored user
		// token.
		assertEquals(Preferences.getString(host, "user_token", ""), alias());
	}

	@Test
	public void logoutClearsTheAccountAndShowsTheLoginButtons() throws Exception {
		MineHost host = MineHost.open();
		host.findViewById(R.id.button_weixin).performClick();
		Backend.waitUntil(() -> host.findViewById(R.id.nickname) != null);
		// A draft is saved while signed in so that the logout can be shown to delete it.
		DraftDao.getInstance().saveDraft("1", "", "刹车异响", "", "");

		host.findViewById(R.id.button_exit).performClick();
		// The exit button only opens a confirmation dialog, and its 退出 button performs the logout.
		MineHost.clickInDialog("退出");
		Backend.waitUntil(() -> host.findViewById(R.id.nickname) == null);

		assertTrue(host.findViewById(R.id.button_login).isShown());
		assertTrue(AccountDao.listAccounts().isEmpty());
		assertNull(DraftDao.getInstance().findDraft("1"));
		assertNull(CarMasterApplication.getCurrentUser());
		assertEquals("", Preferences.getString(host, "user_token", ""));
		assertNull(alias());
		// Logout is also expected to release the WEIXIN authorisation kept in the
		// umeng_socialize_oauth preferences.
		assertFalse(host.getSharedPreferences("umeng_socialize_oauth", Context.MODE_PRIVATE).contains("WEIXIN"));
	}

	@Test
	public void aRefusedOrUnreadableAvatarUploadClosesTheDialog() throws Exception {
		MineHost.open().login("13800000001", "123456");
		// One reply is JSON with result false and the other is not JSON at all; the loading dialog
		// must close in both cases.
		for (String reply : new String[] { "{\"result\":false,\"msg\":\"没有收到图片\"}", "oops" }) {
			MineFragment.loadingDialog.show();
			// The handler is called directly with status 200, no headers and the reply bytes, so
			// no request is sent.
			new AvatarUploadHandler(new File("picked_image")).onSuccess(200, null, reply.getBytes());
			assertFalse(reply, MineFragment.loadingDialog.isShowing());
		}
	}

	/**
	 * The push manager has no getter for the alias, so the private field of its singleton is read
	 * by reflection; null means no alias is bound.
	 */
	private static String alias() throws Exception {
		Field alias = PushManager.class.getDeclaredField("alias");
		alias.setAccessible(true);
		return (String) alias.get(PushManager.getInstance());
	}
}
