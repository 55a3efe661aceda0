/*
 * Toggles the checkbox of a tapped question type row. It records the new state in the adapter's
 * shared checked-state map under that type's id, not under the row position.
 */
package com.ixvofen.carmaster.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ixvofen.carmaster.adapter.QuestionCheckAdapter;
import com.ixvofen.carmaster.entity.QuestionType;

import java.util.List;

class QuestionTypeClickListener implements AdapterView.OnItemClickListener {

    final RegisterProfessorActivity activity;

    final List<QuestionType> questionTypes;

    QuestionTypeClickListener(RegisterProfessorActivity activity, List<QuestionType> questionTypes) {
        this.activity = activity;
        this.questionTypes = questionTypes;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row view must carry a QuestionCheckAdapter.ViewHolder as its tag. The position must
        // index questionTypes in the same order as the adapter's rows.
        QuestionCheckAdapter.ViewHolder holder = (QuestionCheckAdapter.ViewHolder) view.getTag();
        holder.checkBox.toggle();
        QuestionCheckAdapter.getCheckedStates().put(questionTypes.get(position).getId(), holder.checkBox.isChecked());

        if (holder.checkBox.isChecked()) {

        }
    }

}
