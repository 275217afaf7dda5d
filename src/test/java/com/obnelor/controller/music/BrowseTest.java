/*
 * Robolectric tests that drive the music browsing screens (the tabbed "more" screen, the collect,
 * ranking, genre, singer and album song lists, and song search) and check their paging, footer
 * hints and what each tap starts. Replies arrive off the main thread, so the helpers settle,
 * waitRows, loadMore and grid poll or idle the main looper until the lists reach an expected state
 * before anything is asserted. tap, touch and performItemClick stand in for the user, while next
 * and open build the screens under test from intents. played reads the play list that a song tap
 * leaves in MyApp's music bundle. Each test starts from the MainActivity made in setUp, and
 * tearDown calls TestSupport.stopTimers after every test.
 */
package com.obnelor.controller.music;

import static com.obnelor.controller.TestSupport.text;
import static com.obnelor.controller.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obnelor.controller.TestSupport;
import com.obnelor.controller.ContentActivity;
import com.obnelor.controller.MainActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.DailySongs;
import com.obnelor.controller.entity.HotAlbums;
import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.SceneList;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.fragment.music.AlbumDetailFragment;
import com.obnelor.controller.fragment.music.BirdMusicFragment;
import com.obnelor.controller.fragment.music.HeaderListAlbums_activity;
import com.obnelor.controller.fragment.music.HeaderListMusic1_activity;
import com.obnelor.controller.fragment.music.HeaderListMusic2_activity;
import com.obnelor.controller.fragment.music.HeaderListMusic4_activity;
import com.obnelor.controller.fragment.music.HeaderListSinger1_activity;
import com.obnelor.controller.fragment.music.MusicSearchFragment;
import com.obnelor.controller.fragment.music.MusicSingerList_Activity;
import com.obnelor.controller.sqlite.GetSqliteData;
import com.obnelor.controller.view.XListView;
import com.selvanix.sdk.entities.OnlineArtist;
import com.selvanix.sdk.entities.OnlineCollect;
import com.selvanix.sdk.entities.RankListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The music "more" screen, the collect/ranking/genre/singer/album song lists and song search. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Started fresh before each test; played reads the next started activity through it.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = TestSupport.start();
    }

    @After
    public void tearDown() {
        TestSupport.stopTimers();
    }

    /** Lets replies still on their way arrive and the main looper run them. */
    static void settle() {
        // Ten rounds of 50 ms of looper time plus 50 ms of real sleep give about a second of both,
        // so background threads can deliver their replies and the looper can then run what they
        // posted.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Turning an interrupt into an AssertionError fails the test rather than letting
                // it carry on with replies still pending.
                throw new AssertionError(e);
            }
        }
    }

    /** Rows of a list less its headers and footers. */
    static int rows(ListView list) {
        // A null adapter means nothing has loaded yet and counts as 0 rows. Otherwise, for
        // example, an adapter count of 12 with one header and one footer gives 10 rows.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static boolean refreshing(XListView list) {
        // Reads the list's private mPullRefreshing flag by reflection, since XListView offers no
        // getter for it.
        return ReflectionHelpers.getField(list, "mPullRefreshing");
    }

    /** Waits until the list holds n rows and its refresh header has stopped. */
    static void waitRows(XListView list, int n) {
        // Also requiring the refresh to have ended keeps an assertion from running while a later
        // reply could still replace the rows.
        waitFor(() -> rows(list) == n && !refreshing(list));
    }

    /** Taps the footer as the user does to load the next page; waits until the load ended. */
    static void loadMore(XListView list) {
        // Clicking the footer view starts the load. Waiting on the private mPullLoading flag then
        // holds the test until that load has ended, whether or not rows arrived.
        list.findViewById(R.id.xlistview_footer).performClick();
        waitFor(() -> !(boolean) ReflectionHelpers.getField(list, "mPullLoading"));
    }

    static String footerHint(XListView list) {
        return text(list, R.id.xlistview_footer_hint_textview);
    }

    /** A finger's tap at height y of the list, as the touch screen delivers it. */
    static void touch(ListView list, float y) {
        // A down at time 0 and an up at 50 ms at the same point (x 10) make a short tap rather
        // than a drag. The 200 ms of looper time lets any posted click handling run.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, y, 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    static void tap(ListView list, int row) {
        // row counts data rows only, so with one header row 11 becomes adapter position 12.
        int position = list.getHeaderViewsCount() + row;
        // Calls the item click listener directly with a freshly built row view and id 0, without
        // going through touch handling.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** The activity that the screen started, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next queued intent, checks it targets type, and builds that activity from the
        // same intent so it sees the extras the screen put in.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The control page opened with the play list; returns it after checking the start song. */
    List<MusicInfo> played(int index, String name) {
        // A song tap must start ContentActivity naming ControlFragment in EXTRA_FRAGMENT. The list
        // and start index are not in that intent; they come from MyApp's music bundle.
        Intent control = shadowOf(main).getNextStartedActivity();
        assertEquals(ControlFragment.class.getName(), control.getStringExtra(ContentActivity.EXTRA_FRAGMENT));
        Bundle bundle = MyApp.getMusic_bundle();
        @SuppressWarnings("unchecked")
        List<MusicInfo> list = (List<MusicInfo>) bundle.getSerializable("playlist");
        assertEquals(index, bundle.getInt("index"));
        assertEquals(name, list.get(index).getName());
        // Every song checked here must report getMusicFrom 1 and a play URL ending in
        // /audio/<id>.wav.
        assertEquals(1, list.get(index).getMusicFrom());
        assertTrue(list.get(index).getPlayUrl().endsWith("/audio/" + list.get(index).getId() + ".wav"));
        return list;
    }

    static <T extends Activity> T open(Class<T> type, String key, java.io.Serializable bean) {
        // The bean is the one extra the screen reads, under key.
        Intent intent = new Intent(MyApp.getContext(), type).putExtra(key, bean);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list of the "more" screen's tab shown after tapping the tab. */
    static XListView tab(BirdMusicFragment more, int tabId) {
        // Idling after the click lets the tab's handler swap in its list, which is then the first
        // child of the music_bird_frag container.
        more.findViewById(tabId).performClick();
        ShadowLooper.idleMainLooper();
        return (XListView) ((ViewGroup) more.findViewById(R.id.music_bird_frag)).getChildAt(0);
    }

    /** The grid that a genre/scene tab adds as a list header when its data arrives. */
    static AdapterView<?> grid(XListView list, int cells) {
        // The grid arrives as a second list header. Adapter position 1 is that header, and getView
        // returns it.
        waitFor(() -> list.getHeaderViewsCount() == 2);
        AdapterView<?> grid = (AdapterView<?>) list.getAdapter().getView(1, null, list);
        // The grid's cells fill later than the header itself, so the test waits for the cell count
        // and for the refresh to end.
        waitFor(() -> grid.getAdapter().getCount() == cells && !refreshing(list));
        return grid;
    }

    @Test
    public void moreScreenBallFollowsThePlayStateAfterItFirstShows() throws Exception {
        BirdMusicFragment more = TestSupport.withTimer(Robolectric.buildActivity(BirdMusicFragment.class,
                new Intent(main, BirdMusicFragment.class)).setup().get());
        View ball = more.findViewById(R.id.frag_control_image2);
        MyApp.setPlayMuiscState(2); // paused: the ball shows, its spin (endless here) started and cleared
        // MyApp's play state is static, so the finally resets it to 0 even when an assertion fails
        // and does not leave a paused state for later tests.
        try {
            waitFor(() -> ball.getVisibility() == View.VISIBLE);
            Thread.sleep(1500); // the timer's next ticks
            MyApp.setPlayMuiscState(0); // the music stops
            waitFor(() -> ball.getVisibility() == View.GONE);
        } finally {
            MyApp.setPlayMuiscState(0);
        }
    }

    @Test
    public void moreScreenTabsFillFromTheStandInAndOpenTheirLists() {
        Intent intent = new Intent(main, BirdMusicFragment.class).putExtra("type", 0);
        BirdMusicFragment more = TestSupport.withTimer(Robolectric.buildActivity(BirdMusicFragment.class, intent).setup().get());
        // The collect tab shows 10 rows on page 1. One more load brings it to 12, so page 2 holds
        // 2 collects.
        XListView collects = tab(more, R.id.music_bird_rlt1);
        waitRows(collects, 10);
        settle(); // the tab asks for page 1 twice (on create and on its auto refresh): both replies in
        loadMore(collects);
        assertEquals(12, rows(collects));
        // Row 11 is the last of the 12 rows, and its collect is "All of it".
        tap(collects, 11);
        Intent collect = shadowOf(more).getNextStartedActivity();
        assertEquals(HeaderListMusic1_activity.class.getName(), collect.getComponent().getClassName());
        assertEquals("All of it", ((OnlineCollect) collect.getSerializableExtra("OnlineCollect")).getCollectName());

        XListView ranks = tab(more, R.id.music_bird_rlt2);
        assertTrue(refreshing(ranks)); // a tap on the header during the load opens nothing
        // The header content's parent is the whole refresh header, which is tapped at its vertical
        // middle.
        View header = (View) ranks.findViewById(R.id.xlistview_header_content).getParent();
        touch(ranks, header.getTop() + header.getHeight() / 2f);
        waitRows(ranks, 3);
        // assertNull proves the touch during the refresh started no activity.
        assertNull(shadowOf(more).getNextStartedActivity());
        // Row 1 of the 3 rankings opens the ranking whose type is music_original.
        tap(ranks, 1);
        Intent rank = shadowOf(more).getNextStartedActivity();
        assertEquals(HeaderListMusic2_activity.class.getName(), rank.getComponent().getClassName());
        assertEquals("music_original", ((RankListItem) rank.getSerializableExtra("RankListItem")).getType());

        XListView singers = tab(more, R.id.music_bird_rlt3);
        // The hot singers grid sits inside the singers tab and shows 3 singers; its cell 1 is
        // "Chen Mo".
        AdapterView<?> hot = (AdapterView<?>) singers.findViewById(R.id.frag_main1_gv1);
        waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 3);
        hot.performItemClick(null, 1, 1);
        assertEquals("Chen Mo", ((OnlineArtist) shadowOf(more).getNextStartedActivity()
                .getSerializableExtra("OnlineArtist")).getName());
        ((ListView) singers.findViewById(R.id.frag_main1_count2)).performItemClick(null, 1, 1);
        Intent category = shadowOf(more).getNextStartedActivity();
        assertEquals(MusicSingerList_Activity.class.getName(), category.getComponent().getClassName());
        assertEquals("english_F", category.getStringExtra("type"));

        // The genre tab's grid has 9 cells, and cell 1 carries the scene titled "Rock".
        grid(tab(more, R.id.music_bird_rlt4), 9).performItemClick(null, 1, 1);
        assertEquals("Rock", ((SceneList) shadowOf(more).getNextStartedActivity()
                .getSerializableExtra("SceneList_bean")).getTitle());
        // The scene tab's grid has 3 cells. Cell 2 opens HeaderListMusic4_activity with the scene
        // "Night".
        grid(tab(more, R.id.music_bird_rlt5), 3).performItemClick(null, 2, 2);
        Intent scene = shadowOf(more).getNextStartedActivity();
        assertEquals(HeaderListMusic4_activity.class.getName(), scene.getComponent().getClassName());
        assertEquals("Night", ((SceneList) scene.getSerializableExtra("SceneList_bean")).getTitle());
    }

    @Test
    public void aCollectsSongsPageByTenAndATapPlaysThatSong() {
        OnlineCollect collect = new OnlineCollect();
        // listId 312 names the collect whose songs the server pages.
        collect.setListId(312);
        collect.setCollectName("All of it");
        HeaderListMusic1_activity page = open(HeaderListMusic1_activity.class, "OnlineCollect", collect);
        XListView list = (XListView) page.findViewById(R.id.activity_music_xlv);
        // 10 songs on page 1, then 12 after one more page, so page 2 holds 2 songs.
        waitRows(list, 10);
        loadMore(list);
        assertEquals(12, rows(list));
        loadMore(list); // past the end: the footer says nothing more came
        assertEquals(12, rows(list));
        // The footer shows the xlistview_footer_hint_ow text after a load that added no rows.
        assertEquals(page.getString(R.string.xlistview_footer_hint_ow), footerHint(list));
        list.setAutoRefreshing(); // a refresh that finds songs puts the footer back
        // The refresh replaces the 12 rows with page 1 again, so the count drops back to 10.
        waitFor(() -> !refreshing(list) && rows(list) == 10);
        assertEquals(page.getString(R.string.xlistview_footer_hint_normal), footerHint(list));
        loadMore(list);
        // Row 10 is the first song of page 2. played checks index 10, so the play list holds the
        // songs of both pages.
        tap(list, 10);
        played(10, "Pine Trail");
    }

    @Test
    public void aRankingsSongsShowTheirOrderAndATapPlaysThatSong() {
        RankListItem item = new RankListItem();
        item.setType("music_all");
        item.setTitle("Top 100");
        HeaderListMusic2_activity page = open(HeaderListMusic2_activity.class, "RankListItem", item);
        XListView list = (XListView) page.findViewById(R.id.activity_music_xlv);
        // The ranking lists 5 songs; the row at data position 2 shows "Harbour Song", and tapping
        // it starts play at index 2.
        waitRows(list, 5);
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list);
        assertEquals("Harbour Song", text(row, R.id.music_headerlist_musicname));
        tap(list, 2);
        played(2, "Harbour Song");
    }

    @Test
    public void aGenresSongsPlayFromTheTappedOne() {
        // Gson builds the SceneList from its serialized field names, since the test sets id, type
        // and title through JSON.
        SceneList rock = new Gson().fromJson("{\"id\":2,\"type\":2,\"title\":\"Rock\"}", SceneList.class);
        XListView list = (XListView) open(HeaderListMusic4_activity.class, "SceneList_bean", rock)
                .findViewById(R.id.activity_music_xlv);
        // The genre has 2 songs, and tapping row 1 plays "River Mouth" at index 1.
        waitRows(list, 2);
        tap(list, 1);
        played(1, "River Mouth");
    }

    @Test
    public void singersOfACategoryPageByTwentyAndOpenTheSinger() {
        Intent intent = new Intent(main, MusicSingerList_Activity.class).putExtra("type", "chinese_M").putExtra("name", "Chinese male");
        MusicSingerList_Activity page = TestSupport.withTimer(Robolectric.buildActivity(MusicSingerList_Activity.class, intent).setup().get());
        XListView list = (XListView) page.findViewById(R.id.music_singer_list);
        // Singers come 20 per page. The second page adds 1 singer (21 rows), and a third load adds
        // none, so the footer shows the hint_ow text.
        waitRows(list, 20);
        loadMore(list);
        assertEquals(21, rows(list));
        loadMore(list);
        assertEquals(21, rows(list));
        assertEquals(page.getString(R.string.xlistview_footer_hint_ow), footerHint(list));
        // Row 20 is the 21st and last singer. next checks that HeaderListSinger1_activity started
        // and builds it from that intent.
        tap(list, 20);
        assertEquals("Singer 20", ((OnlineArtist) next(page, HeaderListSinger1_activity.class).getIntent()
                .getSerializableExtra("OnlineArtist")).getName());
    }

    @Test
    public void aSingersDetailsHotSongsAndAlbums() {
        OnlineArtist artist = new Gson().fromJson("{\"artist_id\":101,\"artist_name\":\"Lena Vale\"}", OnlineArtist.class);
        HeaderListSinger1_activity page = open(HeaderListSinger1_activity.class, "OnlineArtist", artist);
        XListView list = (XListView) page.findViewById(R.id.activity_music_xlv);
        ListView songs = (ListView) page.findViewById(R.id.music_singer_lv);
        AdapterView<?> albums = (AdapterView<?>) page.findViewById(R.id.music_singer_gv);
        // The songs list, the albums grid and the refresh end independently, so all three must
        // hold together: 3 hot songs, 1 album, refresh stopped.
        waitFor(() -> songs.getAdapter() != null && songs.getAdapter().getCount() == 3
                && albums.getAdapter() != null && albums.getAdapter().getCount() == 1 && !refreshing(list));
        assertEquals("Singer-songwriter....", ((TextView) page.findViewById(R.id.music_singer_count)).getText().toString());

        // The only album, at position 0, opens HeaderListAlbums_activity with "Morning Tide".
        albums.performItemClick(null, 0, 0);
        assertEquals("Morning Tide", ((HotAlbums) next(page, HeaderListAlbums_activity.class).getIntent()
                .getSerializableExtra("HotAlbums")).getAlbum_name());
        // Hot song 1 starts play at index 1 with "Low Tide".
        songs.performItemClick(null, 1, 1);
        played(1, "Low Tide");
    }

    @Test
    public void anAlbumsSongsPlayFromTheTappedOne() {
        HotAlbums album = new HotAlbums(202, 102, "City Lights", null, "Chen Mo", "8.7");
        XListView list = (XListView) open(HeaderListAlbums_activity.class, "HotAlbums", album)
                .findViewById(R.id.activity_music_xlv);
        // The album lists 3 songs. Its first row's singer-name view shows the album name inside 《》
        // brackets.
        waitRows(list, 3);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("《City Lights》", text(row, R.id.music_headerlist_singername));
        tap(list, 2);
        played(2, "Rooftop");
    }

    @Test
    public void searchRemembersTheKeyPagesAndPlaysTheTappedResult() {
        ContentActivity host = TestSupport.host(main, MusicSearchFragment.class, null);
        EditText box = (EditText) host.findViewById(R.id.search_movies_et1);
        XListView list = (XListView) host.findViewById(R.id.search_movies_xlv);
        // Typing "e" and sending the IME search action starts a search, as the keyboard's search
        // key does.
        box.setText("e");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Search results come 20 per page.
        waitFor(() -> rows(list) == 20);
        settle(); // the search's own end of loading
        // The key is stored in the SQLite search history and shows as the first history chip.
        assertTrue(GetSqliteData.getMusicList().contains("e"));
        ViewGroup chips = (ViewGroup) host.findViewById(R.id.search_movies_XCFLT);
        assertEquals("e", ((TextView) chips.getChildAt(0)).getText().toString());
        loadMore(list);
        // The next page adds 2 results, so 22 rows.
        assertEquals(22, rows(list));

        tap(list, 2);
        List<MusicInfo> played = played(2, ((DailySongs) list.getAdapter().getItem(list.getHeaderViewsCount() + 2)).getSong_name());
        // The play list holds every loaded result, all 22, not just the first page.
        assertEquals(22, played.size());

        // a chip searches its key again from the first page
        box.setText("");
        ((ViewGroup) ((ViewGroup) host.findViewById(R.id.search_movies_XCFLT))).getChildAt(0).performClick();
        // The chip puts its key back into the emptied box. The drop from 22 back to 20 rows shows
        // the results restarted at page 1.
        assertEquals("e", box.getText().toString());
        waitFor(() -> rows(list) == 20);
    }

    @Test
    public void failedLoadsStopTheSpinner() {
        // Scene id 99 yields no songs. The test waits only for the refresh to end and then expects
        // 0 rows.
        SceneList none = new Gson().fromJson("{\"id\":99,\"type\":1,\"title\":\"None\"}", SceneList.class);
        XListView radio = (XListView) open(HeaderListMusic4_activity.class, "SceneList_bean", none)
                .findViewById(R.id.activity_music_xlv);
        waitFor(() -> !refreshing(radio));
        assertEquals(0, rows(radio));

        Bundle args = new Bundle();
        // AlbumDetailFragment reads its album from the "albume" argument; album 299 also yields no
        // songs.
        args.putSerializable("albume", new HotAlbums(299, 101, "Missing", null, "Lena Vale", "0"));
        ContentActivity host = TestSupport.host(main, AlbumDetailFragment.class, args);
        XListView album = (XListView) host.findViewById(R.id.albume_list);
        waitFor(() -> !refreshing(album));
        assertEquals(0, rows(album));
    }
}
