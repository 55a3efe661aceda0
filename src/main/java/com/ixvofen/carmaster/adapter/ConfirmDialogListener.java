/*
 * Confirm button of AdoptAnswerListener's dialog: the owner's question and answer go to its
 * QuestionListAdapter's selectBestAnswer, and the dialog is dismissed only after that call
 * returns.
 */
package com.ixvofen.carmaster.adapter;

import android.view.View;

import com.ixvofen.carmaster.libs.view.ActionSheetDialog;

class ConfirmDialogListener implements View.OnClickListener {

    final AdoptAnswerListener owner;

    final ActionSheetDialog dialog;

    ConfirmDialogListener(AdoptAnswerListener owner, ActionSheetDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.adapter.selectBestAnswer(owner.question, owner.answer);
        dialog.dismiss();
    }
}
