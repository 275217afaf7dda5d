/*
 * Tracks finger moves itself. A downward drag at the top grows the header content's height by the
 * drag divided by 1.8, and an upward drag at the end grows the footer content's bottom margin the
 * same way. On lift, a header taller than its 60dp rest height starts a refresh and stays at that
 * height until stopRefresh. A footer pull past half that height starts a load-more, which runs
 * until stopLoadMore. The list is its own scroll listener so it can learn the item count, and it
 * forwards scroll events to the caller's listener.
 */
package com.obnelor.controller.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnelor.controller.R;

/**
 * ListView with pull-to-refresh and load-more. Its own refresh header is added first and takes no
 * taps; it is position 0 and item positions are offset by one. The load-more footer is added with
 * the first adapter and is the last position. Pulling the header past its height calls onRefresh;
 * pulling the footer up or tapping it calls onLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Divides the finger's travel so header and footer grow more slowly than the finger moves: an
     * 18px drag adds 10px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /**
     * -1 means no gesture is being tracked; the next event sets the baseline.
     */
    private float mLastY = -1;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private View mHeaderContent;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private View mFooterView;
    private View mFooterContent;
    private ProgressBar mFooterProgress;
    private TextView mFooterHint;
    private int mPullLoadDelta;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;
    private int mTotalItemCount;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // super is needed because this class's setOnScrollListener only stores the caller's
        // listener; the list stays its own listener so onScroll can record mTotalItemCount.
        super.setOnScrollListener(this);
        // 60dp is the refreshing header's rest height and the pull that arms a refresh. Load-more
        // needs half of it: at density 2 that is 120px and 60px.
        mHeaderViewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        mPullLoadDelta = mHeaderViewHeight / 2;
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderContent = header.findViewById(R.id.xlistview_header_content);
        mHeaderProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        // Added without data and not selectable, so taps on the header do nothing.
        addHeaderView(header, null, false);

        mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        // The footer starts hidden and takes no taps until a caller enables load-more.
        setPullLoadEnable(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after every header the caller adds.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE rather than GONE keeps the header content in the layout at whatever height it
        // has.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mFooterContent.setVisibility(View.GONE);
            mFooterView.setOnClickListener(null);
        } else {
            // Enabling clears the loading flag, so startLoadMore can run again after a load that
            // was never stopped.
            mPullLoading = false;
            mFooterContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /** Shows the refreshing header and calls onRefresh, as a pull would. */
    public void setAutoRefreshing() {
        // Marked refreshing even when pull-refresh is off, so stopRefresh still resets the header
        // afterwards.
        mPullRefreshing = true;
        if (mEnablePullRefresh) {
            setHeaderHeight(mHeaderViewHeight);
        }
        setHeaderState(STATE_LOADING);
        // Posted, so a listener set just after this call (as some screens do) gets the refresh.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListViewListener != null) {
                    mListViewListener.onRefresh();
                }
            }
        });
    }

    public void stopRefresh() {
        // Acts only on a refresh that was started, so a second call, or a call with none running,
        // does nothing.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        mPullLoading = false;
        setFooterState(STATE_NORMAL);
    }

    /** Ends load-more when nothing was loaded (failure or no more pages): the footer says so. */
    public void stopLoadMore_ow() {
        stopLoadMore();
        // Set after stopLoadMore, whose normal hint would otherwise replace this one.
        mFooterHint.setText(R.string.xlistview_footer_hint_ow);
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private int getHeaderHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        // Clamped at 0, because an upward drag can take away more than the header has.
        lp.height = Math.max(height, 0);
        mHeaderContent.setLayoutParams(lp);
    }

    private void setHeaderState(int state) {
        mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
        mHeaderHint.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
                : state == STATE_LOADING ? R.string.xlistview_header_hint_loading
                : R.string.xlistview_header_hint_normal);
    }

    private int getFooterPull() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterPull(int pull) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        // Clamped at 0 like the header, since a downward drag shrinks the pull.
        lp.bottomMargin = Math.max(pull, 0);
        mFooterContent.setLayoutParams(lp);
    }

    private void setFooterState(int state) {
        mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        // The loading state reuses the header's loading text.
        mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
                : state == STATE_LOADING ? R.string.xlistview_header_hint_loading
                : R.string.xlistview_footer_hint_normal);
    }

    private void updateHeaderHeight(float delta) {
        setHeaderHeight((int) delta + getHeaderHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            setHeaderState(getHeaderHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list at the top while the header grows, so the list does not scroll away from
        // the pull.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = getHeaderHeight();
        // Nothing to do when closed, or when refreshing and already at or below rest height.
        // Otherwise a refreshing header snaps back to rest and any other header closes. With a
        // 120px rest height: refreshing at 200 goes to 120; not refreshing at 90 goes to 0.
        if (height == 0 || (mPullRefreshing && height <= mHeaderViewHeight)) {
            return;
        }
        setHeaderHeight(mPullRefreshing ? mHeaderViewHeight : 0);
    }

    private void updateFooterHeight(float delta) {
        int pull = getFooterPull() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            // The hint is chosen from the unclamped pull: with a 60px threshold a pull of 61 reads
            // ready and 60 reads normal.
            setFooterState(pull > mPullLoadDelta ? STATE_READY : STATE_NORMAL);
        }
        setFooterPull(pull);
    }

    private void startLoadMore() {
        // Stops a second onLoadMore, from a tap or a pull, while one is still running.
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void invokeOnScrolling() {
        if (mScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) mScrollListener).onXScrolling(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no ACTION_DOWN was seen since the last gesture ended, the first event seen sets the
        // baseline, so the first delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header is checked first: at position 0 it is either already pulled open or
                // being dragged down. Once it is open, upward moves shrink it too.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    invokeOnScrolling();
                } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                        && (getFooterPull() > 0 || deltaY < 0)) {
                    // The last position comes from the count onScroll recorded. The delta is
                    // negated so that an upward drag grows the pull.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // UP, CANCEL and any other action end the gesture, so the next move starts from a
                // fresh baseline.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0 && getHeaderHeight() > 0) {
                    // A refresh starts only on release, only above the rest height, only with
                    // pull-refresh on, and not while one is running.
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    // Runs even when no refresh started, so a short pull closes and a long one
                    // settles at rest.
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    if (mEnablePullLoad && getFooterPull() > mPullLoadDelta) {
                        startLoadMore();
                    }
                    // The footer always springs back to 0; a running load is shown by the footer's
                    // hint and progress, not by its height.
                    setFooterPull(0);
                }
                break;
        }
        // super still gets every event, so the list scrolls normally as well as pulling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The count includes the header and footer rows, so the footer is position totalItemCount
        // - 1.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** A scroll listener that is also told while the header is being pulled. */
    public interface OnXScrollListener extends OnScrollListener {
        /**
         * Called on each move that resizes the header.
         */
        void onXScrolling(View view);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
