package com.ixvofen.carmaster.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.adapter.QuestionListAdapter;
import com.ixvofen.carmaster.entity.QuestionEntity;
import com.ixvofen.carmaster.net.HttpClientFactory;
import com.loopj.android.http.RequestParams;

import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/**
 * "My questions": the current user's questions, with the accept button on unresolved ones.
 */
public class QuestionMineActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	List<QuestionEntity> questions;
	QuestionListAdapter adapter = new QuestionListAdapter(this, null, true, true, true, null);
	/**
	 * Set when a page came back empty, so scrolling to the end stops requesting.
	 */
	boolean noMoreData;
	PullToRefreshLayout refreshLayout;
	ListView listView;
	View footerView;
	View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_mine);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshListener(this);
		loadingView = findViewById(R.id.loading_view);
		listView = (ListView) findViewById(R.id.listview);
		footerView = getLayoutInflater().inflate(R.layout.layout_footer, listView, false);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new QuestionMineScrollListener(this));
		getSwipeBackLayout().addSwipeListener(new QuestionMineSwipeListener(this));
		onRefresh();
	}

	/**
	 * First page, on opening and on pull-to-refresh.
	 */
	@Override
	public void onRefresh() {
		HttpClientFactory.createClient().post("http://api.service.example/question/mine",
				new RequestParams("offset", 0), new QuestionMineRefreshHandler(this));
	}

	/**
	 * Shows the questions of a refresh in the list.
	 */
	static void bindQuestions(QuestionMineActivity activity, List<QuestionEntity> questions) {
		activity.adapter.updateQuestions(questions);
	}

	/**
	 * Shows text at the list end, with the spinner while loading. state (0 normal, 1 failure) is
	 * not shown.
	 */
	void showFooter(int state, boolean loading, String text) {
		footerView.findViewById(R.id.footer_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
		((TextView) footerView.findViewById(R.id.footer_text)).setText(text);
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
