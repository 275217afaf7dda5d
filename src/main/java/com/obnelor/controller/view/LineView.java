/*
 * Holds a list of XYBean points in view pixels and redraws them as one stroked path. setXy_been
 * only swaps the list, so callers must invalidate for a change to show.
 */
package com.obnelor.controller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.obnelor.controller.entity.XYBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a smooth curve through the points given with setXy_been (left to right), over the EQ bars.
 */
public class LineView extends View {
    /**
     * Coordinates are used as pixel positions directly, with no scaling.
     */
    private List<XYBean> xy_been = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    /**
     * Keeps the caller's own list, so later edits to it show on the next draw; there is no
     * invalidate here.
     */
    public void setXy_been(List<XYBean> xy_been) {
        this.xy_been = xy_been;
    }

    public List<XYBean> getXy_been() {
        return xy_been;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null list, or one with fewer than two points, draws nothing.
        if (xy_been == null || xy_been.size() < 2) {
            return;
        }
        path.reset();
        XYBean last = xy_been.get(0);
        path.moveTo(last.getX(), last.getY());
        // Each segment is a cubic whose control points sit halfway across it at the heights of its
        // ends, so the curve is flat at every point and passes through all of them.
        for (int i = 1; i < xy_been.size(); i++) {
            XYBean p = xy_been.get(i);
            // Example: from (0,100) to (40,20) the control points are (20,100) and (20,20).
            float mx = (last.getX() + p.getX()) / 2f;
            path.cubicTo(mx, last.getY(), mx, p.getY(), p.getX(), p.getY());
            last = p;
        }
        canvas.drawPath(path, paint);
    }
}
