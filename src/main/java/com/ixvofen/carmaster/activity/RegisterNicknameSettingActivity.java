package com.ixvofen.carmaster.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import com.ixvofen.carmaster.net.HttpClientFactory;
import com.ixvofen.carmaster.service.PostImageService;
import com.loopj.android.http.RequestParams;

/**
 * Third registration step: nickname and avatar. The screen closes (or goes on to
 * RegisterProfessorActivity) once both updates are done.
 */
public class RegisterNicknameSettingActivity extends BaseActivity implements PostImageService.UploadCallback {

	/**
	 * MediaStore row the camera writes into (request code 1).
	 */
	Uri imageUri;
	/**
	 * Local path of the chosen avatar; null or empty when none was chosen.
	 */
	String imagePath;
	boolean isAvatarUpdateSuccess;
	boolean isNickNameUpdateSuccess;
	boolean isProfessor;
	PostImageService postImageService;
	EditText nicknameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// From RegisterResponseHandler.
		isProfessor = getIntent().getBooleanExtra("is_professor", false);
	}

	/**
	 * The avatar file is uploaded; its media id becomes the user's avatar.
	 */
	@Override
	public void onImageUploaded(String media_id) {
		HttpClientFactory.createClient().post("http://api.service.example/user/update",
				new RequestParams("avatar", media_id), new AvatarUpdateHandler(this, media_id));
	}
}
