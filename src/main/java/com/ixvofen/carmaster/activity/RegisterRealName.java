package com.ixvofen.carmaster.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.fragment.ConvertUriToCachePathAsyncTaskFragment;
import com.ixvofen.carmaster.libs.view.ActionSheetDialog;
import com.ixvofen.carmaster.net.HttpClientFactory;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Last registration step for experts: real name, ID number and two photos.
 */
public class RegisterRealName extends BaseActivity implements View.OnClickListener,
		ConvertUriToCachePathAsyncTaskFragment.OnPathReadyListener {

	/**
	 * MediaStore row the camera writes into (request code 1).
	 */
	Uri imageUri;
	/**
	 * The uploaded media ids, "id1,id2" once both photos are up.
	 */
	String attachmentIds;
	/**
	 * Local path of the ID card photo, possibly with a "file://" prefix.
	 */
	String idCardPath;
	EditText realNameEdit;
	EditText idNumberEdit;
	/**
	 * Local path of the certificate photo, uploaded first.
	 */
	String certificatePath;
	/**
	 * The photo being picked: R.id.iv_certificate or R.id.iv_id_card.
	 */
	private int pickingViewId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_real_name);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		realNameEdit = (EditText) findViewById(R.id.et_real_name);
		idNumberEdit = (EditText) findViewById(R.id.et_id_number);
		findViewById(R.id.button_certificate).setOnClickListener(this);
		findViewById(R.id.button_id_card).setOnClickListener(this);
		findViewById(R.id.button_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.button_submit) {
			pickingViewId = v.getId() == R.id.button_certificate ? R.id.iv_certificate : R.id.iv_id_card;
			ActionSheetDialog dialog = new ActionSheetDialog(this).setTitle("选择图片").setCancelable(true);
			dialog.setItems(new String[] { "拍照", "相册" }, new PhotoPickItemListener(this, dialog)).show();
			return;
		}
		if (certificatePath == null || idCardPath == null) {
			// Without both photos only the name and number are sent.
			RequestParams params = new RequestParams("real_name", realNameEdit.getText().toString().trim(),
					"id_number", idNumberEdit.getText().toString().trim());
			HttpClientFactory.createClient().post("http://api.service.example/user/apply_expert", params,
					new RegisterUpdateResponseHandler(this));
			return;
		}
		ActionSheetDialog dialog = new ActionSheetDialog(this).setMessage("正在提交...");
		dialog.show();
		// ImageUploadFirstHandler uploads the ID card photo with the same client, then submitData runs.
		AsyncHttpClient client = HttpClientFactory.createClient();
		RequestParams params = new RequestParams();
		try {
			params.put("blob", new File(certificatePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		client.post("https://api.autoqa.example/media/upload_image", params, new ImageUploadFirstHandler(this, client, dialog));
	}

	/**
	 * Request codes of PhotoPickItemListener: 1 camera (into imageUri), 2 and 3 pickers.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		ConvertUriToCachePathAsyncTaskFragment.start(this, requestCode == 1 ? imageUri : data.getData(), this);
	}

	/**
	 * Every pick is copied to the same cache file, so each photo is moved to a file of its own.
	 */
	@Override
	public void onPathReady(String path) {
		File photo = new File(path + pickingViewId);
		new File(path).renameTo(photo);
		if (pickingViewId == R.id.iv_certificate)
			certificatePath = photo.getPath();
		else
			idCardPath = photo.getPath();
		((ImageView) findViewById(pickingViewId)).setImageBitmap(BitmapFactory.decodeFile(photo.getPath()));
	}

	void submitData(String attachments, ActionSheetDialog dialog) {
		RequestParams params = new RequestParams("real_name", realNameEdit.getText().toString().trim(),
				"id_number", idNumberEdit.getText().toString().trim(), "attachment", attachments);
		HttpClientFactory.createClient().post("http://api.service.example/user/apply_expert", params,
				new RegisterSubmitResponseHandler(this, dialog));
	}
}
