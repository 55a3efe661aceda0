package com.ixvofen.carmaster.activity;

import android.view.View;

import com.ixvofen.carmaster.CarMasterApplication;

/**
 * Closes the trouble input screen without submitting. It uses the same finish transition as the
 * submit button.
 */
class CloseClickListener implements View.OnClickListener {
    /*=========================================================================+
    |             V A R I A B L E S              V A R I A B L E S              |
    +=========================================================================*/
    final TroubleInputActivity activity;

    /*=========================================================================+
    |             C O N S T R U C T O R          C O N S T R U C T O R          |
    +=========================================================================*/
    CloseClickListener(final TroubleInputActivity activity) {
        this.activity = activity;
    }

    /*=========================================================================+
    |             M E T H O D S                  M E T H O D S                  |
    +=========================================================================*/
    @Override
    public void onClick(View view) {
        CarMasterApplication.finishWithTransition(activity);
    }

}
