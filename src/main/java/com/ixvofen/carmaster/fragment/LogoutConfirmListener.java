/*
 * Runs when the logout is confirmed: it closes the sheet and posts a logout request with no
 * parameters. LogoutResponseHandler reaches the fragment through this listener's parentListener,
 * so that field must stay set.
 */
package com.ixvofen.carmaster.fragment;

import android.view.View;

import com.ixvofen.carmaster.libs.view.ActionSheetDialog;
import com.ixvofen.carmaster.net.HttpClientFactory;

class LogoutConfirmListener implements View.OnClickListener {
    final LogoutPromptListener parentListener;
    final ActionSheetDialog dialog;

    LogoutConfirmListener(LogoutPromptListener promptListener, ActionSheetDialog actionSheet) {
        this.parentListener = promptListener;
        this.dialog = actionSheet;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        HttpClientFactory.createClient().post(
                "http://api.service.example/account/logout", null,
                new LogoutResponseHandler(this));
    }
}
