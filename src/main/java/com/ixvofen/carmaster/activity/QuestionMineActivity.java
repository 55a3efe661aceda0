package com.ixvofen.carmaster.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvofen.carmaster.adapter.QuestionListAdapter;
import com.ixvofen.carmaster.entity.QuestionEntity;
import com.ixvofen.carmaster.net.HttpClientFactory;
import com.loopj.android.http.RequestParams;

import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/**
 * "My questions": the current user's questions, with the accept button on unresolved ones.
 */
public class QuestionMineActivity extends BaseActivity {

	List<QuestionEntity> questions;
	QuestionListAdapter adapter = new QuestionListAdapter(this, null, true, true, true, null);
	/**
	 * Set when a page came back empty, so scrolling to the end stops requesting.
	 */
	boolean noMoreData;
	PullToRefreshLayout refreshLayout;
	/**
	 * The same widget as refreshLayout; QuestionMineRefreshHandler uses this name.
	 */
	PullToRefreshLayout refreshView;
	ListView listView;
	TextView footerView;
	View loadingView;

	/**
	 * Shows the questions of a refresh in the list.
	 */
	static void bindQuestions(QuestionMineActivity activity, List<QuestionEntity> questions) {
		activity.adapter.updateQuestions(questions);
	}

	/**
	 * Shows text at the list end. state (0 normal, 1 failure) and loading (true with "load more")
	 * are not shown yet.
	 */
	void showFooter(int state, boolean loading, String text) {
		footerView.setText(text);
	}

	void finishLoading() {
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Requests the rows after lastIndex.
	 */
	void loadMore(int lastIndex) {
		HttpClientFactory.createClient().post("http://api.service.example/question/mine",
				new RequestParams("offset", lastIndex + 1), new QuestionMineLoadMoreHandler(this));
	}
}
