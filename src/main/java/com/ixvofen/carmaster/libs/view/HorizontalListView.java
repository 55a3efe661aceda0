package com.ixvofen.carmaster.libs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Lays out one view per adapter item from left to right and scrolls them by dragging and
 * flinging. A tap on an item goes to the OnItemClickListener. Meant for short lists: all item
 * views are created when the adapter is set, and a new adapter is set to show new data.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	final Scroller scroller;
	private final GestureDetector gestureDetector;
	private ListAdapter adapter;
	/** Largest scrollX: content width minus view width, at least 0. */
	int maxScrollX;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalListGestureListener(this));
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		removeAllViewsInLayout();
		for (int i = 0; i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
		}
		scroller.forceFinished(true);
		scrollTo(0, 0);
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		// No selection in this list.
		return null;
	}

	@Override
	public void setSelection(int position) {
		// No selection in this list.
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int verticalPadding = getPaddingTop() + getPaddingBottom();
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			child.measure(getChildMeasureSpec(unspecified, 0, params.width),
					getChildMeasureSpec(heightMeasureSpec, verticalPadding, params.height));
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(maxHeight + verticalPadding, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		maxScrollX = Math.max(0, x + getPaddingRight() - (right - left));
		scrollTo(Math.min(getScrollX(), maxScrollX), 0);
	}

	/**
	 * Every touch also goes to the gesture detector, even when an item view handles it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event) || handled;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	/**
	 * Scrolls to x, kept within 0..maxScrollX.
	 */
	void scrollToClamped(int x) {
		scrollTo(Math.max(0, Math.min(x, maxScrollX)), 0);
	}

	/**
	 * Reports a tap at (x, y) in view coordinates on the item under it.
	 */
	void clickItemAt(float x, float y) {
		int contentX = (int) x + getScrollX();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (contentX >= child.getLeft() && contentX < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				performItemClick(child, i, adapter.getItemId(i));
				return;
			}
		}
	}
}
