package com.ixvofen.carmaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.libs.view.LoadingDialog;
import com.ixvofen.carmaster.net.HttpClientFactory;
import com.loopj.android.http.RequestParams;

/**
 * Password login. On success LoginResponseHandler sets result code 17 and closes the screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText mobileEdit, passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		mobileEdit = (EditText) findViewById(R.id.et_mobile);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.button_login).setOnClickListener(this);
		findViewById(R.id.button_register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_register) {
			startActivity(new Intent(this, RegisterActivity.class));
			finish();
			return;
		}
		LoadingDialog dialog = new LoadingDialog(this, "登录中...", R.anim.loading_anim);
		dialog.show();
		RequestParams params = new RequestParams("mobile", mobileEdit.getText().toString().trim(),
				"password", passwordEdit.getText().toString());
		HttpClientFactory.createClient().post("http://api.service.example/account/login", params,
				new LoginResponseHandler(this, dialog));
	}
}
