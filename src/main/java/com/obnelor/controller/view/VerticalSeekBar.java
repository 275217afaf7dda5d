/*
 * Runs the stock horizontal SeekBar in swapped coordinates. Measure and size changes pass width
 * and height swapped, and drawing rotates the canvas a quarter turn, so the superclass lays out
 * and draws a horizontal bar that appears vertical. Touch is handled entirely here and maps the
 * finger's y to progress, since the superclass would read x.
 */
package com.obnelor.controller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

/**
 * A SeekBar drawn rotated to stand upright: the top is max, the bottom 0. The left and right
 * paddings are the insets at the bottom and top of the track. While a finger is on the bar the
 * parent scroll view (setParentScrollView) is kept from taking the touch.
 */
public class VerticalSeekBar extends SeekBar {
    private ViewGroup parentScrollView;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setParentScrollView(ViewGroup parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Gives the superclass swapped sizes so that its track runs along this view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Swaps the measured result back so the view is tall rather than wide.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas c) {
        // Rotating by -90 and then shifting by -height sends the superclass's point (x, y) to (y,
        // height - x), so the track's start lands at the bottom and its end at the top.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-running onSizeChanged makes the superclass lay out again for the new value, so the
        // thumb is placed again.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            // Falls through to MOVE so a single tap also sets the progress.
            case MotionEvent.ACTION_DOWN:
                if (parentScrollView != null) {
                    parentScrollView.requestDisallowInterceptTouchEvent(true);
                }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Usable track length: the view's height minus the two paddings, which become
                // bottom and top after rotation.
                int track = getHeight() - getPaddingLeft() - getPaddingRight();
                if (track > 0) {
                    // Measured from the top inset and inverted. With max 100, height 220 and
                    // paddings of 10, a touch at y=60 gives 100 - 100*50/200 = 75;
                    // SeekBar.setProgress keeps out-of-range results within 0..max.
                    setProgress(getMax() - (int) (getMax() * (event.getY() - getPaddingLeft()) / track));
                }
                // The parent gets touches back on release.
                if (event.getAction() == MotionEvent.ACTION_UP && parentScrollView != null) {
                    parentScrollView.requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (parentScrollView != null) {
                    parentScrollView.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Consumes every event unless the bar is disabled, so the bar keeps the whole gesture.
        return true;
    }
}
