package com.ixvofen.carmaster.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.util.ToastUtils;

class InputLengthWatcher implements TextWatcher {
    /*=========================================================================+
    |             V A R I A B L E S              V A R I A B L E S              |
    +=========================================================================*/
    final UpdateUserInfoActivity activity;

    /*=========================================================================+
    |             C O N S T R U C T O R          C O N S T R U C T O R          |
    +=========================================================================*/
    InputLengthWatcher(final UpdateUserInfoActivity activity) {
        this.activity = activity;
    }

    /*=========================================================================+
    |             M E T H O D S                  M E T H O D S                  |
    +=========================================================================*/
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only input type 3 is length-checked, against a limit of 30 characters.
        if (activity.inputType == 3) {
            int length = s.length();
            // s already holds the new text, so its length is the current count; for example, 12
            // characters shows "12/30".
            activity.countView.setText(length + "/30");
            // Only a toast is shown. The text itself is never cut to 30 characters.
            if (length > 30) {
                ToastUtils.showShort(activity.getString(R.string.message_input_out_of_length));
            }
        }
    }

}
