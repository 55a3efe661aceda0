/*
 * Processes the server's reply to an avatar change on PersonalInfoActivity. On a true result the
 * new avatar URL is written into the first stored account. The application then reloads its
 * current user from that store, and the Mine tab is rebuilt with a fresh MineFragment. The reply
 * message is shown whenever the body parses, and a network failure or unparseable body shows a
 * fixed error toast.
 */
package com.ixvofen.carmaster.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.database.AccountDao;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.entity.UserEntity;
import com.ixvofen.carmaster.fragment.MineFragment;
import com.ixvofen.carmaster.fragment.MineFragmentRoot;
import com.ixvofen.carmaster.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;

class AvatarUploadResponseHandler extends AsyncHttpResponseHandler {

    final PersonalInfoActivity activity;
    final String avatarUrl;

    AvatarUploadResponseHandler(PersonalInfoActivity activity, String avatarUrl) {
        this.activity = activity;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        // The shared static loading dialog closes first, on success and on failure alike, before
        // the body is read.
        PersonalInfoActivity.loadingDialog.dismiss();
        MessageEntity messageEntity;
        try {
            String response = new String(bytes, "UTF-8");
            messageEntity = JSON.parseObject(response, MessageEntity.class);
            if (messageEntity.getResult()) {
                List<UserEntity> accounts = AccountDao.listAccounts();
                UserEntity user = accounts.get(0);
                user.setAvatar(avatarUrl);
                AccountDao.saveAccount(user);
                // This runs after saveAccount, so the reloaded current user carries the new
                // avatar.
                CarMasterApplication.loadCurrentUser();
                MineFragmentRoot.showChildFragment(MineFragment.newInstance());
            }
            ToastUtils.showShort(messageEntity.getMsg());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            ToastUtils.showShort("提交失败，请重试");
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        ToastUtils.showShort("提交失败，请重试");
        PersonalInfoActivity.loadingDialog.dismiss();
    }

}
