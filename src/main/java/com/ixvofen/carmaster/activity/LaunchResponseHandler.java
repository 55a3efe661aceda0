/*
 * Processes the launch reply for MainActivity. The reply's category version is compared with the
 * application's stored one. When they differ, or the reply or its version is missing, MainActivity
 * reloads the question categories with the reply's version. A non-empty home expert list is cached
 * through CarMasterDao before HomePageFragment reloads its list, and the reply's unread counts
 * then drive the red dots.
 */
package com.ixvofen.carmaster.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.database.CarMasterDao;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.fragment.HomePageFragment;
import com.ixvofen.carmaster.util.UnreadHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class LaunchResponseHandler extends AsyncHttpResponseHandler {

    final MainActivity mainActivity;

    LaunchResponseHandler(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        String response;
        try {
            response = new String(bytes, "UTF-8");
            Logger.info("launch : " + response);
            MessageEntity messageEntity = JSON.parseObject(response, MessageEntity.class);
            // 本地版本与服务器版本比较，加载问题类别
            if (messageEntity == null ||
                    messageEntity.getCategory_version() == null ||
                    !messageEntity.getCategory_version().equals(CarMasterApplication.getInstance().getCategoryVersion())) {
                // Example: stored version 1.2 and reply 1.3 reload with 1.3. An empty reply, or
                // one without a version, reloads with null.
                mainActivity.loadCategories(messageEntity == null ? null : messageEntity.getCategory_version());
            }
            final String carMasterListResponse = messageEntity == null ? null : messageEntity.getHomepage_expert();
            if (carMasterListResponse != null && carMasterListResponse.length() > 0) {
                // An empty or missing expert list leaves the earlier cached copy in place.
                CarMasterDao.saveCarMasterJson(carMasterListResponse);
            }

            // 显示首页列表
            HomePageFragment.loadUserList(mainActivity.getApplicationContext());

            // 未读红点数量
            Logger.info("红点：" + messageEntity.getUnread().toString());
            UnreadHelper.showUnread(messageEntity.getUnread());

        } catch (UnsupportedEncodingException | JSONException | NullPointerException e) {
            // Any decode, parse or null failure ends handling here, so the home list and unread
            // counts are not refreshed; an empty reply still loads the categories and the stored
            // home list first.
            e.printStackTrace();
        }
    }

    /**
     * A failed request changes nothing: there is no category reload, home list refresh or unread
     * update.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

    }
}
