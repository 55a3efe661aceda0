/*
 * Closes the dialog it was built with on any click; the PrefsActivity reference is stored but the
 * click does not use it.
 */
package com.ixvofen.carmaster.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    final PrefsActivity activity;
    final Dialog dialog;

    DialogDismissClickListener(PrefsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
