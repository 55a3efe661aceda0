package com.ixvofen.carmaster.activity;

import android.os.Bundle;
import android.widget.EditText;

/**
 * Second registration step: the SMS code is entered (or filled in by SmsCodeListener) and the
 * account is registered.
 */
public class RegisterCheckCodeActivity extends BaseActivity {

	boolean isProfessor;
	String phoneNumber;
	EditText codeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras come from RegisterRequestHandler.
		isProfessor = getIntent().getBooleanExtra("is_professor", false);
		phoneNumber = getIntent().getStringExtra("phoneNumber");
	}
}
