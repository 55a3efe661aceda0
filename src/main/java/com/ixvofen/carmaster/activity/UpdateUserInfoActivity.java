package com.ixvofen.carmaster.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.database.AccountDao;
import com.ixvofen.carmaster.entity.UserEntity;
import com.ixvofen.carmaster.libs.view.LoadingDialog;
import com.ixvofen.carmaster.net.HttpClientFactory;
import com.loopj.android.http.RequestParams;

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
	private EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// From PersonalInfoActivity: 1 the nickname, 3 the intro.
		inputType = getIntent().getIntExtra("input_type", 1);
		setContentView(R.layout.activity_update_user_info);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(inputType == 3 ? "修改简介" : "修改昵称");
		setSupportActionBar(toolbar);
		countView = (TextView) findViewById(R.id.tv_count);
		contentEdit = (EditText) findViewById(R.id.et_content);
		contentEdit.addTextChangedListener(new InputLengthWatcher(this));
		contentEdit.setText(getIntent().getStringExtra("content"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_update_user_info, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.action_save)
			return super.onOptionsItemSelected(item);
		String value = contentEdit.getText().toString().trim();
		// A fresh copy of the stored account: UpdateUserInfoCallback saves it once the server accepts.
		UserEntity user = AccountDao.listAccounts().get(0);
		if (inputType == 3)
			user.setIntro(value);
		else
			user.setNickname(value);
		LoadingDialog dialog = new LoadingDialog(this, "保存中...", R.anim.loading_anim);
		dialog.show();
		HttpClientFactory.createClient().post("http://api.service.example/user/update",
				new RequestParams(inputType == 3 ? "intro" : "nickname", value),
				new UpdateUserInfoCallback(this, dialog, user, value));
		return true;
	}
}
