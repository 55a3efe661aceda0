package com.ixvofen.carmaster.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.adapter.QuestionListAdapter;
import com.ixvofen.carmaster.database.QuestionTypeListDao;
import com.ixvofen.carmaster.database.cache.QuestionTypeListCacheEntity;
import com.ixvofen.carmaster.database.constants.QuestionTypeListTableColumns;
import com.ixvofen.carmaster.entity.QuestionEntity;
import com.ixvofen.carmaster.net.HttpClientFactory;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Timer;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/**
 * Question list of one category. The category id is the "position" argument (QuestionTypeActivity
 * passes its extras on as the arguments).
 */
public class QuestionTypeFragment extends Fragment {

	List<QuestionEntity> questions;
	QuestionListAdapter adapter;
	boolean errorShown;
	boolean firstLoading = true;
	boolean canLoadMore = true;
	ErrorFragment errorFragment = new ErrorFragment();
	LoadingContextFragment loadingFragment = new LoadingContextFragment();
	PullToRefreshLayout refreshLayout;
	TextView footerView;
	String category;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		category = getArguments().getString("position");
		adapter = new QuestionListAdapter(getActivity(), true, false);
	}

	/**
	 * Puts the loading or error fragment over the list (R.id.child).
	 */
	void showFragment(Fragment fragment) {
		getChildFragmentManager().beginTransaction().replace(R.id.child, fragment).commitAllowingStateLoss();
	}

	void hideLoading() {
		if (loadingFragment.isAdded()) {
			getChildFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
		}
	}

	void saveToCache(List<QuestionEntity> questions) {
		QuestionTypeListCacheEntity entity = new QuestionTypeListCacheEntity();
		entity.setCategoryId(category);
		entity.setIsStar(QuestionTypeListTableColumns.NORMAL_VALUE);
		entity.setCategoryJson(JSON.toJSONString(questions));
		QuestionTypeListDao.saveQuestionTypeList(entity);
	}

	void showQuestions(List<QuestionEntity> questions) {
		hideLoading();
		adapter.updateQuestions(questions);
	}

	/**
	 * Stops the pull-to-refresh indicator a second later.
	 */
	void stopRefreshDelayed() {
		new Timer().schedule(new QuestionRefreshTask(this), 1000);
	}

	/**
	 * Shows text at the list end. state (0 normal, 1 failure) and loading (true with "load more")
	 * are not shown yet.
	 */
	void updateFooter(int state, boolean loading, String text) {
		footerView.setText(text);
	}

	/**
	 * Requests the rows after lastIndex.
	 */
	void loadUserQuestions(int lastIndex) {
		HttpClientFactory.createClient().post("http://api.service.example/question/list",
				new RequestParams("category", category, "offset", lastIndex + 1),
				new QuestionLoadMoreHandler(this));
	}
}
