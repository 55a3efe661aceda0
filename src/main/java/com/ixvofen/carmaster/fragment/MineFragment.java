/*
 * Shows the logged-in user's profile page: nickname, intro, avatar, an expert-only section and
 * three unread red dots, plus listeners for the profile, question, response and logout rows.
 * Tapping the avatar opens a two-entry image-source sheet. Given an image uri, showAvatar evicts
 * its cached copies, displays it, uploads the file with AsyncHttpClient and remembers the path.
 * The image loader, display options, avatar view, red-dot views, loading dialog and root view are
 * static, so the static methods act on whichever instance last created its view, and only after
 * onCreateView has run.
 */
package com.ixvofen.carmaster.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.prefs.Preferences;
import com.ixvofen.carmaster.entity.UserEntity;
import com.ixvofen.carmaster.libs.view.ActionSheetDialog;
import com.ixvofen.carmaster.libs.view.CircleImageView;
import com.ixvofen.carmaster.libs.view.LoadingDialog;
import com.ixvofen.carmaster.net.HttpClientFactory;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.io.FileNotFoundException;

public class MineFragment extends Fragment implements View.OnClickListener{
	private TextView nicknameText, introText;
	private LinearLayout expertLayout;
	private UMSocialService socialService;
	private static ImageLoader imageLoader;
    private static DisplayImageOptions displayOptions;
    public static final int REQUEST_CAMERA = 0x259;
	public static final int REQUEST_GALLERY = 0x25A;
	public static final int REQUEST_PICK = 0x25B;
	private static CircleImageView avatarView;
	private String placeholder = "";
	/**
	 * Holds the last local image uri passed to showAvatar, which refreshUserInfo displays before
	 * the server avatar. It is empty until then.
	 */
	private static String avatarPath = "";
	private static ImageView answerRedDot, questionRedDot, followRedDot;
	public static Uri cameraImageUri = null;
	static LoadingDialog loadingDialog; 
	private static View rootView;

	public static MineFragment newInstance() {
	
		return new MineFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		Logger.info("onCreateView run");
		// Kept for unbindThirdParty, which needs it to delete the stored authorization.
		socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
		// Static so uploadImage can show it. Each new view replaces the previous dialog.
		loadingDialog = new LoadingDialog(getActivity(), "更新头像中...", R.anim.loading_anim);
		rootView = inflater.inflate(R.layout.fragment_mine, null);
		bindRedDotViews(rootView);
		// Sets the dots from the current unread lists as soon as they are bound.
		refreshRedDots(0, 0);
		
		initToolbar(rootView);
		// initImageLoader must run before bindViews, because bindViews calls refreshUserInfo,
		// which uses imageLoader and displayOptions. On a first creation those would still be
		// null.
		initImageLoader();
		bindViews(rootView);
		return rootView;
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.info("onActivityCreated run");
	}
	
	@Override
	public void onResume() {
		Logger.info("onResume run");
		// Rebinds against the current view on each resume, so nickname, intro, avatar and expert
		// section reflect the current user. The red-dot fields are also re-pointed at this view.
		bindViews(getView());
		
		super.onResume();
	}
	
	private void initImageLoader(){
		imageLoader = ImageLoader.getInstance();
		// Every state falls back to the avatar drawable. Memory and disk caching are both on,
		// which is why showAvatar evicts a uri before showing it again.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.avatar)
		.showImageForEmptyUri(R.drawable.avatar)
		.showImageOnFail(R.drawable.avatar)
		.resetViewBeforeLoading(false)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
		.build();
	}
	
	private void initToolbar(View rootView) {	        
	    Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
	    toolbar.setTitle(getString(R.string.title_fragment_user));
	}
	
