package com.ixvofen.carmaster.fragment;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.ixvofen.carmaster.net.HttpClientFactory;
import com.loopj.android.http.RequestParams;

/**
 * The "我的" tab while logged out: login, registration and third-party login.
 */
public class MineUnloginFragment extends Fragment {

	public static MineUnloginFragment newInstance() {
		return new MineUnloginFragment();
	}

	/**
	 * Logs in with a third-party authorisation (platform: SINA, QQ or WEIXIN).
	 */
	void loginWithServer(String platformName, String uid, String key) {
		ProgressDialog dialog = ProgressDialog.show(getActivity(), null, "登录中...");
		RequestParams params = new RequestParams("platform", platformName, "uid", uid, "access_token", key);
		HttpClientFactory.createClient().post("http://api.service.example/account/third_login", params,
				new ThirdPartyLoginResponseHandler(this, dialog));
	}
}
