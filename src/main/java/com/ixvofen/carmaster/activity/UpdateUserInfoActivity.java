package com.ixvofen.carmaster.activity;

import android.widget.TextView;

/**
 * Edits one profile text field and returns the new value as the "message" extra.
 */
public class UpdateUserInfoActivity extends BaseActivity {

	/**
	 * Which field is edited; 3 is the one limited to 30 characters.
	 */
	int inputType;
	/**
	 * Shows the length as "n/30".
	 */
	TextView countView;
}
