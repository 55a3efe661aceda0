/*
 * Covers the category-follow screen over one stored account that follows category "2" and three
 * cached categories with ids 1 to 3. Tapping a row toggles that category. Done saves the joined
 * ids on both the stored account and the current user, or, when nothing is left, shows a toast and
 * keeps the screen open.
 */
package com.ixvofen.carmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.ixvofen.carmaster.Backend;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.database.AccountDao;
import com.ixvofen.carmaster.entity.QuestionType;
import com.ixvofen.carmaster.entity.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** Following categories: the choice is saved on the stored account; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class FocusCategorySelectorActivityTest {

	private FocusCategorySelectorActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		// Drops the database helper, DAO singletons, preferences and current user that statics
		// kept from an earlier test, so the account below is saved through this test's
		// application.
		Backend.reset();
		UserEntity user = new UserEntity();
		user.setId(7);
		user.setToken("t7");
		user.setNickname("老王");
		user.setFollow_category("2");
		AccountDao.saveAccount(user);
		// Loads the account just saved as the current user, whose follow_category of "2" is what
		// the screen starts from.
		CarMasterApplication.loadCurrentUser();
		Map<Integer, QuestionType> types = new LinkedHashMap<>();
		for (int i = 1; i <= 3; i++) {
			QuestionType type = new QuestionType();
			type.setId(i);
			type.setName("类" + i);
			types.put(i, type);
		}
		// The categories are set directly, as the launch reply would cache them, in id order 1, 2,
		// 3.
		CarMasterApplication.getInstance().setNestQuestionTypes(types);
		activity = Robolectric.buildActivity(FocusCategorySelectorActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.lv_category_selector);
	}

	private void tap(int position) {
		// The list's click handler receives a fresh row view from the adapter, as a real tap
		// would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void savesTheChoiceOnTheStoredAccount() {
		// Tapping row 0 adds category 1 to the followed 2, which gives "1,2".
		tap(0);
		shadowOf(activity).clickMenuItem(R.id.action_done);

		assertTrue(activity.isFinishing());
		// The stored account and the in-memory current user both carry the new value.
		assertEquals("1,2", AccountDao.listAccounts().get(0).getFollow_category());
		assertEquals("1,2", CarMasterApplication.getCurrentUser().getFollow_category());
	}

	@Test
	public void refusesAnEmptyChoice() {
		// Tapping row 1 removes category 2, the only one followed, so nothing is left.
		tap(1);
		shadowOf(activity).clickMenuItem(R.id.action_done);

		assertFalse(activity.isFinishing());
		assertEquals("您还没有关注城市", ShadowToast.getTextOfLatestToast());
		// After the refusal the stored account still holds the original "2".
		assertEquals("2", AccountDao.listAccounts().get(0).getFollow_category());
	}
}
