package com.ixvofen.carmaster.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ixvofen.carmaster.adapter.QuestionCheckAdapter;
import com.ixvofen.carmaster.entity.QuestionType;

import java.util.List;

/**
 * Toggles a category's checkbox when its row is tapped. The state is recorded in the adapter's
 * shared map, keyed by category id.
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    /*=========================================================================+
    |             V A R I A B L E S              V A R I A B L E S              |
    +=========================================================================*/
    final FocusCategorySelectorActivity activity;
    final List list;

    /*=========================================================================+
    |             C O N S T R U C T O R          C O N S T R U C T O R          |
    +=========================================================================*/
    CategoryItemClickListener(final FocusCategorySelectorActivity activity, final List list) {
        this.activity = activity;
        this.list = list;
    }

    /*=========================================================================+
    |             M E T H O D S                  M E T H O D S                  |
    +=========================================================================*/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's tag has to be the QuestionCheckAdapter.ViewHolder; any other tag makes this
        // cast fail.
        final QuestionCheckAdapter.ViewHolder holder = (QuestionCheckAdapter.ViewHolder) view.getTag();
        // 反转可选框的选取状态...
        holder.checkBox.toggle();
        // Keyed by type id, not row, so the state follows the category. list must be in the same
        // order as the adapter's rows.
        QuestionCheckAdapter.getCheckedStates().put(((QuestionType) list.get(position)).getId(), holder.checkBox.isChecked());
        if (holder.checkBox.isChecked()) {
        }

    }

}
