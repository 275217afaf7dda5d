/*
 * Runs the video tab's screens (browse, sheet, details, likes, history and search) against
 * StubServer's HTTP routes and, where playing is involved, against BoxStub. Each test opens a page
 * through TestSupport.open on a MainActivity from setUp, waits for the asynchronous loads to fill
 * its adapters, then taps views and checks the list counts, texts, toasts and the lines the box
 * receives. Likes and history are seeded and read back through HistoryLikeData with a per-test
 * user id, so each test's server data is kept apart. Tests that connect to the box disconnect in a
 * finally block, so the shared socket does not leak into later tests.
 */
package com.obnelor.controller.fragment.movie;

import static com.obnelor.controller.TestSupport.logInAs;
import static com.obnelor.controller.TestSupport.open;
import static com.obnelor.controller.TestSupport.opened;
import static com.obnelor.controller.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obnelor.controller.ContentActivity;
import com.obnelor.controller.DeviceTest;
import com.obnelor.controller.MainActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.TestSupport;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.utils.HistoryLikeData;
import com.obnelor.controller.utils.HttpUtil;
import com.obnelor.controller.utils.QQMovies_Data;
import com.obnelor.stubs.BoxStub;
import com.obnelor.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import android.app.AlertDialog;
import android.content.DialogInterface;

