package com.ixvofen.carmaster.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixvofen.carmaster.CarMasterApplication;

class SkillItemClickListener implements AdapterView.OnItemClickListener {
    /*=========================================================================+
    |             V A R I A B L E S              V A R I A B L E S              |
    +=========================================================================*/
    final UserDetailActivity activity;

    /*=========================================================================+
    |             C O N S T R U C T O R          C O N S T R U C T O R          |
    +=========================================================================*/
    SkillItemClickListener(final UserDetailActivity activity) {
        this.activity = activity;
    }

    /*=========================================================================+
    |             M E T H O D S                  M E T H O D S                  |
    +=========================================================================*/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // skill is a comma-separated list, and pos picks one entry; for example, "3,7" with pos 1
        // gives "7". That entry is parsed as a number for the type lookup.
        String skill = activity.user.getSkill().split(",")[pos];
        // A NullPointerException, such as a missing type, is caught and the tap is ignored.
        try {
            // 获取标题...
            String name = CarMasterApplication.getInstance().getNestQuestionTypes().get(Integer.parseInt(skill)).getName();
            // 写入互动意图..
            Intent intent = new Intent(activity.getApplicationContext(), QuestionTypeActivity.class);
            intent.putExtra("title", name);
            // position is sent as the raw skill string, not as an int.
            intent.putExtra("position", skill);
            activity.startActivity(intent);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

}
