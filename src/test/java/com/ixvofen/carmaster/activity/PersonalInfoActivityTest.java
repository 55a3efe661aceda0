/*
 * Drives the profile screen from start to finish under Robolectric. A signed-in expert opens it
 * from the Mine host, then changes gender, intro, own city, followed cities, followed categories
 * and avatar in turn. Each change goes through the dialog or child screen that the click starts,
 * and the child's result is handed back to the profile screen by the test. After each step the
 * test polls Backend until a toast or a stored field shows that the change has landed. It then
 * checks that every edited field on the AccountDao account matches the user record that Backend's
 * launch reply carries.
 */
package com.ixvofen.carmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixvofen.carmaster.Backend;
import com.ixvofen.carmaster.MineHost;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.database.AccountDao;
import com.ixvofen.carmaster.entity.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/** An expert edits the profile from the Mine tab; every change reaches the stored account and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

	@Before
	public void freshState() throws Exception {
		// Runs before each test so that edits made here start from Backend's reset state rather
		// than from another test's changes.
		Backend.reset();
	}

	@Test
	public void editsEveryFieldOnTheAccountAndTheServer() throws Exception {
		MineHost host = MineHost.open();
		host.login("13800000003", "123456");
		host.findViewById(R.id.rl_userinfo).performClick();
		// Robolectric only records the intent that a click starts, so the profile screen is built
		// from that recorded intent.
		ActivityController<PersonalInfoActivity> controller = Robolectric.buildActivity(PersonalInfoActivity.class,
				shadowOf(host).getNextStartedActivity()).setup();
		PersonalInfoActivity info = controller.get();
		assertEquals("张工", text(info, R.id.tv_nickname));

		// Gender through the sheet.
		int gender = AccountDao.listAccounts().get(0).getGender();
		// The option is chosen from the gender read just before: 1 picks 女 and anything else picks
		// 男, so the later assertNotEquals proves that the value flipped.
		info.findViewById(R.id.ll_gender).performClick();
		MineHost.clickInDialog(gender == 1 ? "女" : "男");

		// Intro: over 30 characters is flagged, then a short one is saved.
		info.findViewById(R.id.ll_intro).performClick();
		IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
		UpdateUserInfoActivity intro = Robolectric.buildActivity(UpdateUserInfoActivity.class, edit.intent).setup().get();
		EditText introEdit = (EditText) intro.findViewById(R.id.et_content);
		// This text is 31 characters, one over the limit, so the toast and the counter showing
		// "31/30" are expected before the shorter intro is entered.
		introEdit.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
		assertEquals(intro.getString(R.string.message_input_out_of_length), ShadowToast.getTextOfLatestToast());
		assertEquals("31/30", text(intro, R.id.tv_count));
		introEdit.setText("二十年修车经验");
		shadowOf(intro).clickMenuItem(R.id.action_save);
		// Saving is asynchronous, so the test polls until the editor finishes itself before
		// reading its result.
		Backend.waitUntil(intro::isFinishing);
		// This passes the editor's result code and intent back to the profile screen, the way
		// onActivityResult would receive them.
		shadowOf(info).receiveResult(edit.intent, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());
		// The intro view is read only after a pause and resume cycle of the profile screen.
		controller.pause().resume();
		assertEquals("二十年修车经验", text(info, R.id.tv_intro));

		// Own city: the single-city picker.
		info.findViewById(R.id.ll_city).performClick();
		// Taps row 0 of the single-city list. The picker is returned so that its result's
		// city_code can later be compared with the stored account.
		Activity city = result(info, FocusCitySelectorNewActivity.class,
				picker -> ((FocusCitySelectorNewActivity) picker).listView.performItemClick(null, 0, 0));
		String cityCode = shadowOf(city).getResultIntent().getStringExtra("city_code");
		Backend.waitUntil(() -> info.getString(R.string.message_update_city_success).equals(ShadowToast.getTextOfLatestToast()));

		// Followed cities.
		ShadowToast.reset();
		// The toast was reset just before, so the wait below cannot be satisfied by the
		// city-success toast left over from the previous step.
		info.findViewById(R.id.ll_follow_city).performClick();
		// Checks row 1 of the followed-city list and confirms it with the done menu item.
		result(info, FocusCitySelectorActivity.class, picker -> {
			((ListView) picker.findViewById(R.id.list_view)).setItemChecked(1, true);
			shadowOf(picker).clickMenuItem(R.id.action_done);
		});
		Backend.waitUntil(() -> info.getString(R.string.message_update_city_success).equals(ShadowToast.getTextOfLatestToast()));

		// Followed categories.
		MineHost.categories();
		info.findViewById(R.id.ll_follow_category).performClick();
		FocusCategorySelectorActivity categories = Robolectric.buildActivity(FocusCategorySelectorActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		ListView categoryList = (ListView) categories.findViewById(R.id.lv_category_selector);
		// Passes the row view that the adapter builds for position 2, not null, as the clicked
		// view.
		categoryList.performItemClick(categoryList.getAdapter().getView(2, null, categoryList), 2, 2);
		shadowOf(categories).clickMenuItem(R.id.action_done);
		Backend.waitUntil(() -> info.getString(R.string.message_update_category_success).equals(ShadowToast.getTextOfLatestToast()));

		// Avatar from the album.
		String avatar = AccountDao.listAccounts().get(0).getAvatar();
		info.findViewById(R.id.ll_avatar).performClick();
		// Row index 1 of the avatar sheet leads to the album pick checked below.
		MineHost.clickRowInDialog(1);
		IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
		// The album pick must be started with request code 602.
		assertEquals(602, album.requestCode);
		shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(MineHost.picture("me")));
		// The upload runs asynchronously, so the test waits until the stored avatar differs from
		// the one read before the click.
		Backend.waitUntil(() -> !avatar.equals(AccountDao.listAccounts().get(0).getAvatar()));

		UserEntity stored = AccountDao.listAccounts().get(0);
		assertNotEquals(gender, stored.getGender());
		assertEquals("二十年修车经验", stored.getIntro());
		assertEquals(cityCode, stored.getCity());
		assertFalse(stored.getFollow_city().isEmpty());
		// serverUser returns null when no expert in the launch reply has this id, and the field
		// checks after it would then throw.
		JSONObject onServer = serverUser(stored.getId());
		assertEquals(stored.getGender(), onServer.getIntValue("gender"));
		assertEquals(stored.getIntro(), onServer.getString("intro"));
		assertEquals(stored.getCity(), onServer.getString("city"));
		assertEquals(stored.getFollow_city(), onServer.getString("follow_city"));
		assertEquals(stored.getAvatar(), onServer.getString("avatar"));
		assertEquals(stored.getFollow_category(), onServer.getString("follow_category"));

		// An error page in place of a reply shows the failed request's message.
		new UpdateResultHandler(info, 1).onSuccess(200, null, "<html>".getBytes());
		// "<html>" is not JSON, so the update handler must fall back to the generic
		// request-failure message.
		assertEquals(info.getString(R.string.message_request_failure), ShadowToast.getTextOfLatestToast());
		// The avatar handler shows its own fixed failure text instead of the generic one.
		new AvatarUploadResponseHandler(info, "1").onSuccess(200, null, "<html>".getBytes());
		assertEquals("提交失败，请重试", ShadowToast.getTextOfLatestToast());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Opens the screen the last click started, lets the user act on it, and hands its result back. */
	private static Activity result(Activity caller, Class<? extends Activity> screen, Consumer<Activity> act) {
		// This consumes the caller's most recent started-for-result intent and fails unless it
		// targets the expected screen class.
		IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		Activity picker = Robolectric.buildActivity(screen, started.intent).setup().get();
		act.accept(picker);
		// Hands the picker's result code and intent back to the caller after act has run, then
		// returns the picker so that its result stays readable.
		shadowOf(caller).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return picker;
	}

	/** The expert as the stand-in holds it, from the launch reply's expert list. */
	private static JSONObject serverUser(int id) throws Exception {
		// Searches the homepage_expert array of the launch reply for the matching id.
		for (Object user : Backend.call("", "/app/launch").getJSONArray("homepage_expert"))
			if (((JSONObject) user).getIntValue("id") == id)
				return (JSONObject) user;
		return null;
	}
}
