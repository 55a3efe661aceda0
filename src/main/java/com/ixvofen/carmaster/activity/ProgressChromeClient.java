package com.ixvofen.carmaster.activity;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 设置内部 WebView 进度更新
 */
class ProgressChromeClient extends WebChromeClient {
    /*=========================================================================+
    |             V A R I A B L E S              V A R I A B L E S              |
    +=========================================================================*/
    final RoadConditionActivity roadActivity;
    /**
     * Progress goes to this activity's window. The bar only shows if that window has the progress
     * feature.
     */
    final Activity activity;

    /*=========================================================================+
    |             C O N S T R U C T O R          C O N S T R U C T O R          |
    +=========================================================================*/
    ProgressChromeClient(final RoadConditionActivity roadActivity, final Activity activity) {
        this.roadActivity = roadActivity;
        this.activity = activity;
    }

    /*=========================================================================+
    |             M E T H O D S                  M E T H O D S                  |
    +=========================================================================*/
    @Override
    public void onProgressChanged(WebView view, int progress) {
        // Called repeatedly while the page loads, each time with the WebView's current progress
        // value.
        activity.setProgress(progress * 100);
    }
}
