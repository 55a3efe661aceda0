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
 * "My answers": the questions the current user answered; with the "focus" extra, the open
 * questions in the expert's followed categories.
 */
public class ResponseMineActivity extends BaseActivity {

	/**
	 * True while no further page is to be requested.
	 */
	boolean loading;
	List<QuestionEntity> questions;
	QuestionListAdapter adapter = new QuestionListAdapter(this, true, true);
	ListView listView;
	TextView footerView;
	PullToRefreshLayout refreshLayout;
	View loadingView;

	/**
	 * Shows the questions of a refresh in the list.
	 */
	void applyQuestions(List<QuestionEntity> questions) {
		adapter.updateQuestions(questions);
	}

	/**
	 * Shows text at the list end. state (0 normal, 1 failure) and loading (true with "load more")
	 * are not shown yet.
	 */
	void setFooterState(int state, boolean loading, String text) {
		footerView.setText(text);
	}

	void refreshDone() {
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Requests the rows after lastIndex.
	 */
	void loadNextPage(int lastIndex) {
		RequestParams params = new RequestParams("offset", lastIndex + 1,
				"focus", getIntent().getBooleanExtra("focus", false) ? 1 : 0);
		HttpClientFactory.createClient().post("http://api.service.example/answer/mine", params,
				new LoadMoreCallback(this));
	}
}
