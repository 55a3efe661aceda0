/*
 * Tests the answer chat screen against a live backend and real WebSocket clients. setUp logs in
 * both users through direct backend calls, posts a question and an answer, and binds the app's
 * PostImageService so the screen can upload pictures. open() first stores the login the way the
 * app does, then builds the activity and waits until its list and chat socket exist. socket()
 * opens extra clients that authenticate with a token. Only the expert's client records what it
 * receives, into expertGot, and tearDown closes every client that was opened. push() sends the
 * broadcast that the push SDK would deliver, for the notification tests.
 */
package com.ixvofen.carmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvofen.carmaster.Backend;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.database.AccountDao;
import com.ixvofen.carmaster.entity.ChatEntity;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.gallery.GalleryAnimationActivity;
import com.ixvofen.carmaster.prefs.Preferences;
import com.ixvofen.carmaster.service.PostImageService;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import uk.co.senab.photoview.PhotoView;

/** The answer chat: the asker (13800000001) on the screen, the answerer (13800000002) on a second socket. */
@RunWith(RobolectricTestRunner.class)
public class ResponseDetailActivityTest {

	/**
	 * Started anew for each test; chatPort() gives the port that the test's own sockets connect
	 * to.
	 */
	private StubServer server;
	private MessageEntity asker, expert;
	/**
	 * Ids of the question posted in setUp and of the first answer to it; open() passes both to the
	 * screen.
	 */
	private int questionId, answerId;
	/**
	 * Kept so a test can move the open screen through its lifecycle, for example by pausing it.
	 */
	private ActivityController<ResponseDetailActivity> controller;
	/**
	 * Filled on the socket's own thread under a lock and read from the test thread through
	 * waitUntil.
	 */
	private final List<JSONObject> expertGot = new ArrayList<>();
	private final List<WebSocketClient> sockets = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		server = Backend.start();
		asker = Backend.call("", "/account/login", "mobile", "13800000001", "password", "123456").toJavaObject(MessageEntity.class);
		expert = Backend.call("", "/account/login", "mobile", "13800000002", "password", "123456").toJavaObject(MessageEntity.class);
		Backend.call(asker.getToken(), "/question/add", "title", "刹车异响", "description", "踩刹车时吱吱响", "category", "4", "tag", "");
		// The new question's id is read from the first entry of the asker's question list at
		// offset 0.
		questionId = Backend.call(asker.getToken(), "/question/mine", "offset", "0").getJSONArray("data").getJSONObject(0).getIntValue("id");
		answerId = answer();
		Application app = RuntimeEnvironment.getApplication();
		// Binding PostImageService then hands the screen this service's binder, so picture uploads
		// run through the real service code.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PostImageService.class),
				Robolectric.setupService(PostImageService.class).onBind(null));
	}

	@After
	public void tearDown() throws Exception {
		// Each extra client is closed and waited for, so no connection is left open when the next
		// test's backend starts.
		for (WebSocketClient socket : sockets)
			socket.closeBlocking();
	}

	@Test
	public void aLineSentByOneSideReachesTheOther() throws Exception {
		ResponseDetailActivity activity = open(asker);
		assertEquals(View.VISIBLE, activity.inputBar.getVisibility());
		WebSocketClient answerer = socket(expert.getToken());
		answerer.send(add(answerId, "换刹车片吧"));
		// The screen starts with one line, the answer itself, so two means the expert's line has
		// arrived.
		Backend.waitUntil(() -> activity.chatAdapter.getCount() == 2);
		assertEquals("换刹车片吧", ((ChatEntity) activity.chatAdapter.getItem(1)).getContent());

		activity.inputEdit.setText("好的，谢谢");
		// While text is typed the send button replaces the more button; after sending, the line is
		// added at once (three lines) and the more button comes back.
		assertEquals(View.VISIBLE, activity.sendButton.getVisibility());
		assertEquals(View.GONE, activity.moreButton.getVisibility());
		activity.sendButton.performClick();
		assertEquals(3, activity.chatAdapter.getCount());
		assertEquals(View.VISIBLE, activity.moreButton.getVisibility());
		Backend.waitUntil(() -> expertGot.size() == 1);
		assertEquals("好的，谢谢", expertGot.get(0).getString("content"));
		// The server relays the asker's line with the sender's user id, which must be the asker's.
		assertEquals(asker.getInfo().getId(), expertGot.get(0).getIntValue("user_id"));
		// An unreadable chat-list reply must leave the lines already on screen as they are.
		new ChatListResponseHandler(activity).onSuccess(200, null, "<html>".getBytes()); // an error page keeps the lines
		assertEquals(3, activity.chatAdapter.getCount());
	}

	@Test
	public void onlyTheOtherSidesLinesOfThisAnswerAreShownAndTheRestNotified() throws Exception {
		ResponseDetailActivity activity = open(asker);
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		WebSocketClient answerer = socket(expert.getToken());
		// A line in a different answer of the same question is not shown; it raises a notification
		// instead.
		answerer.send(add(answer(), "另一个回答里的话"));
		Backend.waitUntil(() -> shadowOf(notifications).size() == 1);
		// the asker's own line from another device, then the expert's: only the expert's is shown
		socket(asker.getToken()).send(add(answerId, "我自己另一台手机"));
		Backend.waitUntil(() -> expertGot.size() == 1);
		answerer.send(add(answerId, "这条显示"));
		Backend.waitUntil(() -> activity.chatAdapter.getCount() == 2);
		assertEquals("这条显示", ((ChatEntity) activity.chatAdapter.getItem(1)).getContent());
		// Neither the asker's own line nor the expert's shown line added a notification.
		assertEquals(1, shadowOf(notifications).size());

		notifications.cancelAll();
		// Once paused, a line for this answer is notified and is not added to the list.
		controller.pause();
		answerer.send(add(answerId, "离开时来的"));
		Backend.waitUntil(() -> shadowOf(notifications).size() == 1);
		assertEquals(2, activity.chatAdapter.getCount());
	}

	@Test
	public void aPickedPictureIsUploadedAndSentAsAMediaLine() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 40×30 PNG served at a content URI; its size must reappear in the media line.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picked = Uri.parse("content://media/picked/1");
		shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		ResponseDetailActivity activity = open(asker);
		socket(expert.getToken());

		activity.moreButton.performClick();
		GridView menu = (GridView) activity.findViewById(R.id.grid_menu);
		// The first grid item opens a source dialog, and its second row starts the document
		// picker.
		menu.performItemClick(null, 0, 0);
		((ListView) inDialog(ListView.class)).performItemClick(null, 1, 1);
		Intent document = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, document.getAction());
		shadowOf(activity).receiveResult(document, Activity.RESULT_OK, new Intent().setData(picked));

		Backend.waitUntil(() -> expertGot.size() == 1);
		String line = expertGot.get(0).getString("content");
		// The uploaded picture is sent as a media tag carrying the server's id and the bitmap's
		// size, for example <media id="5" width="40" height="30">.
		assertTrue(line, line.matches("<media id=\"\\d+\" width=\"40\" height=\"30\">"));
		assertEquals(2, activity.chatAdapter.getCount());
		View row = activity.chatAdapter.getView(1, null, activity.chatListView);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_photo).getVisibility());
	}

	@Test
	public void theAskerAdoptsTheAnswerFromTheChat() throws Exception {
		ResponseDetailActivity activity = open(asker);
		Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
		// The adopt item appears only after the screen has loaded the question, so the test waits
		// for it.
		Backend.waitUntil(() -> menu.findItem(R.id.action_adopt) != null);
		shadowOf(activity).clickMenuItem(R.id.action_adopt);
		ArrayList<View> confirm = new ArrayList<>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
		// The message text contains the word too, so the last matching view is the button.
		confirm.get(confirm.size() - 1).performClick(); // the message has the word too
		Backend.waitUntil(() -> activity.answerAdopted);
		assertEquals("已采纳", ShadowToast.getTextOfLatestToast());
		// Adopting is checked on the server as well: the question's best_answer must now be this
		// answer.
		assertEquals(answerId, Backend.call(asker.getToken(), "/question/detail", "question_id", "" + questionId)
				.getJSONObject("data").getIntValue("best_answer"));
	}

	@Test
	public void theAnswererIsNotOfferedToAdopt() throws Exception {
		ResponseDetailActivity activity = open(expert);
		assertEquals(View.VISIBLE, activity.inputBar.getVisibility());
		// Runs pending main-thread work first, so an adopt item that was added late would be seen.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_adopt));
	}

	@Test
	public void tappingAChatPictureOpensTheGallery() throws Exception {
		ResponseDetailActivity activity = open(asker);
		WebSocketClient answerer = socket(expert.getToken());
		answerer.send(add(answerId, "<media id=\"3\" width=\"64\" height=\"64\">"));
		Backend.waitUntil(() -> activity.chatAdapter.getCount() == 2);
		activity.chatAdapter.getView(1, null, activity.chatListView).findViewById(R.id.iv_photo).performClick();

		Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GalleryAnimationActivity.class.getName(), gallery.getComponent().getClassName());
		GalleryAnimationActivity shown = Robolectric.buildActivity(GalleryAnimationActivity.class, gallery).setup().get();
		// A single picture is opened, so the gallery's count reads "1".
		assertEquals("1", ((TextView) shown.findViewById(R.id.sum)).getText().toString());
		Backend.waitUntil(() -> {
			View photo = shown.findViewById(R.id.animation);
			return photo != null && ((PhotoView) photo).getDrawable() instanceof BitmapDrawable;
		});
		assertTrue(shown.getWindow().getDecorView().findViewById(android.R.id.content).getBackground() != null);

		// A line starting with <img> points at a picture by URL, and that URL alone is passed to
		// the gallery.
		answerer.send(add(answerId, "<img>http://img.example/brake.jpg")); // a picture by its own URL
		Backend.waitUntil(() -> activity.chatAdapter.getCount() == 3);
		activity.chatAdapter.getView(2, null, activity.chatListView).findViewById(R.id.iv_photo).performClick();
		assertEquals("[http://img.example/brake.jpg]", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				.getStringArrayListExtra("url_list").toString());
	}

	@Test
	public void aPushedAnswerLineIsNotifiedAndOpensTheChat() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A push carrying askcar of type ANSWER_STREAM updates the unread lists, stores them under
		// red_point and posts a notification with the push title as its text.
		push("{\"askcar\":{\"type\":\"ANSWER_STREAM\",\"id\":" + answerId
				+ ",\"title\":\"老王修车回复了你\",\"unread\":{\"my_question\":[],\"my_answer\":[" + answerId + "],\"my_follow\":[]}}}");
		assertEquals("[" + answerId + "]", CarMasterApplication.getUnreadEntity().getMy_answer().toString());
		assertTrue(Preferences.getString(app, "red_point", "").contains("[" + answerId + "]"));
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("老王修车回复了你", shown.extras.getString(Notification.EXTRA_TEXT));
		// The notification's intent has to open this chat screen; it is then opened as the asker.
		Intent chat = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(ResponseDetailActivity.class.getName(), chat.getComponent().getClassName());
		login(asker);
		ResponseDetailActivity activity = open(chat);
		assertEquals(1, activity.chatAdapter.getCount());
		shadowOf(Looper.getMainLooper()).idle();
		// The pushed intent carries an answer id but no question id, so adopting is not offered.
		assertEquals(null, ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_adopt)); // no question id
	}

	@Test
	public void aPushWithoutAskcarIsIgnored() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Without an askcar object the payload is dropped: nothing is stored and nothing is
		// notified.
		push("{\"unread\":{\"my_answer\":[" + answerId + "]}}");
		assertEquals("", Preferences.getString(app, "red_point", ""));
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	/** The push SDK's broadcast to the app. */
	private static void push(String payload) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// setPackage limits the broadcast to this app's receivers; action 10001 with the payload
		// bytes is the shape the app's receiver handles, and idling the main looper delivers it
		// before returning.
		app.sendBroadcast(new Intent("com.igexin.sdk.action.carmaster").setPackage(app.getPackageName())
				.putExtra("action", 10001).putExtra("payload", payload.getBytes("UTF-8")));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logged in as LoginResponseHandler leaves it. */
	private static void login(MessageEntity login) {
		// Stores the token, replaces the saved account and reloads the current user, in that
		// order, so the screen sees the chosen user.
		Preferences.putString(RuntimeEnvironment.getApplication(), "user_token", login.getToken());
		AccountDao.clearAccounts(); // the database outlives a test
		AccountDao.saveAccount(login.getInfo());
		CarMasterApplication.loadCurrentUser();
	}

	private ResponseDetailActivity open(MessageEntity login) throws Exception {
		login(login);
		return open(new Intent(RuntimeEnvironment.getApplication(), ResponseDetailActivity.class)
				.putExtra("answer_id", answerId).putExtra("question_id", questionId));
	}

	/** The chat screen, once its lines are loaded and its socket is open. */
	private ResponseDetailActivity open(Intent intent) throws Exception {
		controller = Robolectric.buildActivity(ResponseDetailActivity.class, intent).setup();
		ResponseDetailActivity activity = controller.get();
		// Lines load and the socket opens asynchronously, so both fields are polled until they are
		// non-null.
		Backend.waitUntil(() -> activity.chatAdapter != null && activity.chatSocket != null);
		return activity;
	}

	/** A new answer by the expert to the question. */
	private int answer() throws Exception {
		return Backend.call(expert.getToken(), "/answer/add", "question_id", "" + questionId, "content", "可能是刹车片磨损")
				.getJSONObject("data").getIntValue("id");
	}

	/**
	 * Builds the chat protocol's add message: the answer to post into and the line's text.
	 */
	private static String add(int answer, String content) {
		return new JSONObject().fluentPut("action", "add").fluentPut("answer_id", answer).fluentPut("content", content).toJSONString();
	}

	/** A second chat socket, authenticated with the token; what reaches the expert's is kept in expertGot. */
	private WebSocketClient socket(String token) throws Exception {
		// Each client is an anonymous subclass; only onMessage and onError do anything.
		WebSocketClient socket = new WebSocketClient(new URI("ws://127.0.0.1:" + server.chatPort() + "/chat")) {
			@Override
			public void onOpen(ServerHandshake handshake) {
			}

			@Override
			public void onMessage(String message) {
				// The token is captured per client, so only the client opened with the expert's
				// token records messages, even when the asker also has a second client.
				if (token.equals(expert.getToken()))
					synchronized (expertGot) {
						expertGot.add(JSON.parseObject(message));
					}
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
			}

			@Override
			public void onError(Exception ex) {
				ex.printStackTrace();
			}
		};
		// The auth message is sent right after the blocking connect, before the caller can send
		// any add line.
		socket.connectBlocking();
		socket.send(new JSONObject().fluentPut("action", "auth").fluentPut("content", token).toJSONString());
		sockets.add(socket);
		return socket;
	}

	/** Test setup straight against the stand-in (not through the app). */
	/** The first view of the type in the latest dialog. */
	private static View inDialog(Class<?> type) {
		// Searches breadth-first from the dialog's decor view and returns the first match in level
		// order, so the match nearest the top of the view tree wins.
		ArrayDeque<View> views = new ArrayDeque<>();
		views.add(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		while (!type.isInstance(views.peek())) {
			View view = views.poll();
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
				views.add(((ViewGroup) view).getChildAt(i));
		}
		return views.peek();
	}
}
