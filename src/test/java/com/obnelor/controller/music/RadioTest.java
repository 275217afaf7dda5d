package com.obnelor.controller.music;

import static com.obnelor.controller.TestSupport.text;
import static com.obnelor.controller.TestSupport.withTimer;
import static com.obnelor.controller.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.obnelor.controller.TestSupport;
import com.obnelor.controller.ContentActivity;
import com.obnelor.controller.MainActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.RadioTagsAdapter;
import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.fragment.music.RadioAlbumFragment;
import com.obnelor.controller.fragment.music.RadioBird_Activity;
import com.obnelor.controller.fragment.music.RadioPlay_Activity;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Tests radio browsing against the stub server on two paths. One is RadioAlbumFragment hosted in a
 * ContentActivity for a given category and index. The other is the tag browser RadioBird_Activity
 * opening RadioPlay_Activity, where swiping the slider switches albums. Both paths end with a
 * track click that starts the control page from main and fills MyApp's music bundle, which
 * playedFrom checks. slides and radioRepliesIn read state that the screens do not expose.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {
    /**
     * The activity that records the control page start for playedFrom.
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

    static int slides(SliderLayout slider) {
        // Reads the slider's private adapter by reflection, so it depends on the library keeping
        // the field name mSliderAdapter.
        return ((SliderAdapter) ReflectionHelpers.getField(slider, "mSliderAdapter")).getCount();
    }

    /** No radio request on its way: the page asks for the first album twice, and a late reply would win. */
    static boolean radioRepliesIn() {
        // Scans every live thread's stack; a frame whose class name starts with CommonRequest's
        // name, nested classes included, counts as a pending request.
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(CommonRequest.class.getName()));
    }

    /** The control page opened with a play list of the given source; returns the list. */
    ArrayList<MusicInfo> playedFrom(int musicFrom, int index) {
        // Each call consumes the next activity start recorded on main.
        Intent control = shadowOf(main).getNextStartedActivity();
        assertEquals(ControlFragment.class.getName(), control.getStringExtra(ContentActivity.EXTRA_FRAGMENT));
        Bundle bundle = MyApp.getMusic_bundle();
        ArrayList<MusicInfo> list = (ArrayList<MusicInfo>) bundle.getSerializable("playlist");
        assertEquals(index, bundle.getInt("index"));
        // Checks the source value on the track at the given index only.
        assertEquals(musicFrom, list.get(index).getMusicFrom());
        return list;
    }

    @Test
    public void radioAlbumPageShowsTheChosenAlbumsTracksAndPlaysOne() {
        Bundle args = new Bundle();
        // The fragment reads the category and index from these arguments.
        args.putInt("CategoryId", 2);
        args.putInt("index", 1);
        ContentActivity host = TestSupport.host(main, RadioAlbumFragment.class, args);
        ((SliderLayout) host.findViewById(R.id.radio_paly_SliderLayout)).stopAutoCycle(); // the user holds the slider
        final ListView list = (ListView) host.findViewById(R.id.radio_paly_xlv);
        // Three rows in the list, while the slider shows four albums.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(4, slides((SliderLayout) host.findViewById(R.id.radio_paly_SliderLayout)));
        // Adapter position 1 holds the first show, so row 0 is not a track.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Chart Show 1", text(row, R.id.music_headerlist_musicname));
        assertEquals("30:00", text(row, R.id.music_headerlist_time));

        // Click position 2 becomes play list index 1, one less than the position.
        list.performItemClick(row, 2, 0);
        ArrayList<MusicInfo> played = playedFrom(2, 1);
        assertEquals("Chart Show 2", played.get(1).getName());
        assertEquals("Pop Chart Weekly", played.get(1).getAlbume());
        assertTrue(played.get(1).getPlayUrl().endsWith("/audio/30022.wav"));
    }

    @Test
    public void browserGoesFromCategoriesToTagsToTheTagsAlbumsAndPlays() {
        RadioBird_Activity bird = withTimer(Robolectric.setupActivity(RadioBird_Activity.class));
        final ListView tags = (ListView) bird.findViewById(R.id.radio_bird_xlv);
        // The list wraps its adapter for headers; the test waits until the wrapped one is the tag
        // adapter.
        waitFor(() -> ((HeaderViewListAdapter) tags.getAdapter()).getWrappedAdapter() instanceof RadioTagsAdapter);
        assertEquals(4, ((HeaderViewListAdapter) tags.getAdapter()).getWrappedAdapter().getCount());
        // Position 1 is the first tag, since the header takes position 0.
        assertEquals("Jazz", text(tags.getAdapter().getView(1, null, tags), R.id.radio_tag_name));

        tags.performItemClick(null, 1, 0);
        Intent open = shadowOf(bird).getNextStartedActivity();
        assertEquals(RadioPlay_Activity.class.getName(), open.getComponent().getClassName());
        RadioPlay_Activity play = withTimer(Robolectric.buildActivity(RadioPlay_Activity.class, open).setup().get());
        final SliderLayout slider = (SliderLayout) play.findViewById(R.id.radio_paly_SliderLayout);
        // Auto-cycling would switch albums on a timer and reload the list under the test.
        slider.stopAutoCycle();
        waitFor(() -> slides(slider) > 0);
        assertEquals(2, slides(slider)); // Evening Jazz, Piano Mornings: the tag's albums
        final ListView tracks = (ListView) play.findViewById(R.id.radio_paly_xlv);
        // Waits for both the six rows of the first album and the end of every pending radio
        // request before swiping.
        waitFor(() -> tracks.getAdapter().getCount() == 6 && radioRepliesIn()); // the first album in, then the swipe
        // Moving to the second album replaces the list with its four rows.
        slider.moveNextPosition(false);
        waitFor(() -> tracks.getAdapter().getCount() == 4);
        assertEquals("Sonata Hour", text(tracks.getAdapter().getView(2, null, tracks), R.id.music_headerlist_musicname));

        // Here position 2 maps to play list index 0, the first track.
        tracks.performItemClick(null, 2, 0);
        assertEquals("Sonata Hour", playedFrom(2, 0).get(0).getName());
    }
}
