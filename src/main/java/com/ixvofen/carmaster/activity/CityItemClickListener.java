package com.ixvofen.carmaster.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.prefs.Preferences;
import com.ixvofen.carmaster.database.AccountDao;
import com.ixvofen.carmaster.entity.GDCityEntiry;
import com.ixvofen.carmaster.entity.UserEntity;

/**
 * Stores the chosen city and returns it to the caller with result code 152.
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {
    /*=========================================================================+
    |             V A R I A B L E S              V A R I A B L E S              |
    +=========================================================================*/
    final FocusCitySelectorNewActivity activity;

    /*=========================================================================+
    |             C O N S T R U C T O R          C O N S T R U C T O R          |
    +=========================================================================*/
    CityItemClickListener(final FocusCitySelectorNewActivity activity) {
        this.activity = activity;
    }

    /*=========================================================================+
    |             M E T H O D S                  M E T H O D S                  |
    +=========================================================================*/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Intent intent = new Intent();
        // The item has to be a GDCityEntiry. Code and name are read from the same item.
        String city_code = ((GDCityEntiry)activity.adapter.getItem(pos)).getCode();
        String city_name = ((GDCityEntiry)activity.adapter.getItem(pos)).getCity();
        intent.putExtra("city_code", city_code);
        intent.putExtra("city_name", city_name);

        // For a logged-in user the city code is saved to the account and the cached user is
        // reloaded. Guests only get the preference values.
        if (CarMasterApplication.getInstance().isLoggedIn()) {
            UserEntity user = CarMasterApplication.getCurrentUser();
            user.setCity(city_code);
            AccountDao.saveAccount(user);
            CarMasterApplication.loadCurrentUser();
        }

        // 将当前选择的数据写入设置中...
        Preferences.putString(activity.getApplicationContext(), "city_name", city_name);
        // Uses the same keys, city_name and city_code, as the result extras.
        Preferences.putString(activity.getApplicationContext(), "city_code", city_code);

        // 152 is the code the caller must match to read city_code and city_name.
        activity.setResult(FocusCitySelectorNewActivity.RESULT_CODE, intent);
        activity.finish();
    }

}
