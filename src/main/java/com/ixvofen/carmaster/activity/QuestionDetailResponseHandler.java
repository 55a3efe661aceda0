/*
 * Fills the question detail screen from the server's detail reply. The parsed reply and its data
 * are stored on QuestionDetailActivity. The header views passed in then get the attachment image,
 * description, solved state, time, and the asker's nickname and avatar. The list view gets the
 * header once and an AnswerAdapter over the answers and the reply's user map, then bindAnswers
 * runs. A network failure, a false result, a parse error and a full success each end the refresh
 * indicator.
 */
package com.ixvofen.carmaster.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.adapter.AnswerAdapter;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.entity.QuestionDetailJSONEntity;
import com.ixvofen.carmaster.entity.UserEntity;
import com.ixvofen.carmaster.libs.view.CircleImageView;
import com.ixvofen.carmaster.libs.view.TimeTextView;
import com.ixvofen.carmaster.util.ToastUtils;
import com.ixvofen.carmaster.util.UnreadHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class QuestionDetailResponseHandler extends AsyncHttpResponseHandler {

    /**
     * These are the views of the header that this handler fills; headerView is the root that gets
     * added to the list.
     */
    final QuestionDetailActivity activity;
    final ImageView attachmentView;
    final TextView descriptionView;
    final TimeTextView timeView;
    final TextView nicknameView;
    final CircleImageView avatarView;
    final View headerView;

    QuestionDetailResponseHandler(QuestionDetailActivity activity,
                                  ImageView attachmentView, TextView descriptionView,
                                  TimeTextView timeView, TextView nicknameView,
                                  CircleImageView avatarView, View headerView) {
        this.activity = activity;
        this.attachmentView = attachmentView;
        this.descriptionView = descriptionView;
        this.timeView = timeView;
        this.nicknameView = nicknameView;
        this.avatarView = avatarView;
        this.headerView = headerView;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        String response;
        try {
            response = new String(bytes, "UTF-8");
            Logger.info("QuestionDetail content : " + response);
            activity.detailResponse = JSON.parseObject(response, QuestionDetailJSONEntity.class);
            // Unread counts are shown before the result check, so they update even when the detail
            // itself fails.
            UnreadHelper.showUnread(activity.detailResponse.getUnread());
            if (activity.detailResponse.getResult()) {
                activity.detailData = activity.detailResponse.getData();
                String attachment = activity.detailData.getAttachment();
                if (!TextUtils.isEmpty(attachment)) {
                    // The attachment id goes into the image URL path with size 500; an empty id
                    // hides the image view instead.
                    activity.imageLoader.displayImage("http://service.example/media/show_image/" + attachment + "/500", attachmentView);
                } else {
                    attachmentView.setVisibility(View.GONE);
                }
                descriptionView.setText(activity.detailData.getDescription());
                // Any nonzero best answer id marks the question solved, shown in the action bar
                // colour; zero means unsolved, shown in red.
                if (activity.detailData.getBest_answer() != 0) {
                    activity.statusView.setText("已解决");
                    activity.statusView.setTextColor(activity.getResources().getColor(R.color.actionbar_color));
                } else {
                    activity.statusView.setText("待解决");
                    activity.statusView.setTextColor(activity.getResources().getColor(R.color.state_red_color));
                }
                timeView.setTime(activity.detailData.getDateadd());
                // The users map is keyed by user id, so the asker is looked up with the question's
                // own user_id. With no match the list is not built and a load failure toast
                // appears.
                UserEntity user = activity.detailData.getUsers().get(activity.detailData.getUser_id());
                if (user != null) {
                    nicknameView.setText(user.getNickname());
                    activity.imageLoader.displayImage("http://service.example/media/show_image/" + user.getAvatar() + "/300", avatarView, activity.displayOptions);

                    activity.listView = (ListView) activity.findViewById(R.id.listview);
                    // On a repeated load the count check keeps the header from being added twice.
                    // It is also added before setAdapter, which older Android versions require.
                    if (activity.listView.getHeaderViewsCount() == 0)
                        activity.listView.addHeaderView(headerView);
                    activity.answers = activity.detailData.getAnswers();
                    if (activity.answers != null) {
                        activity.answerAdapter = new AnswerAdapter(activity.getApplicationContext(), activity.answers, activity.detailData.getUsers());
                        activity.listView.setAdapter(activity.answerAdapter);
                    } else {
                        // A null answer list clears the adapter so no earlier answers stay
                        // visible.
                        activity.listView.setAdapter(null);
                    }
                    activity.listView.setOnItemClickListener(activity);
                    activity.bindAnswers();
                } else {
                    ToastUtils.showShort(activity.getString(R.string.message_load_user_info_failure));
                }
            } else {
                // A false result shows the server message and returns early, so finishRefreshing
                // has to run here rather than at the end.
                ToastUtils.showShort(activity.detailResponse.getMessage());
                activity.finishRefreshing();
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is reached on success and after a decode or parse error, but not when the result is
        // false.
        activity.finishRefreshing();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        activity.finishRefreshing();
    }

}
