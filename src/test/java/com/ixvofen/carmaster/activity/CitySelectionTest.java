/*
 * Drives three city features over the bundled list. The multi-select screen returns the codes of
 * the checked rows. The single picker narrows its list by Chinese name or partial pinyin and
 * returns the tapped city. CityLookup turns a code into a city name.
 */
package com.ixvofen.carmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.entity.GDCityEntiry;
import com.ixvofen.carmaster.util.CityLookup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Followed cities, the single city picker and the code-to-name lookup, all over citys_gd.txt. */
@RunWith(RobolectricTestRunner.class)
public class CitySelectionTest {

	@Test
	public void focusCitySelectorReturnsCheckedCodes() {
		FocusCitySelectorActivity activity = Robolectric.buildActivity(FocusCitySelectorActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list_view);
		// Rows 0 and 2 are checked, so the expected extra is their two codes joined by a comma in
		// list order. The codes are read back from the list rather than written out, so the test
		// follows the data file.
		list.setItemChecked(0, true);
		list.setItemChecked(2, true);
		shadowOf(activity).clickMenuItem(R.id.action_done);

		assertEquals(FocusCitySelectorActivity.RESULT_CODE, shadowOf(activity).getResultCode());
		GDCityEntiry first = (GDCityEntiry) list.getItemAtPosition(0);
		GDCityEntiry third = (GDCityEntiry) list.getItemAtPosition(2);
		assertEquals(first.getCode() + "," + third.getCode(),
				shadowOf(activity).getResultIntent().getStringExtra("check_array"));
	}

	@Test
	public void cityPickerFiltersByNameAndPinyinAndReturnsTappedCity() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FocusCitySelectorNewActivity.class)
				.putExtra("single_select", true);
		FocusCitySelectorNewActivity activity = Robolectric.buildActivity(FocusCitySelectorNewActivity.class, intent).setup().get();
		EditText filter = (EditText) activity.findViewById(R.id.filter_edit);

		// The full Chinese name matches exactly one city.
		filter.setText("上海");
		assertEquals(1, activity.adapter.getCount());
		// A pinyin prefix also matches, and "beij" leaves only 北京.
		filter.setText("beij");
		assertEquals(1, activity.adapter.getCount());
		assertEquals("北京", ((GDCityEntiry) activity.adapter.getItem(0)).getCity());

		// Position 0 of the filtered list is 北京. A null row view is enough here, and the result
		// carries both its code 010 and its name.
		activity.listView.performItemClick(null, 0, 0);
		assertEquals(FocusCitySelectorNewActivity.RESULT_CODE, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("010", result.getStringExtra("city_code"));
		assertEquals("北京", result.getStringExtra("city_name"));
	}

	@Test
	public void cityLookupNamesKnownCodesOnly() {
		// CityLookup needs only a context, so an activity that is built but never set up serves.
		Activity context = Robolectric.buildActivity(Activity.class).get();
		assertEquals("北京", CityLookup.getCityName(context, "010"));
		// An unknown code yields an empty string, not null.
		assertEquals("", CityLookup.getCityName(context, "99999"));
	}
}
