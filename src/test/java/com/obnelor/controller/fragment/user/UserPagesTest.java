/*
 * Exercises the profile tab and the pages it opens, from MainActivity through ContentActivity
 * hosts, against the account API, object storage and push receiver the tests run with. Each test
 * starts from the MainActivity built in setUp and logs in through AccountTest helpers when it
 * needs a user. It then drives the page by clicks and typing, and checks toasts, started intents,
 * clipboard contents or what the server recorded. Several checks read static state shared with the
 * app, such as Bimp.tempSelectBitmap, PushTestReceiver.ispush, MyApp's user and AccountApi's
 * recorded feedback and QR sessions.
 */
package com.obnelor.controller.fragment.user;

import static com.obnelor.controller.TestSupport.text;
import static com.obnelor.controller.fragment.login.AccountTest.click;
import static com.obnelor.controller.fragment.login.AccountTest.logIn;
import static com.obnelor.controller.fragment.login.AccountTest.loggedIn;
import static com.obnelor.controller.fragment.login.AccountTest.post;
import static com.obnelor.controller.fragment.login.AccountTest.type;
import static com.obnelor.controller.fragment.login.AccountTest.waitToast;
import static com.obnelor.controller.fragment.login.ProfileTest.photo;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.obnelor.controller.fragment.login.AccountTest.open;
import static com.obnelor.controller.fragment.login.AccountTest.top;
import static com.obnelor.controller.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnelor.controller.ContentActivity;
import com.obnelor.controller.MainActivity;
import com.obnelor.controller.CaptureActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.TestSupport;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.UerBean;
import com.obnelor.controller.utils.PushTestReceiver;
import com.obnelor.controller.view.Bimp;
import com.obnelor.stubs.AccountApi;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/** The profile tab's sub-pages against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {
    /**
     * The activity from TestSupport.start(), used as the parent when pages are opened and scan
     * intents are built.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = TestSupport.start();
    }

    @Test
    public void aboutOffersTheNewerVersionAndDialsSupport() throws Exception {
        ContentActivity host = open(main, AboutFragment.class);
        View update = top(host).getView().findViewById(R.id.btn_update);
        // The page checks for a newer version on opening. The update button appears once the
        // answer arrives, together with the version toast, and the about row is gone at that
        // point.
        waitFor(() -> update.getVisibility() == View.VISIBLE);
        assertEquals("发现新版本 1.1", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, top(host).getView().findViewById(R.id.about).getVisibility());

        File apk = new File(Environment.getExternalStorageDirectory(), "bird.apk");
        // Deleting the apk first means the length check below proves that this click downloaded
        // it.
        apk.delete();
        update.performClick();
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(apk.length() > 0); // downloaded, then refused by the app's check
        // No activity starts, so nothing opens the refused file.
        assertNull(Shadows.shadowOf(host).getNextStartedActivity());

        // The about row opens a dialog whose negative button dials the number in act_guanyubrod_6.
        // Idling lets that click start the intent before it is read.
        top(host).getView().findViewById(R.id.about).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent dial = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + host.getString(R.string.act_guanyubrod_6), dial.getDataString());
    }

    @Test
    public void feedbackWithAPhotoReachesTheServer() throws Exception {
        UerBean user = loggedIn("13800000021");
        ContentActivity host = open(main, TicklingFragment.class);
        click(host, R.id.fankui_bt1);
        // Sending with no text is refused by toast.
        waitToast("您还没有填写意见哦");

        GridView grid = (GridView) host.findViewById(R.id.fankui_gridview);
        // The first grid cell opens the photo popup, and its camera entry starts a capture for
        // result.
        grid.performItemClick(null, 0, 0);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_camera).performClick();
        ShadowActivity shadow = Shadows.shadowOf(host);
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        photo(capture);
        // Delivering RESULT_OK after photo(capture) leaves one image in Bimp.tempSelectBitmap.
        shadow.receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertEquals(1, Bimp.tempSelectBitmap.size());

        type(host, R.id.fankui_txt, "The remote is great");
        File shot = new File(Bimp.tempSelectBitmap.get(0).getImagePath());
        // With the image file deleted, the first send shows the network toast. photo(capture) runs
        // again before the retry.
        assertTrue(shot.delete()); // the upload fails; a second send uploads the photo again
        click(host, R.id.fankui_bt1);
        waitToast("本地网络异常，上传失败");
        photo(capture);
        click(host, R.id.fankui_bt1);
        waitToast("反馈成功");
        // The last recorded feedback form belongs to this send.
        Map<String, String> sent = AccountApi.feedback.get(AccountApi.feedback.size() - 1);
        assertEquals(user.getId(), sent.get("user_id"));
        assertEquals("The remote is great", sent.get("content"));
        String img = sent.get("img");
        assertTrue(img, img.matches("http://sample-img\\.example/face/\\d+\\.jpg,"));
        assertNotNull(ObjectStorage.object("sample-img", img.substring("http://sample-img.example/".length(), img.length() - 1)));
    }

    @Test
    public void messagesRefreshLoadMoreAndDetail() throws Exception {
        // Broadcasting the push action sets PushTestReceiver.ispush, and opening the messages page
        // clears it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE"));
        ShadowLooper.idleMainLooper();
        assertTrue(PushTestReceiver.ispush);
        ContentActivity host = open(main, System_Messagge_Activity.class);
        assertFalse(PushTestReceiver.ispush);
        ListView list = (ListView) host.findViewById(R.id.activity_systemmesagge_list1);
        // The first load brings 12 notices. A footer click adds 2 more and restores the normal
        // hint.
        waitFor(() -> list.getAdapter().getCount() == 12);
        View footer = host.findViewById(R.id.xlistview_footer);
        TextView hint = (TextView) host.findViewById(R.id.xlistview_footer_hint_textview);
        footer.performClick();
        waitFor(() -> list.getAdapter().getCount() == 14 && host.getString(R.string.xlistview_footer_hint_normal).equals(hint.getText().toString()));
        // A further click finds nothing new: the hint switches to the xlistview_footer_hint_ow
        // string and the count stays at 14.
        footer.performClick();
        waitFor(() -> host.getString(R.string.xlistview_footer_hint_ow).equals(hint.getText().toString()));
        assertEquals(14, list.getAdapter().getCount());

        // Clicking position 1 opens the detail view with the full text of notice 12.
        list.performItemClick(null, 1, 1);
        View text = top(host).getView().findViewById(R.id.act_mess_tv1);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("Full text of notice 12", ((TextView) text).getText().toString());
    }

    @Test
    public void activationCodesListedAndCopied() throws Exception {
        UerBean user = loggedIn("13800000022");
        // Reads the user's codes directly from the server, so the expected code comes from the
        // same data the page shows.
        JSONObject codes = new JSONObject(post("/vip/getVipByUid", new FormEncodingBuilder().add("user_id", user.getId()))).getJSONObject("data");
        ContentActivity host = open(main, ActivationCodeFragment.class);
        ListView list = (ListView) host.findViewById(R.id.user_activation_code_listview);
        waitFor(() -> list.getAdapter().getCount() == 4);
        // Row 1 is built through the adapter directly rather than taken from the laid-out
        // children.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Movie VIP", text(row, R.id.txt_yxnum));
        assertEquals(codes.getString("Movie VIP"), text(row, R.id.txt_num));
        // Copying puts the code on the clipboard and confirms it by toast.
        row.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(codes.getString("Movie VIP"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        waitToast("复制成功");
    }

    @Test
    public void scannedCodeLogsTheBoxInAndStartLogsTheUserIn() throws Exception {
        UerBean user = loggedIn("13800000023");
        String qr = AccountApi.newQrCode();
        // The code is handed in as CaptureActivity.RESULT, so no camera is involved, and the
        // activity finishes after answering.
        Intent scan = new Intent(main, CaptureActivity.class).putExtra(CaptureActivity.RESULT, qr);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        waitFor(capture::isFinishing);
        assertEquals(capture.getString(R.string.capture_login_ok), ShadowToast.getTextOfLatestToast());
        // The server's QR sessions now hold this user's id.
        assertTrue(AccountApi.qrSessions.containsValue(user.getId()));

        // With the user cleared and the phone number and password stored in the xiaoniao
        // preferences, a new MainActivity logs in on its own and gets back the same user id.
        MyApp.setUerBean(null);
        main.getSharedPreferences("xiaoniao", Context.MODE_PRIVATE).edit()
                .putString("name", "13800000023").putString("password", "pw").commit();
        Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> MyApp.getUerBean() != null);
        assertEquals(user.getId(), MyApp.getUerBean().getId());
    }

    @Test
    public void scannedCodeThatTheServerRefusesOrThatIsNotTheBoxsFails() throws Exception {
        loggedIn("13800000025");
        String stale = AccountApi.newQrCode();
        AccountApi.qrSessions.clear(); // the box shows a new code by now
        // Three codes that must fail: one whose session is gone, a string that isn't a URL, and a
        // URL the server never issued.
        for (String qr : new String[]{stale, "aGVsbG8=", "http://shop.example/item"}) {
            Intent scan = new Intent(main, CaptureActivity.class).putExtra(CaptureActivity.RESULT, qr);
            CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
            waitFor(capture::isFinishing);
            // Using the code as the assertion message makes a failure name its case.
            assertEquals(qr, capture.getString(R.string.capture_login_err), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void profileTabShowsTheUserAndOpensItsPages() throws Exception {
        main.findViewById(R.id.main_tab_user).performClick();
        ShadowLooper.idleMainLooper();
        // When logged out, the tab shows the login prompt, and clicking it opens the login page.
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.user_login)).getText().toString());
        main.findViewById(R.id.user_login).performClick();
        assertTrue(Shadows.shadowOf(main).getNextStartedActivity().getStringExtra(ContentActivity.EXTRA_FRAGMENT).endsWith("LoginFragment"));

        UerBean user = loggedIn("13800000024");
        // Posts three song likes, one radio like and one history entry before the next login.
        for (String like : new String[]{"/music/addLike?song_id=1001", "/music/addLike?song_id=1002",
                "/music/addLike?song_id=1003", "/radio/addLike?radio_id=501", "/music/addHistory?song_id=1001"}) {
            post(like, new FormEncodingBuilder().add("user_id", user.getId()));
        }
        // Logging in again and building a new MainActivity makes the tab load fresh counts: 1
        // history item and 4 collected items (3 songs plus 1 radio).
        logIn("13800000024");
        MainActivity tab = Robolectric.setupActivity(MainActivity.class);
        tab.findViewById(R.id.main_tab_user).performClick();
        ShadowLooper.idleMainLooper();
        View profile = tab.getWindow().getDecorView();
        assertEquals("13800000024", text(profile, R.id.user_login));
        assertEquals("1", text(profile, R.id.user_history_num));
        assertEquals("4", text(profile, R.id.user_collect_num));
        // The detail, code and activation rows open the profile page, the scanner and the
        // activation code page.
        tab.findViewById(R.id.user_detail).performClick();
        assertTrue(Shadows.shadowOf(tab).getNextStartedActivity().getStringExtra(ContentActivity.EXTRA_FRAGMENT).endsWith("FragmentBirdMessage"));
        tab.findViewById(R.id.user_code).performClick();
        assertEquals(CaptureActivity.class.getName(), Shadows.shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.user_activation_code).performClick();
        assertTrue(Shadows.shadowOf(tab).getNextStartedActivity().getStringExtra(ContentActivity.EXTRA_FRAGMENT).endsWith("ActivationCodeFragment"));
    }
}
