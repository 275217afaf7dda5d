/*
 * Tracks one gesture at a time from ACTION_DOWN. It finds the touched row and treats the first
 * leftward move past the touch slop as a swipe; it then cancels the list's own handling and slides
 * the row's content over an action layer. On release, the distance decides whether the row stays
 * open (openView), closes and reports a half swipe, or just closes. Only one layer exists at a
 * time and only one row stays open, and touching any other row closes it.
 */
package com.obnelor.controller.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Swipe-left actions on the rows of a list (set as the list's OnTouchListener). Positions passed to
 * the callbacks are list positions, header included. A row is a ViewGroup whose last child is its
 * content; while it is swiped an action layer is put behind that content:
 * <ul>
 * <li>a tap: OnClickListView;</li>
 * <li>released between a quarter and half of the width: HalfSwipeListView (the layer shows HalfText);</li>
 * <li>released past half (SwipeType Double): the row stays open on two buttons, edit
 * (onCall(position, 1)) and delete (onCall(position, 2)), and FullSwipeListView is called; the row
 * closes with performDismiss or when another row is touched.</li>
 * </ul>
 */
public class ListViewSwipeGesture implements View.OnTouchListener {
    /** Half swipe and full swipe with the edit/delete buttons. */
    public static final int Double = 2;
    /**
     * Only Double is compared; with any other value, every release past a quarter of the width
     * counts as a half swipe.
     */
    public int SwipeType = Double;
    /**
     * Label of the first layer child, shown while the swipe is under half the width; it has no
     * click listener.
     */
    public String HalfText = "";

    private final ListView listView;
    private final TouchCallbacks callbacks;
    private final Activity activity;
    /**
     * System touch slop in pixels, the distance a finger must travel before it counts as moving.
     */
    private final int slop;
    private float downX, downY;
    private int downPosition = ListView.INVALID_POSITION;
    /**
     * downView is the row of the current gesture; openView is the row left open on its buttons, at
     * most one.
     */
    private ViewGroup downView, openView;
    /**
     * The single action layer, moved to whichever row is being swiped.
     */
    private LinearLayout layer;
    private boolean swiping;

    public interface TouchCallbacks {
        void FullSwipeListView(int position);

        void HalfSwipeListView(int position);

        void OnClickListView(int position);

        void LoadDataForScroll(int count);

        void onDismiss(ListView listView, int[] reverseSortedPositions);

        /**
         * flag 1 is edit and 2 is delete; position is the row's list position when it was swiped.
         */
        void onCall(int position, int flag);
    }

    public ListViewSwipeGesture(ListView listView, TouchCallbacks callbacks, Activity activity) {
        this.listView = listView;
        this.callbacks = callbacks;
        this.activity = activity;
        slop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiping = false;
                // A touch outside any row gives INVALID_POSITION (-1), which is below the header
                // count, so downView ends up null.
                downPosition = listView.pointToPosition((int) downX, (int) downY);
                // Positions from here up are footers.
                int items = listView.getCount() - listView.getFooterViewsCount();
                // Headers and footers are never swiped. The child index subtracts the first
                // visible position because getChildAt counts only on-screen rows.
                downView = downPosition < listView.getHeaderViewsCount() || downPosition >= items ? null
                        : (ViewGroup) listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
                // Closes the open row when a new gesture starts anywhere else, including outside
                // any row.
                if (openView != null && openView != downView) {
                    performDismiss(openView, 0);
                }
                // Returning false lets the list handle the DOWN as well, so scrolling and clicks
                // work until a swipe is decided.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (downView == null) {
                    return false;
                }
                float dx = event.getX() - downX;
                // A swipe starts only when the move is leftward, past slop, and more horizontal
                // than vertical. With a slop of 16, a move of (-20, 5) starts one and (-20, 30)
                // does not.
                if (!swiping && dx < -slop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    swiping = true;
                    // Keeps the list's parents from intercepting the rest of the gesture.
                    listView.requestDisallowInterceptTouchEvent(true);
                    // A synthetic CANCEL ends the list's own press, pending click and scroll
                    // tracking, so the row is not clicked after the swipe.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    listView.onTouchEvent(cancel);
                    cancel.recycle();
                    showLayer(downView);
                }
                if (swiping) {
                    // Math.min keeps the content from moving right of its resting position.
                    content(downView).setTranslationX(Math.min(0, dx));
                    // At half the width the layer switches from the HalfText label to the edit and
                    // delete buttons, previewing the full-swipe choice.
                    boolean full = -dx >= downView.getWidth() / 2f;
                    layer.getChildAt(0).setVisibility(full ? View.GONE : View.VISIBLE);
                    layer.getChildAt(1).setVisibility(full ? View.VISIBLE : View.GONE);
                    layer.getChildAt(2).setVisibility(full ? View.VISIBLE : View.GONE);
                    // Consuming the moves keeps the list from scrolling during a swipe.
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (downView == null) {
                    return false;
                }
                float moved = downX - event.getX();
                if (!swiping) {
                    // A tap is a release within slop on both axes with no swipe; returning false
                    // still lets the list run its own click.
                    if (Math.abs(moved) < slop && Math.abs(event.getY() - downY) < slop) {
                        callbacks.OnClickListView(downPosition);
                    }
                    return false;
                }
                swiping = false;
                float width = downView.getWidth();
                // Example: a 400px row released after 200px or more stays open; 100 to 199px
                // closes it and reports a half swipe; less than that simply closes it.
                if (SwipeType == Double && moved >= width / 2) {
                    openView = downView;
                    // measure(0, 0) is UNSPECIFIED, which gives each button its natural width even
                    // before layout.
                    layer.getChildAt(1).measure(0, 0);
                    layer.getChildAt(2).measure(0, 0);
                    // The content rests just left of the two buttons, so both stay tappable.
                    content(downView).setTranslationX(-(layer.getChildAt(1).getMeasuredWidth()
                            + layer.getChildAt(2).getMeasuredWidth()));
                    callbacks.FullSwipeListView(downPosition);
                } else {
                    performDismiss(downView, downPosition - 1);
                    // The half-swipe callback runs after the row has already closed.
                    if (moved >= width / 4) {
                        callbacks.HalfSwipeListView(downPosition);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled swipe closes the row without any callback.
                if (swiping) {
                    swiping = false;
                    performDismiss(downView, downPosition - 1);
                }
                return false;
            default:
                return false;
        }
    }

    /** Closes a swiped or open row (null: nothing to close); position is the adapter position. */
    public void performDismiss(ViewGroup row, int position) {
        // null is accepted so callers can pass openView without checking it.
        if (row == null) {
            return;
        }
        content(row).setTranslationX(0);
        // The layer is removed only from the row that holds it.
        if (layer != null && layer.getParent() == row) {
            row.removeView(layer);
        }
        // Clears openView so the next DOWN does not close this row again.
        if (openView == row) {
            openView = null;
        }
    }

    private View content(ViewGroup row) {
        // The content must be the last child, because showLayer inserts the layer at index 0,
        // behind it.
        return row.getChildAt(row.getChildCount() - 1);
    }

    private void showLayer(final ViewGroup row) {
        // Detaches the previous layer so the one LinearLayout is never in two parents.
        if (layer != null && layer.getParent() != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        // Captured now so the buttons report the row they were made for, even after later gestures
        // change downPosition.
        final int position = downPosition;
        layer = new LinearLayout(activity);
        layer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Child order matters, because onTouch shows and hides children 0, 1 and 2 by index.
        layer.addView(button(HalfText, Color.GRAY, null));
        layer.addView(button("编辑", Color.GRAY, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onCall(position, 1);
            }
        }));
        layer.addView(button("删除", Color.RED, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onCall(position, 2);
            }
        }));
        // The FrameLayout params assume the row is a FrameLayout; index 0 puts the layer beneath
        // the content in drawing order.
        row.addView(layer, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private TextView button(String text, int color, View.OnClickListener listener) {
        TextView button = new TextView(activity);
        // 16dp side padding; each button is as wide as its text plus this padding.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(pad, 0, pad, 0);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(color);
        button.setOnClickListener(listener);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }
}
