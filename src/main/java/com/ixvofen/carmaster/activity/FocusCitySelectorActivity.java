/*
 * Shows a multi-choice list of cities parsed from a JSON asset, preselected from a comma-separated
 * code string passed in the intent, and returns the codes the user checked. On the done action,
 * getCheckedCodes collects the codes of the checked positions. These are joined with commas and
 * sent back under "check_array" with RESULT_CODE. The selection string survives instance-state
 * saves.
 */
package com.ixvofen.carmaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.adapter.CityListAdapter;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.entity.GDCityEntiry;
import com.ixvofen.carmaster.util.RegexUtils;

import java.io.IOException;
import java.util.List;

public class FocusCitySelectorActivity extends BaseActivity {

	private ListView listView;
	private List<GDCityEntiry> cities;
	/**
	 * Result code passed to setResult along with the chosen codes.
	 */
	public static final int RESULT_CODE = 39270;
	/**
	 * Comma-separated city codes; it stays empty when the intent carries no preselection.
	 */
	private String selectedCities = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_focus_city_selector);
		initToolbar();
		loadCities();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("city_array_str", selectedCities);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onCreate, so the list already built keeps the intent's preselection;
		// only this field changes.
		selectedCities = savedInstanceState.getString("city_array_str");
	}

	private void setupList(List<GDCityEntiry> cities) {
		listView = (ListView) findViewById(R.id.list_view);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		CityListAdapter adapter = new CityListAdapter(
				getApplicationContext(), cities, selectedCities,
				listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CitySelectorItemClickListener(this,
				adapter));
	}

	private void loadCities() {
		if (getIntent().hasExtra("city_array_str"))
			selectedCities = getIntent().getStringExtra("city_array_str");

		try {
			// The list is set up only when parsing yields at least one city. After an IOException
			// or an empty result, listView stays null, and the done action then only returns true.
			cities = JSON.parseArray(RegexUtils.readStream(getResources()
					.getAssets().open("citys_gd.txt")), GDCityEntiry.class);
			if (cities != null && cities.size() > 0) {
				setupList(cities);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (getIntent().hasExtra("single_select"))
			toolbar.setTitle(getString(R.string.title_activity_user_city_selector));
		else
			toolbar.setTitle(getString(R.string.title_activity_focus_city_selector));
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_focus_city_selector, menu);
		return true;
	}

	protected String[] getCheckedCodes() {
		// checked is sized for the worst case, and checkedCount counts the filled slots. For
		// example, 5 rows with rows 1 and 3 checked give [code1, code3, null, null, null] and a
		// count of 2, so a two-element copy is returned. When every row is checked, the array is
		// returned as it is.
		int count = listView.getCount();
		String[] checked = new String[count];
		int checkedCount = 0;
		for (int i = 0; i < count; i++) {
			if (listView.isItemChecked(i) && cities != null) {
				checked[checkedCount++] = cities.get(i).getCode();
			}
		}
		if (checkedCount == count) {
			return checked;
		} else {
			String[] checkedCodes = new String[checkedCount];

			System.arraycopy(checked, 0, checkedCodes, 0, checkedCount);
			return checkedCodes;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_done) {
			if (listView != null) {
				String[] checks = getCheckedCodes();
				Logger.info("选中总数的长度：" + checks.length);
				String checkArrayStr = "";
				// Appends a comma after every code and then drops the last character, so codes a
				// and b give "a,b," and then "a,b". With no codes the result is an empty string.
				for (int i = 0; i < checks.length; i++) {
					checkArrayStr += checks[i] + ",";
				}
				if (checkArrayStr.length() > 0)
					checkArrayStr = checkArrayStr.substring(0,
							checkArrayStr.length() - 1);

				selectedCities = checkArrayStr;
				Logger.info("选中的内容：" + checkArrayStr);

				// 将选中的代码返回
				Intent intent = new Intent();
				intent.putExtra("check_array", checkArrayStr);
				setResult(RESULT_CODE, intent);
				CarMasterApplication.finishWithTransition(this);
			}
			return true;
		}

		// Finishes, but control still falls through to the superclass handler.
		if (id == android.R.id.home) {
			CarMasterApplication.finishWithTransition(this);
		}
		return super.onOptionsItemSelected(item);
	}
}
