/*
 * Drives the HiFi screens end to end against the stub server. A UerBean is set on MyApp, then
 * HiFiMusicActivity builds its tabs from the menu. The test reads the Jazz list, loads one more
 * page and switches tabs. It then opens an album in HiFiListMusic_activity from the intent the
 * click started. Clicking a track starts the control page on MainActivity and puts the play list
 * in MyApp's music bundle. The final check is that the chosen track's address answers with HTTP
 * 200.
 */
package com.obnelor.controller.music;

import static com.obnelor.controller.TestSupport.withTimer;
import static com.obnelor.controller.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.obnelor.controller.TestSupport;
import com.obnelor.controller.ContentActivity;
import com.obnelor.controller.MainActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.HiFiPagerAdapter;
import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.UerBean;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.fragment.music.HiFiListMusic_activity;
import com.obnelor.controller.fragment.music.HiFiMusicActivity;
import com.obnelor.stubs.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HiFiTest {

    @After
    public void tearDown() {
        // Runs after each test, so timers set going through withTimer do not outlive it.
        TestSupport.stopTimers();
    }

    @Test
    public void loggedInUserBrowsesTabsLoadsMoreAlbumsOpensOneAndPlaysATrack() throws Exception {
        StubServer.start();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        UerBean user = new UerBean();
        user.setUsername("13800000001");
        user.setNickname("Ann");
        user.setFace("");
        // The user is set before HiFiMusicActivity is set up, so the screen sees a logged-in user
        // when it loads.
        MyApp.setUerBean(user);
        HiFiMusicActivity hifi = withTimer(Robolectric.setupActivity(HiFiMusicActivity.class));
        final TabLayout tabs = (TabLayout) hifi.findViewById(R.id.hifi_one_typeList);
        // The tabs are filled from an asynchronous reply, so the test idles until both exist.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Jazz", tabs.getTabAt(0).getText().toString());
        assertEquals("Classical", tabs.getTabAt(1).getText().toString());

        ViewPager pager = (ViewPager) hifi.findViewById(R.id.hifi_pager);
        // The first page's fragment has a ListView as its root view, and the test drives that list
        // directly.
        final ListView jazz = (ListView) ((HiFiPagerAdapter) pager.getAdapter()).getItem(0).getView();
        assertEquals(2 + 2, jazz.getAdapter().getCount()); // album 701 and pack 801; the "url" entry is filtered out
        jazz.getAdapter().getView(jazz.getAdapter().getCount() - 1, null, jazz).performClick(); // load more
        // After one extra page the count grows from 4 to 7, a gain of three rows.
        waitFor(() -> jazz.getAdapter().getCount() == 2 + 5);
        tabs.getTabAt(1).select();
        // Selecting the tab also moves the pager to the same page.
        assertEquals(1, pager.getCurrentItem());

        // The jazz list still accepts clicks after the pager has moved; row 1 opens an album.
        jazz.performItemClick(null, 1, 0);
        Intent open = shadowOf(hifi).getNextStartedActivity();
        assertEquals(HiFiListMusic_activity.class.getName(), open.getComponent().getClassName());
        // Built from the captured intent, so the album activity receives the extras the click put
        // on it.
        HiFiListMusic_activity album = withTimer(Robolectric.buildActivity(HiFiListMusic_activity.class, open).setup().get());
        final ListView tracks = (ListView) album.findViewById(R.id.activity_music_list1);
        // Three rows in total before tracks can be clicked.
        waitFor(() -> tracks.getAdapter().getCount() == 1 + 2);

        // List position 2 becomes play list index 1, as the index assertion below shows.
        tracks.performItemClick(null, 2, 0);
        // The control page is started from main rather than from the album activity.
        assertEquals(ControlFragment.class.getName(),
                shadowOf(main).getNextStartedActivity().getStringExtra(ContentActivity.EXTRA_FRAGMENT));
        ArrayList<MusicInfo> played = (ArrayList<MusicInfo>) MyApp.getMusic_bundle().getSerializable("playlist");
        assertEquals(1, MyApp.getMusic_bundle().getInt("index"));
        assertEquals("Harbour", played.get(1).getName());
        // Tracks reaching the player from this path carry source value 3.
        assertEquals(3, played.get(1).getMusicFrom());
        // Opens the track's play address for real, so the stub server must serve it with status
        // 200.
        HttpURLConnection audio = (HttpURLConnection) new URL(played.get(1).getPlayUrl()).openConnection();
        assertEquals(200, audio.getResponseCode());
    }
}
