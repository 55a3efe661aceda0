/*
 * Lets the current user pick which question categories to follow from a checkable list, then saves
 * the choice locally, reloads the current user and sends the ids to the server. This screen
 * extends ActionBarActivity directly, so it gets none of BaseActivity's theme, orientation,
 * analytics or foreground handling.
 */
package com.ixvofen.carmaster.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.adapter.QuestionCheckAdapter;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.database.AccountDao;
import com.ixvofen.carmaster.entity.UserEntity;
import com.ixvofen.carmaster.util.ToastUtils;
import com.ixvofen.carmaster.util.UserApi;

import java.util.ArrayList;
import java.util.Map;

public class FocusCategorySelectorActivity extends ActionBarActivity {

	private ListView listView;
	private QuestionCheckAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_selector);
		initToolbar();
		initList();
	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.title_activity_category_selectory));
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
	}

	private void initList() {
		// The list is built from the values of the application's nested question-type map. The
		// same list goes to the adapter and to the click listener, so their positions line up.
		Map questionTypeMap = CarMasterApplication
				.getInstance().getNestQuestionTypes();
		ArrayList categories = new ArrayList<>(
				questionTypeMap.values());
		// The adapter is seeded with the categories the user already follows.
		adapter = new QuestionCheckAdapter(this, categories,
				CarMasterApplication.getCurrentUser().getFollow_category());
		listView = (ListView) findViewById(R.id.lv_category_selector);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CategoryItemClickListener(this,
				categories));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_category_selectory, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_done) {
			Logger.info("用户选择：" + adapter.getSelectedIds());
			// A null or empty selection keeps the screen open and shows a warning toast.
			if (adapter.getSelectedIds() == null
					|| adapter.getSelectedIds().length() <= 0) {
				ToastUtils.showShort("您还没有关注城市");
				return true;
			}
			UserEntity user = CarMasterApplication.getCurrentUser();
			user.setFollow_category(adapter.getSelectedIds());
			// The account is saved first and the current user is reloaded afterwards; only then
			// are the same ids sent to the server.
			AccountDao.saveAccount(user);
			CarMasterApplication.loadCurrentUser();
			UserApi.updateExpertCategory(getApplicationContext(),
					adapter.getSelectedIds());
			CarMasterApplication.finishWithTransition(this);
			return true;
		}

		// Finishes, but control still falls through to the superclass handler.
		if (id == android.R.id.home) {
			CarMasterApplication.finishWithTransition(this);
		}
		return super.onOptionsItemSelected(item);
	}
}
