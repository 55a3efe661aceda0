/*
 * A headless retained fragment copies the image behind a content Uri into a cache file off the
 * main thread and reports the path. start adds the fragment, and onActivityCreated launches
 * LoadPathTask once. The task opens the stream in the background, writes it to
 * FileUtils.getCacheFilePath, and keeps the path only if ImageUtils accepts the file.
 * onPostExecute then removes the fragment and either calls the listener or shows a failure toast.
 */
package com.ixvofen.carmaster.fragment;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.libs.MyAsyncTask;
import com.ixvofen.carmaster.util.FileUtils;
import com.ixvofen.carmaster.util.ImageUtils;
import com.ixvofen.carmaster.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 将图片uri转换为缓存路径，并将转换后的路径返回
 */

public class ConvertUriToCachePathAsyncTaskFragment extends Fragment {
    /**
     * Non-null once the task has started; because the instance is retained, it survives activity
     * recreation.
     */
    private LoadPathTask loadTask;

    /**
     * Not stored in the arguments, and onPostExecute calls it without a null check, so it must be
     * set before the task succeeds.
     */
    private OnPathReadyListener pathListener;

    /**
     * Stores the Uri in the arguments under the key uri, where onActivityCreated reads it.
     */
    public static ConvertUriToCachePathAsyncTaskFragment newInstance(Uri uri) {
        ConvertUriToCachePathAsyncTaskFragment fragment = new ConvertUriToCachePathAsyncTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("uri", uri);
        fragment.setArguments(bundle);
        // Retaining keeps loadTask and pathListener across configuration changes, so a rotation
        // does not restart the copy.
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * Adds a new instance for uri to the activity; listener gets the cache path.
     */
    public static void start(FragmentActivity activity, Uri uri, OnPathReadyListener listener) {
        ConvertUriToCachePathAsyncTaskFragment fragment = newInstance(uri);
        fragment.setPathListener(listener);
        // Added with no container and no tag; commitAllowingStateLoss lets the add go through even
        // after the activity has saved its state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stops a retained instance from starting a second copy when the activity is recreated and
        // this callback runs again.
        if (loadTask == null) {
            loadTask = new LoadPathTask(getArguments().getParcelable("uri"));
            // Runs on MyAsyncTask.EXECUTOR rather than the default executor.
            loadTask.executeOnExecutor(MyAsyncTask.EXECUTOR);
        }
    }

    private class LoadPathTask extends MyAsyncTask<Void, Void, String> {
        ContentResolver resolver;
        Uri uri;

        public LoadPathTask(Uri uri) {
            this.uri = uri;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The resolver is taken here on the main thread, before doInBackground uses it.
            resolver = ConvertUriToCachePathAsyncTaskFragment.this.getActivity().getContentResolver();
        }

        @Override
        protected String doInBackground(Void... params) {
            String cachePath = null;
            // try-with-resources closes the stream on every path; openInputStream throws
            // FileNotFoundException for an unreadable Uri, which leaves cachePath null.
            try (InputStream stream = resolver.openInputStream(uri)) {
                String path = FileUtils.getCacheFilePath();
                // An empty path from FileUtils skips the copy, and the task returns null.
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    // Creates missing cache directories; the boolean result is ignored.
                    file.getParentFile().mkdirs();
                    // Any existing file is deleted and recreated, so the copy starts from an empty
                    // file.
                    if (file.exists() || file.length() > 0) {
                        file.delete();
                    }
                    file.createNewFile();
                    FileUtils.copyStreamToFile(stream, file);
                    // If the copied file is not accepted as an image, it stays on disk but null is
                    // returned, and onPostExecute turns that into the failure toast.
                    if (ImageUtils.isValidImage(path)) {
                        cachePath = path;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return cachePath;
        }

        @Override
        protected void onPostExecute(String cachePath) {
            super.onPostExecute(cachePath);
            // Returns early when getActivity() yields null, skipping the removal and the listener.
            if (ConvertUriToCachePathAsyncTaskFragment.this.getActivity() == null) {
                return;
            }
            // Removes itself on both success and failure, so the headless fragment does not linger
            // after reporting.
            ConvertUriToCachePathAsyncTaskFragment.this.getFragmentManager().beginTransaction().remove(ConvertUriToCachePathAsyncTaskFragment.this).commitAllowingStateLoss();
            // An empty path means the open, the copy or the image check failed.
            if (TextUtils.isEmpty(cachePath)) {
                ToastUtils.showShort(ConvertUriToCachePathAsyncTaskFragment.this.getString(R.string.message_fetch_picture_from_other_apps_failed));
            } else {
                pathListener.onPathReady(cachePath);
            }
        }
    }

    public interface OnPathReadyListener {
        void onPathReady(String path);
    }

    public void setPathListener(OnPathReadyListener pathListener) {
        this.pathListener = pathListener;
    }
}
