/*
 * Cancel handler for AdoptAnswerListener's confirmation dialog; closing the dialog is its only
 * effect, so nothing is sent and the row stays unchanged.
 */
package com.ixvofen.carmaster.adapter;

import android.view.View;

import com.ixvofen.carmaster.libs.view.ActionSheetDialog;

class CancelDialogListener implements View.OnClickListener {

    final AdoptAnswerListener owner;

    final ActionSheetDialog dialog;

    CancelDialogListener(AdoptAnswerListener owner, ActionSheetDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
