/*
 * Hosts the profile tab as a container whose child is MineFragment for a logged-in user and
 * MineUnloginFragment otherwise. The child manager is kept statically so showChildFragment can
 * swap the child from other classes. A result code of 17 switches the main tab and shows the
 * logged-in page.
 */
package com.ixvofen.carmaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.activity.MainActivity;

public class MineFragmentRoot extends Fragment {

	/**
	 * The child manager that put the first fragment into R.id.child, so a later swap replaces it
	 * instead of stacking a second manager's fragment over it. It is null until onActivityCreated runs.
	 */
	public static FragmentManager fragmentManager;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mine_root, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fragmentManager = getChildFragmentManager();
		Fragment fragment = CarMasterApplication.getInstance().isLoggedIn()?
							MineFragment.newInstance() : MineUnloginFragment.newInstance();
		// commitAllowingStateLoss lets the swap go through even after the host has saved its
		// state, at the cost of the change not being restored.
		getChildFragmentManager().beginTransaction().replace(R.id.child, fragment).commitAllowingStateLoss();
	}
	
	public static void showChildFragment(Fragment fragment){
		fragmentManager.beginTransaction().replace(R.id.child, fragment).commitAllowingStateLoss();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code, not the request code, so any request that returns 17
		// triggers the swap.
		switch (resultCode) {
		case 17:
			MainActivity.tabManager.onTabChanged("我的");
			showChildFragment(MineFragment.newInstance());
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
