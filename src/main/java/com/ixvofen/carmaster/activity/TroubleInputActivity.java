package com.ixvofen.carmaster.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixvofen.carmaster.service.SendQuestionService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Asks a question in the category given by the "question_type" extra, optionally with a picture.
 */
public class TroubleInputActivity extends BaseActivity {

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
	DisplayImageOptions displayOptions;
	EditText contentEdit;

	/**
	 * Hands the question to SendQuestionService, which uploads the picture first if there is one.
	 */
	void prepareSubmit() {
		Intent intent = new Intent(this, SendQuestionService.class);
		intent.putExtra("description", contentEdit.getText().toString().trim());
		intent.putExtra("image_path", imagePath);
		intent.putExtra("category", getIntent().getStringExtra("question_type"));
		startService(intent);
	}
}
