/*
 * Feeds a list view of cities grouped under their sort letters and marks which ones are selected.
 * getView shows a letter header only on the first row of each section, found through
 * getSectionForPosition and getPositionForSection. It colours a row when its city code is a key in
 * the static selectedCities map. That map is shared by every adapter instance and by
 * CityClickListener, which edits it on clicks, and getSelectedCities exposes the same map.
 */
package com.ixvofen.carmaster.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.entity.GDCityEntiry;

import java.util.HashMap;
import java.util.List;

public class CityListAdapter extends BaseAdapter implements SectionIndexer {

    List<GDCityEntiry> cities = null;
    Context context;
    private String followCity;
    /**
     * Keys are city codes. Values are city names when a click adds them, but the code itself when
     * they are loaded from the followed-city list.
     */
    static HashMap<String, String> selectedCities = new HashMap<String, String>();
    private boolean selectable;

    static final class ViewHolder {
		TextView catalogView;
		TextView titleView;
	}

    public CityListAdapter(Context context, List<GDCityEntiry> list, boolean selectable) {
        this.selectable = selectable;
        if (CarMasterApplication.getCurrentUser() != null
                && CarMasterApplication.getCurrentUser().getFollow_city() != null) {
            followCity = CarMasterApplication.getCurrentUser().getFollow_city();
        } else {
            followCity = "";
        }
        this.context = context;
        this.cities = list;
        // Only in this mode are the followed cities preloaded and click listeners attached in
        // getView.
        if (!selectable) {
            initSelectedCities();
        }
    }

    private void initSelectedCities() {
        if (followCity != null && followCity.length() > 0) {
            // The followed cities are stored as comma-separated codes, so "c1,c2" adds the keys c1
            // and c2.
            String[] codes = followCity.split(",");
            for (String code : codes) {
                selectedCities.put(code, code);
            }
        }
    }

    public void setCities(List<GDCityEntiry> list) {
        this.cities = list;
        notifyDataSetChanged();
    }

    @Override
	public int getCount() {
		return this.cities.size();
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
	public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
		final GDCityEntiry item = cities.get(position);

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item, null);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.catalogView = (TextView) view.findViewById(R.id.catalog);
			view.setTag(holder);
        } else {
			holder = (ViewHolder) view.getTag();
		}

        // A header shows only on the first row of its section: with sort letters A, A, B, rows 0
        // and 2 get headers.
        int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.catalogView.setVisibility(View.VISIBLE);
			holder.catalogView.setText(item.getSortLetters());
        } else {
			holder.catalogView.setVisibility(View.GONE);
		}

        String currentCity = cities.get(position).getCode();

        holder.titleView.setText(cities.get(position).getCity());

        // Both branches set a colour because a recycled view keeps the colour of the row it showed
        // before.
        if (selectedCities.containsKey(currentCity)) {
            holder.titleView.setBackgroundColor(context.getResources().getColor(
                    R.color.actionbar_color));
        } else {
            holder.titleView
                    .setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        if (!selectable) {
            // A new listener is set on each bind so a recycled view never keeps an older row's
            // code and position.
            holder.titleView.setOnClickListener(new CityClickListener(this, currentCity,
                    position));
        }

        return view;
	}

    public static HashMap<String, String> getSelectedCities() {
        return selectedCities;
    }

    @Override
    public int getSectionForPosition(int position) {
		// The section is the character code of the first sort letter, e.g. 66 for "B".
		return cities.get(position).getSortLetters().charAt(0);
	}

    @Override
    public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = cities.get(i).getSortLetters();
			// The first letter is upper-cased before the comparison, and -1 is returned when no
			// row has that section.
			char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

    @Override
	public Object[] getSections() {
		return null;
	}

}
