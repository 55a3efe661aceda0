/*
 * Click listener constructed with MineFragment: each click builds an explicit intent from the
 * fragment's activity and starts QuestionMineActivity through the fragment rather than the
 * activity.
 */
package com.ixvofen.carmaster.fragment;

import android.content.Intent;
import android.view.View;

import com.ixvofen.carmaster.activity.QuestionMineActivity;

/**
 * Opens the list of the user's own questions.
 */
class MineQuestionClickListener implements View.OnClickListener {
    final MineFragment fragment;

    MineQuestionClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), QuestionMineActivity.class));
    }
}
