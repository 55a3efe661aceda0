/*
 * Writes the same log line on every focus change of the nickname field, whether it gains or loses
 * focus, and does nothing else.
 */
package com.ixvofen.carmaster.activity;

import android.view.View;

import com.ixvofen.carmaster.log.Logger;

/**
 * 监测 昵称EditView的焦点切换，只记录日志
 */
class NicknameFocusListener implements View.OnFocusChangeListener {

    final RegisterNicknameSettingActivity activity;

    NicknameFocusListener(RegisterNicknameSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean isFocused) {
        Logger.info("TextView onFocusChange");
    }

}
