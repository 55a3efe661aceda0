/*
 * Supplies the fragment_loading layout as the fragment's whole view, with no behavior of its own.
 */
package com.ixvofen.carmaster.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvofen.carmaster.R;

public class LoadingContextFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// Passing a null parent means the layout root's params are not applied against the
		// container.
		return inflater.inflate(R.layout.fragment_loading, null);
	}
	
}
