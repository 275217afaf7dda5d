/*
 * Drives the app's device side against BoxStub, a local TCP peer that records each line it
 * receives, and against StubServer for HTTP. Each test connects either by tapping the box in a
 * discovery popup or directly through connect(), then acts on a screen and waits until a line
 * holding the expected JSON fields reaches BoxStub. MyApp's static socket, playlist, cast command
 * and user are shared by every test, so setUp clears them and the helpers that open the control
 * page and bind the music service are reused by other test classes.
 */
package com.obnelor.controller;

import static com.obnelor.controller.TestSupport.logInAs;
import static com.obnelor.controller.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.content.Intent;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnelor.controller.NSD.DeviceBean;
import com.google.gson.Gson;
import com.obnelor.controller.dialog.WindowsDialogRight2;
import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.SoundSelf;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.fragment.WifiPopupWindow;
import com.obnelor.controller.media.MusicPlayService;
import com.obnelor.controller.remoteControl.MulReceiveMsgThread;
import com.obnelor.controller.utils.AutoLogin;
import com.obnelor.controller.utils.HeartService;
import com.obnelor.controller.utils.JSON_put;
import com.obnelor.controller.utils.SharePreferenceUtil;
import com.obnelor.controller.view.WindowsDialogRight;
import com.obnelor.stubs.BoxStub;
import com.obnelor.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Finding, connecting to and remote-controlling the box stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Before
    public void setUp() throws Exception {
        // The order matters: any connection left from an earlier test is closed before the
        // received lines are cleared, so nothing it sent can satisfy this test's waitForLine.
        BoxStub.start();
        disconnect();
        BoxStub.clear();
        // These live in MyApp's static fields, so they are cleared here to keep an earlier test's
        // playlist, pending cast command or user out of this one.
        MyApp.setMusic_bundle(null);
        MyApp.setcurMusicTuiSong(null);
        MyApp.setUerBean(null);
    }

    @After
    public void tearDown() {
        MyApp.setPlayMuiscState(0); // else later music pages spin their disc forever
    }

    /**
     * Matches when any one received line contains every part, in any order; for example, parts
     * "\"curMode\":\"9\"" and "\"curAction\":\"1\"" both match a single handshake line. With no
     * parts at all, any received line matches.
     */
    static void waitForLine(String... parts) throws Exception {
        waitFor(() -> BoxStub.received().stream().anyMatch(l -> {
            for (String p : parts) {
                if (!l.contains(p)) {
                    return false;
                }
            }
            return true;
        }));
    }

    static PopupWindow latestPopup() {
        // Robolectric's application shadow records the most recently shown popup; this is how
        // tests reach popups opened by a click without holding a reference.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Lists the box in the popup, taps it and waits for the connection. */
    static ListView pickBox(PopupWindow popup) throws Exception {
        ListView list = (ListView) popup.getContentView().findViewById(R.id.wifi_popuwindow_list);
        // Discovery fills the list asynchronously, so the tap waits until at least one device is
        // listed; position 0 must be BoxStub, or the click would connect elsewhere.
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(BoxStub.NAME, ((DeviceBean) list.getAdapter().getItem(0)).getName());
        list.performItemClick(null, 0, 0);
        waitFor(() -> MyApp.getmSocket() != null);
        // The list is returned so a caller can tap the same connected entry again, which
        // disconnects.
        return list;
    }

    public static void connect() throws Exception {
        // Skips discovery and the UI entirely; setmSocket also drops MyApp's cached reader, so the
        // next getmReader wraps this socket's stream.
        MyApp.setmSocket(new Socket("127.0.0.1", 17233));
    }

    public static void disconnect() throws Exception {
        // Guards the case where no test connected; after closing, the socket is set to null so
        // later code sees "not connected" rather than a closed socket.
        if (MyApp.getmSocket() != null) {
            MyApp.getmSocket().close();
            MyApp.setmSocket(null);
        }
    }

    @Test
    public void popupFindsTheBoxConnectsAndDisconnects() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        WifiPopupWindow popup = new WifiPopupWindow(main);
        popup.showAtLocation(main.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ListView list = pickBox(popup);
        // The handshake sent after connecting carries mode 9, action 1, the version number 10 and
        // the device type, all in one line.
        waitForLine("\"curMode\":\"9\"", "\"curAction\":\"1\"", "\"birdos_v\":10", "\"device_type\":\"Android\"");
        waitFor(() -> shadowOf(main).peekNextStartedService() != null);
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(HeartService.class.getName(), service.getComponent().getClassName());
        SharePreferenceUtil sp = new SharePreferenceUtil();
        assertEquals("127.0.0.1", sp.getString("ip"));
        assertEquals("open", sp.getString("state"));

        // Tapping the already connected box a second time disconnects it and stores the state
        // "close".
        list.performItemClick(null, 0, 0);
        waitFor(() -> MyApp.getmSocket() == null);
        assertEquals("close", sp.getString("state"));
    }

    @Test
    public void connectedPanelShowsTheBoxAndDisconnects() throws Exception {
        connect();
        new SharePreferenceUtil().saveString("wifiname", BoxStub.NAME);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        WindowsDialogRight.show(main);
        // Lets the dialog's posted work run, so the name text is filled before it is read.
        ShadowLooper.idleMainLooper();
        TextView name = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_name);
        assertTrue(name.getText().toString().contains(BoxStub.NAME));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_disconnect).performClick();
        waitFor(() -> "已断开连接".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, MyApp.getmSocket());
        assertEquals("close", new SharePreferenceUtil().getString("state"));
    }

    @Test
    public void versionCheckReturnsTheBoxReplyOnTheOpenConnection() throws Exception {
        connect();
        // the box keeps the connection open after its reply line
        FutureTask<Integer> check = new FutureTask<>(() -> JSON_put.checkCurrentDeviceVersion("Pixel", "Android"));
        // The version check blocks on reading the reply, so it runs on its own thread; get with a
        // five-second limit turns a read that never returns into a test failure instead of a hang.
        // The expected 10 is the same birdos_v the handshake lines carry.
        new Thread(check).start();
        assertEquals(10, (int) check.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void linesThatArriveTogetherAreEachReadByTheNextReceiveThread() throws Exception {
        // Port 0 takes any free port on loopback; try-with-resources closes the peer, the client
        // and the listener even when an assertion fails.
        try (ServerSocket gateway = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket socket = new Socket(InetAddress.getLoopbackAddress(), gateway.getLocalPort());
             Socket peer = gateway.accept()) {
            MyApp.setmSocket(socket);
            // Both lines go out in one write, so they may reach the client in a single read. The
            // test then checks that the second receive thread still gets the second line, which
            // depends on MyApp handing out one reader per connection.
            peer.getOutputStream().write("{\"gw\":1}\n{\"gw\":2}\n".getBytes("UTF-8"));
            List<Object> got = new CopyOnWriteArrayList<>();
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    got.add(msg.obj);
                }
            };
            new MulReceiveMsgThread(handler, 1, 2).start();
            // The second thread is started only after the first one delivered, so the order in got
            // is the order of reading.
            waitFor(() -> got.size() == 1);
            new MulReceiveMsgThread(handler, 1, 2).start();
            waitFor(() -> got.size() == 2);
            assertEquals(Arrays.asList("{\"gw\":1}", "{\"gw\":2}"), got);
        }
    }

    @Test
    public void autoLoginReconnectsToTheLastBox() throws Exception {
        SharePreferenceUtil sp = new SharePreferenceUtil();
        sp.saveString("ip", "127.0.0.1");
        sp.saveString("state", "open");
        new AutoLogin().exceptionConnect();
        waitFor(() -> MyApp.getmSocket() != null);
        waitForLine("\"birdos_v\":10");
    }

    @Test
    public void musicTabPanelAppliesASoundPackage() throws Exception {
        connect();
        // Base64.DEFAULT ends its output with a line break, which trim removes before the text is
        // placed inside a JSON string.
        String data = Base64.encodeToString("{\"CH_L\":{\"125\":\"2\"}}".getBytes(), Base64.DEFAULT);
        SoundSelf sounds = new Gson().fromJson("{\"list\":[{\"id\":\"7\",\"name\":\"Warm\",\"data\":\"" + data.trim() + "\"}]}", SoundSelf.class);
        WindowsDialogRight2.show(Robolectric.setupActivity(MainActivity.class), sounds.getList());
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_sounds);
        list.performItemClick(null, 0, 0);
        // Applying the package sends mode 8, action 1 with the decoded band values, here band
        // "125" at "2".
        waitForLine("\"curMode\":\"8\"", "\"curAction\":\"1\"", "\"125\":\"2\"");
    }

    @Test
    public void heartbeatDropsTheSocketWhenTheBoxIsGone() throws Exception {
        connect();
        // Flags 0 and start id 1; the first line holding the device type shows the heartbeat is
        // running before the box drops its clients.
        Robolectric.buildService(HeartService.class).create().startCommand(0, 1);
        waitForLine("\"device_type\":\"Android\"");
        BoxStub.dropClients();
        waitFor(() -> MyApp.getmSocket() == null);
    }

    /** Opens the control page as the control tab does. */
    static ContentActivity openControl(MainActivity main) {
        main.findViewById(R.id.main_tab_control).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The control tab does not show a fragment itself: it starts ContentActivity naming
        // ControlFragment in EXTRA_FRAGMENT, and that intent is what host builds.
        assertEquals(ControlFragment.class.getName(), next.getStringExtra(ContentActivity.EXTRA_FRAGMENT));
        return host(next);
    }

    /** Builds the host of the control page; the music page's disc would turn endlessly in the looper. */
    static ContentActivity host(Intent next) {
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class, next).create().start();
        // The animation is cleared after create and start but before resume and idling; if it ran,
        // idling the main looper would keep scheduling frames and never finish.
        controller.get().findViewById(R.id.music_play_image).clearAnimation();
        controller.postCreate(null).resume().visible();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The music service that the control page binds to, playing every track for ten minutes. */
    static MusicPlayService.PlayerBinder bindPlayer() {
        // MediaInfo(600000, 0) gives every source a duration of 600000 ms, ten minutes, and no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        Application app = RuntimeEnvironment.getApplication();
        MusicPlayService.PlayerBinder binder =
                (MusicPlayService.PlayerBinder) Robolectric.setupService(MusicPlayService.class).onBind(null);
        // Registers the binder so that bindService for MusicPlayService hands this same binder to
        // the control page, letting the test query what it plays.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayService.class), binder);
        return binder;
    }

    static int mark(ImageView image) {
        // The resource id the drawable was created from, used to tell the like-on image from the
        // like-off image.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void musicPageCastsItsPlaylistToTheBoxMarksTheLikedTrackAndSharesIt() throws Exception {
        StubServer.start();
        connect();
        logInAs("like-mark");
        MusicPlayService.PlayerBinder binder = bindPlayer();
        ArrayList<MusicInfo> list = new ArrayList<>();
        for (long id = 1007; id <= 1008; id++) {
            MusicInfo info = new MusicInfo();
            info.setId(id);
            info.setName("track " + id);
            info.setImg("");
            info.setMusicFrom(1);
            info.setPlayUrl("http://spark.api.musicsite.example/audio/" + id + ".wav");
            list.add(info);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("playlist", list);
        // Index 1 selects the second track, 1008; currentSelectPage 1 opens the music page of the
        // control screen.
        bundle.putInt("index", 1);
        bundle.putInt("currentSelectPage", 1);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.goSubPage(ControlFragment.class, bundle);
        ContentActivity page = host(shadowOf(main).getNextStartedActivity());
        // The cast line carries mode 1, action 4, the index as text and the playing track's URL,
        // so "1008.wav" confirms which track was sent.
        waitForLine("\"curMode\":\"1\"", "\"curAction\":\"4\"", "\"index\":\"1\"", "1008.wav");
        assertTrue(binder.iSTurnTV());

        page.findViewById(R.id.title_right_iv).performClick();
        View menu = latestPopup().getContentView();
        ImageView like = (ImageView) menu.findViewById(R.id.id_control_music_like_image);
        menu.findViewById(R.id.id_control_music_like).performClick();
        waitFor(() -> mark(like) == R.mipmap.control_like_on);
        // Going back to 1007 must switch the mark off, and returning to 1008 must switch it on
        // again, so the mark follows the track rather than staying as last set.
        page.findViewById(R.id.image_pre).performClick(); // a track not liked clears the mark
        waitFor(() -> binder.getCurPlay().getId() == 1007 && mark(like) == R.mipmap.control_like_off);
        page.findViewById(R.id.image_next).performClick(); // the liked one again: asked and shown
        waitFor(() -> binder.getCurPlay().getId() == 1008 && mark(like) == R.mipmap.control_like_on);

        menu.findViewById(R.id.id_control_music_share).performClick();
        // Sharing starts a chooser; the actual send intent travels inside it as EXTRA_INTENT.
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("track 1008"));
    }

    static void press(View key) {
        // A full down and up at (10, 10) with zero times and meta state, so views that react to
        // touch events rather than clicks see a complete press.
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void dpadKeysReachTheBoxAfterConnectingFromTheRemote() throws Exception {
        ContentActivity host = openControl(Robolectric.setupActivity(MainActivity.class));
        View down = host.findViewById(R.id.control_down);
        // With no connection, this first press opens the box popup instead of sending, which
        // pickBox then uses.
        press(down);
        pickBox(latestPopup());
        // Clearing after connecting drops the handshake, so only the key lines below can match.
        BoxStub.clear();
        press(down);
        press(host.findViewById(R.id.control_center));
        // Each press of the down key gives a mode 4, action 4 line with "down" and another with
        // "up"; the centre key gives action 1 with "up".
        waitForLine("\"curMode\":\"4\"", "\"curAction\":\"4\"", "\"gesture\":\"down\"");
        waitForLine("\"curMode\":\"4\"", "\"curAction\":\"4\"", "\"gesture\":\"up\"");
        waitForLine("\"curMode\":\"4\"", "\"curAction\":\"1\"", "\"gesture\":\"up\"");
    }

    @Test
    public void moreMenuSendsInputSourceAndMic() throws Exception {
        connect();
        ContentActivity host = openControl(Robolectric.setupActivity(MainActivity.class));
        host.findViewById(R.id.title_right_iv).performClick();
        latestPopup().getContentView().findViewById(R.id.id_control_control_hdmi).performClick();
        latestPopup().getContentView().findViewById(R.id.c_hdmi2).performClick();
        // Choosing the second HDMI input sends mode 4, action 11 with "mode":"2".
        waitForLine("\"curMode\":\"4\"", "\"curAction\":\"11\"", "\"mode\":\"2\"");
        host.findViewById(R.id.title_right_iv).performClick();
        latestPopup().getContentView().findViewById(R.id.id_control_mic).performClick();
        // The microphone command is a whole line, so the single part matches it exactly.
        waitForLine("{\"curMode\":\"9\",\"curAction\":\"4\"}");
    }

    @Test
    public void volumeKeysReachTheBox() throws Exception {
        connect();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // True from onKeyDown and onKeyUp shows the activity consumes the volume key; each event
        // then sends an action 10 line, "down" for the press and "up" for the release, both with
        // "mode":"up".
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, key));
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, key));
        waitForLine("\"curAction\":\"10\"", "\"gesture\":\"down\"", "\"mode\":\"up\"");
        waitForLine("\"curAction\":\"10\"", "\"gesture\":\"up\"", "\"mode\":\"up\"");
    }

    @Test
    public void floatingPlayerOpensTheControlPage() throws Exception {
        MyApp.setPlayMuiscState(0);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View floating = main.findViewById(R.id.main_floating);
        // With play state 0 the floating player is hidden, yet a press on it still opens the
        // control page.
        assertEquals(View.GONE, floating.getVisibility());
        press(floating);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ControlFragment.class.getName(), next.getStringExtra(ContentActivity.EXTRA_FRAGMENT));
    }
}
