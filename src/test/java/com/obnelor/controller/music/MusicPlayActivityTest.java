/*
 * One Robolectric test plays a two-track list in MusicPlayActivity, bound to a MusicPlayService
 * binder, with StubServer answering the app's HTTP calls and BoxStub reading the lines sent over a
 * socket. It checks that a like survives a like lookup that answers late, and that the TV button
 * casts the list as a JSON line with curAction "4" while play/pause then sends "2". It also checks
 * that the share button opens a chooser and that moving to an unliked track resets the like mark.
 * tapAndGetAction pairs each tap with the first box line that follows it.
 */
package com.obnelor.controller.music;

import static com.obnelor.controller.TestSupport.logInAs;
import static com.obnelor.controller.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.obnelor.controller.MusicPlayActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.media.MusicPlayService;
import com.obnelor.stubs.BoxStub;
import com.obnelor.stubs.LikesApi;
import com.obnelor.stubs.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayActivityTest {

    @Test
    public void theLikeSticksTheTvButtonCastsTheListAndShareOpensTheChooser() throws Exception {
        StubServer.start();
        BoxStub.start();
        // Every media source reports a 600000 ms duration with no preparation delay, so playback
        // starts at once and does not end during the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        logInAs("fan-1");
        Application app = RuntimeEnvironment.getApplication();
        // Registering the binder from onBind means the activity's bindService gets this same
        // binder, which the test then polls for play state.
        MusicPlayService.PlayerBinder binder =
                (MusicPlayService.PlayerBinder) Robolectric.setupService(MusicPlayService.class).onBind(null);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicPlayService.class), binder);
        ArrayList<MusicInfo> list = new ArrayList<>();
        // Track ids 1007 and 1008; the intent's index 1 starts play at 1008.
        list.add(MusicPlayServiceTest.track(1007, true));
        list.add(MusicPlayServiceTest.track(1008, true));
        // like lookups answer late, as on a slow network: one made before the like tap must not undo its mark
        List<Object[]> routes = ReflectionHelpers.getField(StubServer.start(), "routes");
        StubServer.Handler lookup = (StubServer.Handler) routes.stream().filter(r -> "/music/isLike".equals(r[1])).findFirst().get()[2];
        // Answers like the original handler but 5 s later.
        Object[] slow = {null, "/music/isLike", (StubServer.Handler) r -> {
            StubServer.Reply reply = lookup.handle(r);
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return reply;
        }};
        // The wrapper goes in at index 0, ahead of the original isLike entry.
        routes.add(0, slow);
        Intent intent = new Intent(app, MusicPlayActivity.class).putExtra("playlist", list).putExtra("index", 1);
        ActivityController<MusicPlayActivity> controller = Robolectric.buildActivity(MusicPlayActivity.class, intent).create();
        MusicPlayActivity player = controller.get();
        // the cover's endless spin would keep the looper busy forever
        player.Animationstop((ImageView) player.findViewById(R.id.music_play_image));
        // The remaining lifecycle steps run only after the cover's spin is stopped.
        controller.start().postCreate(null).resume().visible();
        waitFor(() -> binder.isPlaying() && binder.getCurPlay().getId() == 1008);

        // Play of 1008 must be recorded in fan-1's history before the like is tapped.
        waitFor(() -> LikesApi.musicHistory.containsKey("fan-1")
                && LikesApi.musicHistory.get("fan-1").containsKey("1008"));
        View like = player.findViewById(R.id.music_play_islike_bt2);
        like.performClick();
        waitFor(() -> LikesApi.musicLikes.containsKey("fan-1")
                && LikesApi.musicLikes.get("fan-1").containsKey("1008"));
        waitFor(() -> Shadows.shadowOf(like.getBackground()).getCreatedFromResId()
                == R.drawable.btn_music_play_like);
        // 5.5 s outlasts the 5 s delay of any lookup sent before the tap, and idling runs its
        // reply. Removing the wrapper lets later lookups answer at once.
        Thread.sleep(5500);
        ShadowLooper.idleMainLooper();
        routes.remove(slow);
        assertEquals(R.drawable.btn_music_play_like, Shadows.shadowOf(like.getBackground()).getCreatedFromResId());

        // Connects to BoxStub on port 17233 and hands the socket to MyApp so casts go to it. clear
        // drops lines from earlier steps.
        Socket box = new Socket("127.0.0.1", 17233);
        MyApp.setmSocket(box);
        BoxStub.clear();
        player.findViewById(R.id.music_play_tv_bt2).performClick();
        waitFor(() -> !BoxStub.received().isEmpty());
        // The cast line carries curAction "4", start index "1" and both songs with their play
        // URLs.
        JSONObject cast = new JSONObject(BoxStub.received().get(0));
        assertEquals("4", cast.getString("curAction"));
        assertEquals("1", cast.getString("index"));
        assertEquals(2, cast.getJSONArray("songArray").length());
        assertEquals("http://spark.api.musicsite.example/audio/1008.wav",
                cast.getJSONArray("songArray").getJSONObject(1).getString("playUrl"));
        assertTrue(binder.iSTurnTV());
        // pause on the box, back to local play and cast again: the box plays, so the next tap pauses
        View playPause = player.findViewById(R.id.music_play_isplay_bt);
        // While casting, play/pause sends "2". Then back to local play, cast again ("4"), and the
        // next play/pause must again send "2".
        assertEquals("2", tapAndGetAction(playPause));
        player.findViewById(R.id.music_play_tv_bt2).performClick();
        assertEquals("4", tapAndGetAction(player.findViewById(R.id.music_play_tv_bt2)));
        assertEquals("2", tapAndGetAction(playPause));
        // The socket is removed from MyApp before it is closed.
        MyApp.setmSocket(null);
        box.close();

        // The share button starts ACTION_CHOOSER wrapping a send intent whose text names track
        // 1008.
        player.findViewById(R.id.music_play_right_bt2).performClick();
        Intent chooser = Shadows.shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("track 1008"));

        // back to local play, then to track 1007, which is not liked: the mark goes back
        player.findViewById(R.id.music_play_tv_bt2).performClick();
        // The left button moves to the previous track, 1007, and its like lookup brings back the
        // btn_music_play_unlike mark.
        player.findViewById(R.id.music_play_left_bt).performClick();
        waitFor(() -> binder.getCurPlay().getId() == 1007
                && Shadows.shadowOf(like.getBackground()).getCreatedFromResId() == R.mipmap.btn_music_play_unlike);
        // The progress updates are stopped before the activity is torn down.
        MusicPlayServiceTest.stopProgress(binder);
        controller.pause().stop().destroy();
    }

    /** The curAction of the first line the box gets after the tap. */
    static String tapAndGetAction(View button) throws Exception {
        // The first new line sits at index sent. With 3 lines before the tap, for example, get(3)
        // is the one this tap caused.
        int sent = BoxStub.received().size();
        button.performClick();
        waitFor(() -> BoxStub.received().size() > sent);
        return new JSONObject(BoxStub.received().get(sent)).getString("curAction");
    }
}
