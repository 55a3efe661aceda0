/*
 * Exercises the question screens against Backend. Each test signs in through Qa, seeds questions
 * and answers by calling Backend endpoints directly, opens a screen with Robolectric, and polls
 * Backend.waitUntil until the asynchronous replies arrive. Clicks only record the activities and
 * services they start, so the tests take the recorded intents from the application and build those
 * screens or run SendQuestionService themselves. Paging is driven by scrollToEnd, which makes the
 * list report that scrolling has stopped at its end. Some tests call response handlers directly
 * with an HTML body or a reply without data to check how the screens treat bad or empty replies.
 */
package com.ixvofen.carmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvofen.carmaster.Backend;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.adapter.QuestionAdapter;
import com.ixvofen.carmaster.adapter.QuestionListAdapter;
import com.ixvofen.carmaster.database.DraftDao;
import com.ixvofen.carmaster.database.QuestionTypeListDao;
import com.ixvofen.carmaster.entity.QuestionEntity;
import com.ixvofen.carmaster.entity.QuestionTypeJSON;
import com.ixvofen.carmaster.entity.UserEntity;
import com.ixvofen.carmaster.fragment.MineFragment;
import com.ixvofen.carmaster.gallery.PhotoActivity;
import com.ixvofen.carmaster.prefs.Preferences;
import com.ixvofen.carmaster.service.SendQuestionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

/** The Q&A screens against the stand-in: ask, browse, detail, answer, adopt, my lists, expert page. */
@RunWith(RobolectricTestRunner.class)
public class QuestionScreensTest {

	@Before
	public void freshState() throws Exception {
		// Resets Backend before each test so that the seeded questions and answers of one test do
		// not appear in another's lists.
		Backend.reset();
	}

	/**
	 * Started activities and services are read from the application, because SendQuestionService
	 * starts its follow-up screen outside any activity.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** A list reply whose result is true but that carries no data. */
	private static final byte[] NO_ROWS = "{\"result\":true}".getBytes();

	/**
	 * Sets the component to cls, so bare intents and intents recorded from other screens both
	 * start the intended activity; setup takes the screen through to resumed.
	 */
	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	/**
	 * Uses the first row of /question/mine at offset 0 as the new question's id, so it relies on
	 * that list putting the newest question first.
	 */
	private static int ask(String token, String category, String text) throws Exception {
		Backend.call(token, "/question/add", "title", text, "description", text, "category", category, "tag", "", "attachment", "1");
		return Backend.call(token, "/question/mine", "offset", 0).getJSONArray("data").getJSONObject(0).getIntValue("id");
	}

	private static int answer(String token, int questionId, String text) throws Exception {
		return Backend.call(token, "/answer/add", "question_id", questionId, "content", text).getJSONObject("data").getIntValue("id");
	}

	/** Scrolling stops with the last row in view. */
	private static void scrollToEnd(ListView list) {
		// Selects the last position (count minus one) and lets the main looper run for 100 ms
		// before scrolling is reported as finished.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The test calls the list's scroll listener itself with SCROLL_STATE_IDLE, the signal that
		// the paging waits in these tests depend on.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static String footer(View root) {
		return ((TextView) root.findViewById(R.id.footer_text)).getText().toString();
	}

