/*
 * Toggles the activity's header on click. A visible header is hidden. A hidden one is shown using
 * the theme's action bar height, with 48 dp in pixels passed as the default. Nothing happens while
 * header is null.
 */
package com.ixvofen.carmaster.activity;

import android.view.View;

import com.ixvofen.carmaster.util.IntentUtil;
import com.ixvofen.carmaster.util.ThemeUtils;

class HeaderToggleClickListener implements View.OnClickListener {
    final AnswerFirstActivity activity;

    HeaderToggleClickListener(AnswerFirstActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (this.activity.header != null) {
            int actionBarHeight = ThemeUtils.getActivityThemeDimension(this.activity, android.R.attr.actionBarSize, IntentUtil.dpToPx(48));
            if (this.activity.headerVisible) {
                this.activity.hideHeader();
            } else {
                this.activity.showHeader(actionBarHeight);
            }
        }

    }
}
