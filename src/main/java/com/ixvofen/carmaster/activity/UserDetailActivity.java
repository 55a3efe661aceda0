package com.ixvofen.carmaster.activity;

import android.view.View;
import android.widget.ListView;

import com.ixvofen.carmaster.entity.QuestionEntity;
import com.ixvofen.carmaster.entity.UserEntity;

import java.util.List;

/**
 * Expert profile opened from the home user list: skills and the expert's questions.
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
}
