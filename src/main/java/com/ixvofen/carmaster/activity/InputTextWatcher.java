/*
 * Swaps the chat input's action buttons as the text changes. Any text hides the more button and
 * shows the send button, and empty text hides send and shows more. Each button that appears scales
 * from 0 to 1 on both axes over 200 ms.
 */
package com.ixvofen.carmaster.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class InputTextWatcher implements TextWatcher {
    final ResponseDetailActivity activity;

    InputTextWatcher(ResponseDetailActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            this.activity.moreButton.setVisibility(View.GONE);
            // The send animation runs only when send was hidden, so typing more characters does
            // not replay it.
            if (this.activity.sendButton.getVisibility() == View.GONE) {
                AnimatorSet showSend = new AnimatorSet();
                showSend.playTogether(ObjectAnimator.ofFloat(this.activity.sendButton, "scaleX", 0.0F, 1.0F), ObjectAnimator.ofFloat(this.activity.sendButton, "scaleY", 0.0F, 1.0F));
                showSend.setDuration(200L).start();
                this.activity.sendButton.setVisibility(View.VISIBLE);
            }
        } else {
            // This branch has no such check, so every change that leaves the text empty replays
            // the more animation.
            this.activity.sendButton.setVisibility(View.GONE);
            AnimatorSet showMore = new AnimatorSet();
            showMore.playTogether(ObjectAnimator.ofFloat(this.activity.moreButton, "scaleX", 0.0F, 1.0F), ObjectAnimator.ofFloat(this.activity.moreButton, "scaleY", 0.0F, 1.0F));
            showMore.setDuration(200L).start();
            this.activity.moreButton.setVisibility(View.VISIBLE);
        }

    }
}
