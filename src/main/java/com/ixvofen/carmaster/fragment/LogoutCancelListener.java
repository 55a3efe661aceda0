/*
 * Closes the logout confirmation sheet when its negative button is pressed and leaves the account
 * untouched; the stored parent listener is not used by the click.
 */
package com.ixvofen.carmaster.fragment;

import android.view.View;

import com.ixvofen.carmaster.libs.view.ActionSheetDialog;

class LogoutCancelListener implements View.OnClickListener {
    final LogoutPromptListener parentListener;
    final ActionSheetDialog dialog;

    LogoutCancelListener(LogoutPromptListener promptListener, ActionSheetDialog actionSheet) {
        this.parentListener = promptListener;
        this.dialog = actionSheet;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
