/*
 * Toggles one city in the adapter's shared selection map when its row title is clicked, and
 * colours the clicked view to match. Removing a selected city turns the view white. Adding one
 * stores its code with its city name and uses the action bar colour.
 */
package com.ixvofen.carmaster.sortlistview;

import android.view.View;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.log.Logger;

class CityClickListener implements View.OnClickListener {

        final String cityCode;
        final int position;
        final CityListAdapter adapter;

        CityClickListener(CityListAdapter adapter, String cityCode, int position) {
            this.adapter = adapter;
            this.cityCode = cityCode;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (CityListAdapter.selectedCities.containsKey(cityCode)) {
                CityListAdapter.selectedCities.remove(cityCode);
                // The view is recoloured directly so the change shows without waiting for the list
                // to rebind.
                v.setBackgroundColor(adapter.context.getResources().getColor(
                        R.color.white));
            } else {
                CityListAdapter.selectedCities.put(cityCode, adapter.cities.get(position).getCity());
                v.setBackgroundColor(adapter.context.getResources().getColor(
                        R.color.actionbar_color));
            }
            Logger.info("cityMap size : " + CityListAdapter.selectedCities.size());
            Logger.info("cityMap toString : " + CityListAdapter.selectedCities.toString());
        }
    }
