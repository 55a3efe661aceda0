/*
 * Single-photo screen: it reads an image id or path from the intent, loads it into a PhotoView
 * through the image loader, and treats a tap on the photo as back. The id wins over the path when
 * both are present and non-empty. restoreBackground and createFadeInAnimator manage a black
 * background drawable on the content root, with the fade driven by the nineoldandroids animator
 * and PhotoActivityBackgroundListener.
 */
package com.ixvofen.carmaster.gallery;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.activity.BaseActivity;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.util.ViewUtils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;

public class PhotoActivity extends BaseActivity {

    private PhotoView         photoView;
    private String            imagePath;
    private String            imageId;

    private ImageLoader            imageLoader;
    private DisplayImageOptions    displayOptions;
    ColorDrawable             background;
    View                      rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        // Order matters: loadImage needs the loader options and the extras that the two calls
        // before it set up.
        initImageLoader();
        readIntentExtras();
        loadImage();
        // After a recreation the black background is put back directly.
        if (savedInstanceState != null) {
            restoreBackground();
        }
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        // Unlike the gallery fragment, resetViewBeforeLoading(true) clears the view before each
        // load.
        displayOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                .build();
    }

    private void loadImage() {
        // rootView is assigned here, before restoreBackground or the fade-in can use it.
        rootView = ViewUtils.getContentView(this);
        photoView = (PhotoView) findViewById(R.id.image);
        photoView.setOnViewTapListener(new PhotoActivityTapListener(this));
        // An id such as "42" is appended to a fixed base URL; if neither extra is non-empty,
        // nothing is loaded.
        if (imageId != null && !TextUtils.isEmpty(imageId)) {
            String imageUrl = "http://api.example/media/show_image/" + imageId;
            imageLoader.displayImage(imageUrl, photoView, displayOptions);
            Logger.info("imageId : " + imageId);
        } else if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
            Logger.info("imagePath : " + imagePath);
            imageLoader.displayImage(imagePath, photoView, displayOptions);
        }

    }

    private void readIntentExtras() {
        // Each field stays null when its extra is absent.
        if (getIntent().hasExtra("image_path")) {
            imagePath = getIntent().getStringExtra("image_path");
        }
        if (getIntent().hasExtra("image_id")) {
            imageId = getIntent().getStringExtra("image_id");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_photo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without doing anything.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("NewApi")
    public void restoreBackground() {
        // Installs black only when the root has no background yet.
        if (rootView.getBackground() == null) {
            background = new ColorDrawable(Color.BLACK);
            rootView.setBackground(background);
        }
    }

    @SuppressLint("NewApi")
    public ObjectAnimator createFadeInAnimator() {
        background = new ColorDrawable(Color.BLACK);
        rootView.setBackground(background);
        // Animates the drawable's alpha from 0 to 255; the caller must start it.
        ObjectAnimator animator = ObjectAnimator.ofInt(background, "alpha", 0, 255);
        animator.addUpdateListener(new PhotoActivityBackgroundListener(this));
        return animator;
    }


}
