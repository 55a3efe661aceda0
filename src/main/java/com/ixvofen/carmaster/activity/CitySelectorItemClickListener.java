package com.ixvofen.carmaster.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ixvofen.carmaster.adapter.CityListAdapter;

/**
 * A tap changes no data here. It only makes the adapter redraw all rows.
 */
class CitySelectorItemClickListener implements AdapterView.OnItemClickListener {
    /*=========================================================================+
    |             V A R I A B L E S              V A R I A B L E S              |
    +=========================================================================*/
    final FocusCitySelectorActivity activity;
    final CityListAdapter adapter;

    /*=========================================================================+
    |             C O N S T R U C T O R          C O N S T R U C T O R          |
    +=========================================================================*/
    CitySelectorItemClickListener(final FocusCitySelectorActivity activity, final CityListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    /*=========================================================================+
    |             M E T H O D S                  M E T H O D S                  |
    +=========================================================================*/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row is redrawn, not just the tapped one.
        adapter.notifyDataSetChanged();
    }

}
