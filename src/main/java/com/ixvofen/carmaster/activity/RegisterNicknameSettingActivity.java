package com.ixvofen.carmaster.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.fragment.ConvertUriToCachePathAsyncTaskFragment;
import com.ixvofen.carmaster.libs.view.ActionSheetDialog;
import com.ixvofen.carmaster.net.HttpClientFactory;
import com.ixvofen.carmaster.service.PostImageService;
import com.loopj.android.http.RequestParams;

/**
 * Third registration step: nickname and avatar. The screen closes (or goes on to
 * RegisterProfessorActivity) once both updates are done.
 */
public class RegisterNicknameSettingActivity extends BaseActivity implements PostImageService.UploadCallback,
		ConvertUriToCachePathAsyncTaskFragment.OnPathReadyListener, View.OnClickListener {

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
	private ImageView avatarView;
	private PostImageServiceConnection connection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// From RegisterResponseHandler.
		isProfessor = getIntent().getBooleanExtra("is_professor", false);
		setContentView(R.layout.activity_register_nickname);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		avatarView = (ImageView) findViewById(R.id.avatar);
		avatarView.setOnClickListener(this);
		nicknameEdit = (EditText) findViewById(R.id.et_nickname);
		nicknameEdit.addTextChangedListener(new RegisterUsernameChecker(this));
		nicknameEdit.setOnFocusChangeListener(new NicknameFocusListener(this));
		findViewById(R.id.button_submit).setOnClickListener(this);
		connection = new PostImageServiceConnection(this);
		bindService(new Intent(this, PostImageService.class), connection, BIND_AUTO_CREATE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.avatar) {
			ActionSheetDialog dialog = new ActionSheetDialog(this).setTitle("选择头像").setCancelable(true);
			dialog.setItems(new String[] { "拍照", "相册" }, new AvatarSourceClickListener(this, dialog)).show();
			return;
		}
		// NicknameUpdateHandler and AvatarUpdateHandler close the screen once both replies are in.
		String nickname = nicknameEdit.getText().toString().trim();
		HttpClientFactory.createClient().post("http://api.service.example/user/update",
				new RequestParams("nickname", nickname), new NicknameUpdateHandler(this, nickname));
		if (!TextUtils.isEmpty(imagePath))
			postImageService.uploadImage(imagePath);
	}

	/**
	 * Request codes of AvatarSourceClickListener: 1 camera (into imageUri), 2 and 3 pickers.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		ConvertUriToCachePathAsyncTaskFragment.start(this, requestCode == 1 ? imageUri : data.getData(), this);
	}

	@Override
	public void onPathReady(String path) {
		imagePath = path;
		avatarView.setImageBitmap(BitmapFactory.decodeFile(path));
	}

	/**
	 * The avatar file is uploaded; its media id becomes the user's avatar.
	 */
	@Override
	public void onImageUploaded(String media_id) {
		HttpClientFactory.createClient().post("http://api.service.example/user/update",
				new RequestParams("avatar", media_id), new AvatarUpdateHandler(this, media_id));
	}

	@Override
	protected void onDestroy() {
		unbindService(connection);
		super.onDestroy();
	}
}
