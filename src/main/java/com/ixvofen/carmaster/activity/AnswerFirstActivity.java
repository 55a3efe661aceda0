/*
 * Shows one question (its text, solved state, posting time, and the asker's nickname and avatar)
 * above an input box, and posts the typed answer to the server from the toolbar menu. onCreate
 * reads the question, user and question id from the launching intent before building any views,
 * because initViews reads the question and user fields directly. showHeader and hideHeader slide
 * the header panel out of view and back, moving the header and the input box together and
 * recording the result in headerVisible. That flag and the question id are kept across
 * instance-state saves.
 */
package com.ixvofen.carmaster.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.entity.QuestionEntity;
import com.ixvofen.carmaster.entity.UserEntity;
import com.ixvofen.carmaster.libs.view.CircleImageView;
import com.ixvofen.carmaster.libs.view.TimeTextView;
import com.ixvofen.carmaster.net.HttpClientFactory;
import com.ixvofen.carmaster.util.NetworkUtil;
import com.ixvofen.carmaster.util.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AnswerFirstActivity extends BaseActivity {

	/**
	 * Public request code for callers that start this screen for a result; nothing in this class
	 * reads it.
	 */
	public static final int REQUEST_CODE = 26;
	RelativeLayout header;
	private EditText contentEdit;
	private String questionId;
	private UserEntity user;
	private QuestionEntity question;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	/**
	 * Starts as shown, then is overwritten from the intent extra (which defaults to true) and from
	 * saved state.
	 */
	boolean headerVisible = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_first);
		initImageLoader();
		readIntentExtras();
		initToolbar();
		initViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("question_id", questionId);
		outState.putBoolean("is_header_visible", headerVisible);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// This runs after onCreate, so the views already built from intent data are not rebuilt;
		// only these two fields are replaced.
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			questionId = savedInstanceState.getString("question_id");
			headerVisible = savedInstanceState.getBoolean("is_header_visible");
		}
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// The loading, empty-URI and failure cases all fall back to the same avatar drawable, and
		// loaded images are cached both in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.avatar)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).resetViewBeforeLoading(false)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();

	}

	private void readIntentExtras() {
		questionId = getIntent().getStringExtra("question_id");
		// The user may be absent, and initViews then shows a toast instead of a nickname and
		// avatar. The question extra has no such check and must be present.
		user = getIntent().getParcelableExtra("user_entity");
		question = getIntent().getParcelableExtra("question_entity");
		headerVisible = getIntent().getBooleanExtra("is_header_visible", true);
	}

	private void initViews() {
		contentEdit = (EditText) findViewById(R.id.et_content);
		contentEdit.setHint(getString(R.string.hint_answer_question));
		contentEdit.setOnClickListener(new AnswerFirstClickListener(this));
		header = (RelativeLayout) findViewById(R.id.header);
		CircleImageView avatar = (CircleImageView) findViewById(R.id.avatar);
		TextView content = (TextView) findViewById(R.id.question);
		TextView nickname = (TextView) findViewById(R.id.tv_nickname);
		TextView state = (TextView) findViewById(R.id.state);
		TimeTextView time = (TimeTextView) findViewById(R.id.edittime);
		content.setText(question.getDescription());
		// A best-answer value of 0 means no answer has been chosen, so the unresolved label is
		// shown; any other value shows the resolved label.
		if (question.getBest_answer() == 0)
			state.setText("待解决");
		else
			state.setText("已解决");
		time.setTime(question.getDateadd());
		if (user != null) {
			nickname.setText(user.getNickname());
			// The user's avatar id goes into the image path, followed by a size segment of 300.
			imageLoader.displayImage("http://api.carqa.example/media/show_image/"
					+ user.getAvatar() + "/300", avatar, displayOptions);
		} else
			ToastUtils.showShort(getString(R.string.message_load_user_info_failure));
	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setOnClickListener(new HeaderToggleClickListener(this));
		toolbar.setTitle(getString(R.string.title_answer_question));
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
	}

	/**
	 * Slides the header from -downOffset to its resting y of 0 and pushes the input box down by
	 * the header's height, both over 320 ms. For example, with a 120 px header and a downOffset of
	 * 120, the header moves from -120 to 0 while the box moves from 0 to 120.
	 */
	void showHeader(int downOffset) {
		ObjectAnimator.ofFloat(header, "y", -downOffset, 0).setDuration(320L)
				.start();
		ObjectAnimator.ofFloat(contentEdit, "y", 0, header.getHeight())
				.setDuration(320L).start();
		headerVisible = true;
	}

	/**
	 * Reverses showHeader: the header rises by its own height over 390 ms while the input box
	 * moves up to y 0 over 320 ms.
	 */
	final void hideHeader() {
		ObjectAnimator.ofFloat(header, "y", 0, 0 - header.getHeight())
				.setDuration(390L).start();
		ObjectAnimator.ofFloat(contentEdit, "y", header.getHeight(), 0)
				.setDuration(320L).start();
		headerVisible = false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_answer_first, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Finishing does not return here, so control still reaches the superclass handler at the
		// end.
		if (id == android.R.id.home) {
			CarMasterApplication.finishWithTransition(AnswerFirstActivity.this);
		}

		// 发表
		if (id == R.id.action_answer) {
			// Whitespace-only input counts as empty and is rejected with a toast, leaving the
			// screen open.
			String content = contentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showShort(getString(R.string.message_answer_cant_none));
				return true;
			}
			// Without a connection nothing is sent; in either case the item is reported as
			// handled.
			if (!NetworkUtil.isNetworkConnected(CarMasterApplication.getAppContext())) {
				ToastUtils.showShort(R.string.message_network_not_available);
			} else {
				// The question id and trimmed text are sent as form parameters, and
				// AnswerPostCallback receives this activity to handle the reply.
				AsyncHttpClient client = HttpClientFactory.createClient();
				RequestParams params = new RequestParams();
				Logger.info("question_id : " + questionId);
				params.put("question_id", questionId);
				params.put("content", content);
				client.post("http://api.carqa.example/answer/add", params, new AnswerPostCallback(this));
			}
			return true;

		}

		return super.onOptionsItemSelected(item);
	}
}
