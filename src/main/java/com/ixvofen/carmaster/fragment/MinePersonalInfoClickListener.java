package com.ixvofen.carmaster.fragment;

import android.content.Intent;
import android.view.View;

import com.ixvofen.carmaster.activity.PersonalInfoActivity;

/**
 * Opens the personal info screen from the user row of the Mine tab.
 */
class MinePersonalInfoClickListener implements View.OnClickListener {
    final MineFragment fragment;

    MinePersonalInfoClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), PersonalInfoActivity.class));
    }
}
