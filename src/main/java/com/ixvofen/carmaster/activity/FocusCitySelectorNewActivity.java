/*
 * Shows the cities from a JSON asset, grouped by the first letter of their pinyin, with a letter
 * side bar for jumping and a text box that filters the list as the user types. The intent extras
 * set the mode. With "single_select" or "location_city", the adapter gets true and rows respond to
 * item clicks; otherwise it gets false and the choice is confirmed from the menu. The confirm
 * action reads the adapter's static selected-city map and returns its keys as the ArrayList extra
 * "city_list" with RESULT_CODE.
 */
package com.ixvofen.carmaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.entity.GDCityEntiry;
import com.ixvofen.carmaster.sortlistview.CharacterParser;
import com.ixvofen.carmaster.sortlistview.CityComparator;
import com.ixvofen.carmaster.sortlistview.SideBar;
import com.ixvofen.carmaster.sortlistview.CityListAdapter;
import com.ixvofen.carmaster.sortlistview.SortModel;
import com.ixvofen.carmaster.util.RegexUtils;
import com.ixvofen.carmaster.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FocusCitySelectorNewActivity extends BaseActivity {

	CityListAdapter adapter;
	private List<GDCityEntiry> cities;
	ListView listView;
	private CharacterParser characterParser;
	private CityComparator pinyinComparator;
	private EditText filterEdit;
	private String selectedCities = "";
	private SideBar sideBar;
	private TextView dialogText;
	/**
	 * Result code passed to setResult along with the chosen city codes.
	 */
	public static final int RESULT_CODE = 152;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_focus_city_new);
		initToolbar();
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_city_selector, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			CarMasterApplication.finishWithTransition(this);
		}

		if (id == R.id.action_certain) {
			HashMap<String, String> city_map = CityListAdapter
					.getSelectedCities();
			// An empty selection is refused only outside single-select mode; in that mode an empty
			// list is returned.
			if (!getIntent().hasExtra("single_select") && city_map.size() <= 0) {
				ToastUtils.showShort("请选择关注的城市");
				return true;
			}
			List<String> cityCodes = new ArrayList<String>();
			// The codes come from the map's keys, so their order follows HashMap iteration rather
			// than the order of the list on screen.
			for (String cityCode : city_map.keySet()) {
				cityCodes.add(cityCode);
			}
			Intent intent = new Intent();
			intent.putStringArrayListExtra("city_list", (ArrayList<String>) cityCodes);
			this.setResult(RESULT_CODE, intent);
			CarMasterApplication.finishWithTransition(this);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// Single-select mode and location mode share the user-city title.
		if (getIntent().hasExtra("single_select"))
			toolbar.setTitle(getString(R.string.title_activity_user_city_selector));
		else if (getIntent().hasExtra("location_city"))
			toolbar.setTitle(getString(R.string.title_activity_user_city_selector));
		else
			toolbar.setTitle(getString(R.string.title_activity_focus_city_selector));
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
	}

	private void initViews() {
		// 实例化汉字转拼音类
		if (getIntent().hasExtra("city_array_str"))
			selectedCities = getIntent().getStringExtra("city_array_str");
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new CityComparator();
		// The side bar shows the touched letter in dialogText, and letter changes are passed to
		// SideBarSectionListener.
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);
		sideBar.setOnTouchingLetterChangedListener(new SideBarSectionListener(
				this));
		listView = (ListView) findViewById(R.id.country_lvcountry);
		// Only these two modes install the item click listener.
		if (getIntent().hasExtra("single_select")
				|| getIntent().hasExtra("location_city"))
			listView.setOnItemClickListener(new CityItemClickListener(this));
		try {
			cities = JSON.parseArray(RegexUtils.readStream(getResources()
					.getAssets().open("citys_gd.txt")), GDCityEntiry.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Each city's sort letter is assigned first, and then the list is ordered in place by
		// CityComparator.
		cities = sortCities(cities);
		// 根据a-z进行排序源数据
		Collections.sort(cities, pinyinComparator);
		// Both of the first two branches pass true, because hasExtra is true there; the plain mode
		// passes false.
		if (getIntent().hasExtra("single_select"))
			adapter = new CityListAdapter(this, cities, getIntent()
					.hasExtra("single_select"));
		else if (getIntent().hasExtra("location_city"))
			adapter = new CityListAdapter(this, cities, getIntent().hasExtra(
					"location_city"));
		else
			adapter = new CityListAdapter(this, cities, false);
		listView.setAdapter(adapter);

		filterEdit = (EditText) findViewById(R.id.filter_edit);

		// 根据输入框输入值的改变来过滤搜索
		filterEdit.addTextChangedListener(new CitySearchWatcher(this));

	}

	private List<SortModel> buildSortModels(String[] source) {
		List<SortModel> sortModels = new ArrayList<SortModel>();

		for (int i = 0; i < source.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(source[i]);
			// 汉字转换成拼音
			String pinyin = characterParser.toPinyin(source[i]);
			// The first pinyin character, uppercased, becomes the section letter, and anything
			// outside A to Z maps to "#". For example, pinyin starting with "b" gives "B", and
			// pinyin starting with a digit gives "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			sortModels.add(sortModel);
		}
		return sortModels;

	}

	/**
	 * Works in place: it sets each city's sort letter by the same first-letter rule as
	 * buildSortModels and returns the list it was given.
	 */
	private List<GDCityEntiry> sortCities(List<GDCityEntiry> source) {
		for (int i = 0; i < source.size(); i++) {
			GDCityEntiry city = source.get(i);
			// 汉字转换成拼音
			String pinyin = characterParser.toPinyin(city.getCity());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				city.setSortLetters(sortString.toUpperCase());
			} else {
				city.setSortLetters("#");
			}
		}
		return source;
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	void filterCities(String filterStr) {
		List<GDCityEntiry> filteredCities = new ArrayList<GDCityEntiry>();

		// An empty filter reuses the full list object itself, so the sort below reorders cities in
		// place.
		if (TextUtils.isEmpty(filterStr)) {
			filteredCities = cities;
		} else {
			filteredCities.clear();
			for (GDCityEntiry city : cities) {
				String name = city.getCity();
				// A city matches when the filter text appears anywhere in its name or when its
				// pinyin starts with the filter. Romanized input can therefore match a name that
				// does not contain those characters.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.toPinyin(name).startsWith(
								filterStr.toString())) {
					filteredCities.add(city);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filteredCities, pinyinComparator);
		// The filtered and sorted list replaces what the adapter displays.
		adapter.setCities(filteredCities);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("city_array_str", selectedCities);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onCreate, so only the field changes; the adapter already built is not
		// rebuilt.
		selectedCities = savedInstanceState.getString("city_array_str");
	}
}
