/*
 * Reacts to a choice in the image picker list according to its position, then closes the dialog.
 */
package com.ixvofen.carmaster.picker;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.ixvofen.carmaster.libs.view.ActionSheetDialog;
import com.ixvofen.carmaster.util.IntentUtil;
import com.ixvofen.carmaster.util.ToastUtils;

/**
 * Description: 选择图片
 */
class ImagePickerItemListener implements AdapterView.OnItemClickListener {

    final ImagePickerDialog owner;
    final ActionSheetDialog dialog;

    ImagePickerItemListener(ImagePickerDialog owner, ActionSheetDialog dialog) {

        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions follow the order in which ImagePickerDialog adds the entries: 0, 1, 2.
        switch (position) {
            case 0: // 最近一张
            case 1: // 拍照
                break;
            case 2: // 相册
                ToastUtils.showShort("相册");
                // From KitKat on, this builds a document picker limited to openable image content;
                // before KitKat, it builds a pick from the external images collection.
                if (IntentUtil.isKitKatOrLater()) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                break;
            default:
                // This path dismisses the dialog, and the call after the switch dismisses it
                // again.
                dialog.dismiss();
                break;
        }
        // Runs for every position, so the dialog closes after any choice.
        dialog.dismiss();
    }
}
