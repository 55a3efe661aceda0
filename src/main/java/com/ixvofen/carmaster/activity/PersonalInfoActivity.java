package com.ixvofen.carmaster.activity;

import android.net.Uri;

import com.ixvofen.carmaster.libs.view.LoadingDialog;
import com.ixvofen.carmaster.net.HttpClientFactory;
import com.ixvofen.carmaster.service.PostImageService;
import com.loopj.android.http.RequestParams;

/**
 * Profile editor opened from the Mine tab: avatar, gender, city and categories.
 */
public class PersonalInfoActivity extends BaseActivity implements PostImageService.UploadCallback {

	/**
	 * Shown while the avatar uploads; AvatarUploadResponseHandler dismisses it.
	 */
	static LoadingDialog loadingDialog;
	static PostImageService postImageService;
	/**
	 * MediaStore row the camera writes into (request code 601).
	 */
	static Uri imageFileUri;

	/**
	 * gender: 1 for the first radio button, 0 for the other.
	 */
	void updateGender(int gender) {
		HttpClientFactory.createClient().post("http://api.service.example/user/update",
				new RequestParams("gender", gender), new UpdateResultHandler(this, 0));
	}

	/**
	 * The avatar file is uploaded; its media id becomes the user's avatar.
	 */
	@Override
	public void onImageUploaded(String media_id) {
		HttpClientFactory.createClient().post("http://api.service.example/user/update",
				new RequestParams("avatar", media_id), new AvatarUploadResponseHandler(this, media_id));
	}
}
