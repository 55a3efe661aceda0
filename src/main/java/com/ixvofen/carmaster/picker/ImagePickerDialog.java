/*
 * Offers three image sources as a list in an ActionSheetDialog and hands list clicks to an
 * ImagePickerItemListener, which receives this object and the dialog. The activity is used to
 * build the adapter, the list and the dialog. requestCode is stored and appears only in this
 * class's own onItemClick toast.
 */
package com.ixvofen.carmaster.picker;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixvofen.carmaster.libs.view.ActionSheetDialog;
import com.ixvofen.carmaster.util.ToastUtils;

/**
 * 选择起头的图片相关picker ，包括 最近一张、拍照、相簿
 */
public class ImagePickerDialog implements AdapterView.OnItemClickListener {

    private Activity activity;
    private int requestCode;

    public ImagePickerDialog(Activity activity, int requestCode) {

        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ToastUtils.showShort("----- onItemClick " + requestCode);
    }

    private void showPickerDialog() {

        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        adapter.add("最近一张");
        adapter.add("拍照");
        adapter.add("相册");

        ListView listView = new ListView(activity);
        // Converts 8 dp to pixels, rounded to the nearest value: at density 2.0 this gives 16.5,
        // which the cast turns into 16.
        int verticalPadding = (int) (8 * activity.getResources().getDisplayMetrics().density + 0.5f);
        listView.setPadding(0, verticalPadding, 0, verticalPadding);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);

        ActionSheetDialog dialog = new ActionSheetDialog(activity)
                .setTitle("选择图片")
                .setContentView(listView);
        // Set after the dialog exists, because the listener needs the dialog in order to dismiss
        // it.
        listView.setOnItemClickListener(new ImagePickerItemListener(this, dialog));
        dialog.setCancelable(true);
        dialog.show();
    }
}
