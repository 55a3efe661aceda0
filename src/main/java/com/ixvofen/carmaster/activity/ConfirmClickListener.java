package com.ixvofen.carmaster.activity;

import android.view.View;

import com.ixvofen.carmaster.libs.view.ActionSheetDialog;

class ConfirmClickListener implements View.OnClickListener {
    final ResponseDetailActivity activity;
    final ActionSheetDialog dialog;

    ConfirmClickListener(ResponseDetailActivity activity, ActionSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // Both ids are turned into strings, and the adoption is sent before the dialog closes.
        this.activity.adoptAnswer(this.activity.questionId + "", this.activity.answerId + "");
        this.dialog.dismiss();
    }
}
