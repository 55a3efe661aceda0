package com.ixvofen.carmaster.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.adapter.QuestionCheckAdapter;
import com.ixvofen.carmaster.entity.QuestionType;
import com.ixvofen.carmaster.libs.view.ActionSheetDialog;
import com.ixvofen.carmaster.net.HttpClientFactory;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Fourth registration step, for experts only: title and skills.
 */
public class RegisterProfessorActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Comma-separated ids of the chosen skill categories.
	 */
	String selectedSkills;
	TextView skillNamesView;
	private EditText titleEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_professor);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		titleEdit = (EditText) findViewById(R.id.et_title);
		skillNamesView = (TextView) findViewById(R.id.tv_skills);
		findViewById(R.id.button_skills).setOnClickListener(this);
		findViewById(R.id.button_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_submit) {
			RequestParams params = new RequestParams("title", titleEdit.getText().toString().trim(), "skill", selectedSkills);
			HttpClientFactory.createClient().post("http://api.service.example/user/update", params,
					new ProfessorUpdateHandler(this));
			return;
		}
		// The adapter and the row listener share one list, so their positions match.
		List<QuestionType> types = new ArrayList<QuestionType>(CarMasterApplication.getInstance().getNestQuestionTypes().values());
		QuestionCheckAdapter adapter = new QuestionCheckAdapter(this, types, selectedSkills);
		ListView listView = new ListView(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new QuestionTypeClickListener(this, types));
		ActionSheetDialog dialog = new ActionSheetDialog(this).setTitle("选择擅长领域").setContentView(listView);
		dialog.setPositiveButton("确定", new ProfessorConfirmClickListener(this, adapter, dialog));
		dialog.setNegativeButton("取消", new DialogCancelClickListener(this, dialog));
		dialog.show();
	}

	static void setSkillNames(RegisterProfessorActivity activity, String names) {
		activity.skillNamesView.setText(names);
	}
}
