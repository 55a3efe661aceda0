package com.ixvofen.carmaster.activity;

import android.view.View;

import com.ixvofen.carmaster.CarMasterApplication;

/**
 * 故障秀提交按钮的点击事件
 */
class TroubleSubmitClickListener implements View.OnClickListener {
    /*=========================================================================+
    |             V A R I A B L E S              V A R I A B L E S              |
    +=========================================================================*/
    final TroubleInputActivity activity;

    /*=========================================================================+
    |             C O N S T R U C T O R          C O N S T R U C T O R          |
    +=========================================================================*/
    TroubleSubmitClickListener(final TroubleInputActivity activity) {
        this.activity = activity;
    }

    /*=========================================================================+
    |             M E T H O D S                  M E T H O D S                  |
    +=========================================================================*/
    @Override
    public void onClick(View view) {
        // The activity is finished right after prepareSubmit returns. Anything prepareSubmit
        // starts must not rely on the activity staying open.
        activity.prepareSubmit();
        // Uses the same finish transition as CloseClickListener, so both exits look alike.
        CarMasterApplication.finishWithTransition(activity);
    }

}