	/**
	 * Each dot is shown when its unread list is non-empty and hidden when that list is null or
	 * empty. For example, a my_answer list of size 2 shows the answer dot, while a my_question
	 * list of size 0 hides the question dot. If a dot view is unbound or the unread entity is
	 * null, that dot keeps its current visibility.
	 */
	public static void refreshRedDots(int point,int type) {
		if (answerRedDot != null ) {
			if(CarMasterApplication.getUnreadEntity() != null){
				if (CarMasterApplication.getUnreadEntity().getMy_answer() != null
						&& CarMasterApplication.getUnreadEntity().getMy_answer()
								.size() > 0){
					answerRedDot.setVisibility(View.VISIBLE);
				}
				else{
					answerRedDot.setVisibility(View.GONE);
				}
			}
		}if (questionRedDot != null ) {
			if(CarMasterApplication.getUnreadEntity() != null){
				if (CarMasterApplication.getUnreadEntity().getMy_question() != null
						&& CarMasterApplication.getUnreadEntity().getMy_question()
								.size() > 0){
					questionRedDot.setVisibility(View.VISIBLE);
				}
				else{
					questionRedDot.setVisibility(View.GONE);
				}
			}
		}if (followRedDot != null ) {
			if(CarMasterApplication.getUnreadEntity() != null){
				if (CarMasterApplication.getUnreadEntity().getMy_follow() != null
						&& CarMasterApplication.getUnreadEntity().getMy_follow()
								.size() > 0){
					followRedDot.setVisibility(View.VISIBLE);
				}
				else{
					followRedDot.setVisibility(View.GONE);
				}
			}
		}
		
	}
	
	private static void bindRedDotViews(View root) {
		answerRedDot = (ImageView) root
				.findViewById(R.id.red_point_answer);
		questionRedDot = (ImageView) root
				.findViewById(R.id.red_point_question);
		followRedDot = (ImageView) root
				.findViewById(R.id.red_point_follow);

	}
	
	/**
	 * Called again from onResume. refreshUserInfo runs only after the views it writes have been
	 * found. Each row listener is given this fragment.
	 */
	public void bindViews(View root) {
		nicknameText = (TextView) root.findViewById(R.id.nickname);
		introText = (TextView) root.findViewById(R.id.intro);
		expertLayout = (LinearLayout) root.findViewById(R.id.ll_my_focus);
		avatarView = (CircleImageView) root.findViewById(R.id.avatar);
		avatarView.setOnClickListener(this);
		answerRedDot = (ImageView) root
				.findViewById(R.id.red_point_answer);
		questionRedDot = (ImageView) root
				.findViewById(R.id.red_point_question);
		followRedDot = (ImageView) root
				.findViewById(R.id.red_point_follow);
		refreshUserInfo();
		root.findViewById(R.id.rl_userinfo).setOnClickListener(new MinePersonalInfoClickListener(this));
		root.findViewById(R.id.ll_my_question).setOnClickListener(new MineQuestionClickListener(this));
		root.findViewById(R.id.ll_my_response).setOnClickListener(new MineResponseClickListener(this));
		root.findViewById(R.id.button_exit).setOnClickListener(new LogoutPromptListener(this));
	}
	
	/**
	 * Does nothing when no third_part value is stored. Otherwise the value is matched against the
	 * SINA and WEIXIN enum names, and any other non-empty value is treated as QQ. Its
	 * authorization is then deleted, with ThirdPartyLogoutListener receiving the outcome. This
	 * needs socialService, so it must follow onCreateView.
	 */
	final void unbindThirdParty(){
		String thirdPart = Preferences.getString(CarMasterApplication.getAppContext(), "third_part", "");
		if(thirdPart != null && !TextUtils.isEmpty(thirdPart)){
        	SHARE_MEDIA platform = null;
        	if(thirdPart.equals(SHARE_MEDIA.SINA.name())){
        		platform = SHARE_MEDIA.SINA;
        	}else if(thirdPart.equals(SHARE_MEDIA.WEIXIN.name())){
        		platform = SHARE_MEDIA.WEIXIN;
        	}else {
        		platform = SHARE_MEDIA.QQ;
        	}
        	
        	socialService.deleteOauth(CarMasterApplication.getAppContext(), platform, new ThirdPartyLogoutListener(this));

		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.info("onActivityResult MineFragment");
	}
	
	/**
	 * Does nothing without a current user. An empty intro shows default_intro. A remembered local
	 * avatar is displayed first, then the server avatar for user.getAvatar() at size 300 is
	 * requested for the same view. The expert section is visible for any non-zero is_expert.
	 */
	public void refreshUserInfo(){
		UserEntity user = CarMasterApplication.getCurrentUser();
		if(user != null){
			nicknameText.setText(user.getNickname());
			if(!TextUtils.isEmpty(user.getIntro()))
				introText.setText(user.getIntro());
			else 
				introText.setText(getString(R.string.default_intro));
			if (! TextUtils.isEmpty(avatarPath)) {
				imageLoader.displayImage(avatarPath, avatarView, displayOptions);
			}
			imageLoader.displayImage("http://api.autoqa.example/media/show_image/" + user.getAvatar() + "/300", avatarView,
					displayOptions);
			if(user.getIs_expert() != 0){
				expertLayout.setVisibility(View.VISIBLE);
			}else{
				expertLayout.setVisibility(View.GONE);
			}
			expertLayout.setOnClickListener(new OpenResponseMineListener(this));
		}
	}
	
	private void showImagePicker() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1);
		adapter.add("拍照");
		adapter.add("相册");

