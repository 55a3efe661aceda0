package com.ixvofen.carmaster.activity;

import com.ixvofen.carmaster.net.HttpClientFactory;
import com.loopj.android.http.RequestParams;

/**
 * Asks the server whether a nickname is still free; UsernameCheckHandler marks the nickname field
 * when it is taken.
 */
class RegisterUsernameChecker {

	final RegisterNicknameSettingActivity activity;

	RegisterUsernameChecker(RegisterNicknameSettingActivity activity) {
		this.activity = activity;
	}

	void check(String nickname) {
		HttpClientFactory.createClient().post("http://api.service.example/user/check_nickname",
				new RequestParams("nickname", nickname), new UsernameCheckHandler(this));
	}
}
