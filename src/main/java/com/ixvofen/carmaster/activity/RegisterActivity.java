package com.ixvofen.carmaster.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.net.HttpClientFactory;
import com.loopj.android.http.RequestParams;

/**
 * First registration step: sends the SMS code to the phone number.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Passed on along the registration chain as the "is_professor" extra.
	 */
	boolean isProfessor;
	private EditText mobileEdit;
	private CheckBox professorBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		mobileEdit = (EditText) findViewById(R.id.et_mobile);
		professorBox = (CheckBox) findViewById(R.id.cb_professor);
		findViewById(R.id.button_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		isProfessor = professorBox.isChecked();
		String phoneNumber = mobileEdit.getText().toString().trim();
		HttpClientFactory.createClient().post("http://api.service.example/account/send_code",
				new RequestParams("mobile", phoneNumber), new RegisterRequestHandler(this, phoneNumber));
	}
}
