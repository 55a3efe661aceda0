package com.ixvofen.carmaster.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.database.DraftDao;
import com.ixvofen.carmaster.entity.QuestionEntity;
import com.ixvofen.carmaster.fragment.ConvertUriToCachePathAsyncTaskFragment;
import com.ixvofen.carmaster.libs.view.ActionSheetDialog;
import com.ixvofen.carmaster.service.SendQuestionService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Asks a question in the category given by the "question_type" extra, optionally with a picture.
 */
public class TroubleInputActivity extends BaseActivity implements View.OnClickListener,
		ConvertUriToCachePathAsyncTaskFragment.OnPathReadyListener {

	/**
	 * MediaStore row the camera writes into (request code 1).
	 */
	Uri imageUri;
	/**
	 * The chosen picture, possibly as a "file://" URI.
	 */
	String imagePath;
	ImageLoader imageLoader = ImageLoader.getInstance();
	ImageView imageView;
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).build();
	EditText contentEdit;
	String category;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trouble_input);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		category = getIntent().getStringExtra("question_type");
		contentEdit = (EditText) findViewById(R.id.et_description);
		imageView = (ImageView) findViewById(R.id.iv_image);
		imageView.setOnClickListener(this);
		findViewById(R.id.button_close).setOnClickListener(new CloseClickListener(this));
		findViewById(R.id.button_submit).setOnClickListener(new TroubleSubmitClickListener(this));
		// 恢复草稿
		QuestionEntity draft = DraftDao.getInstance().findDraft(category);
		if (draft != null) {
			contentEdit.setText(draft.getDescription());
		}
	}

	/**
	 * Picture sheet: 0 latest image, 1 camera, 2 gallery (PhotoPickerItemClickListener).
	 */
	@Override
	public void onClick(View v) {
		ActionSheetDialog dialog = new ActionSheetDialog(this).setTitle("选择图片").setCancelable(true);
		dialog.setItems(new String[] { "最近一张", "拍照", "相册" }, new PhotoPickerItemClickListener(this, dialog)).show();
	}

	/**
	 * Camera (1), document picker (2) and gallery (3) results are copied to a cache file, because
	 * SendQuestionService uploads a file path.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		ConvertUriToCachePathAsyncTaskFragment.start(this, requestCode == 1 ? imageUri : data.getData(), this);
	}

	@Override
	public void onPathReady(String path) {
		imagePath = "file://" + path;
		imageLoader.displayImage(imagePath, imageView); // uncached: every pick is the same cache file
	}

	/**
	 * Hands the question to SendQuestionService, which uploads the picture first if there is one.
	 * The text is saved as the category's draft first, so a failed send reopens this screen with
	 * it; the service deletes the draft once the question is posted.
	 */
	void prepareSubmit() {
		String description = contentEdit.getText().toString().trim();
		DraftDao dao = DraftDao.getInstance();
		dao.deleteDraftsByCategory(category);
		dao.saveDraft(category, description, description, "", imagePath);
		Intent intent = new Intent(this, SendQuestionService.class);
		intent.putExtra("description", description);
		intent.putExtra("image_path", imagePath);
		intent.putExtra("category", category);
		intent.putExtra("draft_id", dao.findDraft(category).getId());
		startService(intent);
	}
}