/** The video tab's pages against the stand-in server and box. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = TestSupport.start();
    }

    /**
     * A one-string argument bundle, as the pages take their ids.
     */
    static Bundle args(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }

    static String text(TextView v) {
        return v.getText().toString();
    }

    /** The movies tab of the browse page, once its first page of 9 titles is in. */
    MoviesActivity moviesFirstPage() {
        Bundle b = new Bundle();
        b.putInt("type", 0);
        MoviesActivity page = open(main, MoviesActivity.class, b);
        // Loading is asynchronous, so the wait covers both the adapter being created and the first
        // page holding its 9 titles.
        waitFor(() -> page.three_adapter != null && page.three_adapter.getCount() == 9);
        return page;
    }

    @Test
    public void browseFiltersTheGridAndLoadMoreStopsAtTheEnd() throws Exception {
        MoviesActivity page = moviesFirstPage();
        // Four filter rows; row 2 is the region row whose second button narrows the grid from 9 to
        // 7 titles.
        assertEquals(4, page.adapter.getCount());
        // region row: "Cn"
        RadioGroup region = (RadioGroup) page.adapter.getView(2, null, null).findViewById(R.id.item_twolist_rgroup);
        region.getChildAt(1).performClick();
        waitFor(() -> page.three_adapter.getCount() == 7);
        assertEquals("Star Road", ((com.obnelor.controller.entity.MoviesDetail_Bean.DataBean.InfosBean) page.three_adapter.getItem(0)).getTitle());

        ((RadioGroup) page.adapter.getView(2, null, null).findViewById(R.id.item_twolist_rgroup)).getChildAt(0).performClick();
        waitFor(() -> page.three_adapter.getCount() == 9);
        TextView hint = (TextView) page.getView().findViewById(R.id.xlistview_footer_hint_textview);
        page.getView().findViewById(R.id.xlistview_footer).performClick();
        // A footer tap loads the next page: 9 plus 3 gives 12, which is the whole catalogue.
        waitFor(() -> page.three_adapter.getCount() == 12);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the list's delayed stop of loading
        page.getView().findViewById(R.id.xlistview_footer).performClick();
        // A second pull past the end shows the "no more" hint and leaves the count at 12.
        waitFor(() -> text(hint).equals(main.getString(R.string.xlistview_footer_hint_ow)));
        assertEquals(12, page.three_adapter.getCount());
    }

    @Test
    public void aFailedPageStopsTheFooterAndTheNextPullAsksForItAgain() throws Exception {
        MoviesActivity page = moviesFirstPage();
        TextView hint = (TextView) page.getView().findViewById(R.id.xlistview_footer_hint_textview);
        // the video server cannot be reached for a while
        List<Object[]> routes = ReflectionHelpers.getField(StubServer.start(), "routes");
        Object[] down = {"video.example", "/channel/list", (StubServer.Handler) r -> StubServer.Reply.status(503, "down")};
        routes.add(0, down);
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the list's delayed stop of loading
            page.getView().findViewById(R.id.xlistview_footer).performClick();
            // The loading hint is set as soon as the footer is tapped, before any reply.
            assertEquals(main.getString(R.string.xlistview_header_hint_loading), text(hint));
            // A 503 reply must bring the footer back to its normal hint rather than leave it
            // loading.
            waitFor(() -> text(hint).equals(main.getString(R.string.xlistview_footer_hint_normal)));
        } finally {
            routes.remove(down);
        }
        page.getView().findViewById(R.id.xlistview_footer).performClick();
        // With the server back, the next pull still reaches 12, so the failed page was requested
        // again rather than skipped.
        waitFor(() -> page.three_adapter.getCount() == 12);
    }

    @Test
    public void sheetShowsHeaderExpandableTextAndGrid() throws Exception {
        VideoListActivity page = open(main, VideoListActivity.class, args("id", "s1"));
        waitFor(() -> page.three_adapter != null && page.three_adapter.getCount() == 4);
        assertEquals("Star Nights", text(page.mTextView));
        // The collapsed description is cut to 83 characters ending in "..."; tapping updown
        // expands it to the full text.
        assertTrue(text(page.mContent).endsWith("...") && text(page.mContent).length() == 83);
        page.updown.performClick();
        assertTrue(text(page.mContent).endsWith("co-pilot."));
        page.gridView.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The detail page replaces the sheet inside the same ContentActivity, so it is found as
        // the content fragment.
        VideoDetails_activity details = (VideoDetails_activity) ((ContentActivity) page.getActivity()).getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("m06", details.cover_id);
    }

    @Test
    public void detailsShowTheTitleAndALikeReachesTheServer() throws Exception {
        logInAs("u-like");
        VideoDetails_activity page = open(main, VideoDetails_activity.class, args("cover_id", "m06"));
        waitFor(() -> page.three_adapter != null && text(page.tv_tilte).equals("Star Fall"));
        assertEquals("9", text(page.tv_pingfen));
        assertEquals("Amy Lane", text(page.tv_daoyan));
        assertEquals("Anna Bell，Mark Stone", text(page.tv_zhuyan));
        assertEquals(10, page.three_adapter.getCount());
        page.button2.performClick();
        // A like swaps the button background to the liked drawable and shows "Liked"; the server
        // then holds one like for this user.
        waitFor(() -> shadowOf(page.button2.getBackground()).getCreatedFromResId() == R.drawable.btn_music_play_like);
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());
        assertEquals(1, HistoryLikeData.getVideo_Like2(HttpUtil.http_video_getlike + "?page=1&user_id=u-like").getItems().size());
    }

    @Test
    public void playSendsTheVideoLineToTheBoxRecordsHistoryAndOpensTheControlPage() throws Exception {
        BoxStub.start();
        BoxStub.clear();
        logInAs("u-play");
        DeviceTest.connect();
        try {
            VideoDetails_activity page = open(main, VideoDetails_activity.class, args("cover_id", "m01"));
            waitFor(() -> text(page.tv_tilte).equals("Star Road"));
            page.getView().findViewById(R.id.headertop_music_play).performClick();
            // The exact line holds mode 7, action 1 and the video id.
            waitFor(() -> BoxStub.received().contains("{\"curMode\":\"7\",\"curAction\":\"1\",\"vid\":\"m01\"}"));
            Intent control = opened(main);
            assertEquals(ControlFragment.class.getName(), control.getStringExtra(ContentActivity.EXTRA_FRAGMENT));
            // currentSelectPage 0 opens the control screen on its video page; a second opened
            // returning null shows the page was started once only.
            assertEquals(0, control.getBundleExtra(ContentActivity.EXTRA_ARGUMENTS).getInt("currentSelectPage"));
            assertNull(opened(main));
            waitFor(() -> HistoryLikeData.getVideo_History2(HttpUtil.http_video_gethistory + "?page=1&user_id=u-play").getItems().size() == 1);
        } finally {
            DeviceTest.disconnect();
        }
    }

    @Test
    public void likedVideosAreListedAndRemovedAndTheHistoryIsCleared() throws Exception {
        logInAs("u-lists");
        for (String id : new String[]{"m01", "t01"}) {
            HistoryLikeData.putVideoAddHistoryLike(QQMovies_Data.Cover_Video(id).getData(), HttpUtil.http_video_like, null);
            // Waiting after each like gives counts 1 then 2, so the likes are stored in order; the
            // grid below then lists t01, the later one, first.
            waitFor(() -> HistoryLikeData.getVideo_Like2(HttpUtil.http_video_getlike + "?page=1&user_id=u-lists").getItems().size() == (id.equals("m01") ? 1 : 2));
        }
        HistoryLikeData.putVideoAddHistoryLike(QQMovies_Data.Cover_Video("m05").getData(), HttpUtil.http_video_history, null);
        VideoLikeActivity likes = open(main, VideoLikeActivity.class, null);
        waitFor(() -> likes.list1.size() == 2 && likes.gridView.get().getAdapter() != null);
        ((AdapterView<?>) likes.getView().findViewById(R.id.isdenglu_xlv)).performItemClick(null, 1, 0); // beside the cells: opens nothing
        likes.gridView.get().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        VideoDetails_activity details = (VideoDetails_activity) ((ContentActivity) likes.getActivity()).getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("t01", details.cover_id);
        // Opening a liked title adds one back-stack entry, so back returns to the likes list.
        assertEquals(1, ((ContentActivity) likes.getActivity()).getSupportFragmentManager().getBackStackEntryCount());

        likes.mytitle_right.performClick();
        Intent edit = shadowOf(likes.getActivity()).getNextStartedActivity();
        UnLikeVideoActivity unlike = Robolectric.buildActivity(UnLikeVideoActivity.class, edit).setup().get();
        waitFor(() -> unlike.list1.size() == 2);
        unlike.cbox.setChecked(true);
        unlike.findViewById(R.id.mytitle_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> unlike.list1.isEmpty());
        assertEquals(0, HistoryLikeData.getVideo_Like2(HttpUtil.http_video_getlike + "?page=1&user_id=u-lists").getItems().size());

        VideoHistoryActivity history = open(main, VideoHistoryActivity.class, null);
        waitFor(() -> history.list1.size() == 1);
        history.mytitle_right.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Clearing history empties the list and shows a toast; the server then reports no history
        // for this user.
        waitFor(() -> history.list1.isEmpty() && "清空成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, HistoryLikeData.getVideo_History2(HttpUtil.http_video_gethistory + "?page=1&user_id=u-lists").getItems().size());
    }

    @Test
    public void searchFindsTitlesKeepsKeywordChipsAndLoadsMore() throws Exception {
        MoveSearchFragment page = open(main, MoveSearchFragment.class, null);
        // Removing the stored keywords first means the chip row holds only this test's keyword.
        page.tv_remove.performClick();
        page.et_search.setText("star");
        page.et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> page.adapter != null && page.adapter.getCount() == 10);
        assertEquals(1, page.flowlayout.getChildCount());
        assertEquals("star", text((TextView) page.flowlayout.getChildAt(0)));
        page.getView().findViewById(R.id.xlistview_footer).performClick();
        // The footer adds one more result, for 11 in all.
        waitFor(() -> page.adapter.getCount() == 11);

        page.et_search.setText("");
        // With the box empty, tapping the chip searches its keyword again: the count returns to 10
        // and no second chip is added.
        page.flowlayout.getChildAt(0).performClick();
        waitFor(() -> page.adapter.getCount() == 10);
        assertEquals(1, page.flowlayout.getChildCount());

        page.et_search.setText("no such title"); // the grid empties; then a normal footer
        page.et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> page.gridView.getChildCount() == 0);
        TextView hint = (TextView) page.getView().findViewById(R.id.xlistview_footer_hint_textview);
        page.et_search.setText("star");
        page.et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // After an empty result, a search with results must again show 10 cells and the normal
        // footer, not the "no more" hint.
        waitFor(() -> page.gridView.getChildCount() == 10 && text(hint).equals(main.getString(R.string.xlistview_footer_hint_normal)));
        // The search callback is called with "5", which opens the details for m06.
        page.callClickm.call("5");
        shadowOf(Looper.getMainLooper()).idle();
        VideoDetails_activity details = (VideoDetails_activity) ((ContentActivity) page.getActivity()).getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("m06", details.cover_id);
    }

    @Test
    public void playWithoutABoxOffersTheBoxesThenOpensTheControlPageOnce() throws Exception {
        BoxStub.start();
        // Starting with no socket makes play offer the box popup instead of casting.
        MyApp.setmSocket(null);
        VideoDetails_activity page = open(main, VideoDetails_activity.class, args("cover_id", "m01"));
        waitFor(() -> text(page.tv_tilte).equals("Star Road"));
        page.getView().findViewById(R.id.headertop_music_play).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView boxes = (ListView) popup.getContentView().findViewById(R.id.wifi_popuwindow_list);
        waitFor(() -> boxes.getAdapter().getCount() > 0);
        boxes.performItemClick(null, 0, 0);
        try {
            waitFor(() -> MyApp.getmSocket() != null);
            popup.getContentView().findViewById(R.id.btn_close).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(ControlFragment.class.getName(), opened(main).getStringExtra(ContentActivity.EXTRA_FRAGMENT));
            // The control page is started once, after the popup closes, and the detail page stays
            // as the content fragment.
            assertEquals(page, page.getFragmentManager().findFragmentById(android.R.id.content));
        } finally {
            DeviceTest.disconnect();
        }
    }

    @Test
    public void withNoLikesThePageSaysSoAndRefusesEditing() throws Exception {
        logInAs("u-none");
        VideoLikeActivity likes = open(main, VideoLikeActivity.class, null);
        // With no likes, llt becomes visible; tapping edit then shows a toast and starts no edit
        // page.
        waitFor(() -> likes.llt.getVisibility() == View.VISIBLE);
        likes.mytitle_right.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您没有收藏", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(likes.getActivity()).getNextStartedActivity());
    }
}