	/** Taps a row of the Mine tab; the screen it starts. */
	private Intent tapOnMineTab(int row) {
		// Hosts MineFragment in a bare FragmentActivity and returns the intent that tapping the
		// given row records.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.setTheme(R.style.Theme_AppTheme);
		host.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, MineFragment.newInstance()).commitNow();
		host.findViewById(row).performClick();
		return shadowOf(host).getNextStartedActivity();
	}

	private void runStartedService() {
		// Takes the service intent that a submit recorded on the application and runs it with
		// start id 1.
		Intent intent = shadowOf(app).getNextStartedService();
		Robolectric.buildService(SendQuestionService.class, intent).create().get().onStartCommand(intent, 0, 1);
	}

	@Test
	public void asksWithAPictureFromTheGallery() throws Exception {
		String token = Qa.signIn(null);
		TroubleInputActivity activity = open(TroubleInputActivity.class, new Intent().putExtra("question_type", "7"));
		((EditText) activity.findViewById(R.id.et_description)).setText("加装尾翼要备案吗");
		activity.findViewById(R.id.iv_image).performClick();
		Qa.tapInDialog("相册");
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// The gallery pick must use request code 2.
		assertEquals(2, pick.requestCode);
		Uri picked = Uri.parse("content://media/external/images/media/9");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		// Registers an 8×8 PNG at the picked content URI so that the screen has real image bytes
		// to read.
		shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		Backend.waitUntil(() -> activity.imagePath != null);
		// Clears earlier recorded starts, so the wait after submitting can only be satisfied by
		// the screen that the service opens.
		shadowOf(app).clearNextStartedActivities();

		activity.findViewById(R.id.button_submit).performClick();
		// Submitting finishes the input screen at once and leaves the sending to
		// SendQuestionService.
		assertTrue(activity.isFinishing());
		runStartedService();
		Backend.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

		assertEquals(QuestionMineActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		JSONObject mine = Backend.call(token, "/question/mine", "offset", 0).getJSONArray("data").getJSONObject(0);
		assertEquals("加装尾翼要备案吗", mine.getString("description"));
		// A non-empty attachment shows that the picture was uploaded together with the question.
		assertNotEquals("", mine.getString("attachment"));
		// A successful send removes the draft saved for question type "7".
		assertNull(DraftDao.getInstance().findDraft("7"));
	}

	@Test
	public void aFailedSendReopensTheScreenWithTheDraft() throws Exception {
		Qa.signIn(null);
		TroubleInputActivity activity = open(TroubleInputActivity.class, new Intent().putExtra("question_type", "6"));
		((EditText) activity.findViewById(R.id.et_description)).setText("闯黄灯扣分吗");
		activity.findViewById(R.id.button_submit).performClick();
		// The service is run while requests go to the backend that answers 503. The service then
		// reopens the input screen, and the reopened screen must show the unsent description
		// again.
		Qa.whileDown(this::runStartedService);
		Backend.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

		Intent reopened = shadowOf(app).getNextStartedActivity();
		assertEquals(TroubleInputActivity.class.getName(), reopened.getComponent().getClassName());
		TroubleInputActivity again = open(TroubleInputActivity.class, reopened);
		assertEquals("闯黄灯扣分吗", ((EditText) again.findViewById(R.id.et_description)).getText().toString());
		again.findViewById(R.id.button_close).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void aSecondSendDuringAPictureUploadKeepsEachQuestionsOwnText() throws Exception {
		String token = Qa.signIn(null);
		File picture = new File(app.getCacheDir(), "first.png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
		SendQuestionService service = Robolectric.setupService(SendQuestionService.class);
		// Start 1 carries a picture file and start 2 carries text only, both sent to the same
		// service instance, and one follow-up screen is awaited for each.
		service.onStartCommand(new Intent().putExtra("description", "雨刮器异响").putExtra("category", "2")
				.putExtra("image_path", "file://" + picture), 0, 1);
		service.onStartCommand(new Intent().putExtra("description", "机油多久换").putExtra("category", "3"), 0, 2);
		for (int i = 0; i < 2; i++)
			Backend.waitUntil(() -> shadowOf(app).getNextStartedActivity() != null);

		// Row 0 of the newest-first list is expected to be the picture question, and it must still
		// have its own description and category rather than those of the second send.
		JSONObject withPicture = Backend.call(token, "/question/mine", "offset", 0).getJSONArray("data").getJSONObject(0);
		assertNotEquals("", withPicture.getString("attachment"));
		assertEquals("雨刮器异响", withPicture.getString("description"));
		assertEquals("2", withPicture.getString("category"));
	}

	@Test
	public void browsesACategoryPageByPageUntilNoneAreLeft() throws Exception {
		String token = Qa.signIn(null);
		// Twenty-one questions make a first page of 20 and a second page of 1, so the adapter
		// count goes 21 → 22 (rows plus footer) and a further scroll only changes the footer text.
		for (int i = 1; i <= 21; i++)
			Backend.call(token, "/question/add", "title", "赛车问题" + i, "description", "赛车问题" + i, "category", "8", "tag", "", "attachment", "");
		QuestionTypeActivity activity = open(QuestionTypeActivity.class, new Intent().putExtra("title", "赛车").putExtra("position", "8"));
		ListView list = (ListView) activity.findViewById(R.id.listview);
		Backend.waitUntil(() -> list.getAdapter().getCount() == 21); // 20 rows and the footer

		assertEquals("赛车", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
		assertEquals("赛车问题21", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.question_title)).getText().toString());
		// The first page is also cached under category 8 with the "normal" key.
		assertTrue(QuestionTypeListDao.findQuestionTypeList(8, "normal").getCategoryJson().contains("赛车问题21"));
		scrollToEnd(list);
		Backend.waitUntil(() -> list.getAdapter().getCount() == 22);
		scrollToEnd(list);
		Backend.waitUntil(() -> footer(activity.getWindow().getDecorView()).equals(activity.getString(R.string.message_footer_no_more_content)));
		scrollToEnd(list);
		assertEquals(22, list.getAdapter().getCount());
		((com.ixvofen.carmaster.fragment.QuestionTypeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
		Backend.waitUntil(() -> list.getAdapter().getCount() == 21); // pulled down: the newest 20 again, and paging on
		scrollToEnd(list);
		Backend.waitUntil(() -> list.getAdapter().getCount() == 22);

		list.getAdapter().getView(0, null, list).findViewById(R.id.rl_top).performClick();
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
	}

	@Test
	public void repliesArrivingAfterTheCategoryIsLeftAreDropped() throws Exception {
		Backend.call(Qa.signIn(null), "/question/add", "title", "新车磨合期", "description", "新车磨合期", "category", "1", "tag", "", "attachment", "");
		ActivityController<QuestionTypeActivity> screen = Robolectric.buildActivity(QuestionTypeActivity.class,
				new Intent(app, QuestionTypeActivity.class).putExtra("title", "买车").putExtra("position", "1")).setup();
		ListView list = (ListView) screen.get().findViewById(R.id.listview);
		Backend.waitUntil(() -> list.getAdapter().getCount() > 1);
		// shown counts the adapter's change notifications after the first page. The test waits for
		// two, with the screen destroyed before either reply arrives.
		int[] shown = new int[1];
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				shown[0]++;
			}
		});
		scrollToEnd(list); // the next page, which is empty
		((com.ixvofen.carmaster.fragment.QuestionTypeFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
		screen.pause().stop().destroy(); // left before either reply
		Backend.waitUntil(() -> shown[0] == 2);
	}

	@Test
	public void aFailedListShowsTheErrorViewAndRetries() throws Exception {
		String token = Qa.signIn(null);
		Backend.call(token, "/question/add", "title", "房车能上高速吗", "description", "房车能上高速吗", "category", "10", "tag", "", "attachment", "");
		QuestionTypeActivity[] activity = new QuestionTypeActivity[1];
		// Opening the screen while the backend fails shows the error view. Retry is pressed only
		// after whileDown has restored the normal backend.
		Qa.whileDown(() -> activity[0] = open(QuestionTypeActivity.class, new Intent().putExtra("title", "房车").putExtra("position", "10")));
		Backend.waitUntil(() -> activity[0].findViewById(tr.xip.errorview.R.id.error_retry) != null);

		activity[0].findViewById(tr.xip.errorview.R.id.error_retry).performClick();
		ListView list = (ListView) activity[0].findViewById(R.id.listview);
		// A count of 2 means one question row plus the footer, and once the looper idles the retry
		// view must be gone.
		Backend.waitUntil(() -> list.getAdapter().getCount() == 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity[0].findViewById(tr.xip.errorview.R.id.error_retry));
	}

	@Test
	public void detailShowsTheQuestionItsAnswersAndPicture() throws Exception {
		String asker = Qa.signIn(null);
		int questionId = ask(asker, "4", "发动机抖动怎么办");
		String expert = Qa.expert("13800000001");
		int answerId = answer(expert, questionId, "先查火花塞");
		QuestionDetailActivity activity = open(QuestionDetailActivity.class, new Intent().putExtra("questionId", questionId));
		// answerAdapter becomes non-null once the detail reply has been handled. The list count
		// covers the header plus one row per answer, so 2 becomes 3 after the second answer and
		// the refresh.
		Backend.waitUntil(() -> activity.answerAdapter != null);

		assertEquals("发动机抖动怎么办", ((TextView) activity.headerView.findViewById(R.id.question)).getText().toString());
		assertEquals("待解决", activity.statusView.getText().toString());
		assertEquals(2, activity.listView.getCount());
		answer(expert, questionId, "再查点火线圈");
		activity.onRefresh(); // pulled down
		Backend.waitUntil(() -> activity.listView.getCount() == 3);
		// A handler built with null arguments receives an HTML body, and the list must keep its 3
		// entries.
		new QuestionDetailResponseHandler(activity, null, null, null, null, null, null).onSuccess(200, null, "<html>".getBytes());
		assertEquals(3, activity.listView.getCount());

		// Position 1 is the first answer below the header and opens its conversation with that
		// answer's id.
		activity.listView.performItemClick(null, 1, 0);
		Intent chat = shadowOf(app).getNextStartedActivity();
		assertEquals(ResponseDetailActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(answerId, chat.getIntExtra("answer_id", 0));
		activity.headerView.findViewById(R.id.iv_attachment).performClick();
		Intent photo = shadowOf(app).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
		// The photo screen receives the attachment value "1" that ask stored with the question.
		assertEquals("1", photo.getStringExtra("image_id"));
	}

	@Test
	public void anAnswerFromTheDetailJoinsItsList() throws Exception {
		int questionId = ask(Qa.signIn(null), "2", "冬天胎压多少合适");
		// Signing in as the expert replaces the asker's stored account and token, so the detail
		// screen offers answering.
		Qa.signIn("13800000001");
		QuestionDetailActivity detail = open(QuestionDetailActivity.class, new Intent().putExtra("questionId", questionId));
		Backend.waitUntil(() -> detail.answerAdapter != null);

		shadowOf(detail).clickMenuItem(R.id.action_answer);
		ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
		AnswerFirstActivity answering = open(AnswerFirstActivity.class, request.intent);
		((EditText) answering.findViewById(R.id.et_content)).setText("2.5bar左右");
		shadowOf(answering).clickMenuItem(R.id.action_answer);
		Backend.waitUntil(answering::isFinishing);
		// Passing the answer screen's result back adds the answer to the detail locally, giving
		// one answer and two list entries.
		shadowOf(detail).receiveResult(request.intent, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());

		assertEquals(1, detail.answers.size());
		assertEquals("2.5bar左右", detail.answers.get(0).getContent());
		assertEquals(2, detail.listView.getCount());
	}

	/** The asker's "my questions" list with an answered question; {@code byAsker} false: another account is signed in when adopting. */
	private String adopt(boolean byAsker) throws Exception {
		String asker = Qa.signIn(null);
		int questionId = ask(asker, "5", "小剐蹭走保险划算吗");
		String expert = Qa.expert("13800000002");
		answer(expert, questionId, "几百元的剐蹭自己修更划算");
		QuestionMineActivity activity = open(QuestionMineActivity.class, new Intent());
		Backend.waitUntil(() -> activity.adapter.getCount() == 1);
		View row = activity.adapter.getView(0, null, activity.listView);
		assertEquals(View.VISIBLE, row.findViewById(R.id.button_accept).getVisibility());

		if (!byAsker)
			Preferences.putString(app, "user_token", expert);
		row.findViewById(R.id.button_accept).performClick();
		Qa.tapInDialog("确定");
		Backend.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		row = activity.adapter.getView(0, null, activity.listView);
		return ((TextView) row.findViewById(R.id.state_question)).getText().toString();
	}

	@Test
	public void theAskerAdoptsAnAnswer() throws Exception {
		// Adoption by the asker marks the question as solved and shows the adopted toast.
		assertEquals("已解决", adopt(true));
		assertEquals("已采纳", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlyTheAskerMayAdopt() throws Exception {
		// The backend refuses adoption by the expert, so the question stays unsolved and the
		// refusal message is shown.
		assertEquals("未解决", adopt(false));
		assertEquals("只有提问者可以采纳答案", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myQuestionsMarkUnreadOnesAndPage() throws Exception {
		String token = Qa.signIn(null);
		for (int i = 1; i <= 21; i++)
			Backend.call(token, "/question/add", "title", "问题" + i, "description", "问题" + i, "category", "3", "tag", "", "attachment", "");
		// Only the newest question gets an answer, so only row 0 should show the red point.
		int newest = Backend.call(token, "/question/mine", "offset", 0).getJSONArray("data").getJSONObject(0).getIntValue("id");
		answer(Qa.expert("13800000001"), newest, "按时保养");
		QuestionMineActivity activity = open(QuestionMineActivity.class, tapOnMineTab(R.id.ll_my_question));
		Backend.waitUntil(() -> activity.questions != null);

		assertEquals(View.GONE, activity.loadingView.getVisibility());
		assertEquals(View.VISIBLE, activity.adapter.getView(0, null, activity.listView).findViewById(R.id.iv_red_point).getVisibility());
		assertEquals(View.GONE, activity.adapter.getView(1, null, activity.listView).findViewById(R.id.iv_red_point).getVisibility());
		assertEquals(21, activity.listView.getCount()); // 20 rows and the footer
		scrollToEnd(activity.listView);
		Backend.waitUntil(() -> activity.questions.size() == 21);
		scrollToEnd(activity.listView);
		Backend.waitUntil(() -> footer(activity.footerView).equals(activity.getString(R.string.message_footer_no_more_content)));
		// Twenty-one questions take two pages: 20 rows plus the footer first, then 21 loaded,
		// after which the footer reads no-more and noMoreData is set.
		assertTrue(activity.noMoreData);

		// A refresh whose reply has no rows leaves an empty list; scrolling it loads the first page.
		new QuestionMineRefreshHandler(activity).onSuccess(200, null, NO_ROWS);
		scrollToEnd(activity.listView);
		Backend.waitUntil(() -> activity.questions.size() == 20);
	}

	/** Both question adapters, with and without content, on an answer whose author and asker are both missing from users. */
	@Test
	public void questionRowsShowTheQuestionWithoutItsUsers() throws Exception {
		// The single answer's author (id 2) and the asker (id 1) are both absent from users, which
		// only holds id 3. The title and the unsolved state must still render.
		List<QuestionEntity> questions = JSON.parseArray("[{\"id\":1,\"user_id\":1,\"description\":\"换机油\",\"dateadd\":\"2024-05-01 08:00:00\","
				+ "\"answers\":[{\"id\":2,\"user_id\":2,\"content\":\"五千公里\",\"dateadd\":\"2024-05-01 09:00:00\"}],\"users\":{\"3\":{\"id\":3,\"nickname\":\"张工\"}}}]", QuestionEntity.class);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Both content modes are checked for QuestionAdapter and QuestionListAdapter alike.
		for (boolean content : new boolean[] { true, false }) {
			QuestionAdapter adapter = new QuestionAdapter(activity, content, false);
			adapter.setQuestions(questions);
			for (BaseAdapter each : new BaseAdapter[] { adapter, new QuestionListAdapter(activity, questions, content, false) }) {
				View row = each.getView(0, null, null);
				assertEquals("换机油", ((TextView) row.findViewById(R.id.question_title)).getText().toString());
				assertEquals("未解决", ((TextView) row.findViewById(R.id.state_question)).getText().toString());
			}
		}
	}

	@Test
	public void anExpertSeesFollowedQuestionsAndTheirAnswers() throws Exception {
		// This sets the expert's followed category to 11 first, so the question asked next in
		// category 11 appears at the top of the followed list.
		Backend.call(Qa.expert("13800000003"), "/user/update_expert_category", "category", "11"); // another test may change it
		int questionId = ask(Qa.signIn(null), "11", "充电桩装在小区要物业同意吗");
		String expert = Qa.signIn("13800000003");
		ResponseMineActivity focus = open(ResponseMineActivity.class, tapOnMineTab(R.id.ll_my_focus));
		Backend.waitUntil(() -> focus.questions != null);
		assertEquals(questionId, focus.questions.get(0).getId());

		answer(expert, questionId, "需要物业出具同意书");
		ResponseMineActivity mine = open(ResponseMineActivity.class, tapOnMineTab(R.id.ll_my_response));
		Backend.waitUntil(() -> mine.questions != null);
		assertEquals(questionId, mine.questions.get(0).getId());
		assertEquals(View.GONE, mine.loadingView.getVisibility());
		assertEquals(1, mine.adapter.getCount());
		// A refresh reply without rows empties the answered list, and scrolling reloads the one
		// question.
		new RefreshCallback(mine).onSuccess(200, null, NO_ROWS);
		scrollToEnd(mine.listView);
		Backend.waitUntil(() -> mine.questions.size() == 1);
	}

	/** The expert page of a seeded expert, opened as the home list does. */
	private UserDetailActivity expertPage(String mobile) throws Exception {
		Backend.start();
		JSONObject categories = Backend.call("", "/question/category");
		// Category names are loaded into the application before the page opens, because the skill
		// click below must resolve category 1 to its title.
		CarMasterApplication.getInstance().setNestQuestionTypes(
				JSON.parseObject(categories.toJSONString(), QuestionTypeJSON.class).getNest());
		JSONObject info = Backend.call("", "/account/login", "mobile", mobile, "password", "123456").getJSONObject("info");
		UserDetailActivity activity = open(UserDetailActivity.class,
				new Intent().putExtra("user_entity", info.toJavaObject(UserEntity.class)));
		// The page counts as loaded once its loading view is hidden.
		Backend.waitUntil(() -> activity.loadingView.getVisibility() == View.GONE);
		return activity;
	}

	@Test
	public void anExpertPageListsSkillsAndQuestions() throws Exception {
		// The expert asks a question in category 9 so that the page lists exactly that question at
		// row 0.
		int questionId = ask(Qa.expert("13800000004"), "9", "二手车过户要多久");
		UserDetailActivity activity = expertPage("13800000004");

		assertEquals(View.GONE, activity.emptyView.getVisibility());
		activity.listView.performItemClick(null, 0, 0);
		assertEquals(questionId, shadowOf(app).getNextStartedActivity().getIntExtra("questionId", 0));
		GridView skills = (GridView) activity.findViewById(R.id.gv_skills);
		skills.performItemClick(null, 0, 0);
		Intent type = shadowOf(app).getNextStartedActivity();
		assertEquals(QuestionTypeActivity.class.getName(), type.getComponent().getClassName());
		// The first skill opens the category screen with that category's title and its id "1" as
		// position.
		assertEquals("买车", type.getStringExtra("title"));
		assertEquals("1", type.getStringExtra("position"));
	}

	@Test
	public void anExpertWithoutQuestionsShowsTheEmptyView() throws Exception {
		// This seeded expert has asked nothing after the reset, so the empty view shows. A reply
		// without rows must leave the list empty.
		UserDetailActivity activity = expertPage("13800000002");
		assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
		assertEquals(0, activity.listView.getCount());
		new UserQuestionsCallback(activity).onSuccess(200, null, NO_ROWS);
		assertEquals(0, activity.listView.getCount());
	}
}
