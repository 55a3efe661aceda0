/*
 * Shows one expert's profile from the UserEntity passed in the intent: avatar, nickname, title,
 * intro and a grid of skill names. It then asks the server for that expert's questions. The skill
 * grid is filled at once from the application's nested category map. The question list is filled
 * later by UserQuestionsCallback, which receives this activity. Taps on a skill or a question go
 * to listeners that are also given this activity.
 */
package com.ixvofen.carmaster.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.entity.QuestionEntity;
import com.ixvofen.carmaster.entity.UserEntity;
import com.ixvofen.carmaster.net.HttpClientFactory;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Expert profile opened from the home user list (extra "user_entity"): skills and the expert's
 * questions.
 */
public class UserDetailActivity extends BaseActivity {

	UserEntity user;
	/**
	 * Rows of listView, in the same order.
	 */
	List<QuestionEntity> questions;
	View loadingView;
	View emptyView;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_detail);
		// The extra is required, because every later step reads user, starting with the toolbar
		// title.
		user = getIntent().getParcelableExtra("user_entity");
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(user.getNickname());
		setSupportActionBar(toolbar);
		ImageLoader.getInstance().displayImage("http://api.service.example/media/show_image/" + user.getAvatar() + "/300",
				(ImageView) findViewById(R.id.avatar));
		((TextView) findViewById(R.id.nickname)).setText(user.getNickname());
		((TextView) findViewById(R.id.title)).setText(user.getTitle());
		((TextView) findViewById(R.id.intro)).setText(user.getIntro());
		// Rows in the order of the skill ids, as SkillItemClickListener reads them.
		List<String> skills = new ArrayList<String>();
		// Each comma-separated part of skill must parse as an int and be a key of the nested
		// category map. For example, "2,5" adds the names of categories 2 and 5, in that order.
		for (String id : user.getSkill().split(",")) {
			skills.add(CarMasterApplication.getInstance().getNestQuestionTypes().get(Integer.parseInt(id)).getName());
		}
		GridView skillView = (GridView) findViewById(R.id.gv_skills);
		skillView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_base_text, skills));
		skillView.setOnItemClickListener(new SkillItemClickListener(this));
		loadingView = findViewById(R.id.loading_view);
		emptyView = findViewById(R.id.empty_view);
		listView = (ListView) findViewById(R.id.lv_questions);
		listView.setOnItemClickListener(new QuestionItemClickListener(this));
		// Sent last, once the list and its click listener exist, because the response comes back
		// later. Offset 0 asks for the expert's questions from the start.
		HttpClientFactory.createClient().post("http://api.service.example/question/user",
				new RequestParams("user_id", user.getId(), "offset", 0), new UserQuestionsCallback(this));
	}
}
