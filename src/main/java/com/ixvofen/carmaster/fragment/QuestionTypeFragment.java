/*
 * Shows one category's question list and pages it from the server. onCreateView fills the adapter
 * from the database cache if a row exists, otherwise covers the list with the loading fragment,
 * and requests offset 0 in either case. Pull-to-refresh and the error view's retry both request
 * offset 0 again, each with its own handler, and loadMoreQuestions asks for the rows after a given
 * index. The handlers and the scroll listener are built with this fragment, and its fields and
 * helpers are package-private.
 */
package com.ixvofen.carmaster.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.adapter.QuestionListAdapter;
import com.ixvofen.carmaster.database.QuestionTypeListDao;
import com.ixvofen.carmaster.database.cache.QuestionTypeListCacheEntity;
import com.ixvofen.carmaster.database.constants.QuestionTypeListTableColumns;
import com.ixvofen.carmaster.entity.QuestionEntity;
import com.ixvofen.carmaster.net.HttpClientFactory;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Timer;

import tr.xip.errorview.ErrorView;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/**
 * Question list of one category. The category id is the "position" argument (QuestionTypeActivity
 * passes its extras on as the arguments).
 */
public class QuestionTypeFragment extends Fragment implements ErrorFragment.OnRetryListener,
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Set here only from a cache row, so it stays null when the cache is empty.
	 */
	List<QuestionEntity> questions;
	QuestionListAdapter adapter;
	boolean errorShown;
	/**
	 * Only start values: nothing in this class changes errorShown, firstLoading or canLoadMore
	 * afterwards.
	 */
	boolean firstLoading = true;
	boolean canLoadMore = true;
	/**
	 * One instance per fragment, reused by every showFragment call, so the retry listener set in
	 * onCreate stays attached.
	 */
	ErrorFragment errorFragment = new ErrorFragment();
	LoadingContextFragment loadingFragment = new LoadingContextFragment();
	PullToRefreshLayout refreshLayout;
	View footerView;
	String category;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here, and if "position" is absent, category is null and
		// Integer.parseInt in onCreateView throws NumberFormatException.
		category = getArguments().getString("position");
		// Built in onCreate, not onCreateView, so the adapter and its rows outlive a rebuilt view.
		adapter = new QuestionListAdapter(getActivity(), true, false);
		errorFragment.setRetryListener(this);
	}

	/**
	 * Shows the cached list at once, or the loading fragment when there is none, and loads.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_question_type, container, false);
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshListener(this);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		footerView = inflater.inflate(R.layout.layout_footer, listView, false);
		// Before API 19, ListView only accepts a footer added before setAdapter, so this order
		// matters.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new QuestionListScrollListener(this));
		// Keyed by category and NORMAL_VALUE, the same pair saveToCache writes.
		QuestionTypeListCacheEntity cache = QuestionTypeListDao.findQuestionTypeList(Integer.parseInt(category),
				QuestionTypeListTableColumns.NORMAL_VALUE);
		if (cache != null) {
			questions = JSON.parseArray(cache.getCategoryJson(), QuestionEntity.class);
			adapter.updateQuestions(questions);
		} else {
			showFragment(loadingFragment);
		}
		// The first page is requested even on a cache hit; the cached rows stay on screen until
		// the handler acts.
		load(new QuestionListResponseHandler(this, null));
		return view;
	}

	@Override
	public void onRetry(ErrorView errorView) {
		// The error fragment is replaced by the loading fragment before the retry request, and the
		// error view is passed to the handler.
		showFragment(loadingFragment);
		load(new QuestionListResponseHandler(this, errorView));
	}

	@Override
	public void onRefresh() {
		// No loading fragment here; the pull-to-refresh indicator already shows progress.
		load(new QuestionListRefreshHandler(this, null));
	}

	/**
	 * Requests the first page.
	 */
	void load(AsyncHttpResponseHandler handler) {
		HttpClientFactory.createClient().post("http://api.service.example/question/list",
				new RequestParams("category", category, "offset", 0), handler);
	}

	/**
	 * Puts the loading or error fragment over the list (R.id.child).
	 */
	void showFragment(Fragment fragment) {
		// replace swaps whatever sits in R.id.child, so the loading and error fragments never show
		// together. commitAllowingStateLoss keeps a late network callback after
		// onSaveInstanceState from throwing IllegalStateException.
		getChildFragmentManager().beginTransaction().replace(R.id.child, fragment).commitAllowingStateLoss();
	}

	void hideLoading() {
		// On a cache hit the loading fragment was never added, so the removal is skipped.
		if (loadingFragment.isAdded()) {
			getChildFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
		}
	}

	void saveToCache(List<QuestionEntity> questions) {
		QuestionTypeListCacheEntity entity = new QuestionTypeListCacheEntity();
		entity.setCategoryId(category);
		entity.setIsStar(QuestionTypeListTableColumns.NORMAL_VALUE);
		// The whole list is stored as one JSON string, the form onCreateView parses back with
		// JSON.parseArray.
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
		// Each call creates a new Timer, and QuestionRefreshTask runs on that Timer's background
		// thread after 1000 ms.
		new Timer().schedule(new QuestionRefreshTask(this), 1000);
	}

	/**
	 * Shows text at the list end, with the spinner while loading. state (0 normal, 1 failure) is
	 * not shown.
	 */
	void updateFooter(int state, boolean loading, String text) {
		// GONE rather than INVISIBLE, so the text takes the spinner's space when idle.
		footerView.findViewById(R.id.footer_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
		((TextView) footerView.findViewById(R.id.footer_text)).setText(text);
	}

	/**
	 * Requests the rows after lastIndex.
	 */
	void loadMoreQuestions(int lastIndex) {
		// Same endpoint as load; for example, with rows 0..19 shown, lastIndex 19 sends offset 20.
		HttpClientFactory.createClient().post("http://api.service.example/question/list",
				new RequestParams("category", category, "offset", lastIndex + 1),
				new QuestionLoadMoreHandler(this));
	}
}
