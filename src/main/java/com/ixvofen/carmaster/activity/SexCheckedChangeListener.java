package com.ixvofen.carmaster.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixvofen.carmaster.libs.view.ActionSheetDialog;

/**
 * Gender picker inside an action sheet. The male button maps to 1 and any other checked id maps
 * to 0. The sheet closes after every change.
 */
class SexCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    final PersonalInfoActivity activity;
    final RadioButton maleButton;
    final ActionSheetDialog dialog;

    SexCheckedChangeListener(PersonalInfoActivity activity, RadioButton maleButton, ActionSheetDialog dialog) {
        this.activity = activity;
        this.maleButton = maleButton;
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == maleButton.getId()) {
            activity.updateGender(1);
        } else {
            activity.updateGender(0);
        }
        dialog.dismiss();
    }

}
