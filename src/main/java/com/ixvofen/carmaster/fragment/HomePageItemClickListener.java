package com.ixvofen.carmaster.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixvofen.carmaster.activity.UserDetailActivity;

/**
 * Opens the profile of the expert tapped in the home page's user list.
 */
class HomePageItemClickListener implements AdapterView.OnItemClickListener {
    final HomePageFragment fragment;

    HomePageItemClickListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // loadUserList builds the shown adapter from userList, so the positions match.
        Intent intent = new Intent(fragment.getActivity(), UserDetailActivity.class);
        intent.putExtra("user_entity", HomePageFragment.userList.get(position));
        fragment.startActivity(intent);
    }
}
