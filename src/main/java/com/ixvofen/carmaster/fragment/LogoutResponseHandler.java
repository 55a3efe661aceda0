/*
 * Completes logout once the server answers. It parses the reply, signs out of third-party
 * platforms, shows the server's message and unbinds the push alias, then clears stored accounts,
 * drafts and the current user before switching to the logged-out screen. The local cleanup depends
 * only on the reply parsing; the result flag is not checked.
 */
package com.ixvofen.carmaster.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.database.AccountDao;
import com.ixvofen.carmaster.database.DraftDao;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.util.ToastUtils;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class LogoutResponseHandler extends AsyncHttpResponseHandler {
    final LogoutConfirmListener confirmListener;

    LogoutResponseHandler(LogoutConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String content = new String(responseBody, "UTF-8");
            Logger.info("退出 Content ："+ content);
            MessageEntity entity = JSON.parseObject(content, MessageEntity.class);
            confirmListener.parentListener.fragment.unbindThirdParty();
            ToastUtils.showShort(entity.getMsg());
            // The token must be read before clearCurrentUser below, because it is the alias that
            // the third-party login handler binds. A null or empty token skips the unbind.
            String userToken = CarMasterApplication.getCurrentUser()
                    .getToken();
            if (userToken != null && userToken.length() > 0)
                PushManager.getInstance().unBindAlias(confirmListener.parentListener.fragment.getActivity(),
                        userToken);
            AccountDao.clearAccounts();
            DraftDao.getInstance().clearDrafts();
            CarMasterApplication.clearCurrentUser();
            MineFragmentRoot.showChildFragment(MineUnloginFragment
                    .newInstance());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            // A parse error skips all of the cleanup, so the user stays logged in locally.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }
}
