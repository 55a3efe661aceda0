package com.ixvofen.carmaster.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Appcompat activity whose content sits in a SwipeBackLayout, so an edge swipe closes it.
 * Subclasses register their SwipeListeners through getSwipeBackLayout().
 */
public class SwipeBackActionBarActivity extends ActionBarActivity {
	private SwipeBackLayout swipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		swipeBackLayout = new SwipeBackLayout(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Subclasses set their content in onCreate, so it exists here and can be wrapped.
		swipeBackLayout.attachToActivity(this);
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}
}
