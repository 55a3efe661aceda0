/*
 * Handles a tap on a row of the photo action sheet on the trouble input screen. Row 0 reuses the
 * newest image on the device. Row 1 starts a camera app that writes into a freshly inserted
 * media-store entry. Row 2 opens a document or gallery picker. It writes imageUri and imagePath
 * straight into the activity, and the camera and picker results come back to the activity's
 * onActivityResult under request codes 1, 2 or 3.
 */
package com.ixvofen.carmaster.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.libs.view.ActionSheetDialog;
import com.ixvofen.carmaster.util.ImageUtils;
import com.ixvofen.carmaster.util.IntentUtil;
import com.ixvofen.carmaster.util.ToastUtils;

/**
 * 选择图片 Dialog 上的按钮响应事件
 */
class PhotoPickerItemClickListener implements AdapterView.OnItemClickListener {
    /*=========================================================================+
    |             V A R I A B L E S              V A R I A B L E S              |
    +=========================================================================*/
    final TroubleInputActivity activity;
    /**
     * Dialog whose item list fires this listener; it is closed at the end of each click.
     */
    final ActionSheetDialog picker;

    /*=========================================================================+
    |             C O N S T R U C T O R          C O N S T R U C T O R          |
    +=========================================================================*/
    PhotoPickerItemClickListener(final TroubleInputActivity activity, final ActionSheetDialog picker) {
        this.activity = activity;
        this.picker = picker;
    }

    /*=========================================================================+
    |             M E T H O D S                  M E T H O D S                  |
    +=========================================================================*/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the row index in the action sheet; any row past 2 only closes the dialog.
        switch (position) {
            // 选择最近的一张
            case 0:
                Uri uri = ImageUtils.getLatestImageUri(activity);
                // With no image found the branch ends with no toast, and imageUri and imagePath
                // keep their earlier values.
                if (uri == null) {
                    break;
                }
                activity.imageUri = uri;
                Logger.info("\u6700\u8fd1\u4e00\u5f20\u7167\u7247\u8def\u5f84\uff1a" + uri.toString());
                // imagePath receives the URI's string form, the same string handed to the image
                // loader below.
                activity.imagePath = uri.toString();
                activity.imageLoader.displayImage(uri.toString(), activity.imageView, activity.displayOptions);
                ToastUtils.showShort("\u6700\u8fd1\u4e00\u5f20");
                break;
            // 拍照
            case 1:
                // An empty row is inserted in the external images table so the camera has a known
                // URI to write to; a null result means no entry could be made.
                activity.imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                if (activity.imageUri == null) {
                    ToastUtils.showShort(R.string.message_cannot_insert_album);
                    break;
                }
                Logger.info("\u62cd\u7167\u5b58\u50a8\u7684 URL \uff1a" + activity.imageUri.toString());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);
                if (IntentUtil.isIntentResolvable(activity, intent)) {
                    // The photo is written to imageUri rather than returned, so that field has to
                    // stay set on the activity until request code 1 comes back.
                    activity.startActivityForResult(intent, 1);
                } else {
                    // When no app handles ACTION_IMAGE_CAPTURE, the entry just inserted is deleted
                    // so no blank album row is left behind.
                    activity.getContentResolver().delete(activity.imageUri, null, null);
                    ToastUtils.showShort(R.string.message_dont_have_camera_app);
                }

                break;
            // 进入相册选取
            case 2:
                ToastUtils.showShort("\u76f8\u518c");
                // KitKat and later use ACTION_OPEN_DOCUMENT with code 2, limited to openable
                // images; older versions pick from the media store with code 3, so the two URI
                // kinds arrive under distinct codes.
                if (IntentUtil.isKitKatOrLater()) {
                    Intent documentIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    documentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    documentIntent.setType("image/*");
                    activity.startActivityForResult(documentIntent, 2);
                } else {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    activity.startActivityForResult(pickIntent, 3);
                }
                break;
            default:
                picker.dismiss();
                break;
        }
        // Reached after every branch, including the early breaks for a null URI.
        picker.dismiss();
    }

}
