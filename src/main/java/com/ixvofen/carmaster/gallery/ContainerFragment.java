/*
 * One gallery page whose arguments hold the image URL, the thumbnail rect and two flags; each time
 * its view is created it puts a new GeneralPictureFragment child in R.id.child. On its first view
 * creation the start page also sets up the activity background, fading it in when the entrance
 * animation is wanted and setting it plainly otherwise. Exit requests from the activity go to the
 * child, which shrinks back and drives the fade-out.
 */
package com.ixvofen.carmaster.gallery;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.libs.AnimationRect;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class ContainerFragment extends Fragment {

    CircularProgressBar progressBar;
    TextView           waitView;
    TextView           errorView;

    /**
     * rect may be null, in which case the child skips both the zoom-in and the shrink-back
     * geometry; firstOpenPage is true only for the pager's start index.
     */
    public static ContainerFragment newInstance(String path, AnimationRect rect, boolean animationIn, boolean firstOpenPage) {
        ContainerFragment fragment = new ContainerFragment();
        Bundle args = new Bundle();
        args.putString("url", path);
        args.putParcelable("rect", rect);
        args.putBoolean("animationIn", animationIn);
        args.putBoolean("firstOpenPage", firstOpenPage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gallery_container_layout, container, false);
        progressBar = (CircularProgressBar) rootView.findViewById(R.id.cpb);
        waitView = (TextView) rootView.findViewById(R.id.wait);
        errorView = (TextView) rootView.findViewById(R.id.error);
        Bundle bundle = getArguments();
        String path = bundle.getString("url");
        boolean animationIn = bundle.getBoolean("animationIn");
        // The flag is read and then cleared, so only the first view creation passes true on to the
        // fade-in and to the child.
        bundle.putBoolean("animationIn", false);
        loadPicture(path, animationIn);
        return rootView;
    }

    private void loadPicture(String path, boolean animationIn) {
        // The cast requires the host activity to be GalleryAnimationActivity.
        GalleryAnimationActivity activity = (GalleryAnimationActivity) getActivity();
        final AnimationRect rect = getArguments().getParcelable("rect");
        if (getArguments().getBoolean("firstOpenPage")) {
            if (animationIn) {
                activity.createFadeInAnimator().start();
            } else {
                activity.restoreBackground();
            }
            // Cleared so that later view creations of this page leave the activity background
            // alone.
            getArguments().putBoolean("firstOpenPage", false);
        }
        GeneralPictureFragment fragment = GeneralPictureFragment.newInstance(path, rect, animationIn);
        // Replacing on each view creation discards any earlier picture fragment, and
        // commitAllowingStateLoss lets the commit go through even after the state has been saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.child, fragment)
                .commitAllowingStateLoss();
    }

    public void playExitAnimation(ObjectAnimator fadeOutAnimator) {
        // onBackPressed only calls this after isShowingPicture returned true; with no picture
        // child the animator would never start and the activity would stay open.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.child);
        if (fragment instanceof GeneralPictureFragment) {
            GeneralPictureFragment childFragment = (GeneralPictureFragment) fragment;
            childFragment.dismiss(fadeOutAnimator);
        }
    }

    /**
     * True once the child transaction has put a GeneralPictureFragment into R.id.child.
     */
    public boolean isShowingPicture() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.child);
        return fragment instanceof GeneralPictureFragment;
    }
}
