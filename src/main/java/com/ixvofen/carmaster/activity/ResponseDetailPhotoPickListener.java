/*
 * Handles the image source picked from the action sheet on the answer detail screen, in the same
 * way as the registration picker but storing the camera URI in cameraImageUri. Position 0 creates
 * an empty MediaStore image entry and starts the camera writing into it under request code 1.
 * Position 1 opens the document picker (code 2) on KitKat and later, or the gallery pick (code 3)
 * on older versions. The dialog is dismissed after every tap.
 */
package com.ixvofen.carmaster.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.libs.view.ActionSheetDialog;
import com.ixvofen.carmaster.util.IntentUtil;
import com.ixvofen.carmaster.util.ToastUtils;

class ResponseDetailPhotoPickListener implements AdapterView.OnItemClickListener {
    final ResponseDetailActivity activity;
    final ActionSheetDialog dialog;

    ResponseDetailPhotoPickListener(ResponseDetailActivity activity, ActionSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // The URI is kept on the activity because, with EXTRA_OUTPUT, the camera writes
                // the photo to it.
                this.activity.cameraImageUri = this.activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                if (this.activity.cameraImageUri != null) {
                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.activity.cameraImageUri);
                    if (IntentUtil.isIntentResolvable(this.activity, captureIntent))
                        this.activity.startActivityForResult(captureIntent, 1);
                    else {
                        // When no app can handle the capture intent, the empty entry just inserted
                        // is removed before the toast.
                        this.activity.getContentResolver().delete(this.activity.cameraImageUri, null, null);
                        ToastUtils.showShort(R.string.message_dont_have_camera_app);
                    }
                } else {
                    ToastUtils.showShort(R.string.message_cannot_insert_album);
                }
                break;
            case 1:
                if (IntentUtil.isKitKatOrLater()) {
                    Intent documentIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    documentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    documentIntent.setType("image/*");
                    this.activity.startActivityForResult(documentIntent, 2);
                } else {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    this.activity.startActivityForResult(pickIntent, 3);
                }
                break;
            default:
                // Unknown positions are dismissed here and again below.
                this.dialog.dismiss();
                break;
        }

        this.dialog.dismiss();
    }
}
