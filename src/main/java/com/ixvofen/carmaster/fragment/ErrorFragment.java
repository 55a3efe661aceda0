/*
 * Shows an error layout whose ErrorView retry action is forwarded to a listener set on the
 * fragment, passing the ErrorView along with the call.
 */
package com.ixvofen.carmaster.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvofen.carmaster.R;

import tr.xip.errorview.ErrorView;

/**
 * 加载失败的fragment
 */

public class ErrorFragment extends Fragment {
    /**
     * Read when retry is tapped, not when the view is created, so a listener set later still takes
     * effect.
     */
    OnRetryListener retryListener;


    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_empty, null);
        bindErrorView(view);
        return view;
    }


    private void bindErrorView(View view) {
        final ErrorView errorView = (ErrorView) view.findViewById(R.id.error_view);
        errorView.setOnRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                // With no listener set, retry taps do nothing.
                if (retryListener != null) {
                    retryListener.onRetry(errorView);
                }
            }
        });
    }

    public OnRetryListener getRetryListener() {
        return retryListener;
    }

    public void setRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public interface OnRetryListener {
        void onRetry(ErrorView errorView);
    }
}
