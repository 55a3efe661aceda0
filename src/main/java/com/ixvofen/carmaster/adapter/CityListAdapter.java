package com.ixvofen.carmaster.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvofen.carmaster.entity.GDCityEntiry;

import java.util.Arrays;
import java.util.List;

/**
 * Rows of a multiple-choice ListView, one per city in list order. The check state lives in the
 * ListView itself, which also draws each row's check mark.
 */
public class CityListAdapter extends BaseAdapter {
	private Context context;
	private List<GDCityEntiry> cities;
	/**
	 * Comma-separated city codes checked at start, e.g. "010,021".
	 */
	private String selectedCodes;
	private ListView listView;

	public CityListAdapter(Context context, List<GDCityEntiry> cities, String selectedCodes,
			ListView listView) {
		this.context = context;
		this.cities = cities;
		this.selectedCodes = selectedCodes;
		this.listView = listView;
	}

	/**
	 * ListView.setAdapter clears every check and only then registers its observer, so the
	 * preselected cities are checked here.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
		List<String> codes = Arrays.asList(selectedCodes.split(","));
		for (int i = 0; i < cities.size(); i++) {
			if (codes.contains(cities.get(i).getCode()))
				listView.setItemChecked(i, true);
		}
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_multiple_choice, parent, false);
		((TextView) view).setText(cities.get(position).getCity());
		return view;
	}
}
