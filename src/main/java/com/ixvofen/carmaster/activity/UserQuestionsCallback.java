/*
 * Handles the reply to a request for one user's questions on the user detail screen. It hides the
 * loading view, parses the JSON question list, updates the unread badge, stores the questions on
 * the activity and shows their descriptions through a plain ArrayAdapter.
 * QuestionItemClickListener later reads activity.questions by row position to open the tapped
 * question.
 */
package com.ixvofen.carmaster.activity;

import android.view.View;
import android.widget.ArrayAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.entity.QuestionEntity;
import com.ixvofen.carmaster.entity.QuestionListJSONEntity;
import com.ixvofen.carmaster.util.ToastUtils;
import com.ixvofen.carmaster.util.UnreadHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

class UserQuestionsCallback extends AsyncHttpResponseHandler {
    /*=========================================================================+
    |             V A R I A B L E S              V A R I A B L E S              |
    +=========================================================================*/
    final UserDetailActivity activity;

    /*=========================================================================+
    |             C O N S T R U C T O R          C O N S T R U C T O R          |
    +=========================================================================*/
    UserQuestionsCallback(final UserDetailActivity activity) {
        this.activity = activity;
    }

    /*=========================================================================+
    |             M E T H O D S                  M E T H O D S                  |
    +=========================================================================*/
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Hidden before parsing so the spinner goes away even when decoding or parsing fails.
        activity.loadingView.setVisibility(View.GONE);

        try {
            // 需要转换为 UTF-8 否则会出现乱码 !!!
            String json = new String(responseBody, "UTF-8");
            QuestionListJSONEntity listEntity = JSON.parseObject(json, QuestionListJSONEntity.class);
            // The unread count is shown whether or not the result flag is true.
            UnreadHelper.showUnread(listEntity.getUnread());
            List<String> descriptions = new ArrayList<String>();
            // 如果成功获取到问题列表
            if (listEntity.getResult()) {
                // The list is replaced as a whole; missing data becomes an empty list, so the loop
                // and later lookups by position never meet null.
                activity.questions = listEntity.getData() != null ? listEntity.getData() : new ArrayList<QuestionEntity>();
                // 取出标题，封装标题列表到适配器中
                for (QuestionEntity questionEntity : activity.questions) {
                    // One description per question in the same order, so list row n maps to
                    // activity.questions.get(n).
                    descriptions.add(questionEntity.getDescription());
                }

                // descriptions is never null here, so only the empty case shows emptyView; the
                // adapter is still set below, which clears any earlier rows.
                if (descriptions == null || descriptions.size() == 0) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                }

                // This ArrayAdapter constructor needs item_base_text to be a layout whose root is
                // a TextView.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity.getApplicationContext(), R.layout.item_base_text, descriptions);
                activity.listView.setAdapter(adapter);
            } else {
                // On a false result the list, the questions and emptyView stay as they were.
                Logger.info("JSON \u89e3\u6790\u5931\u8d25...");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The earlier list is kept; only a toast is shown and the loading view hidden.
        ToastUtils.showShort(activity.getString(R.string.message_refresh_failure));
        activity.loadingView.setVisibility(View.GONE);
    }

}
