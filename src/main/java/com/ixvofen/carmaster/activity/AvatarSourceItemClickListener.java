/*
 * Handles the choice made in the avatar action sheet. Item 0 starts the camera so it writes into a
 * new MediaStore image. Item 1 opens a gallery or document picker, and any other item only closes
 * the sheet. The camera Uri is kept in PersonalInfoActivity's static imageFileUri so the activity
 * can read the captured photo when the result returns. The request codes tell the three sources
 * apart in onActivityResult, and the sheet is dismissed after every choice.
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

class AvatarSourceItemClickListener implements AdapterView.OnItemClickListener {

    final PersonalInfoActivity activity;
    final ActionSheetDialog dialog;

    AvatarSourceItemClickListener(PersonalInfoActivity activity, ActionSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // The camera needs a destination before it starts, so an empty row is inserted
                // into external images first. The Uri it returns is where the photo will be
                // written.
                PersonalInfoActivity.imageFileUri = activity.getApplicationContext().getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                if (PersonalInfoActivity.imageFileUri != null) {
                    // Create the camera_picture intent
                    Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, PersonalInfoActivity.imageFileUri);
                    if (IntentUtil.isIntentResolvable(activity, imageCaptureIntent)) {
                        // We can create and resolve the camera_picture intent
                        activity.startActivityForResult(imageCaptureIntent, 601);
                    } else {
                        // With no camera app to fill it, the inserted row is removed again so no
                        // empty image entry is left behind.
                        activity.getContentResolver().delete(PersonalInfoActivity.imageFileUri, null, null);
                        ToastUtils.showShort(R.string.message_dont_have_camera_app);
                    }
                } else {
                    ToastUtils.showShort(R.string.message_cannot_insert_album);
                }
                break;
            case 1:
                ToastUtils.showShort("相册");
                Intent imageIntent;
                // KitKat and later use the document picker, limited to openable images. Older
                // versions pick from the MediaStore, and each path gets its own request code.
                if (IntentUtil.isKitKatOrLater()) {
                    // KitKat
                    imageIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    imageIntent.setType("image/*");
                    activity.startActivityForResult(imageIntent, 602);
                } else {
                    imageIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    activity.startActivityForResult(imageIntent, 603);
                }
                break;
            default:
                dialog.dismiss();
        }
        dialog.dismiss();
    }

}
