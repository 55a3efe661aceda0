/*
 * Full-screen gallery that pages through images and animates between their thumbnails and full
 * size. createIntent packs the URL list, the thumbnail rects and the start index. onCreate turns
 * each URL into its large form and builds a ViewPager whose adapter creates one ContainerFragment
 * per index and caches it in a map. The start page fades in the shared background drawable. Back
 * or a tap asks the current page to shrink onto its thumbnail while a fade-out animator lowers the
 * background alpha, and that animator's end listener finishes the activity. The background and
 * rootView fields are shared with the listener classes.
 */
package com.ixvofen.carmaster.gallery;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.libs.AnimationRect;
import com.ixvofen.carmaster.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GalleryAnimationActivity extends FragmentActivity {

    private static final int MAX_SIZE = 25;

    TextView                           positionView;
    ViewPager                          pager;
    /**
     * Holds the large form of every URL from the intent; its size is the page count.
     */
    private ArrayList<String>          urls                   = new ArrayList<String>();
    /**
     * Read from the intent; getItem indexes it in step with urls, so it needs an entry for each
     * URL index.
     */
    private ArrayList<AnimationRect>   rects;
    /**
     * Page fragments by index, filled by getItem and setPrimaryItem and read by onBackPressed.
     */
    private HashMap<Integer, ContainerFragment> fragments              = new HashMap<Integer, ContainerFragment>();
    /**
     * Start index from the intent; later page changes update only positionView, not this field.
     */
    private int                        position;
    /**
     * Set as soon as any page fragment is created, so a start page gets the entrance animation
     * only if it is the first one built.
     */
    private boolean                    firstFragmentCreated   = false;
    /**
     * Replaced by createFadeInAnimator, restoreBackground and onBackPressed; the update listeners
     * put it back on rootView on each frame.
     */
    ColorDrawable                      background;
    View                               rootView;

    /**
     * The rects list must line up with urls index by index; position is the index shown first.
     */
    public static Intent createIntent(ArrayList<String> urls, ArrayList<AnimationRect> rects, int position) {

        Intent intent = new Intent(CarMasterApplication.getInstance(), GalleryAnimationActivity.class);
        intent.putStringArrayListExtra("url_list", urls);
        intent.putExtra("rect", rects);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galleryactivity_animation_layout);
        rects = getIntent().getParcelableArrayListExtra("rect");
        ArrayList<String> list = getIntent().getStringArrayListExtra("url_list");
        for (int i = 0; i < list.size(); i++) {
            // replace changes every occurrence, so ".../thumbnail/a.jpg" becomes
            // ".../large/a.jpg"; URLs without the word stay as they are.
            urls.add(list.get(i).replace("thumbnail", "large"));
        }
        boolean containGif = false;
        for (String url : urls) {
            // A single GIF anywhere in the list is enough; the page change listener then clears
            // view layers during scrolls.
            if (url.contains(".gif")) {
                containGif = true;
                break;
            }
        }
        positionView = (TextView) findViewById(R.id.position);
        position = getIntent().getIntExtra("position", 0);
        pager = (ViewPager) findViewById(R.id.pager);
        GalleryPagerAdapter adapter = new GalleryPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new GalleryPageChangeListener(this, containGif));
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);
        pager.setPageTransformer(true, new GalleryPageTransformer());
        ((TextView) findViewById(R.id.sum)).setText(String.valueOf(urls.size()));
        // onPageSelected is not called for the opening page
        positionView.setText(String.valueOf(position + 1));
        // restoreBackground and createFadeInAnimator dereference rootView, so it must be assigned
        // before either of them runs.
        rootView = ViewUtils.getContentView(this);
        // After a recreation the background is set directly instead of relying on the entrance
        // fade.
        if (savedInstanceState != null) {
            restoreBackground();
        }
    }

    @SuppressLint("NewApi")
    public void restoreBackground() {
        // An existing background, such as the one put in place by the fade-in, is kept.
        if (rootView.getBackground() == null) {
            background = new ColorDrawable(getResources().getColor(R.color.gallery_background));
            rootView.setBackground(background);
        }
    }

    @SuppressLint("NewApi")
    public ObjectAnimator createFadeInAnimator() {
        background = new ColorDrawable(Color.BLACK);
        rootView.setBackground(background);
        // Animates the drawable's alpha from 0 to 255; the caller must start it.
        ObjectAnimator animator = ObjectAnimator.ofInt(background, "alpha", 0, 255);
        animator.addUpdateListener(new FadeInUpdateListener(this));
        return animator;
    }

    @Override
    public void onBackPressed() {
        // If no page is cached for the pager's current item, or the page shows no picture, back
        // behaves as usual.
        ContainerFragment childFragment = fragments.get(pager.getCurrentItem());
        if (childFragment != null && childFragment.isShowingPicture()) {
            background = new ColorDrawable(getResources().getColor(R.color.gallery_background));
            // With a single value the animator runs from the drawable's current alpha down to 0.
            // The page starts it only when it actually exits, and FadeOutEndListener finishes the
            // activity when it ends.
            ObjectAnimator fadeOutAnimator = ObjectAnimator.ofInt(background, "alpha", 0);
            fadeOutAnimator.addUpdateListener(new FadeOutUpdateListener(this));
            fadeOutAnimator.addListener(new FadeOutEndListener(this));
            childFragment.playExitAnimation(fadeOutAnimator);
        } else {
            super.onBackPressed();
        }
    }

    private class GalleryPagerAdapter extends FragmentStatePagerAdapter {

        public GalleryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Fragment getItem(int i) {
            // A cached fragment is returned unchanged, so its arguments and flags carry over.
            ContainerFragment fragment = fragments.get(i);
            if (fragment == null) {
                // With start position 3: if page 3 is the first fragment created, animateIn is
                // true; if page 2 or 4 was created first, it is false, though firstOpenPage still
                // stays true for page 3.
                boolean animateIn = position == i && !firstFragmentCreated;
                fragment = ContainerFragment.newInstance(urls.get(i), rects.get(i), animateIn, position == i);
                firstFragmentCreated = true;
                fragments.put(i, fragment);
            }
            return fragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

            if (object instanceof Fragment) {
                // Re-caches the page passed here under its position, so onBackPressed and getItem
                // find the instance in use.
                fragments.put(position, (ContainerFragment) object);
            }
        }
    }
}
