/*
 * Checks the music and radio likes and history pages reached from the profile tab. record seeds
 * data through HistoryLikeData the way the player does, and each test polls LikesApi's per-user
 * maps until the writes land before opening a page. openFromProfile launches the page an entry
 * starts, top gives its current fragment, and playFirst checks the playlist that a grid tap hands
 * to the control page. Each test sets falg_isStop on its page in finally.
 */
package com.obnelor.controller.fragment.music;

import static com.obnelor.controller.TestSupport.opened;
import static com.obnelor.controller.fragment.login.AccountTest.top;
import static com.obnelor.controller.TestSupport.logInAs;
import static com.obnelor.controller.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obnelor.controller.ContentActivity;
import com.obnelor.controller.MainActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.TestSupport;
import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.utils.HistoryLikeData;
import com.obnelor.stubs.LikesApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Liked and played music and radio, opened from the profile tab, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LikesTest {
    /**
     * Replaced before every test; profile entries are clicked on it, and opened(main) reads what
     * it started.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = TestSupport.start();
        // The profile tab is selected and the looper idled, so its entries are in place before
        // tests click them.
        main.findViewById(R.id.main_tab_user).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A track as the player holds it; liked (as the player's like button does) or played. */
    static void record(long id, int from, boolean like) {
        // musicFrom decides the list a played track lands in: 1 goes to music history and 2 to
        // radio history, as the history test checks.
        MusicInfo info = new MusicInfo();
        info.setId(id);
        info.setName("track " + id);
        info.setSinger("singer " + id);
        info.setImg("");
        info.setAlbume("album " + id);
        info.setPlayUrl("http://spark.api.musicsite.example/audio/" + id + ".wav");
        info.setMusicFrom(from);
        // falg is static and putHistoryLike reads it, so it is set immediately before the call:
        // true files a like, false a played track.
        HistoryLikeData.falg = like;
        HistoryLikeData.putHistoryLike(info);
    }

    /** The profile tab entry's page. */
    ContentActivity openFromProfile(int entry) {
        // The click starts an intent on main, and building a ContentActivity from that intent does
        // what a launch would.
        main.findViewById(entry).performClick();
        return Robolectric.buildActivity(ContentActivity.class, opened(main)).setup().get();
    }

    /** The title shown in the grid's first cell. */
    static String first(android.widget.GridView grid) {
        // Cell 0 is built from the adapter directly, so this works even if the grid has laid out
        // no children.
        View cell = grid.getAdapter().getView(0, null, grid);
        return ((TextView) cell.findViewById(R.id.music_name)).getText().toString();
    }

    /** The playlist that a tap on the grid's first cell hands to the player page. */
    ArrayList<?> playFirst(android.widget.GridView grid) {
        // The control page must start at index 0 with the grid's list as "playlist", which callers
        // then read the track from.
        grid.performItemClick(null, 0, 0);
        Intent control = opened(main);
        assertEquals(ControlFragment.class.getName(), control.getStringExtra(ContentActivity.EXTRA_FRAGMENT));
        assertEquals(0, control.getBundleExtra(ContentActivity.EXTRA_ARGUMENTS).getInt("index"));
        return (ArrayList<?>) control.getBundleExtra(ContentActivity.EXTRA_ARGUMENTS).getSerializable("playlist");
    }

    @Test
    public void likedSongsAreListedRemovedTogetherAndPlayFromTheGrid() throws Exception {
        logInAs("u-likes");
        for (long id = 2001; id <= 2003; id++) {
            record(id, 1, true);
            // The loop variable is copied because a lambda may capture only effectively final
            // locals.
            final long at = id;
            // Each like is awaited before the next is recorded, so they arrive in order and cell 0
            // shows "track 2003".
            waitFor(() -> LikesApi.musicLikes.containsKey("u-likes") && LikesApi.musicLikes.get("u-likes").containsKey("" + at));
        }
        ContentActivity host = openFromProfile(R.id.user_collect);
        MusicLikeFragment likes = (MusicLikeFragment) top(host);
        try {
            waitFor(() -> likes.list1.size() == 3 && likes.gridView.getAdapter() != null);
            assertEquals("track 2003", first(likes.gridView));

            likes.mytitle_right.performClick();
            UnLikeFragment unlike = (UnLikeFragment) top(host);
            ListView rows = unlike.mXListView;
            waitFor(() -> rows.getAdapter() != null
                    && rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 3);
            for (int position : new int[]{1, 2}) { // below the list's pull header: 2003 and 2002
                // Passing the row view from getView gives the click listener a real row to toggle.
                rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
            }
            assertEquals("已选中2首", unlike.mTextView.getText().toString());
            unlike.mytitle_right.performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Both lists shrink to one: the likes page underneath refreshes too, not only the edit
            // page.
            waitFor(() -> unlike.list1.size() == 1 && likes.list1.size() == 1);
            assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
            assertEquals(Arrays.asList("2001"), new ArrayList<>(LikesApi.musicLikes.get("u-likes").keySet()));

            // Back returns from the edit page to the likes page so its grid can be tapped.
            host.onBackPressed();
            MusicInfo song = (MusicInfo) playFirst(likes.gridView).get(0);
            assertEquals(2001, song.getId());
            assertEquals("singer 2001", song.getSinger());
            assertEquals(1, song.getMusicFrom());
        } finally {
            // Set even when an assertion fails, so the page is stopped before the next test
            // starts.
            likes.falg_isStop = true;
        }
    }

    @Test
    public void playedSongsAndRadioAreListedAndTheRadioHistoryIsCleared() throws Exception {
        logInAs("u-history");
        record(3001, 1, false);
        record(3002, 2, false);
        waitFor(() -> LikesApi.musicHistory.containsKey("u-history") && LikesApi.radioHistory.containsKey("u-history"));
        ContentActivity host = openFromProfile(R.id.user_history);
        MusicHistoryFragment history = (MusicHistoryFragment) top(host);
        try {
            // the page loads its music tab twice (on create, then after its first layout): a tab tapped
            // before both replies are in is undone by the later one
            waitFor(() -> history.list1.size() == 1 && history.gridView.getAdapter() != null
                    && ReflectionHelpers.getField(history, "layoutParams") != null);
            // The page loads twice, so this sleeps 300 ms and waits for mXListView to stop
            // refreshing two times before any tab is tapped.
            for (int i = 0; i < 2; i++) {
                Thread.sleep(300);
                // mPullRefreshing is read by reflection because the field is not visible from the
                // test.
                waitFor(() -> !(boolean) ReflectionHelpers.getField(ReflectionHelpers.getField(history, "mXListView"), "mPullRefreshing"));
            }
            history.soundTitle_llt2.performClick();
            waitFor(() -> "track 3002".equals(first(history.gridView)));
            assertEquals(host.getString(R.string.frag_main1_25), history.mytitle_name.getText().toString());

            history.mytitle_right.performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // llt is the empty view, shown once list2 is empty.
            waitFor(() -> history.list2.isEmpty() && history.llt.getVisibility() == View.VISIBLE);
            assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
            assertTrue(LikesApi.radioHistory.get("u-history").isEmpty());
            // The music history is left alone by clearing the radio tab.
            assertEquals(1, LikesApi.musicHistory.get("u-history").size());

            history.soundTitle_llt1.performClick();
            // Back on the music tab, the single track hides the empty view again.
            waitFor(() -> history.gridView.getAdapter().getCount() == 1 && history.llt.getVisibility() == View.GONE);
            MusicInfo song = (MusicInfo) playFirst(history.gridView).get(0);
            assertEquals(3001, song.getId());
            assertEquals("singer 3001", song.getSinger());
        } finally {
            history.falg_isStop = true;
        }
    }

    @Test
    public void aLoggedOutUserIsSentToLogIn() {
        for (int entry : new int[]{R.id.user_collect, R.id.user_history}) {
            main.findViewById(entry).performClick();
            assertTrue(opened(main).getStringExtra(ContentActivity.EXTRA_FRAGMENT).endsWith("LoginFragment"));
        }
    }
}
