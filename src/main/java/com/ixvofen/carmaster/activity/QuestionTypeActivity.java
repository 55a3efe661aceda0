package com.ixvofen.carmaster.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.fragment.QuestionTypeFragment;

/**
 * Question list of one category (extras "title" and "position", the category id as a String),
 * shown by fragment.QuestionTypeFragment.
 */
public class QuestionTypeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_type);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getIntent().getStringExtra("title"));
		setSupportActionBar(toolbar);
		if (savedInstanceState == null) {
			QuestionTypeFragment fragment = new QuestionTypeFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		}
	}
}
