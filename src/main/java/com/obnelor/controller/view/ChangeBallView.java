/*
 * Draws a faint disc filled with part of a bitmap resource, and lets callers move which part of
 * the bitmap shows. init decodes the bitmap once. Each onDraw composites into a new offscreen
 * bitmap and copies it to the screen. upDateImage stores a new source offset and requests a
 * redraw.
 */
package com.obnelor.controller.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obnelor.controller.R;
import com.obnelor.controller.utils.BLog;

public class ChangeBallView extends View {
    private Bitmap bmp;
    private Paint pen;
    public int x = 0, y = 0;
    public ChangeBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.fb_wave);
        BLog.e("this", bmp.getWidth() + "   ----------   " + bmp.getHeight());

    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bm = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(bm);
        pen = new Paint();
        //一个画圆形，一个图片，进行合成，先去圆内颜色，再画上图片
        Paint pp = new Paint();
        pp.setAlpha(40);
        // The circle uses the view's width for its radius, so a view shorter than it is wide cuts
        // the disc off at the top and bottom.
        canvas2.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, pp);
        // SRC_IN keeps the image only where the circle already has alpha, scaled by that alpha, so
        // the image shows inside the circle at about 40/255 opacity and nowhere else.
        pen.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect src = new Rect();
        RectF dsh = new RectF();
        src.left = x;
        src.top = y;
        src.right = x + bmp.getWidth();
        src.bottom = y + bmp.getHeight();
        dsh.top = 0;
        dsh.left = 0;
        // The destination is four times the view size, so a 100x100 view shows only the top-left
        // 100x100 of a 400x400 stretch of the source rectangle.
        dsh.right = getWidth() * 4;
        dsh.bottom = getHeight() * 4;
        canvas2.drawBitmap(bmp, src, dsh, pen);
        canvas.drawBitmap(bm, 0, 0, null);
    }

    public void upDateImage(int x, int y) {
        this.x = x;
        this.y = y;
        invalidate();
    }
}
