package com.ixvofen.carmaster.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.net.HttpClientFactory;
import com.ixvofen.carmaster.receiver.SMSBroadcastReceiver;
import com.loopj.android.http.RequestParams;

/**
 * Second registration step: the SMS code is entered (or filled in by SmsCodeListener) and the
 * account is registered.
 */
public class RegisterCheckCodeActivity extends BaseActivity implements View.OnClickListener {

	boolean isProfessor;
	String phoneNumber;
	EditText codeEdit;
	private EditText passwordEdit;
	private SMSBroadcastReceiver smsReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras come from RegisterRequestHandler.
		isProfessor = getIntent().getBooleanExtra("is_professor", false);
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		setContentView(R.layout.activity_register_check_code);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		((TextView) findViewById(R.id.tv_mobile)).setText("验证码已发送至 " + phoneNumber);
		codeEdit = (EditText) findViewById(R.id.et_code);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.button_register).setOnClickListener(this);
		findViewById(R.id.button_resend).setOnClickListener(this);
		// Registered here, not in the manifest: the receiver needs its listener before an SMS arrives.
		smsReceiver = new SMSBroadcastReceiver();
		smsReceiver.setListener(new SmsCodeListener(this));
		registerReceiver(smsReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_resend) {
			HttpClientFactory.createClient().post("http://api.service.example/account/send_code",
					new RequestParams("mobile", phoneNumber), new CheckCodeResponseHandler(this));
			return;
		}
		RequestParams params = new RequestParams("mobile", phoneNumber, "code", codeEdit.getText().toString().trim(),
				"password", passwordEdit.getText().toString(), "is_expert", isProfessor ? "1" : "0");
		HttpClientFactory.createClient().post("http://api.service.example/account/register", params,
				new RegisterResponseHandler(this));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(smsReceiver);
		super.onDestroy();
	}
}
