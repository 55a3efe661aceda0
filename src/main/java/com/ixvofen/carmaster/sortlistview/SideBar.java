/*
 * Draws a column of 27 labels, A to Z then #, each in an equal slice of the view's height, and
 * maps a finger's y position to a slice index. That index drives the highlight in onDraw, the
 * listener call and the overlay text, and release or cancel clears all three.
 */
package com.ixvofen.carmaster.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A–Z and # from top to bottom. While a finger is on the bar, the letter under it is reported
 * each time it changes and shown in the overlay TextView, which hides again on release.
 */
public class SideBar extends View {

    private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SideBarListener listener;
    private TextView textView;
    /** Index of the touched letter, -1 when not touched. */
    private int chosen = -1;

    public interface SideBarListener {
        void onSectionChanged(String letter);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(SideBarListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a bar 540 px tall and 30 px wide gives 20 px slots and 14 px text, with each
        // baseline at the slot's bottom raised by the descent so descenders stay inside the slot.
        float letterHeight = (float) getHeight() / LETTERS.length;
        paint.setTextSize(Math.min(letterHeight, getWidth()) * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.rgb(0x33, 0x99, 0xff) : Color.GRAY);
            canvas.drawText(LETTERS[i], getWidth() / 2f, letterHeight * (i + 1) - paint.descent(), paint);
        }
    }

    /**
     * Returning true keeps the rest of the gesture's moves coming here. The overlay TextView and
     * the listener are both called without a null check, so both must be set before the first
     * touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            textView.setVisibility(View.INVISIBLE);
            invalidate();
            return true;
        }
        // Example: y 100 on a 540 px bar gives 5, which is F. The cast truncates toward zero, so a
        // y up to one slot above the top still maps to A, while y at or past the height gives 27
        // or more and is skipped.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (index != chosen && index >= 0 && index < LETTERS.length) {
            chosen = index;
            listener.onSectionChanged(LETTERS[index]);
            textView.setText(LETTERS[index]);
            textView.setVisibility(View.VISIBLE);
            invalidate();
        }
        return true;
    }
}
