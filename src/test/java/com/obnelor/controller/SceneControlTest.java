package com.obnelor.controller;

import static com.obnelor.controller.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.obnelor.controller.entity.DailySongs;
import com.obnelor.controller.fragment.user.UserControlFragment;
import com.obnelor.controller.utils.GetSceneArray;
import com.obnelor.stubs.BoxStub;
import com.obnelor.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The profile tab's control menu: lights, scenes and the third page. */
@RunWith(RobolectricTestRunner.class)
public class SceneControlTest {

    @Test
    public void menuOpensEachPageAndAChosenSceneReachesTheBox() throws Exception {
        BoxStub.start();
        DeviceTest.connect();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ContentActivity menu = TestSupport.host(main, UserControlFragment.class, null);

        menu.findViewById(R.id.sound_rlt1).performClick();
        // Each row starts its own activity, which the test builds from the recorded intent. The
        // Hue page is saved before the scene is chosen, because the scene command must carry the
        // saved ip, mac and user name.
        HueKong_Activity hue = Robolectric.buildActivity(HueKong_Activity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ((EditText) hue.findViewById(R.id.hue_ip)).setText("hue-bridge");
        ((EditText) hue.findViewById(R.id.hue_mac)).setText("00:17:88:01:02:03");
        ((EditText) hue.findViewById(R.id.hue_uname)).setText("phone");
        hue.findViewById(R.id.hue_save).performClick();

        menu.findViewById(R.id.sound_rlt3).performClick();
        // The third page is only built and set up; nothing on it is checked beyond starting
        // without error.
        Robolectric.buildActivity(LettinControl.class, shadowOf(menu).getNextStartedActivity()).setup();

        menu.findViewById(R.id.sound_rlt2).performClick();
        SceneControl scenes = Robolectric.buildActivity(SceneControl.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ((ListView) scenes.findViewById(R.id.scene_list)).performItemClick(null, 2, 2);
        DeviceTest.waitForLine("\"curMode\":\"9\"", "\"curAction\":\"6\"", "\"scene\":\"3\"", "\"device_ip\":\"hue-bridge\"",
                "\"device_mac\":\"00:17:88:01:02:03\"", "\"device_uname\":\"phone\"");
    }

    @Test
    public void addRowSearchesSongsAndKeepsTheChosenOnes() throws Exception {
        StubServer.start();
        SceneControl scenes = Robolectric.setupActivity(SceneControl.class);
        ListView list = (ListView) scenes.findViewById(R.id.scene_list);
        // The last list row is the add row; tapping it opens the song search dialog.
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.search_edit)).setText("tide");
        search.findViewById(R.id.search_btn).performClick();
        ListView results = (ListView) search.findViewById(R.id.search_list);
        waitFor(() -> results.getAdapter().getCount() > 0);
        DailySongs song = (DailySongs) results.getAdapter().getItem(0);
        assertTrue(song.getSong_name().contains("Tide"));
        // The first tap adds the song to GetSceneArray's list, which this test expects to start
        // empty; the second tap on the same result removes it again.
        results.performItemClick(null, 0, 0);
        assertEquals(song.getSong_id(), GetSceneArray.get().get(0).getSong_id());
        results.performItemClick(null, 0, 0);
        assertEquals(0, GetSceneArray.get().size());
    }
}
