/*
 * Opens AlbumDetailFragment in a ContentActivity for album 201. It checks that the title shows at
 * once, that the three tracks arrive from StubServer, and that tapping the second track stores a
 * play bundle starting at index 1 and starts the control page.
 */
package com.obnelor.controller.music;

import static com.obnelor.controller.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obnelor.controller.ContentActivity;
import com.obnelor.controller.MainActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.TestSupport;
import com.obnelor.controller.entity.HotAlbums;
import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.fragment.music.AlbumDetailFragment;
import com.obnelor.controller.view.XListView;
import com.obnelor.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumDetailFragmentTest {

    @Test
    @SuppressWarnings("unchecked")
    public void albumOpensWithItsTracksAndATapPlaysFromThatTrack() throws Exception {
        // StubServer must run before the activity is built, so that the album request made on
        // creation is answered.
        StubServer.start();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Bundle args = new Bundle();
        // The fragment reads its album from the serialized HotAlbums under "albume". Its name
        // fills the title before any reply.
        args.putSerializable("albume", new Gson().fromJson(
                "{\"album_id\":201,\"album_name\":\"Morning Tide\",\"artist_name\":\"Lena Vale\"}", HotAlbums.class));
        ContentActivity host = TestSupport.host(main, AlbumDetailFragment.class, args);
        XListView list = (XListView) host.findViewById(R.id.albume_list);
        assertEquals("Morning Tide", ((TextView) host.findViewById(R.id.albume_detail_title)).getText().toString());

        // The adapter is captured before the wait and counted after it, so the same adapter object
        // must receive the tracks.
        ListAdapter rows = list.getAdapter();
        int headers = list.getHeaderViewsCount();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= headers + 3);
        // Headers plus three tracks plus footers; with one header and one footer that is 5.
        assertEquals(headers + 3 + list.getFooterViewsCount(), rows.getCount());
        assertEquals("Low Tide", ((MusicInfo) rows.getItem(headers + 1)).getName());

        // Adapter position headers + 1 is the second track. The play bundle stores index 1,
        // because the header offset is removed.
        list.performItemClick(null, headers + 1, headers + 1);
        Bundle play = MyApp.getMusic_bundle();
        assertEquals(1, play.getInt("index"));
        List<MusicInfo> playlist = (List<MusicInfo>) play.getSerializable("playlist");
        assertEquals("http://spark.api.musicsite.example/audio/1002.wav", playlist.get(1).getPlayUrl());
        assertEquals("http://spark.api.musicsite.example/lyric/1002.lrc", playlist.get(1).getLrcUrl());
        // The control page's start is read from main's shadow, not the host's.
        Intent control = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ControlFragment.class.getName(), control.getStringExtra(ContentActivity.EXTRA_FRAGMENT));
    }
}
