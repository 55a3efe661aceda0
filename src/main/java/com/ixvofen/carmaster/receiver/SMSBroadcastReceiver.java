/*
 * Reads each SMS PDU in the "pdus" extra. When a message body contains the bracketed service tag,
 * every digit in that body, joined in order, goes to the registered SmsCodeListener.
 */
package com.ixvofen.carmaster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSBroadcastReceiver extends BroadcastReceiver {
    private SmsCodeListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] pdus = (Object[]) intent.getExtras().get("pdus");
        for (Object pdu : pdus) {
            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
            String phone_num = smsMessage.getDisplayOriginatingAddress();
            String phone_body = smsMessage.getDisplayMessageBody();
            long ts = smsMessage.getTimestampMillis();
            Date receiveDate = new Date(ts);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String receiveTime = df.format(receiveDate);
            if (phone_body.contains("【示例服务】")) {
                // 去掉所有非数字字符，取出验证码
                Pattern p = Pattern.compile("[^0-9]");
                Matcher m = p.matcher(phone_body);
                String code = m.replaceAll("").trim();
                // listener must be set through setListener before a matching message arrives, or
                // this throws NullPointerException.
                listener.onCodeReceived(code);
            }
        }
    }

    public void setListener(SmsCodeListener listener) {
        this.listener = listener;
    }

    public interface SmsCodeListener {
        void onCodeReceived(String code);
    }
}
