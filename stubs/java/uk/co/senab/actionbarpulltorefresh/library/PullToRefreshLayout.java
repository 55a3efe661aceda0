// Stand-in for ActionBar-PullToRefresh's PullToRefreshLayout (library not served here), a thin layer
// over support-v4's SwipeRefreshLayout.
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class PullToRefreshLayout extends SwipeRefreshLayout {

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRefreshComplete() {
		setRefreshing(false);
	}
}
