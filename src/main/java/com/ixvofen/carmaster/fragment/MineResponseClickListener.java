package com.ixvofen.carmaster.fragment;

import android.content.Intent;
import android.view.View;

import com.ixvofen.carmaster.activity.ResponseMineActivity;

/**
 * Opens the list of the user's own answers. Unlike OpenResponseMineListener it sends no "focus"
 * extra.
 */
class MineResponseClickListener implements View.OnClickListener {
    final MineFragment fragment;

    MineResponseClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), ResponseMineActivity.class));
    }
}
