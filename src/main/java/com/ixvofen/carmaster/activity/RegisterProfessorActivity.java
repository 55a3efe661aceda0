package com.ixvofen.carmaster.activity;

import android.widget.TextView;

/**
 * Fourth registration step, for experts only: title and skills.
 */
public class RegisterProfessorActivity extends BaseActivity {

	/**
	 * Comma-separated ids of the chosen skill categories.
	 */
	String selectedSkills;
	TextView skillNamesView;

	static void setSkillNames(RegisterProfessorActivity activity, String names) {
		activity.skillNamesView.setText(names);
	}
}
