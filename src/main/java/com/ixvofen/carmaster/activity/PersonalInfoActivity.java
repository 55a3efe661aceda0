package com.ixvofen.carmaster.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.database.AccountDao;
import com.ixvofen.carmaster.entity.UserEntity;
import com.ixvofen.carmaster.fragment.ConvertUriToCachePathAsyncTaskFragment;
import com.ixvofen.carmaster.libs.view.ActionSheetDialog;
import com.ixvofen.carmaster.libs.view.LoadingDialog;
import com.ixvofen.carmaster.net.HttpClientFactory;
import com.ixvofen.carmaster.service.PostImageService;
import com.ixvofen.carmaster.util.CityLookup;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Profile editor opened from the Mine tab: avatar, gender, city and categories.
 */
public class PersonalInfoActivity extends BaseActivity implements PostImageService.UploadCallback,
		ConvertUriToCachePathAsyncTaskFragment.OnPathReadyListener, View.OnClickListener {

	/**
	 * Shown while the avatar uploads; AvatarUploadResponseHandler dismisses it.
	 */
	static LoadingDialog loadingDialog;
	static PostImageService postImageService;
	/**
	 * MediaStore row the camera writes into (request code 601).
	 */
	static Uri imageFileUri;
	private PersonalInfoServiceConnection connection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		loadingDialog = new LoadingDialog(this, "更新头像中...", R.anim.loading_anim);
		for (int id : new int[] { R.id.ll_avatar, R.id.ll_nickname, R.id.ll_gender, R.id.ll_intro, R.id.ll_city,
				R.id.ll_follow_city, R.id.ll_follow_category })
			findViewById(id).setOnClickListener(this);
		connection = new PersonalInfoServiceConnection(this);
		bindService(new Intent(this, PostImageService.class), connection, BIND_AUTO_CREATE);
	}

	/**
	 * Shows the stored account, also after the editing screens return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		UserEntity user = CarMasterApplication.getCurrentUser();
		ImageLoader.getInstance().displayImage("http://api.autoqa.example/media/show_image/" + user.getAvatar() + "/300",
				(ImageView) findViewById(R.id.avatar));
		((TextView) findViewById(R.id.tv_nickname)).setText(user.getNickname());
		((TextView) findViewById(R.id.tv_gender)).setText(user.getGender() == 1 ? "男" : "女");
		((TextView) findViewById(R.id.tv_intro)).setText(user.getIntro());
		((TextView) findViewById(R.id.tv_city)).setText(CityLookup.getCityName(this, user.getCity()));
		((TextView) findViewById(R.id.tv_follow_city)).setText(count(user.getFollow_city()));
		((TextView) findViewById(R.id.tv_follow_category)).setText(count(user.getFollow_category()));
		// Followed cities and categories are an expert's.
		int expertRows = user.getIs_expert() != 0 ? View.VISIBLE : View.GONE;
		findViewById(R.id.ll_follow_city).setVisibility(expertRows);
		findViewById(R.id.ll_follow_category).setVisibility(expertRows);
	}

	private static String count(String ids) {
		return TextUtils.isEmpty(ids) ? "未关注" : ids.split(",").length + " 个";
	}

	@Override
	public void onClick(View v) {
		UserEntity user = CarMasterApplication.getCurrentUser();
		switch (v.getId()) {
		case R.id.ll_avatar: {
			ActionSheetDialog dialog = new ActionSheetDialog(this).setTitle("选择头像").setCancelable(true);
			dialog.setItems(new String[] { "拍照", "相册" }, new AvatarSourceItemClickListener(this, dialog)).show();
			break;
		}
		case R.id.ll_gender: {
			View view = getLayoutInflater().inflate(R.layout.dialog_gender, null);
			RadioGroup group = (RadioGroup) view.findViewById(R.id.rg_gender);
			group.check(user.getGender() == 1 ? R.id.rb_male : R.id.rb_female);
			ActionSheetDialog dialog = new ActionSheetDialog(this).setTitle("性别").setContentView(view).setCancelable(true);
			group.setOnCheckedChangeListener(new SexCheckedChangeListener(this, (RadioButton) view.findViewById(R.id.rb_male), dialog));
			dialog.show();
			break;
		}
		case R.id.ll_nickname:
		case R.id.ll_intro:
			// UpdateUserInfoActivity saves the account itself; inputType 3 is the 30-character intro.
			startActivityForResult(new Intent(this, UpdateUserInfoActivity.class)
					.putExtra("input_type", v.getId() == R.id.ll_intro ? 3 : 1)
					.putExtra("content", v.getId() == R.id.ll_intro ? user.getIntro() : user.getNickname()), 1);
			break;
		case R.id.ll_city:
			startActivityForResult(new Intent(this, FocusCitySelectorNewActivity.class).putExtra("single_select", true), 2);
			break;
		case R.id.ll_follow_city:
			startActivityForResult(new Intent(this, FocusCitySelectorActivity.class).putExtra("city_array_str", user.getFollow_city()), 3);
			break;
		case R.id.ll_follow_category:
			// It saves the choice locally and on the server itself.
			startActivity(new Intent(this, FocusCategorySelectorActivity.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == FocusCitySelectorNewActivity.RESULT_CODE && data.hasExtra("city_code")) {
			// CityItemClickListener has stored the city on the account already.
			HttpClientFactory.createClient().post("http://api.service.example/user/update",
					new RequestParams("city", data.getStringExtra("city_code")), new UpdateResultHandler(this, 1));
		} else if (resultCode == FocusCitySelectorActivity.RESULT_CODE) {
			UserEntity user = CarMasterApplication.getCurrentUser();
			user.setFollow_city(data.getStringExtra("check_array"));
			AccountDao.saveAccount(user);
			CarMasterApplication.loadCurrentUser();
			HttpClientFactory.createClient().post("http://api.service.example/user/update",
					new RequestParams("follow_city", user.getFollow_city()), new UpdateResultHandler(this, 1));
		} else if (resultCode == RESULT_OK && requestCode >= 601) {
			// 601 camera (into imageFileUri), 602 and 603 pickers: see AvatarSourceItemClickListener.
			ConvertUriToCachePathAsyncTaskFragment.start(this, requestCode == 601 ? imageFileUri : data.getData(), this);
		}
	}

	@Override
	public void onPathReady(String path) {
		// the stored avatar that onResume started loading would land over the new picture
		ImageLoader.getInstance().cancelDisplayTask((ImageView) findViewById(R.id.avatar));
		((ImageView) findViewById(R.id.avatar)).setImageBitmap(BitmapFactory.decodeFile(path));
		loadingDialog.show();
		postImageService.uploadImage(path);
	}

	/**
	 * gender: 1 for the first radio button, 0 for the other.
	 */
	void updateGender(int gender) {
		UserEntity user = CarMasterApplication.getCurrentUser();
		user.setGender(gender);
		AccountDao.saveAccount(user);
		CarMasterApplication.loadCurrentUser();
		((TextView) findViewById(R.id.tv_gender)).setText(gender == 1 ? "男" : "女");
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

	@Override
	protected void onDestroy() {
		unbindService(connection);
		super.onDestroy();
	}
}
