/*
 * Handles the choice in the avatar source action sheet. Position 0 takes a photo, position 1 picks
 * an image, and any other position only closes the sheet. Each path starts another activity for a
 * result with its own request code: 1 for the camera, 2 for the document picker and 3 for the
 * older picker. The result can therefore be told apart by that code. The camera path also leaves
 * its target URI in activity.imageUri for that step.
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

class AvatarSourceClickListener implements AdapterView.OnItemClickListener {

    final RegisterNicknameSettingActivity activity;

    final ActionSheetDialog dialog;

    AvatarSourceClickListener(RegisterNicknameSettingActivity activity, ActionSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (position) {
            case 0: // 拍摄
                // Creates an empty MediaStore image entry first, so the camera app writes the
                // photo to a known URI. A null return means the entry could not be made, and the
                // album message below is shown instead.
                activity.imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues()
                );
                if (activity.imageUri != null) {
                    Logger.info("拍照存储的 URL ：" + activity.imageUri.toString());
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 设置拍照的照片保存到指定的 MedisStore URI
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);
                    if (IntentUtil.isIntentResolvable(activity, takePictureIntent)) {
                        activity.startActivityForResult(takePictureIntent, 1);
                    } else {
                        // Removes the empty entry created above, since no camera app will fill it.
                        activity.getContentResolver().delete(activity.imageUri, null, null);
                        ToastUtils.showShort(R.string.message_dont_have_camera_app);
                    }
                } else {
                    ToastUtils.showShort(R.string.message_cannot_insert_album);
                }
                break;
            case 1:
                ToastUtils.showShort("相册");
                // Chooses between the storage access framework picker and the older pick action by
                // platform version, each with its own request code.
                if (IntentUtil.isKitKatOrLater()) {
                    // KIKAT 以上的文档选择
                    Intent pictureIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    pictureIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    pictureIntent.setType("image/*");
                    activity.startActivityForResult(pictureIntent, 2);
                } else {
                    // KITKAT 以前的文档选择
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    activity.startActivityForResult(intent, 3);
                }
                break;
            default:
                dialog.dismiss();
                break;
        }
        // Runs after every case, so the sheet closes whatever was chosen.
        dialog.dismiss();
    }
}
