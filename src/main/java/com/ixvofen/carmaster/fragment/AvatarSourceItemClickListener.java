/*
 * Handles a choice from the avatar source list. Position 0 starts a camera capture, position 1
 * opens an image picker, and any other position only closes the sheet. The camera writes into a
 * new MediaStore entry whose Uri is kept in the static MineFragment.cameraImageUri, so the
 * REQUEST_CAMERA result can be read from there. Every launch goes through the fragment's activity,
 * so results arrive at the activity's onActivityResult under REQUEST_CAMERA, REQUEST_GALLERY or
 * REQUEST_PICK.
 */
package com.ixvofen.carmaster.fragment;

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
    final MineFragment fragment;
    final ActionSheetDialog dialog;

    AvatarSourceItemClickListener(MineFragment fragment, ActionSheetDialog actionSheet) {
        this.fragment = fragment;
        this.dialog = actionSheet;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // 拍照
                MineFragment.cameraImageUri = fragment.getActivity()
                        .getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());

                // When the insert yields no Uri, no capture is started, because EXTRA_OUTPUT would
                // have no target to write the photo to.
                if (MineFragment.cameraImageUri != null) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, MineFragment.cameraImageUri);

                    // The capture is started only when IntentUtil reports that some app can handle
                    // ACTION_IMAGE_CAPTURE; otherwise a toast says no camera app is present.
                    if (IntentUtil.isIntentResolvable(fragment.getActivity(), intent)) {
                        fragment.getActivity().startActivityForResult(intent, MineFragment.REQUEST_CAMERA);
                    } else {
                        ToastUtils.showShort(R.string.message_dont_have_camera_app);
                    }
                } else {
                    ToastUtils.showShort(R.string.message_cannot_insert_album);
                }
                break;
            case 1:
                // 相册
                ToastUtils.showShort("相册");
                Intent intent;
                if (IntentUtil.isKitKatOrLater()) {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    fragment.getActivity().startActivityForResult(intent, MineFragment.REQUEST_GALLERY);
                } else {
                    intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    fragment.getActivity().startActivityForResult(intent, MineFragment.REQUEST_PICK);
                }

                break;
            default:
                dialog.dismiss();
                break;
        }
        // The sheet is closed after every branch, once the chosen action has been launched.
        dialog.dismiss();
    }
}
