package com.ixvofen.carmaster.activity;

/**
 * First registration step: sends the SMS code to the phone number.
 */
public class RegisterActivity extends BaseActivity {

	/**
	 * Passed on along the registration chain as the "is_professor" extra.
	 */
	boolean isProfessor;
}
