package com.obnelor.controller.fragment.login;

import static com.obnelor.controller.fragment.login.AccountTest.loggedIn;
import static com.obnelor.controller.fragment.login.AccountTest.open;
import static com.obnelor.controller.fragment.login.AccountTest.post;
import static com.obnelor.controller.fragment.login.AccountTest.top;
import static com.obnelor.controller.fragment.login.AccountTest.type;
import static com.obnelor.controller.fragment.login.AccountTest.click;
import static com.obnelor.controller.TestSupport.waitFor;
import static com.obnelor.controller.fragment.login.AccountTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.obnelor.controller.ContentActivity;
import com.obnelor.controller.MainActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.TestSupport;
import com.obnelor.controller.clipimage.ClipImageActivity;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.UerBean;
import com.obnelor.stubs.ObjectStorage;
import com.squareup.okhttp.FormEncodingBuilder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The profile page (FragmentBirdMessage): show, edit, birthday, avatar, log out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = TestSupport.start();
    }

    static ListView rows(ContentActivity host) {
        return (ListView) host.findViewById(R.id.geRen_XLV);
    }

    /** The value shown on the list row at position (the header is row 0). */
    static String value(ContentActivity host, int position) {
        ListView list = rows(host);
        // getView with a null convertView builds a new row each call, so the value comes from the
        // adapter's current data even for rows off screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.item_geren_details_tv2)).getText().toString();
    }

    static JSONObject info(UerBean user) throws Exception {
        // The id goes both in the query and in the form; the reply's data object holds the stored
        // profile fields.
        return new JSONObject(post("/user/info?id=" + user.getId(), new FormEncodingBuilder().add("id", user.getId()))).getJSONObject("data");
    }

    /** A picture as the camera writes it, at the path the intent names. */
    public static void photo(Intent capture) throws Exception {
        // No camera runs, so the test writes a file itself at the EXTRA_OUTPUT path, and the app
        // finds a real picture when the result comes back.
        File file = new File(((android.net.Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        file.getParentFile().mkdirs();
        // A new BufferedImage is all black, and an 800 by 600 JPEG of it is enough for the page to
        // load and crop.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    @Test
    public void showAndEditFieldsThenLogOut() throws Exception {
        UerBean user = loggedIn("13800000011");
        ContentActivity host = open(main, FragmentBirdMessage.class);
        // Thirteen rows mean the profile request has answered and filled the list; row 3 shows the
        // phone and row 4 the masked password.
        waitFor(() -> rows(host).getAdapter() != null && rows(host).getAdapter().getCount() == 13);
        assertEquals("13800000011", value(host, 3));
        assertEquals("******", value(host, 4));

        // Row 2 opens UpdateInfoFrament in the same host to edit the nickname; saving must bring
        // FragmentBirdMessage back with the new value.
        rows(host).performItemClick(null, 2, 2);
        assertTrue(top(host) instanceof UpdateInfoFrament);
        type(host, R.id.item_shuru_et1, "Neo");
        click(host, R.id.wangji_bt1);
        waitFor(() -> top(host) instanceof FragmentBirdMessage && "Neo".equals(value(host, 2)));
        // The nickname must also be stored on the server, not only shown.
        assertEquals("Neo", info(user).getString("nickname"));

        rows(host).performItemClick(null, 6, 6);
        // An address with no @ is refused with a toast, and the server's email stays empty.
        type(host, R.id.item_shuru_et1, "neo.example.org");
        click(host, R.id.wangji_bt1);
        waitToast("邮箱格式错误！");
        assertEquals("", info(user).getString("email"));
        // Back leaves the edit page without saving.
        host.onBackPressed();

        rows(host).performItemClick(null, 8, 8);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the date picker unchanged saves the date it shows, and the row and the server
        // must hold the same text.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1990年8月23日".equals(value(host, 8)));
        assertEquals("1990年8月23日", info(user).getString("birthday"));

        ListView list = rows(host);
        // The log-out button sits on the second-to-last row; logging out must clear MyApp's user
        // and the saved password and finish the host.
        list.getAdapter().getView(list.getAdapter().getCount() - 2, null, list).findViewById(R.id.logout_btn).performClick();
        assertNull(MyApp.getUerBean());
        assertNull(host.getSharedPreferences("xiaoniao", Context.MODE_PRIVATE).getString("password", null));
        assertTrue(host.isFinishing());
    }

    @Test
    public void newAvatarFromCameraIsCroppedUploadedAndSet() throws Exception {
        UerBean user = loggedIn("13800000012");
        ContentActivity host = open(main, FragmentBirdMessage.class);
        waitFor(() -> rows(host).getAdapter() != null && rows(host).getAdapter().getCount() == 13);
        rows(host).performItemClick(null, 1, 1);
        // Row 1 opens a popup window rather than a dialog, so it is found through the
        // application's shadow; its camera entry starts the capture for a result.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_camera).performClick();
        ShadowActivity shadow = Shadows.shadowOf(host);
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        photo(capture);
        // Feeding RESULT_OK back makes the page read the written file and start ClipImageActivity
        // for a result.
        shadow.receiveResult(capture, Activity.RESULT_OK, new Intent());
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ClipImageActivity.class.getName(), crop.getComponent().getClassName());

        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, crop).setup().get();
        // The ok button crops, uploads and then finishes, so waiting for the finish also waits for
        // the upload.
        clip.findViewById(R.id.okBtn).performClick();
        waitFor(clip::isFinishing);
        String face = info(user).getString("face");
        // The stored face must be a numbered JPEG under face/. Its object key, the same path
        // without scheme and host, must exist in the obnelor-img bucket.
        assertTrue(face, face.matches("http://media-bucket\\.example/face/\\d+\\.jpg"));
        assertNotNull(ObjectStorage.object("obnelor-img", face.substring("http://media-bucket.example/".length())));
    }
}
