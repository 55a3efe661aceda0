/*
 * Fills the check code field with each code the SMS receiver reports, replacing any text already
 * there.
 */
package com.ixvofen.carmaster.activity;

import com.ixvofen.carmaster.receiver.SMSBroadcastReceiver;

class SmsCodeListener implements SMSBroadcastReceiver.SmsCodeListener {

    final RegisterCheckCodeActivity activity;

    SmsCodeListener(RegisterCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCodeReceived(String code) {
        activity.codeEdit.setText(code);
    }

}
