package com.ixvofen.carmaster.activity;

import android.net.Uri;
import android.widget.EditText;

import com.ixvofen.carmaster.libs.view.ActionSheetDialog;
import com.ixvofen.carmaster.net.HttpClientFactory;
import com.loopj.android.http.RequestParams;

/**
 * Last registration step for experts: real name, ID number and two photos.
 */
public class RegisterRealName extends BaseActivity {

	/**
	 * MediaStore row the camera writes into (request code 1).
	 */
	Uri imageUri;
	/**
	 * The uploaded media ids, "id1,id2" once both photos are up.
	 */
	String attachmentPath;
	/**
	 * Local path of the ID card photo, possibly with a "file://" prefix.
	 */
	String idCardPath;
	EditText realNameEdit;
	EditText idNumberEdit;

	void submitData(String attachments, ActionSheetDialog dialog) {
		RequestParams params = new RequestParams("real_name", realNameEdit.getText().toString().trim(),
				"id_number", idNumberEdit.getText().toString().trim(), "attachment", attachments);
		HttpClientFactory.createClient().post("http://api.service.example/user/apply_expert", params,
				new RegisterSubmitResponseHandler(this, dialog));
	}
}
