/*
 * Implements a round, constantly spinning layout that the user can drag around the screen and tap
 * to open a window. Each MOVE event shifts the layout by the finger's travel since the last event
 * and keeps it between the screen edges and the top of a companion view. The new bounds are
 * written to the shared MyApp.showWindow array, and layout is then applied from that array. On UP,
 * a short horizontal travel counts as a tap and calls the registered OpenWindowInterface. setView
 * must be called before the first drag, because MOVE reads that view's top and height.
 */
package com.obnelor.controller.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.utils.BLog;

public class FloatingImage extends FrameLayout {
    private int lastX;
    private int lastY;
    private ObjectAnimator animator;
    int dx = 0,mx = 0;
    /**
     * Screen size is read once when the view is created and is used only for the right-edge limit.
     */
    private DisplayMetrics dm  = getResources().getDisplayMetrics();
    public interface OpenWindowInterface{
        public void open();
    }
    private OpenWindowInterface openWindowInterfacem;
    View buttonm;
    public void setView(View b){
        this.buttonm = b;
    }

    public FloatingImage(Context context) {
        super(context);
        setAnimation(this);
    }

    public FloatingImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAnimation(this);
    }

    public FloatingImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAnimation(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取显示设备的宽高
        final int SCREEN_WIDTH = dm.widthPixels;
        final int SCREEN_HEIGHT = dm.heightPixels;

        //获取触摸点距离屏幕左上角的x、y距离
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (event.getAction()) {
            //手指触摸按下
            case MotionEvent.ACTION_DOWN:
                lastX = rawX;
                lastY = rawY;
                // dx holds the horizontal press position; UP compares it with mx, the last
                // horizontal move position, which starts at the press.
                mx = dx = (int) event.getRawX();
                break;
            //手指离开屏幕
            case MotionEvent.ACTION_UP:
                BLog.e("移动距离:",Math.abs(mx-dx)+"");
                // A tap is a horizontal travel under 10 px; vertical travel is not counted.
                if(Math.abs(mx-dx)<10 && openWindowInterfacem != null){
                    openWindowInterfacem.open();
                }
                break;
            //手指在屏幕移动
            case MotionEvent.ACTION_MOVE:
                //手指每次按下或移动，获取点到原点的坐标
                //计算手指移动距离
                mx= (int) event.getRawX();
                // This local dx shadows the field, so the press position stored in the field stays
                // unchanged for the tap test on UP.
                int dx = rawX - lastX;
                int dy = rawY - lastY;
                int l = getLeft() + dx;
                int b = getBottom() + dy;
                int r = getRight() + dx;
                int t = getTop() + dy;
                //在下面进行上下左右移动边界的判断，不至于将控件拖出屏幕
                if (l < 0) {
                    l = 0;
                    r = l + getWidth();
                }
                if (t < 0) {
                    t = 0;
                    b = t + getHeight();
                }
                if (r > SCREEN_WIDTH) {
                    r = SCREEN_WIDTH;
                    l = r - getWidth();
                }
                // This does not stop at the companion view's top. It pulls the bottom up by that
                // view's full height. For example, with a top of 1000, a height of 150 and b =
                // 1010, the result is b = 860 and t = 860 - getHeight().
                if (b > buttonm.getTop()) {
                    b -= buttonm.getHeight();
                    t = b - getHeight();
                }

                // The bounds go to the shared static array so that other code can read where the
                // layout was last placed.
                MyApp.showWindow[0]=l;
                MyApp.showWindow[1] = t;
                MyApp.showWindow[2] = r;
                MyApp.showWindow[3] = b;

                //调用layout函数来重新放置布局的位置
                layout(MyApp.showWindow[0], MyApp.showWindow[1], MyApp.showWindow[2], MyApp.showWindow[3]);
                //每次手指移动结束后再将当前位置的坐标记录为初始坐标，供下次计算使用
                lastX = rawX;
                lastY = rawY;
                break;
        }
        //true表示已经处理了触摸事件 ,false未消费事件
        return true;
    }

    private void setAnimation(View view) {
        // Turns once every 6 seconds (60 degrees per second) at constant speed and restarts at 0
        // forever. It starts from the constructor.
        animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        animator.setDuration(6000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path localPath = new Path();

        // The circle is centred at (half the smaller side, half the smaller side), so a view that
        // is not square is clipped to a circle in its top-left corner. For example, a 200x120 view
        // with 10 px left padding gets radius 50 centred at (60,60).
        int width = getWidth() / 2;
        if (getWidth() > getHeight()) {
            width = getHeight() / 2;
        }
        int radius = width - getPaddingLeft();
        localPath.addCircle(width, width, radius, Path.Direction.CW);
        localPath.close();
        // The canvas is clipped before super.onDraw, so what it draws is limited to the circle.
        canvas.clipPath(localPath);
        super.onDraw(canvas);
    }


    public void setOpenWindowInterface(OpenWindowInterface openWindowInterface){
        this.openWindowInterfacem = openWindowInterface;
    }
}
