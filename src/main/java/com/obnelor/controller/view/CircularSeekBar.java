/*
 * Keeps progress and maxProgress as plain ints and redraws on every change; onDraw derives both
 * the arc and the thumb position from one sweep angle. Touch goes the other way: onTouchEvent
 * turns the touch point into an angle and feeds it through setProgress. No listener is notified,
 * so callers read getProgress.
 */
package com.obnelor.controller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round seek bar: a ring whose arc, clockwise from the top, shows progress / max, with a thumb
 * at the arc's end. Touching or dragging on the ring moves the progress to the touched angle.
 */
public class CircularSeekBar extends View {
    private int maxProgress = 100;
    private int progress = 0;
    /**
     * Stroke width in pixels for 4dp; it also sets the ring inset, the thumb radius and the touch
     * tolerance.
     */
    private final float stroke;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.rgb(0xFF, 0x8A, 0x00));
        thumbPaint.setColor(Color.rgb(0xFF, 0x8A, 0x00));
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    /**
     * Not clamped: values above maxProgress are stored as given, and onDraw caps the arc at a full
     * circle.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    private float radius() {
        // Inset by two strokes so the thumb, of radius 2*stroke, stays inside the view; a 100px
        // view with a 10px stroke gives radius 30.
        return Math.min(getWidth(), getHeight()) / 2f - stroke * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawCircle(cx, cy, r, ringPaint);
        // A maxProgress of 0 or less draws no arc and avoids dividing by zero; 25 of 100 gives a
        // 90° sweep.
        float sweep = maxProgress > 0 ? 360f * Math.min(progress, maxProgress) / maxProgress : 0;
        // The start angle of -90 puts the arc's start at 12 o'clock, and a positive sweep runs
        // clockwise.
        canvas.drawArc(oval, -90, sweep, false, progressPaint);
        // The thumb angle is the sweep moved to the same 12 o'clock origin: a sweep of 90 gives 0
        // radians, the 3 o'clock point.
        double a = Math.toRadians(sweep - 90);
        canvas.drawCircle(cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), stroke * 2, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        float r = radius();
        double d = Math.sqrt(dx * dx + dy * dy);
        // Only touches on the ring (within a thumb's reach of it) move the progress.
        if (Math.abs(d - r) > stroke * 6) {
            // An off-ring DOWN is declined so the parent can handle it; later off-ring events fall
            // to View's default handling.
            return event.getAction() != MotionEvent.ACTION_DOWN && super.onTouchEvent(event);
        }
        // atan2(dx, -dy) measures clockwise from straight up: a touch right of centre (dx>0, dy=0)
        // gives 90°, one straight below gives 180°.
        double angle = Math.toDegrees(Math.atan2(dx, -dy));
        // The left half gives negative angles, and adding 360 maps them to 180-360.
        if (angle < 0) {
            angle += 360;
        }
        // The value is truncated: 90° with a max of 100 gives 25. Since the angle is below 360,
        // the result stays below maxProgress.
        setProgress((int) (maxProgress * angle / 360));
        return true;
    }
}
