package com.ixvofen.carmaster.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.ixvofen.carmaster.entity.QuestionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Category list with a check mark per row. The row listeners toggle the mark and record it in
 * the shared checked-state map, which this adapter reads when drawing and collecting the choice.
 * The host list must stay in CHOICE_MODE_NONE, or the ListView would overwrite the marks.
 */
public class QuestionCheckAdapter extends BaseAdapter {

	/**
	 * Keyed by category id. Static and shared, so each new adapter refills it from its own
	 * checked ids.
	 */
	private static Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
	private Context context;
	private List<QuestionType> questionTypes;

	public static final class ViewHolder {
		public CheckedTextView checkBox;
	}

	/**
	 * checkedIds is comma-separated, e.g. "1,4" checks the categories 1 and 4; null or "" checks
	 * none.
	 */
	public QuestionCheckAdapter(Context context, List<QuestionType> questionTypes, String checkedIds) {
		this.context = context;
		this.questionTypes = questionTypes;
		checkedStates.clear();
		if (!TextUtils.isEmpty(checkedIds)) {
			for (String id : checkedIds.split(",")) {
				checkedStates.put(Integer.parseInt(id), true);
			}
		}
	}

	public static Map<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}

	@Override
	public int getCount() {
		return questionTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return questionTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_multiple_choice, parent, false);
			holder = new ViewHolder();
			holder.checkBox = (CheckedTextView) view;
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		QuestionType type = questionTypes.get(position);
		holder.checkBox.setText(type.getName());
		holder.checkBox.setChecked(isChecked(type));
		return view;
	}

	private static boolean isChecked(QuestionType type) {
		return Boolean.TRUE.equals(checkedStates.get(type.getId()));
	}

	/**
	 * Checked category ids in row order, joined by commas; "" when none is checked.
	 */
	public String getSelectedIds() {
		List<String> ids = new ArrayList<String>();
		for (QuestionType type : questionTypes) {
			if (isChecked(type))
				ids.add(String.valueOf(type.getId()));
		}
		return TextUtils.join(",", ids);
	}

	/**
	 * Names of the checked categories in row order, joined by commas.
	 */
	public String getSelectedNames() {
		List<String> names = new ArrayList<String>();
		for (QuestionType type : questionTypes) {
			if (isChecked(type))
				names.add(type.getName());
		}
		return TextUtils.join(",", names);
	}
}
