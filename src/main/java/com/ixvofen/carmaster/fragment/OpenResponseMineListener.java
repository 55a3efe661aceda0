/*
 * Opens ResponseMineActivity with the boolean extra "focus" set to true. getActivity() supplies
 * the intent's context, so the fragment must be attached when the click arrives.
 */
package com.ixvofen.carmaster.fragment;

import android.content.Intent;
import android.view.View;

import com.ixvofen.carmaster.activity.ResponseMineActivity;

class OpenResponseMineListener implements View.OnClickListener {
    final MineFragment fragment;

    OpenResponseMineListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ResponseMineActivity.class);
        intent.putExtra("focus", true);
        fragment.startActivity(intent);
    }
}
