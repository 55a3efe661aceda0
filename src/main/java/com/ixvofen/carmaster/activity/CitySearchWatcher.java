package com.ixvofen.carmaster.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the city list as the search text changes.
 */
class CitySearchWatcher implements TextWatcher {
    /*=========================================================================+
    |             V A R I A B L E S              V A R I A B L E S              |
    +=========================================================================*/
    final FocusCitySelectorNewActivity activity;

    /*=========================================================================+
    |             C O N S T R U C T O R          C O N S T R U C T O R          |
    +=========================================================================*/
    CitySearchWatcher(final FocusCitySelectorNewActivity activity) {
        this.activity = activity;
    }

    /*=========================================================================+
    |             M E T H O D S                  M E T H O D S                  |
    +=========================================================================*/
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * In onTextChanged s already contains the edit, so each keystroke filters once. Clearing the
     * field passes an empty string.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 根据输入的文字过滤列表内容
        activity.filterCities(s.toString());
    }

}
