/*
 * Drives the user section's sound pages through Robolectric while BoxStub and StubServer run, and
 * checks both the screens and the JSON lines the box receives. Each test opens a page with open
 * and finds its fragments with page. It acts through touch helpers such as release and swipe, then
 * uses boxLine to wait for a received line that holds given substrings. setUp clears the box's
 * received lines before connecting, so an `after` of 0 means the start of the current test. Tests
 * pass a saved count instead to skip earlier lines. The static mic field sets what the shadowed
 * microphone reads, which lets a test steer the noise-level steps.
 */
package com.obnelor.controller.fragment.user;

import static com.obnelor.controller.DeviceTest.connect;
import static com.obnelor.controller.TestSupport.logInAs;
import static com.obnelor.controller.TestSupport.text;
import static com.obnelor.controller.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obnelor.controller.ContentActivity;
import com.obnelor.controller.MainActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.SoundSelfBean;
import com.obnelor.controller.utils.AudioRecordTest;
import com.obnelor.controller.utils.AutoMuteUtils;
import com.obnelor.controller.utils.JSON_put;
import com.obnelor.controller.utils.SharePreferenceUtil;
import com.obnelor.controller.view.LineView;
import com.obnelor.controller.view.VerticalSeekBar;
import com.obnelor.stubs.BoxStub;
import com.obnelor.stubs.StubServer;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    /** Sample value the shadowed microphone hears: 5000 is 73.98 dB, 10000 is 80 dB. */
    static volatile short mic;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        BoxStub.start();
        // Clearing must come before connect. boxLine(0, ...) scans from the first received line,
        // so lines left over from an earlier test could otherwise satisfy it.
        BoxStub.clear();
        connect();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Each read fills the requested slice with the current mic value and reports the
                // full size as read, so the app hears a steady level of that amplitude.
                java.util.Arrays.fill(data, offset, offset + size, mic);
                return size;
            }
        });
    }

    @After
    public void tearDown() {
        // Resets the app's static socket and user so the next test starts unconnected and logged
        // out unless it sets them again.
        MyApp.setmSocket(null);
        MyApp.setUerBean(null);
        // Removes this class's microphone source so later code doesn't read these samples.
        ShadowAudioRecord.clearSource();
    }

    /** A new connection to the box (threads blocked reading the old one keep it). */
    /** Opens a page the way MainActivity.goSubPage does. */
    static ContentActivity open(Class<?> page, Bundle args) {
        // The page class travels by name in EXTRA_FRAGMENT. Arguments are attached only when a
        // bundle is given, so null leaves the extra absent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra(ContentActivity.EXTRA_FRAGMENT, page.getName());
        if (args != null) {
            intent.putExtra(ContentActivity.EXTRA_ARGUMENTS, args);
        }
        // setup() takes the activity through create, start and resume, so its fragment is attached
        // before the host is returned.
        return Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
    }

    /** Waits for the first line the box got after `after` lines that holds every part. */
    static JSONObject boxLine(int after, String... parts) throws Exception {
        // A one-element array lets the lambda hand its match back out, because captured locals
        // must be effectively final.
        JSONObject[] found = new JSONObject[1];
        waitFor(() -> {
            List<String> lines = BoxStub.received();
            // Matching is by plain substring, so the order of parts doesn't matter but quoting
            // does: "curAction":2 and "curAction":"2" match different lines. Also, "val":1 would
            // match "val":10, which is why callers check the parsed value.
            for (int i = after; i < lines.size(); i++) {
                boolean all = true;
                for (String p : parts) {
                    all &= lines.get(i).contains(p);
                }
                if (all) {
                    // A matching line that isn't valid JSON fails the test at once instead of
                    // being skipped.
                    try {
                        found[0] = new JSONObject(lines.get(i));
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                    return true;
                }
            }
            // Returning false lets waitFor poll again and pick up lines that arrive later.
            return false;
        });
        return found[0];
    }

    /**
     * Returns the last fragment of the given type in the host's fragment list, or null when none
     * is present. When several instances exist, the one furthest down the list wins.
     */
    static <T extends Fragment> T page(ContentActivity host, Class<T> type) {
        T last = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            last = type.isInstance(f) ? type.cast(f) : last;
        }
        return last;
    }

    static void touch(View v, int action, float x, float y) {
        // Builds one event with equal down and event times and no meta state. It is recycled after
        // dispatch because MotionEvent.obtain draws from a pool.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Lets a bar go at its current position (its touch listener reads the progress). */
    static void release(VerticalSeekBar bar, int progress) {
        // The progress must be set before ACTION_UP arrives, since the release is what makes the
        // listener act on it.
        bar.setProgress(progress);
        touch(bar, MotionEvent.ACTION_UP, 0, 0);
    }

    /** Swipes list row `position` to the left over `fraction` of its width (0: a tap). */
    static ViewGroup swipe(ListView list, int position, float fraction) {
        // Only visible rows have child views, so the adapter position is shifted by the first
        // visible position to find the child.
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        // The gesture starts 5 px inside the right edge at mid-height and ends fraction × width
        // further left. For example, a 400 px row at fraction 0.35 gives x = 395 and to = 255.
        float y = row.getTop() + row.getHeight() / 2f, x = row.getWidth() - 5, to = x - fraction * row.getWidth();
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // With fraction 0, DOWN and UP land on the same point and no move is sent, which makes it
        // a tap. Otherwise a short 30 px move comes before the jump to the end point.
        if (fraction > 0) {
            touch(list, MotionEvent.ACTION_MOVE, x - 30, y);
            touch(list, MotionEvent.ACTION_MOVE, to, y);
        }
        touch(list, MotionEvent.ACTION_UP, to, y);
        return row;
    }

    static View first(ListView list) {
        // Returns the child for adapter position 1, the row these tests read as the list's first
        // entry. As in swipe, the index is offset by the first visible position.
        return list.getChildAt(1 - list.getFirstVisiblePosition());
    }

    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so callers can check its effects
        // immediately.
        ShadowLooper.idleMainLooper();
    }

    static ListView rows(ContentActivity host, int count) throws InterruptedException {
        ListView list = host.findViewById(R.id.sounds_list);
        // Waits until the adapter holds exactly `count` data rows, with headers and footers
        // excluded, and more than min(count, 1) children are laid out. For count 0 that means at
        // least one child; for 10 it means ten data rows and at least two children.
        waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count
                && list.getChildCount() > Math.min(count, 1));
        return list;
    }

    @Test
    public void editorSendsReleasedBandAndSavesPackageThatTheOwnListAppliesToTheBox() throws Exception {
        logInAs("u-editor");
        ContentActivity editor = open(SoundMasterAddFragment.class, null);
        // Opening the editor sends a curMode 8, curAction 3, device 2 line. Waiting for it makes
        // sure the page is talking to the box before the bar moves.
        boxLine(0, "\"curMode\":\"8\"", "\"curAction\":\"3\"", "\"device\":\"2\"");
        // Runs the editor's first 200 ms of delayed main-thread work before the bar is touched.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        VerticalSeekBar bar = editor.findViewById(R.id.sounds_eq_seekbar_3);
        // Releasing bar 3 at progress 47 must send one change for the 500 Hz band: -10 under key 2
        // for device 2.
        release(bar, 47);
        JSONObject band = boxLine(0, "\"curAction\":\"4\"");
        assertEquals("2", band.getString("device"));
        assertEquals("2", band.getString("key"));
        assertEquals("{\"500\":\"-10\"}", band.getString("val"));
        assertEquals("-10dB", text(editor.getWindow().getDecorView(), R.id.sounds_eq_db_3));
        // The new value lands in the left and right channel maps, while the centre map keeps 0.
        assertEquals("-10", MyApp.CH_L.get("500"));
        assertEquals("-10", MyApp.CH_R.get("500"));
        assertEquals("0", MyApp.CH_C.get("500"));

        // The title's right text opens the save popup, where a name is typed and confirmed. The
        // result is reported only by toast, so the test polls the toast text.
        editor.findViewById(R.id.mytitle_right_tv).performClick();
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.pop_tuning_edit)).setText("Late show");
        pop.getContentView().findViewById(R.id.pop_tuning_yes).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // The saved package then appears as the single row of the user's own list.
        ContentActivity sounds = open(MySoundsFragment.class, null);
        ListView list = rows(sounds, 1);
        assertEquals("Late show", text(first(list), R.id.sound_rlt1_tv2));
        // Lets the list page's delayed main-thread work run first, so `before` marks where the
        // lines caused by the tap begin.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        int before = BoxStub.received().size();
        // A fraction of 0 taps the row, which asks for confirmation before the package is applied.
        swipe(list, 1, 0);
        confirm();
        // Applying sends the whole package as val. The edited 500 Hz band carries -10, and
        // untouched channels such as CH_SR and CH_LFE carry 0.
        JSONObject applied = boxLine(before, "\"curMode\":\"8\"", "\"curAction\":\"1\"");
        JSONObject pkg = applied.getJSONObject("val");
        assertEquals("-10", pkg.getJSONObject("CH_L").getString("500"));
        assertEquals("0", pkg.getJSONObject("CH_SR").getString("16000"));
        assertEquals("0", pkg.getJSONObject("CH_LFE").getString("31"));
        // A later curAction 3 line holding the applied-message text must also reach the box.
        boxLine(before, "\"curAction\":\"3\"", "音效包应用成功");
    }

    @Test
    public void rankingPackageIsFavouritedIntoTheOwnListAndDeletedFromIt() throws Exception {
        logInAs("u-fav");
        ContentActivity sounds = open(MySoundsFragment.class, null);
        // The adapter field is filled later, so the test waits for it before switching lists.
        waitFor(() -> page(sounds, MySoundsFragment.class).adapter != null);
        // Switches to the second list, which loads ten ranked packages with rank 1, Cinema, at the
        // top.
        sounds.findViewById(R.id.soundTitle_llt2).performClick();
        ListView list = rows(sounds, 10);
        assertEquals("1", text(first(list), R.id.sound_rlt1_tv1));
        assertEquals("Cinema", text(first(list), R.id.sound_rlt1_tv2));

        // A 35% swipe on row 2 favourites that package; the page then shows one row, Concert hall.
        swipe(list, 2, 0.35f);
        rows(sounds, 1);
        assertEquals("Concert hall", text(first(list), R.id.sound_rlt1_tv2));

        // An 80% swipe reveals the row's controls. The third child of its first child group is
        // clicked and confirmed, which leaves the list empty.
        ViewGroup row = swipe(list, 1, 0.8f);
        ((ViewGroup) row.getChildAt(0)).getChildAt(2).performClick();
        confirm();
        rows(sounds, 0);
    }

    @Test
    public void editingAPackageRestoresBarsFromDecibelsAndBuildsTheCurveThroughThem() throws Exception {
        // Builds one channel with ten bands at 0 and 500 Hz at -6. The same object goes under five
        // channel keys, so they all share those values.
        JSONObject ch = new JSONObject();
        for (String band : new String[]{"125", "250", "500", "700", "1000", "1400", "2000", "4000", "8000", "16000"}) {
            ch.put(band, "0");
        }
        ch.put("500", "-6");
        JSONObject pkg = new JSONObject().put("CH_SR", ch).put("CH_L", ch).put("CH_R", ch).put("CH_C", ch)
                .put("CH_SL", ch).put("CH_LFE", new JSONObject());
        // The LFE channel gets its own eight low bands, with 31 Hz at 20 and the rest at 0.
        for (String band : new String[]{"31", "40", "50", "63", "80", "100", "125", "160"}) {
            pkg.getJSONObject("CH_LFE").put(band, band.equals("31") ? "20" : "0");
        }
        // The package travels as Base64 in data inside a list row, which Gson turns into the bean
        // the editor reads from its "data" argument.
        JSONObject row = new JSONObject().put("id", "7").put("name", "Mine").put("createID", "7")
                .put("data", Base64.encodeToString(pkg.toString().getBytes(), Base64.DEFAULT));
        Bundle args = new Bundle();
        args.putSerializable("data", new Gson().fromJson(row.toString(), SoundSelfBean.ListBean.class));
        ContentActivity editor = open(SoundMasterAddFragment.class, args);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        VerticalSeekBar bar = editor.findViewById(R.id.sounds_eq_seekbar_3);
        // A value of -6 on 500 Hz restores bar 3 to progress 70, with -6 shown beside it.
        assertEquals(70, bar.getProgress());
        assertEquals("-6", text(editor.getWindow().getDecorView(), R.id.sounds_eq_db_3));
        LineView line = editor.findViewById(R.id.sounds_eq_line);
        // The curve's points at indices 2 and 3 have different heights, so the -6 band bends the
        // line instead of leaving it flat.
        assertNotEquals(line.getXy_been().get(2).getY(), line.getXy_been().get(3).getY());

        // The super-bass control then sets bar 1 to 200 and hides metalfragment_llt9.
        editor.findViewById(R.id.sounds_master_add_super_bass).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(200, ((VerticalSeekBar) editor.findViewById(R.id.sounds_eq_seekbar_1)).getProgress());
        assertEquals(View.GONE, editor.findViewById(R.id.metalfragment_llt9).getVisibility());
    }

    @Test
    public void advancedTuningSendsGainAndEqAndReadsThemBackFromTheBox() throws Exception {
        ContentActivity host = open(HightTunageFrament.class, null);
        // Saving sends a curMode 6, curAction 2 line and reports success by toast.
        host.findViewById(R.id.mytitle_right_tv).performClick();
        boxLine(0, "\"curMode\":\"6\"", "\"curAction\":\"2\"");
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        MyApp.getmSocket().close(); // the connection drops: the save says it failed
        // With the socket closed, the same save reports failure instead.
        host.findViewById(R.id.mytitle_right_tv).performClick();
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // connect() gives the app a new socket before each later step that needs the box.
        connect();
        host.findViewById(R.id.hight_aunage_default).performClick();
        // The default control sends curAction -2.
        boxLine(0, "\"curMode\":\"6\"", "\"curAction\":\"-2\"");

        host.findViewById(R.id.hight_aunage_1ist_level).performClick();
        // The level row opens the distance page, whose bar settles at 80 once the box's value has
        // been read back.
        waitFor(() -> page(host, DistanceDistanceFragment.class) != null
                && page(host, DistanceDistanceFragment.class).distance_distance_seekbar.getProgress() == 80);
        // Lines received before this count are skipped, so the key matches below only see traffic
        // from here on.
        int before = BoxStub.received().size();
        release(page(host, DistanceDistanceFragment.class).distance_distance_seekbar, 90);
        // Releasing the distance bar at 90 sends val 10 under key 1.
        assertEquals("10", boxLine(before, "\"key\":\"1\"").getString("val"));

        connect();
        HightTunageDetailFragment detail = page(host, HightTunageDetailFragment.class);
        detail.aunage_distance_voice.performClick();
        // The voice row's line carries device as the number 2, not the string "2".
        boxLine(before, "\"curAction\":\"6\"", "\"device\":2");
        detail.aunage_distance_eq.performClick();
        // The EQ page is ready once its curve has 12 points. Bar 3 released at 15 then sends 5 for
        // 500 Hz.
        waitFor(() -> page(host, DsitanceEQFragment.class) != null && page(host, DsitanceEQFragment.class).xybeenList.size() == 12);
        release(page(host, DsitanceEQFragment.class).distance_eq_seekbar_3, 15);
        assertEquals("{\"500\":\"5\"}", boxLine(before, "\"key\":\"2\"").getString("val"));

        // Going back and idling leaves the detail page in place before the EQ page is reopened.
        host.onBackPressed();
        ShadowLooper.idleMainLooper();
        connect();
        host.findViewById(R.id.hight_aunage_1ist_more).performClick();
        // On reopening, the page reads 500 Hz back from the box, showing 5db with the bar at 15.
        waitFor(() -> page(host, DsitanceEQFragment.class).distance_eq_db_3.getText().toString().equals("5db"));
        assertEquals(15, page(host, DsitanceEQFragment.class).distance_eq_seekbar_3.getProgress());

        connect();
        page(host, HightTunageDetailFragment.class).aunage_distance_distance.performClick();
        // The distance page likewise reads back 90 and shows it as 40dB.
        waitFor(() -> page(host, DistanceDistanceFragment.class).distance_distance_db.getText().toString().equals("40dB"));
        assertEquals(90, page(host, DistanceDistanceFragment.class).distance_distance_seekbar.getProgress());

        connect();
        // Reset sends curAction -1 for device "2" and reports success by toast.
        page(host, HightTunageDetailFragment.class).aunage_distance_reset.performClick();
        boxLine(before, "\"curAction\":\"-1\"", "\"device\":\"2\"");
        waitFor(() -> "重置成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eqReplyWithAnEmptyBandShowsTheBandsBeforeIt() throws Exception {
        // Puts an EQ set for device 2 into the box with an empty 16000 band, and waits until the
        // box has received it.
        JSON_put.putParse(JSON_put.putInAdjust("6", "4", "2", "2", "{\"500\":\"5\",\"16000\":\"\"}"));
        boxLine(0, "16000");
        HightTunageDetailFragment.us_eq = HightTunageDetailFragment.reset = false; // as a closed detail page leaves them
        try {
            ContentActivity host = open(HightTunageFrament.class, null);
            host.findViewById(R.id.hight_aunage_1ist_more).performClick();
            // The 500 Hz band, which comes before the empty one, must still show 5db.
            waitFor(() -> page(host, DsitanceEQFragment.class).distance_eq_db_3.getText().toString().equals("5db"));
            // Another 100 ms of main-thread time lets any work posted for the reply run inside the
            // test.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        } finally {
            // The finally block sends a reset for device 2 even if the test fails, so the stored
            // EQ doesn't reach other tests.
            JSON_put.putParse(JSON_put.putInAdjust("6", "-1", "2", "", ""));
            boxLine(0, "\"curAction\":\"-1\"");
        }
    }

    @Test
    public void noiseMeterStartedAgainRightAfterAStopLeavesOneThreadOnTheMicrophone() throws Exception {
        Set<Thread> readers = ConcurrentHashMap.newKeySet();
        // This source records each thread that reads the microphone and leaves the buffer
        // untouched.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                readers.add(Thread.currentThread());
                return size;
            }
        });
        AudioRecordTest meter = new AudioRecordTest();
        Handler handler = new Handler(Looper.getMainLooper());
        meter.getNoiseLevel(handler);
        // Waits until a reader is actually running before it is stopped.
        waitFor(() -> !readers.isEmpty());
        meter.stop();
        meter.getNoiseLevel(handler); // tuning started again at once
        // The first half-second gives a stopped reader time to end. Clearing `readers` afterwards
        // means only reads from the second half-second count.
        Thread.sleep(500);
        readers.clear();
        Thread.sleep(500);
        meter.stop();
        // Exactly one thread read during that window, so the stopped reader did not keep running
        // beside the new one.
        assertEquals(1, readers.size());
    }

    @Test
    public void autoTuningSendsDistancesAndTunesTowardTheTargetWithThePhoneOffset() throws Exception {
        // getPhone loads this phone's entry into the static phoneClass, whose offset C is checked
        // below.
        new AutoMuteUtils().getPhone();
        assertEquals(1, (int) AutoMuteUtils.phoneClass.getIs_config());
        ContentActivity host = open(AutotunageFragment.class, null);
        AutotunageFragment tuning = page(host, AutotunageFragment.class);
        // The mid-engine row opens the distance popup; the 100 entered there shows as (100).
        tuning.autotunage_mid_engine.performClick();
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.pop_tuning_edit)).setText("100");
        pop.getContentView().findViewById(R.id.pop_tuning_yes).performClick();
        assertEquals("(100)", tuning.autotunage_mid_engine_num.getText().toString());

        // A sample of 5000 reads as 73.98 dB, which the page shows truncated to 73 dB.
        mic = 5000;
        tuning.autotunage_start.performClick();
        boxLine(0, "开始自动调音");
        waitFor(() -> tuning.autotunage_center.getText().toString().equals("73 dB"));
        // Four seconds of main-looper time let the tuning run through its steps.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        JSONObject distances = boxLine(0, "\"curMode\":\"5\"", "\"curAction\":\"1\"");
        // The first distance is the 100 typed for the mid engine, and the other five follow as
        // listed.
        assertEquals("[\"100\",\"150\",\"150\",\"120\",\"120\",\"110\"]", distances.getJSONArray("distance").toString());
        // Device 1 gain lines with val 0, the phone offset and 1 must all reach the box.
        boxLine(0, "\"curAction\":2", "\"device\":1", "\"val\":0");
        JSONObject settled = boxLine(0, "\"curAction\":2", "\"device\":1", "\"val\":" + AutoMuteUtils.phoneClass.getC());
        // The parsed values guard the substring matches, since "val":2 would also match "val":20.
        assertEquals(2, settled.getInt("val"));
        assertEquals(1, boxLine(0, "\"curAction\":2", "\"device\":1", "\"val\":1").getInt("val"));

        // Counts the stop lines sent so far, so the wait below needs at least one more.
        long stops = BoxStub.received().stream().filter(l -> l.contains("调音终止")).count();
        // Pressing start while tuning runs stops it: a curMode 5, curAction 0 line goes out along
        // with a new stop line.
        tuning.autotunage_start.performClick();
        boxLine(0, "\"curMode\":\"5\"", "\"curAction\":\"0\"");
        waitFor(() -> BoxStub.received().stream().filter(l -> l.contains("调音终止")).count() > stops);
    }

    @Test
    public void loudRoomStopsAutoTuningBeforeItStarts() throws Exception {
        ContentActivity host = open(AutotunageFragment.class, null);
        AutotunageFragment tuning = page(host, AutotunageFragment.class);
        // A sample of 10000 reads as 80 dB, loud enough that the room check fails before tuning
        // starts. The curMode 5, curAction 0 line is still sent.
        mic = 10000;
        tuning.autotunage_start.performClick();
        waitFor(() -> "环境音测试不通过".equals(ShadowToast.getTextOfLatestToast()));
        boxLine(0, "\"curMode\":\"5\"", "\"curAction\":\"0\"");
        assertFalse(tuning.isTuning);
    }

    @Test
    public void profileShowsAutoTuningForAConfiguredPhoneAndTheUpmixSwitchSendsItsLineAndKeepsItsState() throws Exception {
        // getPhone runs first so the profile treats this phone as configured and shows the
        // auto-tuning entry.
        new AutoMuteUtils().getPhone();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_tab_user).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.auto_voices).getVisibility());
        View upmix = main.findViewById(R.id.user_controltf);
        assertEquals("已关闭", text(upmix, R.id.showtxt));
        upmix.performClick();
        // The switch's line uses unquoted numbers for curMode and curAction. onOff 1 is sent,
        // stored in preferences and reflected in the open text.
        assertEquals(1, boxLine(0, "\"curMode\":9", "\"curAction\":2").getInt("onOff"));
        assertEquals(1, new SharePreferenceUtil().getInt("onOff"));
        assertEquals("已开启", text(upmix, R.id.showtxt));
    }
}
