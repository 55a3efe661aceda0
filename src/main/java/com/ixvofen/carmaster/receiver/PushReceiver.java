/*
 * Handles broadcasts from the push SDK and picks the work by the int extra "action". For 10001 it
 * sends a feedback receipt through PushManager, parses the payload bytes as JSON into a PushEntity
 * and saves its unread data under the "red_point" preference. For two message types it also
 * updates the app-wide unread state and posts a notification that opens a detail activity. For
 * 10002 it reads the client id; other actions are ignored. All of this runs synchronously inside
 * onReceive.
 */
package com.ixvofen.carmaster.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.activity.QuestionDetailActivity;
import com.ixvofen.carmaster.activity.ResponseDetailActivity;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.prefs.Preferences;
import com.ixvofen.carmaster.util.UnreadHelper;
import com.ixvofen.carmaster.entity.PushEntity;
import com.ixvofen.carmaster.entity.PushType;
import com.ixvofen.carmaster.entity.PushTypeEntity;
import com.igexin.sdk.PushManager;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // getExtras returns null when the intent carries no extras, and the next line would then
        // throw.
        Bundle bundle = intent.getExtras();
        Logger.info("onReceive() action=" + bundle.getInt("action"));
        switch (bundle.getInt("action")) {

            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    // Decoded with the platform default charset, which is UTF-8 on Android.
                    String data = new String(payload);
                    Logger.info("透传消息123:" + data);

                    // A payload without askCar, or with a null type, fails at a dereference below
                    // and lands in the NullPointerException catch; nothing after that point runs.
                    try {
                        PushEntity pushEntity = JSON.parseObject(data, PushEntity.class);
                        Logger.info("pushEntity : " + pushEntity.toString());
                        Logger.info("ask : " + pushEntity.getAskCar().toString());

                        String type = pushEntity.getAskCar().getType();
                        //消息解析并显示，
                        Logger.info("type : " + type);
                        // 发出红点信号
                        Logger.info("收到的 push Unread : " + pushEntity.getAskCar().getUnread().toString());
                        // Written for every parsed message before the type check, so expert
                        // messages also overwrite the stored unread data.
                        Preferences.putString(context, "red_point", JSON.toJSONString(pushEntity.getAskCar().getUnread()));
                        //ANSWER_STREAM 新的回复
                        if (type.equals(PushType.ANSWER_STREAM)) {
                            CarMasterApplication.setUnreadEntity(pushEntity.getAskCar().getUnread());
                            UnreadHelper.showUnread(pushEntity.getAskCar().getUnread());
                            showNotification(pushEntity.getAskCar(), ResponseDetailActivity.class);
                        } else if (type.equals(PushType.QUESTION)) {//回复的提问
                            CarMasterApplication.setUnreadEntity(pushEntity.getAskCar().getUnread());
                            UnreadHelper.showUnread(pushEntity.getAskCar().getUnread());
                            showNotification(pushEntity.getAskCar(), QuestionDetailActivity.class);
                        } else if (type.equals(PushType.EXPERT_ADMIT)) {//已成为专家
                        } else if (type.equals(PushType.EXPERT_REJECT)) {//成为专家失败
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                break;
            default:
                break;
        }
    }

    //发出Notification的method.
    private void showNotification(PushTypeEntity askCar, Class<?> cls) {
        // Because the id is fixed, each new notification replaces the one shown before instead of
        // stacking.
        int notificationId = 1;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(CarMasterApplication.getInstance())
                .setDefaults(Notification.DEFAULT_SOUND)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("新消息")
                .setContentText(askCar.getTitle())
                .setAutoCancel(true);

        Logger.info("PushTypeEntity : " + askCar.toString());
        Intent intent = new Intent(CarMasterApplication.getInstance(), cls);
        // The same id is stored under both keys, whichever target class is opened.
        intent.putExtra("answer_id", askCar.getId());
        intent.putExtra("questionId", askCar.getId());

        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent
        // before a new one is created; FLAG_IMMUTABLE stops other apps from filling in its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(CarMasterApplication.getInstance(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) CarMasterApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(notificationId, notification);
    }
}
