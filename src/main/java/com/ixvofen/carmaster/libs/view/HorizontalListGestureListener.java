package com.ixvofen.carmaster.libs.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Drag, fling and tap handling of a HorizontalListView.
 */
class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {

	final HorizontalListView listView;

	HorizontalListGestureListener(final HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// A touch stops a running fling.
		listView.scroller.forceFinished(true);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Keeps a vertically scrolling parent from taking over the drag.
		listView.getParent().requestDisallowInterceptTouchEvent(true);
		listView.scrollToClamped(listView.getScrollX() + (int) distanceX);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		listView.scroller.fling(listView.getScrollX(), 0, (int) -velocityX, 0, 0, listView.maxScrollX, 0, 0);
		listView.postInvalidate();
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		listView.clickItemAt(e.getX(), e.getY());
		return true;
	}
}
