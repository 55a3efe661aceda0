/*
 * Opens a cancelable sheet that asks whether to leave the current account, and wires the confirm
 * and cancel buttons to listeners that share that dialog. The fragment field is how the later
 * logout steps reach MineFragment.
 */
package com.ixvofen.carmaster.fragment;

import android.view.View;

import com.ixvofen.carmaster.libs.view.ActionSheetDialog;

class LogoutPromptListener implements View.OnClickListener {
    final MineFragment fragment;

    LogoutPromptListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActionSheetDialog dialog = new ActionSheetDialog(fragment.getActivity());
        dialog.setTitle("退出账号");
        dialog.setMessage("你要退出当前账号吗？");
        dialog.setPositiveButton("退出", new LogoutConfirmListener(this, dialog));
        dialog.setNegativeButton("取消", new LogoutCancelListener(this, dialog));
        dialog.setCancelable(true);
        dialog.show();
    }

}
