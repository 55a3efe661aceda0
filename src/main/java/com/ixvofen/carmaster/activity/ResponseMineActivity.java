package com.ixvofen.carmaster.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.adapter.QuestionAdapter;
import com.ixvofen.carmaster.entity.QuestionEntity;
import com.ixvofen.carmaster.net.HttpClientFactory;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/**
 * "My answers": the questions the current user answered; with the "focus" extra, the open
 * questions in the expert's followed categories.
 */
public class ResponseMineActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * True while no further page is to be requested.
	 */
	boolean noMoreData;
	List<QuestionEntity> questions;
	QuestionAdapter adapter = new QuestionAdapter(this, true, false);
	ListView listView;
	View footerView;
	PullToRefreshLayout refreshLayout;
	View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_response_mine);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		if (getIntent().getBooleanExtra("focus", false))
			setTitle("我关注的问题"); // the Mine tab row that opens it
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshListener(this);
		loadingView = findViewById(R.id.loading_view);
		listView = (ListView) findViewById(R.id.listview);
		footerView = getLayoutInflater().inflate(R.layout.layout_footer, listView, false);
		listView.setOnScrollListener(new ScrollLoadListener(this));
		getSwipeBackLayout().addSwipeListener(new MineSwipeBackListener(this));
		onRefresh();
	}

	/**
	 * First page, on opening and on pull-to-refresh.
	 */
	@Override
	public void onRefresh() {
		loadPage(-1, new RefreshCallback(this));
	}

	/**
	 * Shows the questions of a refresh in the list; the adapter counts its list, so it is attached
	 * once the list is there.
	 */
	void applyQuestions(List<QuestionEntity> questions) {
		adapter.setQuestions(questions);
		listView.setAdapter(adapter);
	}

	/**
	 * Shows text at the list end, with the spinner while loading. state (0 normal, 1 failure) is
	 * not shown.
	 */
	void setFooterState(int state, boolean loading, String text) {
		footerView.findViewById(R.id.footer_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
		((TextView) footerView.findViewById(R.id.footer_text)).setText(text);
	}

	void refreshDone() {
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Requests the rows after lastIndex.
	 */
	void loadNextPage(int lastIndex) {
		loadPage(lastIndex, new LoadMoreCallback(this));
	}

	/**
	 * With the "focus" extra, the open questions of the followed categories.
	 */
	private void loadPage(int lastIndex, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams("offset", lastIndex + 1,
				"focus", getIntent().getBooleanExtra("focus", false) ? 1 : 0);
		HttpClientFactory.createClient().post("http://api.service.example/answer/mine", params, handler);
	}
}
