package com.obnelor.controller.music;

import static com.obnelor.controller.TestSupport.logInAs;
import static com.obnelor.controller.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.media.MusicPlayService;
import com.obnelor.stubs.LikesApi;
import com.obnelor.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

/**
 * Drives MusicPlayService through its binder with six tracks, 1001 to 1006, where 1003 has no
 * address. The test covers playing from an index, next and previous with wrap-around, and the
 * address lookup that runs before a track without one can play. It also covers the server-side
 * play history and the random and repeat-one modes. track() is shared with MusicPlayActivityTest,
 * and stopProgress ends playback so the service's timer stops.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayServiceTest {

    /**
     * Builds a track with source value 1, and either the stub server's audio address for its id or
     * an empty address.
     */
    static MusicInfo track(long id, boolean withUrl) {
        MusicInfo info = new MusicInfo();
        info.setId(id);
        info.setName("track " + id);
        info.setSinger("singer");
        info.setImg("http://spark.api.musicsite.example/img/a101.png");
        info.setPlayUrl(withUrl ? "http://spark.api.musicsite.example/audio/" + id + ".wav" : "");
        info.setMusicFrom(1);
        return info;
    }

    @Test
    public void playsFromAnIndexStepsThroughTheListAndItsModesAndRecordsHistory() throws Exception {
        StubServer.start();
        // Every source lasts 1000 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        logInAs("listener-1");
        final MusicPlayService.PlayerBinder player =
                (MusicPlayService.PlayerBinder) Robolectric.setupService(MusicPlayService.class).onBind(null);
        ArrayList<MusicInfo> list = new ArrayList<>();
        for (long id = 1001; id <= 1006; id++) {
            list.add(track(id, id != 1003));
        }
        player.setPlayList(list);
        // Index 1 of the list is track 1002.
        player.play(1);
        waitFor(player::isPlaying);
        assertEquals(1002, player.getCurPlay().getId());

        // the next track has no address yet: it is looked up (song.detail) before it plays
        player.next();
        waitFor(() -> !player.getCurPlay().getPlayUrl().isEmpty() && player.isPlaying());
        assertEquals("http://spark.api.musicsite.example/audio/1003.wav", player.getCurPlay().getPlayUrl());
        // After next(), the previously playing track is kept as the last one.
        assertEquals(1002, player.getLastMuiscInfo().getId());
        player.previous();
        waitFor(() -> player.getCurPlay().getId() == 1002 && player.isPlaying());
        // From 1002, one step back gives 1001 and the next wraps to the end of the list, 1006 at
        // index 5.
        player.previous();
        player.previous();
        waitFor(() -> player.getCurPlay().getId() == 1006);

        // each prepared track is recorded in the user's play history on the vendor server
        waitFor(() -> LikesApi.musicHistory.containsKey("listener-1")
                && LikesApi.musicHistory.get("listener-1").keySet().containsAll(java.util.Arrays.asList("1002", "1003", "1006")));

        // random: next and previous walk the shuffled order
        player.changeLoopingMode();
        // In random mode the index counts positions in the shuffled order, so next always adds one
        // modulo 6; from 5 it goes to 0.
        for (int i = 0; i < 4; i++) {
            int at = player.getCurrentIndex();
            player.next();
            assertEquals((at + 1) % 6, player.getCurrentIndex());
        }
        int at = player.getCurrentIndex();
        player.previous();
        // Previous steps back one modulo 6, written as +5; from 0 it goes to 5.
        assertEquals((at + 5) % 6, player.getCurrentIndex());
        // repeat one
        player.changeLoopingMode();
        // A second mode change lands on 2, repeat one, which the service maps onto MediaPlayer
        // looping.
        assertEquals(2, player.getLooperMode());
        assertTrue(player.getMediaPlayer().isLooping());
        stopProgress(player);
    }

    /** Ends the track with the player cast away, so the service stops its progress timer. */
    static void stopProgress(MusicPlayService.PlayerBinder player) {
        // Completion is fired directly on the shadow rather than waited for, and only after the
        // player is switched to TV.
        player.turnTV(true);
        Shadows.shadowOf(player.getMediaPlayer()).invokeCompletionListener();
    }
}
