/*
 * Handles the photo source picked from an action sheet on the real-name registration screen.
 * Position 0 reserves a new MediaStore image entry and starts the camera writing to it. Position 1
 * opens an image chooser. The result comes back to the activity's onActivityResult under the
 * request code passed here. The dialog is dismissed after every choice.
 */
package com.ixvofen.carmaster.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.libs.view.ActionSheetDialog;
import com.ixvofen.carmaster.util.IntentUtil;
import com.ixvofen.carmaster.util.ToastUtils;

class PhotoPickItemListener implements AdapterView.OnItemClickListener {
    final RegisterRealName activity;
    final ActionSheetDialog dialog;

    PhotoPickItemListener(RegisterRealName activity, ActionSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // The new URI is stored on the activity before the camera starts, because with
                // EXTRA_OUTPUT the photo is written to that URI.
                this.activity.imageUri = this.activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                if (this.activity.imageUri != null) {
                    Logger.info("拍照存储的 URL ：" + this.activity.imageUri.toString());
                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.activity.imageUri);
                    if (IntentUtil.isIntentResolvable(this.activity, captureIntent))
                        this.activity.startActivityForResult(captureIntent, 1);
                    else {
                        // Without a camera app, the empty entry just inserted is deleted, so no
                        // blank image is left behind.
                        this.activity.getContentResolver().delete(this.activity.imageUri, null, null);
                        ToastUtils.showShort(R.string.message_dont_have_camera_app);
                    }
                } else {
                    ToastUtils.showShort(R.string.message_cannot_insert_album);
                }
                break;
            case 1:
                ToastUtils.showShort("相册");
                // KitKat and later use the document picker under request code 2; older versions
                // use the gallery pick under code 3.
                if (IntentUtil.isKitKatOrLater()) {
                    Intent pickIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    pickIntent.setType("image/*");
                    this.activity.startActivityForResult(pickIntent, 2);
                } else {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    this.activity.startActivityForResult(pickIntent, 3);
                }
                break;
            default:
                // Other positions also reach the dismiss call below, so for them the dialog is
                // dismissed twice.
                dialog.dismiss();
                break;
        }
        dialog.dismiss();
    }
}
