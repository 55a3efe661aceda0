/*
 * Closes the action sheet it was built with on click and does nothing else, so the activity's
 * state is untouched.
 */
package com.ixvofen.carmaster.activity;

import android.view.View;

import com.ixvofen.carmaster.libs.view.ActionSheetDialog;

class DismissClickListener implements View.OnClickListener {
    final ResponseDetailActivity activity;
    final ActionSheetDialog dialog;

    DismissClickListener(ResponseDetailActivity activity, ActionSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