		ListView listView = new ListView(getActivity());
		// Converts 6dp to pixels, adding 0.5 before the int cast to round to the nearest pixel.
		// Density 2.0 gives 12 and density 1.5 gives 9.
		int padding = (int) (getResources().getDisplayMetrics().density * 6.0f + 0.5f);
		listView.setPadding(0, padding, 0, padding);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);

		ActionSheetDialog sheetDialog = new ActionSheetDialog(getActivity())
		.setTitle("选择图片").setContentView(listView);
		// The listener receives the sheet along with this fragment.
		listView.setOnItemClickListener(new AvatarSourceItemClickListener(this,sheetDialog));

		sheetDialog.setCancelable(true);
		sheetDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Only the avatar view is handled here. The rows get their own listeners in bindViews.
		switch (v.getId()) {
		case R.id.avatar:
			showImagePicker();
			break;
		default:
			break;
		}
	}
	
	public static void showAvatar(String avatar){
		// Every pick is copied to the same cache file, so the bitmap cached for its uri is the last pick.
		MemoryCacheUtils.removeFromCache(avatar, imageLoader.getMemoryCache());
		// Needs a created instance, since imageLoader, avatarView and loadingDialog are static
		// fields set there. The path is stored only after the upload has started, so the next
		// refreshUserInfo shows this image.
		DiskCacheUtils.removeFromCache(avatar, imageLoader.getDiskCache());
		imageLoader.displayImage(avatar, avatarView, displayOptions);
		uploadImage(avatar);
		avatarPath = avatar;
	}
	
	public static void setAvatarBitmap(Bitmap bitmap){
		// Sets the bitmap directly, bypassing the image loader and its caches.
		avatarView.setImageBitmap(bitmap);
	}
	
	private static void uploadImage(String path){
		loadingDialog.show();
		Logger.info("post image run ");
		AsyncHttpClient client = HttpClientFactory.createClient();
		RequestParams params = new RequestParams();
		try {
			Logger.info("after replace imagePath : " + path.replace("file://", ""));
			File imageFile = new File(path.replace("file://", ""));
			
			if (imageFile != null){
				Logger.info("imageFile not null");
			}else {
				Logger.info("imageFile is null");
			}
			// RequestParams.put throws FileNotFoundException when the file is missing. The catch
			// below then closes the loading dialog, and no request is sent.
			params.put("blob", imageFile);
			client.post(
					"http://api.autoqa.example/media/upload_image",
					params, new AvatarUploadHandler(imageFile));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			loadingDialog.dismiss();
		}

	}
	
	/**
	 * Posts only the avatar field to the user update endpoint. The response goes to
	 * AvatarUpdateHandler.
	 */
	static void updateAvatarOnServer(String avatarId) {
		AsyncHttpClient client = HttpClientFactory.createClient();
		RequestParams params = new RequestParams();
		params.put("avatar", avatarId);
		client.post("http://api.autoqa.example/user/update", params,
				new AvatarUpdateHandler());
	}
	
	

}
