// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib, not served here): a FrameLayout that takes
// the activity's content and lets a horizontal drag from the left edge finish the activity.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackLayout extends FrameLayout {
	private static final int STATE_IDLE = 0;
	private static final int STATE_DRAGGING = 1;
	private static final int EDGE_LEFT = 1;
	// share of the width past which a release finishes the activity
	private static final float THRESHOLD = 0.3F;

	private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
	private final int edgeSize;
	private final int touchSlop;
	private Activity activity;
	private View content;
	private boolean gestureEnabled = true;
	private boolean tracking;
	private boolean dragging;
	private boolean overThreshold;
	private float downX;
	private float downY;

	public SwipeBackLayout(Context context) {
		super(context);
		edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Moves the window's content into this layout, which then takes its place in the decor view. */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content);
		decor.addView(this);
	}

	public void setEnableGesture(boolean enable) {
		gestureEnabled = enable;
	}

	public void addSwipeListener(SwipeListener listener) {
		listeners.add(listener);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!gestureEnabled) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			tracking = downX < edgeSize;
			if (tracking) {
				for (SwipeListener listener : listeners) {
					listener.onEdgeTouch(EDGE_LEFT);
				}
			}
			return false;
		}
		float dx = ev.getX() - downX;
		return tracking && ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& dx > touchSlop && dx > Math.abs(ev.getY() - downY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!tracking) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float dx = Math.max(0, ev.getX() - downX);
			content.setTranslationX(dx);
			float percent = dx / getWidth();
			if (!dragging) {
				dragging = true;
				changeState(STATE_DRAGGING, percent);
			}
			if (!overThreshold && percent >= THRESHOLD) {
				overThreshold = true;
				for (SwipeListener listener : listeners) {
					listener.onScrollOverThreshold();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean finish = overThreshold && ev.getActionMasked() == MotionEvent.ACTION_UP;
			// Past the threshold, the release finishes the activity at once, and below it the
			// content snaps back. No sliding animation runs and listeners see no settling state,
			// unlike the library, which slides the content off or back before finishing.
			if (finish) {
				activity.finish();
			} else {
				content.setTranslationX(0);
			}
			tracking = false;
			dragging = false;
			overThreshold = false;
			changeState(STATE_IDLE, finish ? 1 : 0);
			break;
		}
		return true;
	}

	private void changeState(int state, float percent) {
		for (SwipeListener listener : listeners) {
			listener.onScrollStateChange(state, percent);
		}
	}

	public interface SwipeListener {
		void onScrollStateChange(int state, float scrollPercent);

		void onEdgeTouch(int edgeFlag);

		void onScrollOverThreshold();
	}
}
