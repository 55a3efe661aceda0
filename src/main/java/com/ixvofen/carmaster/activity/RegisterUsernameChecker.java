package com.ixvofen.carmaster.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixvofen.carmaster.net.HttpClientFactory;
import com.loopj.android.http.RequestParams;

/**
 * Asks the server whether a nickname is still free as it is typed; UsernameCheckHandler marks the
 * nickname field when it is taken.
 */
class RegisterUsernameChecker implements TextWatcher {

	final RegisterNicknameSettingActivity activity;

	RegisterUsernameChecker(RegisterNicknameSettingActivity activity) {
		this.activity = activity;
	}

	void check(String nickname) {
		HttpClientFactory.createClient().post("http://api.service.example/user/check_nickname",
				new RequestParams("nickname", nickname), new UsernameCheckHandler(this));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		check(s.toString().trim());
	}
}
