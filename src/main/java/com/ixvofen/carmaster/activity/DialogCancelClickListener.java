/*
 * Dismisses the given action sheet on click and changes nothing on the activity, unlike the
 * confirm listener, which copies the selection first.
 */
package com.ixvofen.carmaster.activity;

import android.view.View;

import com.ixvofen.carmaster.libs.view.ActionSheetDialog;

class DialogCancelClickListener implements View.OnClickListener {

    final RegisterProfessorActivity activity;
    final ActionSheetDialog dialog;

    DialogCancelClickListener(RegisterProfessorActivity activity, ActionSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
