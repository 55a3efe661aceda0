/*
 * Shows a progress dialog with a custom loading layout through a DialogFragment. Cancelling the
 * dialog finishes the host activity.
 */
package com.ixvofen.carmaster.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvofen.carmaster.R;

public class LoadingFragment extends DialogFragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The base implementation returns no view, so the dialog from onCreateDialog supplies all
		// the content.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setView(LayoutInflater.from(getActivity()).inflate(R.layout.dialog_loading, null));
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// getActivity can be null once the fragment is detached, so finish is only called when a
		// host exists.
		Activity activity = getActivity();
		if (activity != null) {
			activity.finish();
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// show commits a fragment transaction. If the manager rejects it with
		// IllegalStateException, for example after state is saved, the trace is printed and the
		// dialog is not shown.
		try {
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
}
