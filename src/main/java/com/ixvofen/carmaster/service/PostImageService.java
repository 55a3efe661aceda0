/*
 * Uploads one image as the multipart field "blob" and hands the server's media id to a registered
 * UploadCallback. Clients bind, get the instance through LocalBinder.getService, and must call
 * setCallback before uploadImage, because UploadResponseHandler invokes the callback directly when
 * a successful reply arrives.
 */
package com.ixvofen.carmaster.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ixvofen.carmaster.net.HttpClientFactory;
import com.ixvofen.carmaster.util.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class PostImageService extends Service {

    private String imagePath = "";
    
    public class LocalBinder extends Binder {
        public PostImageService getService() {
            return PostImageService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Start requests do no work here; the return value only asks the system to redeliver the
        // intent if the process is killed.
        return START_REDELIVER_INTENT;
    }
    
    public void uploadImage(String imagePath) {
        AsyncHttpClient client = HttpClientFactory.createClient();
        RequestParams params = new RequestParams();
        File imageFile = new File(imagePath);
        try {
            // Putting a File into RequestParams throws FileNotFoundException when the file is
            // absent, and then no request is sent and only a toast appears.
            params.put("blob", imageFile);
            client.post("http://api.service.example/media/upload_image", params, new UploadResponseHandler(this));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showShort("没有找到要上传的图片");
        }
    }
    
    public interface UploadCallback{
        void onImageUploaded(String media_id);
    }

    UploadCallback callback;

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }
    
}
