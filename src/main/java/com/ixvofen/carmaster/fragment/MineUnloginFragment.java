/*
 * Connects five buttons on the logged-out profile screen to one click handler. Login starts for a
 * result through the parent fragment, and registration starts as a plain activity. The three
 * social buttons start an OAuth authorisation through the Umeng social service created in
 * onCreateView. loginWithServer asks that service for the platform's profile and posts the
 * platform name, uid and token to the server, handing its progress dialog to the response handler.
 */
package com.ixvofen.carmaster.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.activity.LoginActivity;
import com.ixvofen.carmaster.activity.RegisterActivity;
import com.ixvofen.carmaster.net.HttpClientFactory;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * The "我的" tab while logged out: login, registration and third-party login.
 */
public class MineUnloginFragment extends Fragment implements View.OnClickListener {
	/**
	 * Same descriptor as MineFragment, whose logout releases the authorisation made here.
	 */
	private UMSocialService socialService;

	public static MineUnloginFragment newInstance() {
		return new MineUnloginFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Created here rather than in a constructor, so onClick and loginWithServer rely on the
		// view having been created first.
		socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
		View rootView = inflater.inflate(R.layout.fragment_mine_unlogin, container, false);
		((Toolbar) rootView.findViewById(R.id.toolbar)).setTitle(getString(R.string.title_fragment_user));
		// All five buttons report to this fragment's onClick, which tells them apart by view id.
		for (int id : new int[] { R.id.button_login, R.id.button_register, R.id.button_sina, R.id.button_qq,
				R.id.button_weixin })
			rootView.findViewById(id).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The request code 1 goes through the parent fragment, so the result is delivered there
		// and not to this fragment.
		case R.id.button_login:
			// Started through MineFragmentRoot, whose onActivityResult handles the login's result 17.
			getParentFragment().startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
			break;
		case R.id.button_register:
			startActivity(new Intent(getActivity(), RegisterActivity.class));
			break;
		case R.id.button_sina:
			// The listener is given this fragment, and the QQ and WEIXIN cases below repeat the
			// pattern.
			socialService.doOauthVerify(getActivity(), SHARE_MEDIA.SINA, new ThirdPartyAuthListener(this));
			break;
		case R.id.button_qq:
			socialService.doOauthVerify(getActivity(), SHARE_MEDIA.QQ, new ThirdPartyAuthListener(this));
			break;
		case R.id.button_weixin:
			socialService.doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, new ThirdPartyAuthListener(this));
			break;
		}
	}

	/**
	 * Logs in with a third-party authorisation (platform: SINA, QQ or WEIXIN).
	 */
	void loginWithServer(String platformName, String uid, String key) {
		// SHARE_MEDIA.valueOf throws IllegalArgumentException unless platformName exactly matches
		// an enum constant name.
		socialService.getPlatformInfo(getActivity(), SHARE_MEDIA.valueOf(platformName), new ThirdPartyUserInfoListener(this));
		// Nothing in this method dismisses the dialog; it is passed on to the response handler.
		ProgressDialog dialog = ProgressDialog.show(getActivity(), null, "登录中...");
		// RequestParams takes alternating key/value pairs, so this sends platform, uid and
		// access_token.
		RequestParams params = new RequestParams("platform", platformName, "uid", uid, "access_token", key);
		HttpClientFactory.createClient().post("http://api.service.example/account/third_login", params,
				new ThirdPartyLoginResponseHandler(this, dialog));
	}
}
