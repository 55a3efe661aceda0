/*
 * On confirm, copies the checked ids from the question type adapter into the activity's
 * selectedSkills and hands the checked names to the activity. It dismisses the sheet only after
 * both are read.
 */
package com.ixvofen.carmaster.activity;

import android.view.View;

import com.ixvofen.carmaster.adapter.QuestionCheckAdapter;
import com.ixvofen.carmaster.libs.view.ActionSheetDialog;

class ProfessorConfirmClickListener implements View.OnClickListener {

    final RegisterProfessorActivity activity;
    final QuestionCheckAdapter adapter;
    final ActionSheetDialog dialog;

    ProfessorConfirmClickListener(RegisterProfessorActivity activity, QuestionCheckAdapter adapter, ActionSheetDialog dialog) {
        this.activity = activity;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.selectedSkills = adapter.getSelectedIds();
        RegisterProfessorActivity.setSkillNames(activity, adapter.getSelectedNames());
        dialog.dismiss();
    }
}
