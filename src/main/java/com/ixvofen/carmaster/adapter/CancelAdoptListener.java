/*
 * Negative-button handler for the adopt confirmation dialog: it only dismisses the dialog, so the
 * question is left untouched and no request is sent.
 */
package com.ixvofen.carmaster.adapter;

import android.view.View;

import com.ixvofen.carmaster.libs.view.ActionSheetDialog;

class CancelAdoptListener implements View.OnClickListener {

    final AdoptClickListener owner;

    final ActionSheetDialog dialog;

    CancelAdoptListener(AdoptClickListener owner, ActionSheetDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
