package com.ixvofen.carmaster.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * 自定义 WebViewClient, 在出现错误时收到通知
 */
class ErrorWebViewClient extends WebViewClient {
    /*=========================================================================+
    |             V A R I A B L E S              V A R I A B L E S              |
    +=========================================================================*/
    final RoadConditionActivity roadActivity;
    /**
     * Context for the error toast. An error only shows a short toast with the WebView's
     * description; nothing is retried or reloaded.
     */
    final Activity activity;

    /*=========================================================================+
    |             C O N S T R U C T O R          C O N S T R U C T O R          |
    +=========================================================================*/
    ErrorWebViewClient(final RoadConditionActivity roadActivity, final Activity activity) {
        this.roadActivity = roadActivity;
        this.activity = activity;
    }

    /*=========================================================================+
    |             M E T H O D S                  M E T H O D S                  |
    +=========================================================================*/
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Handle the error
        Toast.makeText(activity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
    }

}
