/*
 * Sends a user's question from the extras of each start intent, in one or two network steps. When
 * an image path is given, the image is uploaded first and ImageResponseHandler later calls
 * postQuestion with the returned media id. Without one, postQuestion runs at once with an empty
 * attachment. Each step's values travel into the response handlers as constructor or method
 * arguments instead of being read back from the fields, which the next start command overwrites.
 */
package com.ixvofen.carmaster.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.net.HttpClientFactory;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class SendQuestionService extends Service {

    private String imagePath;
    private String description;
    String category;
    int draftId;

    public SendQuestionService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding to this service throws, so work reaches it through start intents.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.hasExtra("draft_id")) {
            // The field changes only when the extra is present, so a start without it keeps the
            // value already held, which is 0 on a fresh instance.
            draftId = intent.getIntExtra("draft_id", 0);
        }

        description = intent.getStringExtra("description");
        imagePath = intent.getStringExtra("image_path");
        category = intent.getStringExtra("category");

        // 有图片，先上传图片
        if (!(imagePath == null || TextUtils.isEmpty(imagePath))) {
            uploadImage(imagePath);
        } else { // 没有图片，直接发问题
            postQuestion("", description, category, draftId);
        }
        // If the process is killed, the system restarts the service and redelivers this intent,
        // which runs the send again.
        return START_REDELIVER_INTENT;
    }

    /**
     * Package-visible so ImageResponseHandler can call it once the image upload succeeds. It takes
     * the send's own values, since a later start overwrites the fields while an upload is pending.
     */
    final void postQuestion(String imgId, String description, String category, int draftId) {
        AsyncHttpClient client = HttpClientFactory.createClient();
        RequestParams params = new RequestParams();
        params.put("title", description);// 用description充当title
        params.put("description", description);
        params.put("category", category);
        params.put("tag", "");
        params.put("attachment", imgId);
        client.post("http://api.service.example/question/add", params,
                new QuestionResponseHandler(this, category, draftId));
    }

    private void uploadImage(String imagePath) {
        Logger.info("post image run ");
        AsyncHttpClient client = HttpClientFactory.createClient();
        RequestParams params = new RequestParams();
        try {
           Logger.info("after replace imagePath : "+ imagePath.replace("file://", ""));
            File imageFile = new File(imagePath.replace("file://", ""));
            if (imageFile != null) {
                Logger.info("imageFile not null");
            } else {
                Logger.info("imageFile is null");
            }
            params.put("blob", imageFile);
            Logger.info("上传图片参数：" + params.toString());
            client.post("http://api.service.example/media/upload_image", params,
                    new ImageResponseHandler(this, description, category, draftId));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing file is treated as a failed upload: the handler's onFailure runs directly
            // with status 0 and no headers or body, which sends the user back to the input screen.
            new ImageResponseHandler(this, description, category, draftId).onFailure(0, null, null, e);
        }
    }

}
